/*
 * Shows the TV category screen and starts loading its categories. attachBaseContext applies the
 * saved screen density and width before anything else runs. onCreate then reads the saved
 * preferences, sets the locale, lays out the screen and starts TvCategoryTask in the background
 * with the progress bar showing. A "tablet" screen setting switches to full-screen landscape with
 * the HomeMenu buttons, and onResume rechecks whether the private menu button should show. Back
 * always leaves for one of two home screens and finishes this activity.
 */
package com.melvizo.tvapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.putv.app.R;

import java.util.ArrayList;
import java.util.HashMap;

import android.support.v7.app.AppCompatActivity;

import app.tasks.LocaleHelper;
import app.tasks.HomeMenu;
import app.tasks.TvCategoryTask;

public class TvActivity extends AppCompatActivity {

    /**
     * Backed by the native library that the static initializer loads.
     */
    public static native String getNativeKey();
    public ProgressBar progressBar;
    /**
     * The static fields are shared by every instance and are read by other classes;
     * loadPreferences overwrites language, session and baseUrl each time it runs.
     */
    public static String language = "th";
    public static String session = "";
    public Gallery categoryGallery;
    public GridView channelGrid;
    public static String currentChannel = "hd-ch3";
    public static String lastChannel = "hd-ch3";
    public static String playChannel = "hd-ch3";
    /**
     * Set in onCreate, so it always refers to the most recently created TvActivity, even after
     * that one has finished.
     */
    public static TvActivity instance = null;
    public static String baseUrl = "";

    public TextView noDataText;

    public int selectedPosition;
    public String selectedCategory;
    public Boolean extPlayer = false;
    static {
        // Runs once when the class is first initialised, before getNativeKey can be called; if the
        // library is missing, class initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("keys");
    }

    public String screen = "phone";
    public Button privateButton, tvButton;
    public Boolean classicHome;
    public Boolean privateEnabled;

    @Override
    public final void attachBaseContext(Context base) {
        // The super call must come first because getSharedPreferences delegates to the base
        // context attached here.
        super.attachBaseContext(base);
        Configuration override = new Configuration(base.getResources().getConfiguration());
        SharedPreferences sp = getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);
        // With nothing saved, the override is 240 dpi and 1280 dp wide.
        override.densityDpi = sp.getInt("screen_scale",240);
        override.screenWidthDp = sp.getInt("screen_width",1280);
        // This has to run before the activity first uses its resources, which is why it sits in
        // attachBaseContext.
        applyOverrideConfiguration(override);
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Preferences are read first because setLocale is given the saved language, and this
        // happens before the layout is inflated.
        loadPreferences();
        LocaleHelper.setLocale(getBaseContext(), language);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv);
        setTitle(R.string.menuCatTv);
        privateButton = findViewById(R.id.btnMenuXxx);
        tvButton = findViewById(R.id.btnMenuTv);
        // Any value other than exactly "tablet", including the default "phone", takes the portrait
        // branch.
        if(screen.equals("tablet"))
        {
            getSupportActionBar().hide();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            tvButton.requestFocus();
            HomeMenu tvmenu = new HomeMenu(this);
            tvmenu.setupMenuButtons();
            tvmenu.loadUserSummary();
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
		progressBar = (ProgressBar) findViewById(R.id.loader);
		noDataText = (TextView) findViewById(R.id.noData);
		progressBar.setVisibility(View.GONE);
        categoryGallery =(Gallery) findViewById(R.id.listCatTV);
        channelGrid =(GridView) findViewById(R.id.TVList);
        instance = this;

        		// The progress bar is shown for the category load. The task gets an empty list and
        		// this activity, and it runs on the thread pool so it does not queue behind other
        		// AsyncTasks.
        		progressBar.setVisibility(View.VISIBLE);
		new TvCategoryTask(TvActivity.this, new ArrayList<HashMap<String, String>>()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Preferences are read again because the private and screen settings can change on other
        // screens while this activity is paused.
        loadPreferences();
        if(screen.equals("tablet")) {
            // Unboxing is safe only because loadPreferences always sets privateEnabled from a
            // boolean default.
            if(!privateEnabled)
            {
                privateButton.setVisibility(View.GONE);
                // navRefreshNeeded is a one-shot flag. It is cleared before the rebuild so the menu
                // is rebuilt once per request. It is only checked while the private section is off.
                if(HomeActivity.navRefreshNeeded)
                {
                    HomeActivity.navRefreshNeeded = false;
                    HomeMenu tvmenu = new HomeMenu(this);
                    tvmenu.setupMenuButtons();
                }
            }
            else
            {
                privateButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // classicHome false opens HomeActivity and true opens ShortcutsActivity. finish() then
        // removes this screen so back cannot return to it.
        if (!classicHome) {
            Intent home = new Intent(this, HomeActivity.class);
            startActivity(home);
        } else {
            Intent coloriview = new Intent(this, ShortcutsActivity.class);
            startActivity(coloriview);
        }
        finish();
    }


    /**
     * Each key falls back to the default shown when it has not been saved yet, so a fresh install
     * reads "th", an empty session and base URL, and all switches off.
     */
    public final void loadPreferences() {
        SharedPreferences sp = getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);
        language = sp.getString("languagesaved", "th");
        session = sp.getString("Session", "");
        privateEnabled = sp.getBoolean("private_enabled", false);
        classicHome = sp.getBoolean("classichome", false);
        extPlayer = sp.getBoolean("extplayer", false);
        screen = sp.getString("screen", "phone");
        baseUrl = sp.getString("base_url", "");
    }

    /**
     * Reports whether the package manager knows the name: any lookup that throws
     * NameNotFoundException returns false.
     */
    public final boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


}
