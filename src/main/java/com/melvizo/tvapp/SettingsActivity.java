/*
 * Loads saved choices from the "ihdfiveUserInfo" preferences and shows them in two on/off radio
 * groups, a VIP button and an ffmpeg text field. Each change is written straight back to the same
 * preferences with commit. attachBaseContext runs first and overrides density and screen width
 * from stored values. onCreate then calls loadPreferences before applying the locale and building
 * the views, so every control starts from the stored state. Buttons open the other settings
 * activities, start an APK download or step HomeActivity.overlayDelay, and onResume reloads
 * preferences so the VIP label reflects whatever PinActivity stored while this screen was hidden.
 */
package com.melvizo.tvapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.putv.app.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.tasks.ApkDownloader;
import app.tasks.LocaleHelper;
import app.tasks.SettingsLoader;

public class SettingsActivity extends Activity {

    /**
     * Text placed in ffmpegInput when the screen opens; saveCmdClick replaces it with whatever was
     * typed. Being static, it outlives this activity, but nothing in this class writes it to
     * preferences.
     */
    public static String ffmpegCommand = " -c:v libx264 -preset ultrafast -c:a aac -strict -2 -vf drawtext=fontsize=45:fontfile=/system/fonts/DroidSans.ttf:fontcolor=white:text=IHD";

    /**
     * Static copies of the "Session" and "base_url" preferences, refreshed by every
     * loadPreferences call.
     */
    public static String sessionToken = "";
    public static String baseUrl = "";
    /**
     * Locale code passed to LocaleHelper in onCreate; "th" is used until loadPreferences reads
     * "languagesaved", whose default is also "th".
     */
    public static  String languageSaved = "th";

    public EditText ffmpegInput;
    public TextView delayLabel;

    /**
     * These initial values match the defaults in loadPreferences, which overwrites both before
     * onCreate reads them to pick the checked radio buttons.
     */
    public Boolean extPlayer = false;
    public Boolean classicHome = true;

    public Button tvResButton, tvServerButton, vodResButton, vodServerButton, vipButton;
    public Button vodAudioButton, vodSubButton;

    public RadioGroup toggleMx, toggleHome;
    public String spareString1;
    public String spareString2;
    public String spareString3;
    public String spareString4;
    public String spareString5;
    public String spareString6;

    /**
     * Mirrors the "private_enabled" preference and decides in btnPinClick whether to open
     * PinActivity or switch VIP off.
     */
    public Boolean privateEnabled = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Must run before the locale is set and before the radio groups are checked below, since
        // both read the fields it fills.
        loadPreferences();
        LocaleHelper.setLocale(getBaseContext(), languageSaved);
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_settings);
        setTitle(com.putv.app.R.string.menuCatSettings);



        Switch switchRtmp = findViewById(R.id.switchRtmp);
        Switch switchLivePause = findViewById(R.id.switchLivePause);
        Switch switchMx = findViewById(R.id.switchMx);
        Switch switchPlayerClassic = findViewById(R.id.switchPlayerClassic);

        Switch ExtPlayer = findViewById(R.id.switchExtPlayer);
        toggleMx = findViewById(R.id.toggleMX);
        toggleHome = findViewById(R.id.toggleHome);

        delayLabel = findViewById(R.id.textView50);

        ffmpegInput = findViewById(R.id.txtFfmpeg);

        // Both groups contain buttons with the ids R.id.on and R.id.off, so check selects the
        // matching button inside each group from extPlayer and classicHome.
        if (extPlayer)
        {
            toggleMx.check(R.id.on);
        }
        else
        {
            toggleMx.check(R.id.off);
        }

        if (classicHome)
        {
            toggleHome.check(R.id.on);
        }
        else
        {
            toggleHome.check(R.id.off);
        }



        ffmpegInput.setText(ffmpegCommand);

        Button updateButton = findViewById(R.id.btnUpdate);

        tvResButton = findViewById(R.id.btnTvRes);
        tvServerButton = findViewById(R.id.btnTvServer);
        vodResButton = findViewById(R.id.btnVodRes);
        vodServerButton = findViewById(R.id.btnVodServer);
        Button speedtestButton = findViewById(R.id.btnSpeedtest);
        Button aboutButton = findViewById(R.id.button3);

        Button feedbackButton = findViewById(R.id.button9);

        vipButton = findViewById(R.id.btnVip);

        vodAudioButton = findViewById(R.id.btnVodAudio);
        vodSubButton = findViewById(R.id.btnVodSub);

    }

    //==================================Actions===========================================//




     public void btnPinClick(View view) {
         // Turning VIP on goes through PinActivity with "from" set to "tv"; privateEnabled is not
         // changed here in that case, and onResume picks up the stored value on return.
         if (!privateEnabled) {
             Intent intent = new Intent(this, PinActivity.class);
             intent.putExtra("from", "tv");
             startActivity(intent);
         } else {
             // Turning VIP off needs no PIN: the field, the label and the preference change at
             // once, and commit writes synchronously.
             privateEnabled = false;
             vipButton.setText("VIP OFF");

             SharedPreferences sharedPref = getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);
             SharedPreferences.Editor editor = sharedPref.edit();
             editor.putBoolean("private_enabled", privateEnabled);
             editor.commit();
         }
     }


    public void btnUpdateClick(View view) {

        // While HomeActivity.refreshing is set, only a toast is shown and no download starts.
        if (HomeActivity.refreshing)  {
            Toast.makeText(getApplicationContext(), "Already Updated to the last version", Toast.LENGTH_LONG).show();
        }
        else {
            // download the app
            SharedPreferences sharedPref = getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);
            // An empty string is passed on to ApkDownloader when "apk_url" was never stored.
            String url = sharedPref.getString("apk_url", "");

            // The dialog is not cancelable, so the back key cannot dismiss it; it is handed to
            // ApkDownloader together with the URL.
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(false);
            progressDialog.setMessage(getResources().getString(R.string.downloadupdate));
            progressDialog.setCancelable(false);
            progressDialog.setMax(55);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            Drawable drawableProgress = getResources().getDrawable(R.drawable.redprogressbar);
            progressDialog.setProgressDrawable(drawableProgress);
            progressDialog.show();

            ApkDownloader apkDownloader = new ApkDownloader(this, url, progressDialog);
            apkDownloader.execute();
        }
    }

    public void btnTvResClick(View view) {
        Intent resIntent = new Intent(this, SettingsTvRes.class);
        startActivity(resIntent);
    }

    public void btnTvServerClick(View view) {
        Intent resIntent = new Intent(this, SettingsTvServer.class);
        startActivity(resIntent);
    }

    public void btnVodServerClick(View view) {
        Intent resIntent = new Intent(this, ettingsVodActivity.class);
        startActivity(resIntent);
    }

    public void btnVodResClick(View view) {
        Intent resIntent = new Intent(this, ettingsVodQuality.class);
        startActivity(resIntent);
    }

    public void btnVodAudioClick(View view)
    {
        Intent resIntent = new Intent(this, SettingsVodAudio.class);
        startActivity(resIntent);
    }

    public void btnVodSubClick(View view)
    {
        Intent resIntent = new Intent(this, SettingsVodSubs.class);
        startActivity(resIntent);
    }

    public void btnSpeedtestClick(View view) {
        Intent intent = new Intent(getApplicationContext(), peedTest_Phone.class);
        startActivity(intent);

    }

    /**
     * overlayDelay is kept in milliseconds and the label shows whole seconds by integer division:
     * 3000 becomes 4000 and shows 4. There is no upper bound here.
     */
    public void btnDelayPlusClick(View view) {
        HomeActivity.overlayDelay = HomeActivity.overlayDelay + 1000;
        delayLabel.setText(String.valueOf(HomeActivity.overlayDelay/1000));
        getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE).edit().putInt("overlayDelay", HomeActivity.overlayDelay).commit();
    }

    public void btnDelayMinusClick(View view) {
        // Subtracts only while the value exceeds 1000: 2000 becomes 1000 and shows 1, and another
        // press at 1000 changes nothing, leaving label and preference untouched.
        if (HomeActivity.overlayDelay > 1000) {
            HomeActivity.overlayDelay = HomeActivity.overlayDelay - 1000;
            delayLabel.setText(String.valueOf(HomeActivity.overlayDelay/1000));
            getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE).edit().putInt("overlayDelay", HomeActivity.overlayDelay).commit();
        }
    }

    public void btnFeedbackClick(View view) {
        // go to the feedback activity
        Intent activity = new Intent(getApplicationContext(), FeedbackActivity.class);
        startActivity(activity);
    }

    public void switchHomeClick(View view) {
        // Both radio groups share the ids R.id.on and R.id.off, so the id tells only which button
        // was pressed, not which setting; this handler always writes "classichome".
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.on:
                if (checked)
                    // classic home selected
                    classicHome = true;
                    break;
            case R.id.off:
                if (checked)
                    // classic home deselected
                    classicHome = false;
                    break;
        }

        // Written on every call, even when the id matches neither case and classicHome keeps its
        // previous value.
        SharedPreferences sharedPref = getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("classichome", classicHome);
        editor.commit();
        Log.d("home",classicHome.toString());


    }

    public void switchExtPlayerClick(View view) {
        // Same id scheme as switchHomeClick; this handler always writes "extplayer".
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.on:
                if (checked)
                    // external player selected
                    extPlayer = true;
                    break;
            case R.id.off:
                if (checked)
                    // internal player selected
                    extPlayer = false;
                    break;
        }




        Log.d("MX Set", extPlayer.toString());
        SharedPreferences sharedPref = getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("extplayer", extPlayer);
        editor.commit();
    }



    public void saveCmdClick(View view) {
        // Only the static field is updated before the activity closes; onCreate shows this value
        // the next time the screen opens while the class stays loaded.
        ffmpegCommand = ffmpegInput.getText().toString();
        finish();
    }

    @Override
    public final void attachBaseContext(Context base) {

        // The base context must be attached before getSharedPreferences can be called on this
        // activity.
        super.attachBaseContext(base);

        Configuration configuration
                = new Configuration(base.getResources().getConfiguration());

        SharedPreferences sharedPref = getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);
        // Defaults of 240 dpi and 1280 dp width apply when nothing is stored, so layouts are sized
        // from these values rather than the device's own metrics.
        int screen_density = sharedPref.getInt("screen_scale",240);
        int screen_width = sharedPref.getInt("screen_width",1280);
        configuration.densityDpi = screen_density;
        configuration.screenWidthDp = screen_width;

        // applyOverrideConfiguration has to be called before resources are first used, which is
        // why it runs here rather than in onCreate.
        applyOverrideConfiguration(configuration);
    }


    /**
     * Each key falls back to a default when absent, e.g. no stored "classichome" gives true.
     * Called from onCreate and again from every onResume.
     */
    public final void loadPreferences() {
        SharedPreferences sharedPref = getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);
        languageSaved = sharedPref.getString("languagesaved", "th");
        sessionToken = sharedPref.getString("Session", "");
        classicHome = sharedPref.getBoolean("classichome", true);
        privateEnabled = sharedPref.getBoolean("private_enabled",false);
        extPlayer = sharedPref.getBoolean("extplayer",false);
        baseUrl =  sharedPref.getString("base_url","");

        Log.d("MX Pref", extPlayer.toString());
    }

    @Override
    public final void onResume() {

        super.onResume();

        // SettingsLoader receives this activity and a fresh empty list on each resume.
        ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();

        SettingsLoader settingsLoader = new SettingsLoader(this,  itemList);
        settingsLoader.execute();

        // Reloaded after returning from PinActivity or another screen so the VIP label matches
        // "private_enabled" as stored now; vipButton was assigned in onCreate, which always runs
        // before the first onResume.
        loadPreferences();
        if (!privateEnabled) {
            vipButton.setText("VIP OFF");
        } else {
            vipButton.setText("VIP ON");
        }
    }

}
