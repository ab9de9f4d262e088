/*
 * Runs the login screen and its app-update download. onCreate seeds first-run flags in the
 * "ihdfiveUserInfo" preferences, checks storage permissions, starts a VersionCheckTask, applies
 * the saved language and orientation, and prefills the saved username and password. The login
 * button calls login(), which sends the credentials from a background task, then either opens
 * HomeActivity with the returned session saved, or shows an error dialog and restores the buttons.
 * downloadUpdate() fetches the APK named by the stored "apk_url" into app-specific storage and
 * hands it to the package installer. Every path reads the same preferences file, and
 * attachBaseContext applies density and width overrides from it before any layout is built.
 */
package com.melvizo.tvapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;



import com.putv.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.tasks.ConfirmDialogListener;
import app.tasks.DismissListener;
import app.tasks.LocaleHelper;
import app.tasks.MainAlertListener;
import app.tasks.VersionCheckTask;
import app.tasks.XmlFetcher;

public class MainActivity extends Activity {

    /**
     * Storage permissions requested in onCreate under request code 1; if any is refused,
     * onRequestPermissionsResult closes the activity.
     */
    public static final String[] permissions = {
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Sent as app_version with every login request and shown in the build label; 109 is displayed
     * as "v1.109".
     */
    public static Integer appVersion = 109;
    public String ipAddress = "";
    public String contactInfo = "";
    public Boolean autoLoginEnabled = false;
    public EditText usernameInput;
    public EditText passwordInput;
    public Button loginButton;
    public String language;
    /**
     * Reset when login starts, after a successful login, and in onPause once the activity is
     * finishing.
     */
    public MediaPlayer mediaPlayer = new MediaPlayer();
    public TextView buildNumberLabel, langLabel;
    /**
     * Read from the "screen" preference. "tablet" selects sensor landscape and any other value
     * selects portrait. While it is "phone", every dialog is stretched to full width after it is
     * shown.
     */
    public String screenType = "phone";
    /**
     * Server prefix from the "base_url" preference; login() appends "api-m/" and the endpoint path
     * to it.
     */
    public String baseUrl = "";
    public LinearLayout buttonLayout;
    /**
     * Created in onCreate and cancelled by login(). A cancelled java.util.Timer rejects further
     * scheduling, so it cannot be reused after a login attempt.
     */
    public Timer appTimer;
    public ProgressBar progressBar;
    public ImageView bgOverlay, bgOverlay2;
    public ViewSwitcher switcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Initialise preference flags
        SharedPreferences sharedPrefLoad = getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE);
        // The key is absent on first launch, so the default true marks a first run; the defaults
        // below are written once.
        Boolean isFirstRun = sharedPrefLoad.getBoolean("firstrun", true);
        SharedPreferences.Editor sharedPrefEditor = sharedPrefLoad.edit();
        if (isFirstRun) {
            sharedPrefEditor.putBoolean("firstrun", false);
            sharedPrefEditor.putBoolean("extplayer", false);
            sharedPrefEditor.putBoolean("private_enabled", false);
            sharedPrefEditor.putBoolean("classichome", false);
        } else {
            // The private flag is cleared on every launch, not just the first, so later screens
            // always start with it off.
            sharedPrefEditor.putBoolean("private_enabled", false);
        }
        // commit writes synchronously, so the values below are settled before they are read back.
        sharedPrefEditor.commit();

        //Read display settings back
        SharedPreferences mSettings = getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE);
        mSettings.getBoolean("classichome", false);
        // These two values drive orientation, dialog sizing and the login URL for the rest of the
        // activity.
        screenType = mSettings.getString("screen", "phone");
        baseUrl = mSettings.getString("base_url", "");
        // Only permissions not yet granted are collected, so the system dialog asks just for what
        // is missing.
        List<String> permissionsToRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }

        if (!permissionsToRequest.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 1);
        } else {
            // When nothing needs requesting, an all-granted result is built and passed through the
            // same callback, keeping one code path; with every entry granted the callback does
            // nothing.
            int[] grantResults = new int[permissions.length];
            Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
            onRequestPermissionsResult(1, permissions, grantResults);
        }

        // Fresh, empty holder arrays are passed in on every launch; nothing in this class reads
        // them afterwards.
        String lastAuthenticatedSessionID[] = new String[1];
        String lastApkUrl[] = new String[1];
        String lastbaseUrl[] = new String[1];
        String lastUserProfileUrl[] = new String[1];
        URL lastEPGStream[] = new URL[10];
        URL lastPosterStream[] = new URL[10];

        VersionCheckTask vc = new VersionCheckTask(this, lastAuthenticatedSessionID, lastApkUrl, lastbaseUrl, lastUserProfileUrl, lastEPGStream, lastPosterStream);
        vc.execute();

        // Must exist before login() runs, because login() cancels it unconditionally.
        appTimer = new Timer();
        String lang = Locale.getDefault().getLanguage();
        Log.d("Locale lang", lang);

        SharedPreferences sharedPref = this.getSharedPreferences(
                "ihdfiveUserInfo", Context.MODE_PRIVATE);
        // "NOPE" marks a language never chosen. In that case the device language is saved, so
        // later launches keep it even if the device locale changes.
        language = sharedPref.getString("languagesaved", "NOPE");
        Log.d("Saved lang", language);
        if (language.equals("NOPE")) {
            language = lang;
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("languagesaved", language);
            editor.commit();
        }
        LocaleHelper.setLocale(getBaseContext(), language);
        Log.d("MainLang", language);

        // A permit-all thread policy stops StrictMode from flagging disk or network work on the
        // main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // requestWindowFeature has to come before setContentView; the framework rejects it once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        if (screenType.equals("tablet")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Fields and handlers below require these ids to be present in activity_main.
        usernameInput = (EditText) findViewById(R.id.editText2);
        passwordInput = (EditText) findViewById(R.id.editText3);
        loginButton = (Button) findViewById(R.id.button11);
        TextView btnReg = (TextView) findViewById(R.id.btnReg);
        TextView btnForgetPass = (TextView) findViewById(R.id.btnForgetPass);
        langLabel = (TextView) findViewById(R.id.icoLang);

        buildNumberLabel = (TextView) findViewById(R.id.buildno);

        bgOverlay = (ImageView) findViewById(R.id.bg_overlay);
        bgOverlay2 = (ImageView) findViewById(R.id.bg_overlay2);
        switcher = (ViewSwitcher) findViewById(R.id.switcher);
        buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Integer division gives the major part: 109 / 100 = 1, so the label reads "v1.109".
        buildNumberLabel.setText("v" + appVersion / 100 + "." + appVersion);

        // The label shows the other language, the one the toggle would switch to: English shows
        // the Thai label, anything else shows the English one.
        if (language.equals("en")) {
            langLabel.setText(getString(R.string.lang_th));
        } else {
            langLabel.setText(getString(R.string.lang_en));
        }
        loginButton.requestFocus();

        SharedPreferences sharedPref1 = this.getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);
        // Prefills the last credentials saved by a successful login; both are empty on first use.
        usernameInput.setText(sharedPref1.getString("Username", ""));
        passwordInput.setText(sharedPref1.getString("Password", ""));
        sharedPref1.getString("noautologin", "nope").equals("yes");
        autoLoginEnabled = true;

        if (usernameInput.getText().toString().length() > 1) {
            loginButton.requestFocus();
        }
        // Removes any file at this path on every start; File.delete simply returns false when
        // nothing is there.
        String path = Environment.getExternalStorageDirectory() + "/download/app.apk";
        File file = new File(path);
        file.delete();
    }

    /**
     * Marks the attempt as user-initiated before starting the shared login flow.
     */
    public void btnLoginClick(View view) {
        autoLoginEnabled = false;
        login();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        if (requestCode == 1) {
            for (int i = permissions.length - 1; i >= 0; --i) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, new StringBuilder("Required permission '").append(permissions[i])
                            .append("' not granted, exiting").toString(), Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
            }
        }
    }

    public void btnAuthTryAgainClick(View view) {

    }

    public void btnManualAuthClick(View readView) {

    }

    public void btnFeedbackClick(View v) {
        Intent i = new Intent(getApplicationContext(), FeedbackActivity.class);
        startActivity(i);
    }

    /**
     * Shows a non-cancelable horizontal progress dialog, then downloads and installs on a
     * background task. On success the installer is launched and this activity finishes; on failure
     * the dialog closes and a toast appears.
     */
    public void downloadUpdate() {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage(getResources().getString(R.string.downloadupdate));
        progressDialog.setCancelable(false);
        // Progress is measured in megabytes against a maximum of 11, so the bar fills at 11 MB and
        // stays full for anything larger.
        progressDialog.setMax(11);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        Drawable bg = getResources().getDrawable(R.drawable.redprogressbar);
        progressDialog.setProgressDrawable(bg);
        progressDialog.show();
        if (screenType.equals("phone")) {
            progressDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... strings) {
                SharedPreferences sharedPref = getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);
                // The URL comes from the "apk_url" preference. An empty value makes new URL throw
                // MalformedURLException, an IOException, so it ends in the error branch.
                String downloadURL = sharedPref.getString("apk_url", "");
                Log.d("APK URL: ", downloadURL);

                try {
                    URL url = new URL(downloadURL);
                    Log.e("APK URL", url.toString());
                    HttpURLConnection c = (HttpURLConnection) url.openConnection();
                    c.setRequestMethod("GET");
                    c.setDoOutput(false);
                    c.connect();

                    // The APK is written to app-specific external storage under Downloads/putv;
                    // onPostExecute rebuilds this exact path to find it.
                    File path = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "putv");
                    path.mkdirs();
                    File file = new File(path, "app.apk");

                    FileOutputStream outputStream = new FileOutputStream(file);

                    InputStream inputStream = c.getInputStream();
                    byte[] buffer = new byte[1024];
                    int length;

                    while ((length = inputStream.read(buffer)) != -1) {
                        // Progress is counted in whole megabytes written so far
                        int progress = (int) (file.length() / 1024 / 1024);
                        // The size is read before the current buffer is written, so the shown
                        // value lags by one chunk: with 3,145,728 bytes already on disk the bar
                        // shows 3.
                        progressDialog.setProgress(progress);
                        outputStream.write(buffer, 0, length);
                    }
                    outputStream.close();
                    inputStream.close();

                } catch (IOException e) {
                    e.printStackTrace();
                    // Toasts must be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Update error!", Toast.LENGTH_LONG).show();
                        }
                    });
                    return "error";
                }

                // null signals success to onPostExecute; any non-null value means the download
                // failed.
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // A failed download installs nothing: the dialog closes and the login screen stays.
                if (s != null) {
                    progressDialog.dismiss();
                    return;
                }
                Uri uri;
                Intent installIntent = null;
                File file1 = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "putv/app.apk");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(MainActivity.this, "com.putv.app.fileprovider", file1);
                    installIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE).setData(uri);
                    installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(file1);
                    installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(installIntent);
                finish();
            }

        };
        task.execute();
    }

    /**
     * Asks before switching language. The positive button's ConfirmDialogListener is created with
     * code 1 and this activity; the negative button uses MainAlertListener.FIRST.
     */
    public void toggleLang(View readView) {
        String confirmStr = getResources().getString(R.string.changelangconfirm);

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        builder.setMessage(confirmStr);

        builder.setNegativeButton(getResources().getString(R.string.generic_no), MainAlertListener.FIRST);

        builder.setPositiveButton(getResources().getString(R.string.generic_ok), new ConfirmDialogListener(this, 1));

        AlertDialog dialog = builder.create();
        dialog.show();

        if (screenType.equals("phone")) {
            dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        // getButton returns the buttons only after show(), which is why all styling happens after
        // the dialog is displayed.
        Button nbutton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        nbutton.setBackgroundResource(R.drawable.buttons_dark);
        nbutton.setTextColor(Color.parseColor("#000000"));
        nbutton.setFocusable(true);

        pbutton.setBackgroundResource(R.drawable.buttons_dark);
        pbutton.setTextColor(Color.parseColor("#000000"));
        pbutton.setFocusable(true);

        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The 20-pixel left margin separates the positive button from the negative one.
        params.setMargins(20, 0, 0, 0);
        pbutton.setLayoutParams(params);
    }

    /**
     * Makes both credential fields focusable by key navigation and by touch.
     */
    public void fuckthisshit(View readView) {
        usernameInput.setFocusable(true);
        usernameInput.setFocusableInTouchMode(true);
        passwordInput.setFocusable(true);
        passwordInput.setFocusableInTouchMode(true);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Configuration newConf = new Configuration(base.getResources().getConfiguration());
        SharedPreferences sharedPref = this.getSharedPreferences(
                "ihdfiveUserInfo", Context.MODE_PRIVATE);
        newConf.densityDpi = sharedPref.getInt("screen_scale", 240);
        newConf.screenWidthDp = sharedPref.getInt("screen_width", 1280);
        applyOverrideConfiguration(newConf);
    }

    public void btnForgetPassClick(View view) {
        Intent i = new Intent(getApplicationContext(), ForgetPassActivity.class);
        startActivity(i);
    }

    public void btnUpdateClick(View readView) {
        downloadUpdate();

    }

    public void btnRegClick(View readView) {
        Intent i = new Intent(getApplicationContext(), RegisterActivity.class);
        startActivity(i);
    }

    public void dummyClick(View readView) {

    }

    /**
     * Written by the login background task and read in its onPostExecute; they keep their values
     * between attempts.
     */
    public String session = "";
    public String avatar = "";
    public String userName = "";

    /**
     * Hides the buttons, shows the spinner and requests the login on a background task.
     * onPostExecute then either saves the session and opens HomeActivity, or shows an error and
     * restores the buttons.
     */
    public void login() {
        final String[] errorText = {""};
        // The secure Android ID is sent as device_id with the request.
        final String ser_data_uid = Settings.Secure.getString(getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        mediaPlayer.reset();
        appTimer.cancel();
        buttonLayout.setVisibility(View.INVISIBLE);

        progressBar.setVisibility(View.VISIBLE);

        String uName = usernameInput.getText().toString();
        // Kept in a one-element final array so the anonymous task can read it; the single-argument
        // URLEncoder.encode uses the platform default charset.
        final String[] emailArr = {
            URLEncoder.encode(uName)
        };
        String pass = passwordInput.getText().toString();
        final String randomNumber1 = URLEncoder.encode(pass);

        final String userAgent = URLEncoder.encode(System.getProperty("http.agent"));
        AsyncTask<Object, Void, Object> myasynctask = new AsyncTask<Object, Void, Object>() {

            @Override
            protected Object doInBackground(Object... arg0) {
                String mainURL = new StringBuilder().append(baseUrl).append("api-m/").toString();
                XmlFetcher myXML = new XmlFetcher();

                String requestUrl = new StringBuilder(mainURL).append("user/loginnew/?user_email=").append(emailArr[0])
                        .append("&user_password=").append(randomNumber1).append("&forcelogin=1&device_id=")
                        .append(ser_data_uid).append("&ua=").append(userAgent).append("&app_version=")
                        .append(appVersion).toString();
                String xml1 = myXML.fetchUrl(requestUrl);
                Document doc = null;
                // A parse failure is swallowed and leaves doc null, so no fields change and
                // onPostExecute judges the attempt by the current field values.
                try {
                    doc = myXML.parseXml(xml1);
                } catch (DOMException d) {
                }
                if (doc != null) {
                    NodeList nl;
                    nl = doc.getElementsByTagName("user");
                    // Each "user" element overwrites the fields, so when several come back the
                    // last one wins.
                    for (int i = 0; i < nl.getLength(); i++) {
                        Element e = (Element) nl.item(i);
                        session = myXML.getChildText(e, "user_loggedsession");
                        avatar = myXML.getChildText(e, "user_avatar");
                        myXML.getChildText(e, "user_status");
                        ipAddress = myXML.getChildText(e, "user_ip");
                        userName = myXML.getChildText(e, "user_name");
                        contactInfo = myXML.getChildText(e, "contact_info");
                        errorText[0] = myXML.getChildText(e, "user_loggedsession_ip");
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                // "na" is a refusal; an empty session means no user element came back.
                if (session.equals("na") || session.equals("")) {

                    // An "alreadylogged" avatar value gets its own message; every other failure
                    // gets the generic authentication error.
                    if (avatar.equals("alreadylogged")) {
                        String alreadyLoggedIn = getResources().getString(R.string.alreadylogged);
                        AlertDialog.Builder Builderror = new AlertDialog.Builder(MainActivity.this);
                        Builderror.setMessage(alreadyLoggedIn);
                        Builderror.setPositiveButton(getResources().getString(R.string.generic_ok), DismissListener.INSTANCE);
                        Dialog dialog1;
                        dialog1 = Builderror.create();
                        dialog1.show();
                        if (screenType.equals("phone")) {
                            dialog1.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        }
                    } else {
                        String errorText1 = getResources().getString(R.string.err_auth_box_title);
                        String errorText2 = getResources().getString(R.string.err_auth_user);
                        String errorText3 = errorText1 + " " + errorText2;
                        AlertDialog.Builder Builderror = new AlertDialog.Builder(MainActivity.this);
                        Builderror.setMessage(errorText3);
                        Builderror.setPositiveButton(getResources().getString(R.string.generic_ok), MainAlertListener.SECOND);
                        Dialog dialog;
                        dialog = Builderror.create();
                        dialog.show();
                        if (screenType.equals("phone")) {
                            dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        }
                    }
                    // Both failure branches restore the buttons and hide the spinner so the user
                    // can retry.
                    buttonLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                } else {

                    // A session that is neither "na" nor empty counts as success. The credentials,
                    // session and user details are stored so the next launch prefills them and
                    // later screens can read them.
                    SharedPreferences adblockSharedPref = getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = adblockSharedPref.edit();
                    editor.putString("Username", usernameInput.getText().toString());
                    editor.putString("Password", passwordInput.getText().toString());
                    editor.putString("Session", session);
                    editor.putString("noautologin", "nope");
                    editor.putString("user_name", userName);
                    editor.putString("user_ip", ipAddress);
                    editor.putString("contact_info", contactInfo);
                    editor.commit();
                    mediaPlayer.reset();
                    appTimer.cancel();
                    Intent i;
                    i = new Intent(getApplicationContext(), HomeActivity.class);
                    startActivity(i);
                    // The login screen finishes so Back from HomeActivity does not return here.
                    finish();
                }
            }
        };

        myasynctask.execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        // isFinishing is false when the activity is only being paused, so the player is reset only
        // on a real exit.
        if (isFinishing()) {
            mediaPlayer.reset();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onBackPressed() {
        String appExitConfirm = getResources().getString(R.string.app_close_title);

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage(appExitConfirm);

        builder.setNegativeButton(getResources().getString(R.string.generic_no), null);

        builder.setPositiveButton(getResources().getString(R.string.generic_ok), new ConfirmDialogListener(MainActivity.this, 0));

        AlertDialog dialog = builder.create();
        dialog.show();

        if (screenType.equals("phone")) {
            dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        Button nbutton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        nbutton.setBackgroundResource(R.drawable.buttons_dark);
        nbutton.setTextColor(Color.parseColor("#000000"));
        nbutton.setFocusable(true);

        pbutton.setBackgroundResource(R.drawable.buttons_dark);
        pbutton.setTextColor(Color.parseColor("#000000"));
        pbutton.setFocusable(true);

        // Same button styling and margin as toggleLang, applied after show() for the same reason.
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(20, 0, 0, 0);
        pbutton.setLayoutParams(params);

    }

}
