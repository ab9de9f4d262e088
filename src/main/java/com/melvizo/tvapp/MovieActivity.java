/*
 * Shows the movie catalogue: a category gallery and a movie grid that VodCategoryTask fills after
 * onCreate starts it with an empty list and the loader showing. Settings come from the shared
 * "ihdfiveUserInfo" preferences through loadPreferences(). It runs before super.onCreate, so the
 * saved language is applied before inflation, and again on every resume, so the private-menu
 * button follows the current flag. Tablets get a fullscreen landscape layout with the HomeMenu
 * buttons and user summary; Back returns to ShortcutsActivity or HomeActivity, depending on the
 * classic-home flag.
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

import android.support.v7.app.AppCompatActivity;

import app.tasks.VodCategoryTask;
import app.tasks.HomeMenu;
import app.tasks.LocaleHelper;

public class MovieActivity extends AppCompatActivity {

    public Gallery catGallery;
    public GridView movieGrid;
    public ProgressBar loader;
    public Button menuXxxButton, menuVodButton;
    public TextView noDataView;
    public MovieActivity activity = null;
    public Boolean privateEnabled = false;
    public Boolean classicHome = true;
    public String screenType = "phone";
    public String pageTitle;
    public int pageIndex;
    /**
     * Static, so every instance shares one copy, and each loadPreferences call overwrites it; the
     * saved language falls back to "th".
     */
    public static String languageCode = "th";
    public static String sessionToken = "";
    public static String baseUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the locale and screen type are known before the layout is
        // inflated.
        loadPreferences();
        LocaleHelper.setLocale(getBaseContext(), languageCode);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie);
        setTitle(R.string.menuCatMovies);

        if (screenType.equals("tablet")) {
            getSupportActionBar().hide();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

            // Only the tablet layout sets up the side menu and user summary here.
            HomeMenu newmenu = new HomeMenu(this);
            newmenu.setupMenuButtons();
            newmenu.loadUserSummary();

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        loader = (ProgressBar) findViewById(R.id.loader);
        noDataView = (TextView) findViewById(R.id.noData);
        loader.setVisibility(View.GONE);
        catGallery = (Gallery) findViewById(R.id.listCatMov);
        movieGrid = (GridView) findViewById(R.id.movieList);
        menuXxxButton = (Button) findViewById(R.id.btnMenuXxx);
        menuVodButton = (Button) findViewById(R.id.btnMenuVod);
        activity = this;
        // The loader ends up visible once onCreate finishes.
        loader.setVisibility(View.VISIBLE);
        final ArrayList<String> categoryList = new ArrayList<String>();
        // Starts with an empty category list and this activity on the serial executor, so it
        // queues behind any other task on that executor.
        new VodCategoryTask(this, categoryList).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, this);
    }

    @Override
    public void onBackPressed() {
        Intent i;
        // The classic-home flag decides which screen Back returns to, and this activity finishes
        // so it is not left on the stack.
        if (classicHome) {
            i = new Intent(MovieActivity.this, ShortcutsActivity.class);
        } else {
            i = new Intent(MovieActivity.this, HomeActivity.class);
        }
        startActivity(i);
        this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPreferences();
        if (screenType.equals("tablet")) {
            // The private-menu button follows the flag on every resume. The shared
            // HomeActivity.navRefreshNeeded flag is cleared before the menu is rebuilt, so each
            // request triggers exactly one rebuild, and only while private mode is off.
            if (!privateEnabled) {
                menuXxxButton.setVisibility(View.GONE);
                if (HomeActivity.navRefreshNeeded) {
                    HomeActivity.navRefreshNeeded = false;
                    HomeMenu newmenu = new HomeMenu(this);
                    newmenu.setupMenuButtons();
                }
            } else {
                menuXxxButton.setVisibility(View.VISIBLE);
            }
            menuVodButton.requestFocus();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Configuration newConf = new Configuration(base.getResources().getConfiguration());
        SharedPreferences sharedPref = this.getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);
        newConf.densityDpi = sharedPref.getInt("screen_scale", 240);
        newConf.screenWidthDp = sharedPref.getInt("screen_width", 1280);
        applyOverrideConfiguration(newConf);
    }

    /**
     * Refreshes every preference-backed field from the shared file; called from onCreate and
     * onResume.
     */
    public void loadPreferences() {
        SharedPreferences mSettings = this.getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);
        languageCode = mSettings.getString("languagesaved", "th");
        sessionToken = mSettings.getString("Session", "");
        privateEnabled = mSettings.getBoolean("private_enabled", false);
        classicHome = mSettings.getBoolean("classichome", false);
        mSettings.getBoolean("extplayer", false);
        screenType = mSettings.getString("screen", "phone");

        baseUrl = mSettings.getString("base_url", "");
    }

}
