/*
 * Shows the series catalogue: onCreate reads the saved settings, sets the locale, sets up the
 * tablet or phone layout and starts SeriesCategoryTask on the serial executor to fill the category
 * gallery and series grid while the loader is visible. A static instance field exposes the live
 * activity. onResume reloads the settings and, on tablets, sets the visibility of the private menu
 * button and rebuilds the HomeMenu buttons when HomeActivity flags a refresh. Back always opens
 * the home screen chosen by the "classichome" setting and finishes this activity.
 */
package com.melvizo.tvapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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

import app.tasks.HomeMenu;
import app.tasks.LocaleHelper;
import app.tasks.SeriesCategoryTask;

public class SeriesActivity extends AppCompatActivity {

    /**
     * Static, shared by all instances and overwritten by every loadPreferences call.
     */
    public static String language = "th", session = "", baseUrl = "";
    /**
     * Set in onCreate, so it points at the most recently created instance of this activity.
     */
    public static SeriesActivity instance;

    //Page Number
    public int pageNumber;
    public GridView seriesGrid;
    public Gallery categoryGallery;
    public ProgressBar loader;
    public TextView noDataView;

    public String selectedCategory;

    public Button menuButton,seriesMenuButton;

    /**
     * The initial true for classicHome is replaced in onCreate, where loadPreferences reads
     * "classichome" with a default of false, before back can be pressed.
     */
    public Boolean classicHome = true, privateEnabled = false;

    public String screenType = "phone";

    @Override
    public final void attachBaseContext(Context newBase) {

        super.attachBaseContext(newBase);
        // The override configuration swaps in the saved density and width (240 dpi and 1280 dp
        // when unset) and must be applied here, before any resource is read.
        Configuration overrideConfiguration = newBase.getResources().getConfiguration();
        Configuration newConfiguration = new Configuration(overrideConfiguration);
        SharedPreferences pref = getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE);
        int screen_scale = pref.getInt("screen_scale", 240);
        int screen_width = pref.getInt("screen_width", 1280);
        newConfiguration.densityDpi = screen_scale;
        newConfiguration.screenWidthDp = screen_width;

        applyOverrideConfiguration(newConfiguration);
    }


    @Override
    public final void onBackPressed() {

        // Back does not return through the task stack: it starts the home screen the settings
        // choose and then finishes this activity, so pressing back repeatedly does not leave
        // copies of this screen behind.
        Intent i = null;

        if (classicHome) {
            i = new Intent(this, ShortcutsActivity.class);
        } else {
            i = new Intent(this, HomeActivity.class);
        }

        startActivity(i);
        finish();

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Settings and locale come before super.onCreate so the layout and the title are inflated
        // in the saved language.
        loadPreferences();
        LocaleHelper.setLocale(getBaseContext(), language);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series);
        setTitle(R.string.menuCatSeries);

        if (screenType.equals("tablet")) {
            getSupportActionBar().hide();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Tablets are held in landscape, either way round, by the sensor, while phones are
            // locked to portrait below.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

            HomeMenu hm = new HomeMenu(this);
            hm.setupMenuButtons();
            hm.loadUserSummary();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        categoryGallery = (Gallery) this.findViewById(R.id.listCatSeries);
        seriesGrid = (GridView) this.findViewById(R.id.SeriesList);

        loader = (ProgressBar) findViewById(R.id.loader);
        noDataView = (TextView) this.findViewById(R.id.noData);

        // The loader is hidden and then shown again a few lines further on, so it is visible while
        // the category task runs.
        loader.setVisibility(View.GONE);

        menuButton = (Button) findViewById(R.id.btnMenuXxx);
        seriesMenuButton = (Button) findViewById(R.id.btnMenuSeries);

        instance = this;

        loader.setVisibility(View.VISIBLE);

        ArrayList<HashMap<String, String>> Series = new ArrayList<HashMap<String, String>>();

        // The serial executor queues this task behind any other serial AsyncTasks in the process
        // rather than running it in parallel.
        new SeriesCategoryTask(SeriesActivity.this, Series).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, this);

    }

    @Override
    public final void onResume() {

        super.onResume();

        loadPreferences();

        if (screenType.equals("tablet")) {
            if (!privateEnabled) {
                menuButton.setVisibility(View.GONE);
                // The shared flag is cleared before the rebuild, so only one resumed screen
                // rebuilds its menu for each refresh request.
                if (HomeActivity.navRefreshNeeded) {
                    HomeActivity.navRefreshNeeded = false;
                    HomeMenu hm = new HomeMenu(this);
                    hm.setupMenuButtons();
                }
            } else {
                menuButton.setVisibility(View.VISIBLE);
            }
            // Puts focus back on this screen's own menu entry on each tablet resume, so remote
            // navigation starts from the series button.
            seriesMenuButton.requestFocus();
        }

    }

    /**
     * The extplayer value is read into a local only; language, session, baseUrl and the two flags
     * are the values kept.
     */
    public final void loadPreferences() {

        SharedPreferences pref = getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE);
        language = pref.getString("languagesaved", "th");
        session = pref.getString("Session", "");
        privateEnabled = pref.getBoolean("private_enabled", false);
        classicHome = pref.getBoolean("classichome", false);

        boolean extplayer = pref.getBoolean("extplayer", false);

        screenType = pref.getString("screen", "phone");
        baseUrl = pref.getString("base_url", "");
    }

}
