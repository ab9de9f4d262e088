/*
 * Shows the sport schedule as a list filled in the background by SportScheduleTask, with the
 * progress bar made visible before the task starts. Saved preferences are copied into fields
 * before the locale is set and again on resume. The "tablet" screen value gives a fullscreen
 * landscape layout with the HomeMenu side menu; otherwise the screen is locked to portrait. Back
 * always returns to a home screen picked by classicHome and finishes this one, and the static
 * block loads the "keys" native library behind getNativeKey.
 */
package com.melvizo.tvapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.putv.app.R;

import java.util.ArrayList;

import android.support.v7.app.AppCompatActivity;

import app.tasks.FocusSelectorListener;
import app.tasks.HomeMenu;
import app.tasks.LocaleHelper;
import app.tasks.SportScheduleTask;

public class SportActivity extends AppCompatActivity {

    public Boolean privateEnabled = false;
    public Boolean extPlayer = false;
    public Button backButton;
    public Button sportButton;
    public ListView listView;
    public TextView noLiveText;
    public ProgressBar progressBar;
    /**
     * language, session and baseUrl are rewritten by loadPreferences; nothing in this class
     * changes the lastChannel fields from "hd-ch3".
     */
    public static String language = "th";
    public static String session = "";
    public static String lastChannel = "hd-ch3";
    public static String lastChannelIcon = "hd-ch3";
    public static String lastChannelName = "hd-ch3";
    public static String baseUrl = "";
    public String screen = "phone";
    /**
     * Replaced in loadPreferences, where a missing "classichome" key gives false.
     */
    public Boolean classicHome = true;

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Configuration override = new Configuration(base.getResources().getConfiguration());
        SharedPreferences settings;
        settings = getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);
        Integer screenScale = settings.getInt("screen_scale", 240);
        override.densityDpi = screenScale;
        Integer screenWidth = settings.getInt("screen_width", 1280);
        override.screenWidthDp = screenWidth;
        applyOverrideConfiguration(override);
    }

    @Override
    public final void onBackPressed() {
        Intent back;
        if (classicHome) {
            back = new Intent(this, ShortcutsActivity.class);
        } else {
            back = new Intent(this, HomeActivity.class);
        }
        startActivity(back);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Preferences load before the locale and before super.onCreate, so language and screen are
        // known before the layout is set.
        loadPreferences();
        LocaleHelper.setLocale(getBaseContext(), language);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sport);

        this.setTitle(R.string.menuCatSport);

        // Menu buttons
        backButton = findViewById(R.id.btnMenuXxx);
        sportButton = findViewById(R.id.btnMenuSport);

        if (screen.equals("tablet")) {

            getSupportActionBar().hide();

            // REQUEST FULLSCREEN
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

            // REQUEST FOCUS TO THE MENU BUTTON
            sportButton.requestFocus();
            // Set up the side menu
            HomeMenu homeMenu = new HomeMenu(this);
            homeMenu.setupMenuButtons();
            // Only the tablet layout builds the side buttons and loads the user summary through
            // HomeMenu; phones get neither.
            homeMenu.loadUserSummary();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // List and status views
        listView = findViewById(R.id.ListSPL);
        progressBar = findViewById(R.id.loaders);
        noLiveText = findViewById(R.id.noLive);

        // Highlight the list when it gets focus
        Drawable focusDrawable = getResources().getDrawable(R.drawable.selector);
        // The selector drawable is handed to FocusSelectorListener, which receives the list's
        // focus changes.
        listView.setOnFocusChangeListener(new FocusSelectorListener(this,focusDrawable));
        progressBar.setVisibility(View.VISIBLE);
        ArrayList<String> demoArray = new ArrayList<String>();
        // The schedule loads on the thread pool with an empty list, after the progress bar is
        // already visible.
        new SportScheduleTask(this,demoArray).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        loadPreferences();
        if (screen.equals("tablet")) {
            // Without private access the button is hidden. The side menu is rebuilt only when
            // HomeActivity.navRefreshNeeded is set, and the flag is cleared first, so each request
            // causes one rebuild.
            if (!privateEnabled) {
                backButton.setVisibility(View.GONE);
                HomeMenu homeMenu;
                if (HomeActivity.navRefreshNeeded) {
                    HomeActivity.navRefreshNeeded = false;
                    homeMenu = new HomeMenu(this);
                    homeMenu.setupMenuButtons();
                }
            } else {
                backButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns true when the package manager finds the name and false when it throws
     * NameNotFoundException; GET_ACTIVITIES only changes what is fetched, not the test.
     */
    public final boolean isPackageInstalled(String packagename) {
        PackageManager pm = this.getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public final void loadPreferences() {
        SharedPreferences settings;
        settings = this.getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);
        SportActivity.language = settings.getString("languagesaved", "th");
        SportActivity.session = settings.getString("Session", "");
        this.privateEnabled = settings.getBoolean("private_enabled", false);
        this.classicHome = settings.getBoolean("classichome", false);
        this.extPlayer = settings.getBoolean("extplayer", false);
        this.screen = settings.getString("screen", "phone");
        SportActivity.baseUrl = settings.getString("base_url", "");
    }

    public static native String getNativeKey();

    static {
        // The static block runs when the class is initialised, so the library is loaded before
        // getNativeKey can be called.
        System.loadLibrary("keys");
    }
}
