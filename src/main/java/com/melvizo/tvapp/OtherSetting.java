/*
 * Shows the account and settings screen: it loads stored preferences into static and instance
 * fields, binds its panels and buttons, and starts background tasks that fetch reseller info, the
 * account summary, the package list and the balance from the stored base URL with the saved
 * session. onCreate must run loadPreferences first, because the screen type, base URL, session and
 * language it loads decide the layout and feed every request URL. Network work runs in AsyncTasks:
 * doInBackground fills local lists or one-element arrays, and onPostExecute writes the views on
 * the main thread. Toggle and delay changes are written straight back to shared preferences, and
 * onResume reloads them so changes made on other screens show here.
 */
package com.melvizo.tvapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.putv.app.R;


import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import android.support.v7.app.AppCompatActivity;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.tasks.OtherSettingSummaryTask;
import app.tasks.ApkDownloader;
import app.tasks.DialogClickListener2;
import app.tasks.HomeMenu;
import app.tasks.OtherSettingLogoutTask;
import app.tasks.OtherSettingClickListener;
import app.tasks.OtherSettingClickListener2;
import app.tasks.PackageListTask;
import app.tasks.ResellerInfoTask;
import app.tasks.SettingsLoader;
import app.tasks.XmlFetcher;

/**
 * Views are held in public fields and filled in onCreate after setContentView; they stay null
 * until then, so nothing may touch them earlier.
 */
public class OtherSetting extends AppCompatActivity {

    public Button accountButton;
    public Button settingButton;

    public Button editPinButton;
    public Button topUpButton;
    public Button packagesButton;
    public Button helpButton;
    public Button logoutButton;
    public Button submitButton;
    public Button payCToggle;
    public Button payCButton;
    public Button payTmToggle;

    public Button payTmButton;
    public Button vipButton;
    public Button submitPinButton;


    public LinearLayout accountLayout;
    public LinearLayout settingLayout;


    public LinearLayout topUpLayout;
    public LinearLayout packagesLayout;
    public LinearLayout helpLayout;
    public LinearLayout payCLayout;
    public LinearLayout detailPayCLayout;
    public LinearLayout payTmLayout;
    public LinearLayout detailPayTmLayout;

    public LinearLayout editPinLayout;

    public TextView nameField;
    public TextView ipText;
    public TextView pointText;
    public TextView packageInfoText;

    public EditText phoneField;
    public EditText emailField;
    public EditText oldPassField;
    public EditText newPassField;
    public EditText confirmPassField;
    public EditText payCField;
    public EditText payTmField;
    public EditText oldPinField;
    public EditText newPinField;
    public EditText confirmPinField;



    public ProgressBar progressBar;
    /**
     * Raw reply of the last saveAccount request; it is written on the background thread and
     * compared whole against the session failure text in onPostExecute.
     */
    public String responseXml;
    public TextView errorText;
    public TextView errorTextC;
    public TextView errorTextTm;
    public TextView pinErrorText;
    public String pendingPackage;
    public ImageView closeButton;
    public ImageView tmButton, cmButton;

    public GridView packGrid;

    /**
     * These are static, so they keep their values across instances; loadPreferences overwrites all
     * five each time it runs, and every request URL is built from them.
     */
    public static  String language_saved = "th";
    public static String session = "";
    public static String user = "";
    public static String userip = "";
    public static String baseUrl = "";
    public TextView resellerContact;
    /**
     * Held only in memory: saveCmdClick replaces it from the text field and nothing here writes it
     * to preferences, so it returns to this initial text when the process restarts.
     */
    public static  String cmdFfmpeg="" +
            " -c:v libx264 -preset ultrafast -c:a aac -strict -2 -vf drawtext=fontsize=45:fontfile=/system/fonts/DroidSans.ttf:fontcolor=white:text=IHD";
    public RadioGroup mxToggleGroup;
    public RadioGroup homeToggleGroup;
    public Button tvResButton;
    public Button tvServerButton;
    public Button vodResButton;
    public Button vodServerButton;
    public Button vodAudioButton;
    public Button vodSubButton;
    public TextView delayText;
    public String packageInfo;
    public String selectedPackage;
    public String lastResult;
    public String lastMessage;
    public EditText ffmpegField;

    public String lastData;
    public String lastSummary;

    /**
     * These mirror stored preferences; loadPreferences replaces them and uses the same defaults
     * when a key is missing.
     */
    public Boolean extPlayerEnabled = false;
    public Boolean classicHomeEnabled = true;
    public Boolean privateEnabled = false;
    public String screenType = "phone";

    /**
     * Click handler that reads the package code from the view's tag and asks for confirmation;
     * only the positive button acts, through a DialogClickListener2 built with the code and 1,
     * while the negative button has no listener and just closes the dialog.
     */
    public void buyPackage(View v) {
        final String packageCode = v.getTag().toString();

        String differentText = "<b>" +getResources().getString(R.string.confirm_package_title) + "</b>" +"<br><br>" +
                getResources().getString(R.string.confirm_package_text) +
                " "+ packageCode;
        // Html.fromHtml turns the breaks into line breaks and drops the bold markup, because
        // toString keeps only the plain text.
        String formatedText = Html.fromHtml(differentText).toString();

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(OtherSetting.this);


        alertDialog.setMessage(formatedText);

        alertDialog.setNegativeButton(
                getResources().getString(R.string.generic_no),null);

        alertDialog.setPositiveButton(
                getResources().getString(R.string.generic_ok),new DialogClickListener2(OtherSetting.this,packageCode,1));
        AlertDialog dialog = alertDialog.create();

        // getButton returns null until the dialog is shown, so the buttons can only be styled
        // after show().
        dialog.show();
        View cancelView = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        View doneView = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        cancelView.setBackgroundResource(R.drawable.buttons);
        // Made focusable so key navigation can move onto the dialog buttons.
        cancelView.setFocusable(true);
        doneView.setBackgroundResource(R.drawable.buttons);
        doneView.setFocusable(true);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate and the layout, so screenType, baseUrl, session and language
        // are ready for the full-screen choice and the request URLs below.
        loadPreferences();
        Log.d("extpref", extPlayerEnabled.toString() );
        Log.d("privatepref", privateEnabled.toString() );
        Log.d("classichomepref", classicHomeEnabled.toString() );



        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_othersetting);
        if (screenType.equals("tablet")){
            // Tablets run full screen without the title bar
            getSupportActionBar().hide();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        String[] resks = new String[1];
        ArrayList<HashMap<String, String>> datalist = new ArrayList<>();
        // Started on the thread pool executor, so it runs alongside the other tasks started here
        // instead of queueing behind them on AsyncTask's serial executor.
        new ResellerInfoTask(OtherSetting.this,resks).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,this);

        // Its onPostExecute writes packageInfoText, which is only looked up further down; this
        // still works because onPostExecute runs on the main thread only after onCreate has
        // returned.
        loadPackageInfo();


        accountButton = (Button)findViewById(R.id.btnAccount);
        settingButton = (Button)findViewById(R.id.btnSetting);

        editPinButton = (Button)findViewById(R.id.btnEditPin);
        topUpButton = (Button)findViewById(R.id.btnTopUp);
        packagesButton = (Button)findViewById(R.id.btnPackages);
        helpButton = (Button)findViewById(R.id.btnHelp);
        logoutButton =(Button)findViewById(R.id.btnLogout);
        accountLayout = (LinearLayout)findViewById(R.id.account);
        settingLayout = (LinearLayout)findViewById(R.id.setting);

        topUpLayout =(LinearLayout)findViewById(R.id.top_up);
        packagesLayout =(LinearLayout)findViewById(R.id.packages);
        helpLayout =(LinearLayout)findViewById(R.id.help);
        editPinLayout =(LinearLayout)findViewById(R.id.editPin);

        errorText = (TextView)findViewById(R.id.txterr);
        resellerContact = (TextView)findViewById(R.id.resellercontact);
        packageInfoText = (TextView)findViewById(R.id.package_info);

        closeButton = (ImageView) findViewById(R.id.close);
        tmButton = (ImageView) findViewById(R.id.img_tm);
        cmButton = (ImageView) findViewById(R.id.img_coupon);

        nameField = (TextView)findViewById(R.id.editTextName);
        phoneField = (EditText)findViewById(R.id.editTextPhone);
        emailField = (EditText)findViewById(R.id.editTextEmail);
        oldPassField = (EditText)findViewById(R.id.editOldPass);
        newPassField = (EditText)findViewById(R.id.editNewPass);
        confirmPassField = (EditText)findViewById(R.id.editConPass);
        submitButton = (Button)findViewById(R.id.btnSubmit);
        payCToggle = (Button) findViewById(R.id.lnPayC);
        payCLayout = (LinearLayout)findViewById(R.id.PayC);
        detailPayCLayout = (LinearLayout)findViewById(R.id.detailPayC);
        payCField = (EditText)findViewById(R.id.editTextPayC);
        payCButton = (Button)findViewById(R.id.buttonC);
        errorTextC = (TextView)findViewById(R.id.txtErrC);


        payTmLayout = (LinearLayout)findViewById(R.id.PayTm);
        payTmToggle = (Button)findViewById(R.id.lnPayTm);
        detailPayTmLayout = (LinearLayout)findViewById(R.id.detailPayTm);
        payTmField = (EditText)findViewById(R.id.editTextTm);
        payTmButton = (Button)findViewById(R.id.buttonTm);
        errorTextTm = (TextView)findViewById(R.id.txtErrTm);

        progressBar = (ProgressBar)findViewById(R.id.loader);

        vipButton = (Button)findViewById(R.id.btnVip);
        packGrid = (GridView)findViewById(R.id.gridViewPack);


        oldPinField = (EditText)findViewById(R.id.oldPin);
        newPinField = (EditText)findViewById(R.id.newPin);
        confirmPinField = (EditText)findViewById(R.id.conPin);
        submitPinButton = (Button)findViewById(R.id.btnSubmitPin);
        pinErrorText = (TextView)findViewById(R.id.txterrpin);
        ipText = (TextView)findViewById(R.id.textUSIP);
        pointText = (TextView)findViewById(R.id.textPoint);
        TextView infoText = (TextView)findViewById(R.id.textinfo);


        Switch rtmpswitch = (Switch) findViewById(R.id.switchRtmp);

        Switch livepauseSwitch = (Switch) findViewById(R.id.switchLivePause);

        Switch mxswitch = (Switch)findViewById(R.id.switchMx);
        Switch classicSwitch = (Switch)findViewById(R.id.switchPlayerClassic);
        Switch extSwitch = (Switch)findViewById(R.id.switchExtPlayer);

        mxToggleGroup = (RadioGroup)findViewById(R.id.toggleMX);
        homeToggleGroup = (RadioGroup)findViewById(R.id.toggleHome);

        delayText = (TextView)findViewById(R.id.textView50);
        ffmpegField = (EditText) findViewById(R.id.txtFfmpeg);


        // Restores each radio group from its stored flag; the on and off ids are shared by both
        // groups, and check() looks them up only among that group's own children.
        if(extPlayerEnabled) {


            mxToggleGroup.check(R.id.on);


        }else {

            mxToggleGroup.check(R.id.off);

        }
        if(classicHomeEnabled) {


            homeToggleGroup.check(R.id.on);

        }else {

            homeToggleGroup.check(R.id.off);

        }


        // When HomeMenu.region is OpenSetting, only the settings panel stays visible and the other
        // panels are hidden.
        if (HomeMenu.region.equals("OpenSetting")) {
            settingLayout.setVisibility(View.VISIBLE);
            editPinLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.GONE);
            topUpLayout.setVisibility(View.GONE);
            packagesLayout.setVisibility(View.GONE);
            helpLayout.setVisibility(View.GONE);
        }
        ffmpegField.setText(cmdFfmpeg);

        Button updateButton = (Button) findViewById(R.id.btnUpdate);
        tvResButton = (Button) findViewById(R.id.btnTvRes);
        tvServerButton = (Button) findViewById(R.id.btnTvServer);
        vodResButton = (Button) findViewById(R.id.btnVodRes);
        vodServerButton = (Button) findViewById(R.id.btnVodServer);
        Button  streamingButton = (Button) findViewById(R.id.btnSpeedtest);
        Button bufferingButton = (Button) findViewById(R.id.button3);
        Button videoButton = (Button) findViewById(R.id.button9);
        vodAudioButton = (Button) findViewById(R.id.btnVodAudio);
        vodSubButton = (Button) findViewById(R.id.btnVodSub);
        settingButton.requestFocus();
        ArrayList<HashMap<String, String>> datalist2 = new ArrayList<>();
        new OtherSettingSummaryTask(OtherSetting.this,datalist2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,this);




        // Each listener gets this activity and an index; the same index is used with both listener
        // classes, so a button is identified by the class and the index together.
        submitButton.setOnClickListener(new OtherSettingClickListener(this, 6));
        submitPinButton.setOnClickListener(new OtherSettingClickListener2(this, 6));


        payCToggle.setOnClickListener(new OtherSettingClickListener2(this, 3));
        payTmToggle.setOnClickListener((new OtherSettingClickListener(this, 4)));
        closeButton.setOnClickListener(new OtherSettingClickListener2(this, 4));
        payCButton.setOnClickListener(new OtherSettingClickListener(this, 5));
        payTmButton.setOnClickListener(new OtherSettingClickListener2(this, 5));

        ipText.setText("User: " + user + " IP: "+userip);
        ArrayList<HashMap<String, String>> datapack = new ArrayList<>();
        // Built from the base URL, language and session that loadPreferences loaded, so it depends
        // on that call having run first.
        String xmlUrl = baseUrl + "api-m/user/packages/listing_uptv/?lang=" + language_saved+ "&user_loggedsession=" + session;
        new PackageListTask(OtherSetting.this,xmlUrl,datapack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,this);
        // loadBalance and loadPackageInfo each make their own request to the same summary
        // endpoint.
        loadBalance();

        accountButton.setOnClickListener(new OtherSettingClickListener(this, 0));
        settingButton.setOnClickListener(new OtherSettingClickListener2(this, 0));

        editPinButton.setOnClickListener(new OtherSettingClickListener(this, 1));

        topUpButton.setOnClickListener(new OtherSettingClickListener2(this, 1));
        packagesButton.setOnClickListener(new OtherSettingClickListener(this, 2));
        helpButton.setOnClickListener(new OtherSettingClickListener2(this, 2));
        logoutButton.setOnClickListener(new OtherSettingClickListener(this, 3));

    }
    @Override
    public final void onResume() {
        // Reloads preferences and package info each time the screen comes back, so values changed
        // on other screens, such as the private flag, show here.
        super.onResume();
        ArrayList<HashMap<String, String>> datasettings = new ArrayList<>();
        new SettingsLoader(OtherSetting.this,datasettings).execute();
        loadPreferences();
        loadPackageInfo();


        // The label follows privateEnabled as it was just reloaded.
        if(!privateEnabled) {

            vipButton.setText("VIP OFF");

        }else{
            vipButton.setText("VIP ON");
        }

    }
    @Override
    public final void attachBaseContext(Context newBase) {
        // Preferences are read after super.attachBaseContext because getSharedPreferences needs
        // the base context to be attached.
        super.attachBaseContext(newBase);
        Configuration config = new Configuration(newBase.getResources().getConfiguration());
        SharedPreferences settings = OtherSetting.this.getSharedPreferences("ihdfiveUserInfo",Context.MODE_PRIVATE);

        // Defaults of 240 and 1280 apply when nothing is stored; both values replace the device's
        // density and width in a copy of its configuration.
        int dpi = settings.getInt("screen_scale",240);
        int sw = settings.getInt("screen_width",1280);

        config.densityDpi = dpi;
        config.screenWidthDp = sw;
        // This has to run here, before the activity's resources are first used, or the override is
        // rejected.
        applyOverrideConfiguration(config);
    }
    /**
     * overlayDelay is in milliseconds and the label shows whole seconds; for example 3000 becomes
     * 2000 and shows 2.
     */
    public void btnDelayMinusClick(View view) {
        // At 1000 or below nothing changes, so this button never takes the delay under one second.
        if(HomeActivity.overlayDelay>1000) {
            HomeActivity.overlayDelay -= 1000;
            int tmp = HomeActivity.overlayDelay/1000;
            delayText.setText(String.valueOf(tmp));
            // commit writes synchronously on the main thread and returns only after the value is
            // stored.
            getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE).edit().putInt("overlayDelay", HomeActivity.overlayDelay).commit();
        }
    }

    public void btnDelayPlusClick(View view) {
        // No upper bound is checked here; each press adds one second, for example 2000 becomes
        // 3000 and shows 3.
        HomeActivity.overlayDelay += 1000;
        int tmp2 = HomeActivity.overlayDelay/1000;
        delayText.setText(String.valueOf(tmp2));
        getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE).edit().putInt("overlayDelay", HomeActivity.overlayDelay).commit();
    }

    public void btnFeedbackClick(View view)
    {
        Intent i =null;
        i=new Intent(getApplicationContext(), FeedbackActivity.class);

        startActivity(i);
    }

    /**
     * Turning VIP on goes through PinActivity, marked as coming from tv, and changes nothing here;
     * turning it off needs no PIN and is saved at once.
     */
    public void btnPinClick(View view) {
        if (!privateEnabled) {
            Intent i = new Intent(OtherSetting.this, PinActivity.class);
            i.putExtra("from", "tv");
            startActivity(i);
        }else{
            privateEnabled = false;
            vipButton.setText("VIP OFF");
            SharedPreferences settings2 = this.getSharedPreferences("ihdfiveUserInfo",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor2 = settings2.edit();
            editor2.putBoolean("private_enabled", privateEnabled);
            editor2.commit();
        }
    }

    public void btnSpeedtestClick(View view) {
        Intent i =null;
        i=new Intent(getApplicationContext(), peedTestActivity.class);

        startActivity(i);

    }

    public void btnTvResClick(View view) {
        Intent i =null;
        i=new Intent(this, SettingsTvRes.class);

        startActivity(i);
    }

    public void btnTvServerClick(View view) {
        Intent i =null;
        i=new Intent(this, SettingsTvServer.class);

        startActivity(i);
    }

    public void btnUpdateClick(View view) {
        // While HomeActivity.refreshing is set, only a message is shown and no download starts.
        if(HomeActivity.refreshing){
            Toast.makeText(getApplicationContext(), "Already Updated to the last version",
                    Toast.LENGTH_LONG).show();
        }else {
            SharedPreferences prefs = getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);
            // An empty URL is passed on when no apk_url is stored.
            String apkurl = prefs.getString("apk_url", "");
            ProgressDialog mProgressDialog = new ProgressDialog(OtherSetting.this);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMessage(getResources().getString(R.string.downloadupdate));
            // The dialog cannot be cancelled by the user; ApkDownloader receives it along with the
            // URL.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMax(55);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            Drawable draw = getResources().getDrawable(R.drawable.redprogressbar);
            mProgressDialog.setProgressDrawable(draw);
            mProgressDialog.show();

            new ApkDownloader(this,apkurl, mProgressDialog).execute();

        }
    }

    public void btnVodAudioClick(View view) {
        Intent i =null;
        i=new Intent(this, SettingsVodAudio.class);

        startActivity(i);
    }

    public void btnVodResClick(View view) {
        Intent i =null;
        i=new Intent(this, ettingsVodQuality.class);

        startActivity(i);
    }

    public void btnVodServerClick(View view) {
        Intent i =null;
        i=new Intent(this, ettingsVodActivity.class);

        startActivity(i);
    }

    public void btnVodSubClick(View view) {
        Intent i =null;
        i=new Intent(this, SettingsVodSubs.class);

        startActivity(i);
    }

    /**
     * Requests the buy endpoint with the package code and reads the result child of each buypack
     * element, keeping the last one. It then shows the localized updated message on success, or
     * otherwise the server's result text itself.
     */
    public final void purchasePackage(final String packageCode) {
        String xmlUrl = baseUrl + "api-m/user/packages/buy/?lang=" + language_saved+ "&user_loggedsession=" + session
                + "&package_code=" + packageCode;

        final String url = xmlUrl;

        // One-element array, so the anonymous task can write the result that onPostExecute later
        // reads.
        final String[] result = new String[1];
        @SuppressLint("StaticFieldLeak") AsyncTask task = new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {


                XmlFetcher fetcher = new XmlFetcher();
                String xml2 = fetcher.fetchUrl(url);
                Document doc = null;
                try {
                    doc = fetcher.parseXml(xml2);
                } catch (DOMException e) {
                }

                if (doc != null) {
                    NodeList ns = doc.getElementsByTagName("buypack");
                    for (int i = 0; i < ns.getLength(); i++) {
                        Element e = (Element) ns.item(i);
                        result[0] = fetcher.getChildText(e, "result");

                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                Toast statusToast;
                if (result[0].equals("success")) {
                    String message = getResources().getString(R.string.accUpdated);
                    statusToast = Toast.makeText(getApplicationContext(),
                            message, Toast.LENGTH_LONG);

                } else {
                    statusToast = Toast.makeText(getApplicationContext(),
                            result[0], Toast.LENGTH_LONG);
                }
                statusToast.show();

                // Refreshes the shown points after every attempt, whether it succeeded or not.
                OtherSetting.this.loadBalance();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,this);

    }


    /**
     * Reads every stored setting with its default: language th, empty session, user, IP and base
     * URL, classic home on, private and external player off, and phone screen.
     */
    public final void loadPreferences() {

        SharedPreferences settings = this.getSharedPreferences("ihdfiveUserInfo",
                Context.MODE_PRIVATE);

        language_saved = settings.getString("languagesaved", "th");
        session = settings.getString("Session", "");
        classicHomeEnabled = settings.getBoolean("classichome", true);
        privateEnabled = settings.getBoolean("private_enabled", false);
        extPlayerEnabled = settings.getBoolean("extplayer", false);
        screenType = settings.getString("screen", "phone");
        user = settings.getString("user_name", "");
        userip = settings.getString("user_ip", "");
        baseUrl = settings.getString("base_url","");
    }

    /**
     * Fetches the account summary and shows the balance child of the first packages element as
     * "Point : " plus the balance; one map is collected per packages element, but only the first
     * is read.
     */
    public final void loadBalance() {

        ArrayList<HashMap<String, String>> datalist = new ArrayList<>();
        @SuppressLint("StaticFieldLeak") AsyncTask task = new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {

                String xmlUrl = baseUrl + "api-m/user/summary/?lang=" + language_saved+ "&user_loggedsession=" + session;
                XmlFetcher fetcher = new XmlFetcher();
                String result2=fetcher.fetchUrl(xmlUrl);
                Log.e("summary_XML",result2);

                Document doc = null;
                try {
                    doc = fetcher.parseXml(result2);
                } catch (DOMException e) {
                }

                if (doc != null) {
                    NodeList ns = doc.getElementsByTagName("packages");
                    for (int i = 0; i < ns.getLength(); i++) {
                        Element e = (Element) ns.item(i);
                        HashMap<String, String> item = new HashMap<>();

                        item.put("balance", fetcher.getChildText(e, "balance"));

                        datalist.add(item);

                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Without a packages element the shown points stay.
                if (datalist.isEmpty()) return;
                String userBalance = datalist.get(0).get("balance");
                Log.e("summary_XML",userBalance);
                OtherSetting.this.pointText.setText("Point : " + userBalance); // Set TextView Balance

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,this);

    }

    /**
     * Stores the field text in the static cmdFfmpeg and closes the screen.
     */
    public void saveCmdClick(View v) {
        cmdFfmpeg = ffmpegField.getText().toString();
        finish();
    }
    /**
     * Shared handler for the home radio buttons: it sets classicHomeEnabled only when the clicked
     * on or off button ends up checked, and it always writes the flag to preferences, even when an
     * unknown id leaves it unchanged.
     */
    public void switchClassicHomeClick(View v){
        boolean checked = ((RadioButton) v).isChecked();

        // Check which radio button was clicked
        switch(v.getId()) {
            case R.id.on:
                if (checked){
                    classicHomeEnabled = true;
                }

                break;
            case R.id.off:
                if (checked)
                    classicHomeEnabled = false;
                break;

        }

        SharedPreferences sharedPref = OtherSetting.this.getSharedPreferences("ihdfiveUserInfo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedPref.edit();
        editor1.putBoolean("classichome", classicHomeEnabled);
        editor1.commit();
        Log.d("home", classicHomeEnabled.toString() );


    }
    /**
     * Same pattern for the external player group; the stored extplayer flag is what onCreate uses
     * to set mxToggleGroup.
     */
    public void switchExtPlayerClick(View v) {
        boolean checked = ((RadioButton) v).isChecked();

        // Check which radio button was clicked
        switch(v.getId()) {
            case R.id.on:
                if (checked)
                    extPlayerEnabled = true;


                break;
            case R.id.off:
                if (checked)
                    extPlayerEnabled = false;

                break;

        }

        SharedPreferences sharedPref = OtherSetting.this.getSharedPreferences("ihdfiveUserInfo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedPref.edit();
        editor1.putBoolean("extplayer", extPlayerEnabled);
        editor1.commit();
        Log.d("ext", extPlayerEnabled.toString() );
    }

    /**
     * Sends the account fields as encoded query parameters, then reads result, message and debug
     * from each data element; only the first element is shown.
     */
    public final void saveAccount(final String phone, final String email,
                             final String pass, final String newPass, final String cfmPass) {

        ArrayList<HashMap<String, String>> datalist = new ArrayList<>();
        @SuppressLint("StaticFieldLeak") AsyncTask task = new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {

                final String url = baseUrl + "api-m/user/saveaccount/?user_loggedsession=" + encodeParam(session)
                        + "&phone=" + encodeParam(phone) + "&email=" + encodeParam(email)
                        + "&old_pass=" + encodeParam(pass)
                        + "&new_pass=" + encodeParam(newPass) + "&new_pass_confirm=" + encodeParam(cfmPass);
                XmlFetcher fetcher = new XmlFetcher();
                // Kept in the field so onPostExecute can test the raw reply for a session failure
                // before it looks at the parsed data.
                responseXml = fetcher.fetchUrl(url);
                Document doc = null;
                try {
                    doc = fetcher.parseXml(responseXml);
                } catch (DOMException e) {
                }

                if (doc != null) {
                    NodeList ns = doc.getElementsByTagName("data");
                    for (int i = 0; i < ns.getLength(); i++) {
                        Element e = (Element) ns.item(i);
                        HashMap<String, String> item = new HashMap<>();

                        item.put("result", fetcher.getChildText(e, "result"));
                        item.put("message", fetcher.getChildText(e, "message"));
                        item.put("debug", fetcher.getChildText(e, "debug"));
                        datalist.add(item);

                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // With no data node (a failed fetch or a plain session-failure reply) both stay empty.
                String err = datalist.isEmpty() ? "" : datalist.get(0).get("result");
                String errmsg = datalist.isEmpty() ? "" : datalist.get(0).get("message");

                // An exact "session failed" reply starts the logout task, opens MainActivity from
                // HomeActivity.current, and finishes both this screen and that activity.
                if ("session failed".equals(responseXml)) {

                    new OtherSettingLogoutTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,OtherSetting.this);

                    Intent i1 = new Intent(HomeActivity.current, MainActivity.class);
                    HomeActivity.current.startActivity(i1);

                    Toast.makeText(HomeActivity.current, "Session Fail ,Please Login Again", Toast.LENGTH_SHORT).show();

                    OtherSetting.this.finish();
                    HomeActivity.current.finish();

                } else if (err.equals("success")) {
                    // Success and failure both show result and message joined by " , " and differ
                    // only in text color; for example, result success with message done shows
                    // "success , done".
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setTextColor(Color.parseColor("#35B640"));
                    errorText.setText(err+" , "+errmsg);

                } else {

                    errorText.setVisibility(View.VISIBLE);
                    errorText.setTextColor(Color.parseColor("#EC2810"));
                    errorText.setText(err+" , "+errmsg);
                }

                    errorText.setText(err + " , " + errmsg);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,this);

    }


    /**
     * Form-encodes a value as UTF-8, so "a b&c" becomes "a+b%26c". String.valueOf turns null into
     * the text "null". Because every Java platform supports UTF-8, the catch only rethrows as an
     * unchecked exception.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Fetches the summary and shows pack_recap_vertical from the last packages element with each |
     * replaced by a space, so "Gold|30 days" becomes "Gold 30 days"; with no packages element, the
     * text is set empty.
     */
    public final void loadPackageInfo() {
        // Starts as an empty string, so onPostExecute still has a value when nothing is parsed.
        final  String[] lockmsg = {""};
        ArrayList<HashMap<String, String>> datalist = new ArrayList<>();
        @SuppressLint("StaticFieldLeak") AsyncTask task = new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] objects) {

                String xmlUrl = baseUrl + "api-m/user/summary/?lang=" + language_saved+ "&user_loggedsession=" + session;
                XmlFetcher fetcher = new XmlFetcher();
                String result2=fetcher.fetchUrl(xmlUrl);
                Log.e("XML",result2);

                Document doc = null;
                try {
                    doc = fetcher.parseXml(result2);
                } catch (DOMException e) {
                }

                if (doc != null) {
                    NodeList ns = doc.getElementsByTagName("packages");
                    for (int i = 0; i < ns.getLength(); i++) {
                        Element e = (Element) ns.item(i);
                        lockmsg[0] = fetcher.getChildText(e, "pack_recap_vertical");

                    }
                    NodeList n = doc.getElementsByTagName("session");
                    for (int i = 0; i < n.getLength(); i++) {
                        Element el = (Element) n.item(i);
                        HashMap<String, String> item = new HashMap<>();

                        item.put("status", fetcher.getChildText(el, "status"));

                        datalist.add(item);
                    }


                }

                    return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                 String usWarning = (lockmsg[0]);
                 String usWarning2 = usWarning.replace("|", " ");

                // Kept in packageInfo as well as shown in the view.
                OtherSetting.this.packageInfo = usWarning2 ;
                OtherSetting.this.packageInfoText.setText(packageInfo);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,this);
    }

}
