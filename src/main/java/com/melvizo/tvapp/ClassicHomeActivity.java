/*
 * A home screen that lists categories in a Gallery and shows the movies or series of a category in
 * a grid. Layout and orientation follow the saved "screen" preference. attachBaseContext overrides
 * the density and width. onCreate then reads the preferences: "tablet" hides the action bar, goes
 * full-screen landscape and builds the HomeMenu buttons and user summary, while any other value
 * locks portrait. Category and list loads run on AsyncTask.SERIAL_EXECUTOR, so they run one at a
 * time in the order they were submitted. The static load helpers hide the grid and show the loader
 * before queuing a task. Back leaves for ShortcutsActivity or HomeActivity, depending on the
 * "classichome" preference.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.putv.app.R;

import java.util.ArrayList;
import java.util.HashMap;

import android.support.v7.app.AppCompatActivity;

import app.tasks.ClassicCategoryTask;
import app.tasks.ClassicSeriesLoader;
import app.tasks.ClassicHomeLogoutTask;
import app.tasks.HomeCategoryTask;
import app.tasks.HomeMenu;

public class ClassicHomeActivity extends AppCompatActivity {



    /**
     * Any value other than "tablet" gets the phone behaviour: portrait, with no HomeMenu setup.
     */
    public String screen = "phone";
    /**
     * Set in onCreate once the loader, grid and gallery are bound, and before the category load is
     * queued. Code that reads it therefore sees those views in place.
     */
    public static ClassicHomeActivity instance;
    public Boolean privateEnabled = false;
    public Boolean classicHome = true;
    public int selectedIndex;
    public static String language = "th";
    public static String session = "";
    public static String baseUrl = "";
    public Button menuButton;
    public ProgressBar loader;
    public Gallery categoryGallery;
    public GridView movieGrid;
    public TextView noDataText;
    public ImageView logoView;

    public String responseXml;

    @Override
    public final void attachBaseContext(Context newBase) {

        super.attachBaseContext(newBase);

        // Missing preferences fall back to 240 dpi and a 1280 dp width. The override is applied
        // before the layout inflates in onCreate.
        Configuration override = new Configuration(newBase.getResources().getConfiguration());
        SharedPreferences loadPrefs = getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);
        override.densityDpi = loadPrefs.getInt("screen_scale", 240);
        override.screenWidthDp=loadPrefs.getInt("screen_width", 1280);
        applyOverrideConfiguration(override);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Preferences are read before super.onCreate so that screen and the other fields are set
        // before the layout branch below. The base context is already attached by this point.
        loadPreferences();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_classic);

        menuButton = (Button) findViewById(R.id.btnMenuXxx);

        logoView = (ImageView) findViewById(R.id.mainLogo);
        if (screen.equals("tablet")) {
            getSupportActionBar().hide();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            // Gives the logo the initial focus on tablet, so the D-pad starts from the logo.
            logoView.requestFocus();

            HomeMenu p = new HomeMenu(this);

            p.setupMenuButtons();
            p.loadUserSummary();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        loader = (ProgressBar) findViewById(R.id.loader);
        noDataText = (TextView) findViewById(R.id.noData);
        loader.setVisibility(View.GONE);

        categoryGallery = (Gallery) findViewById(R.id.listCatMov);
        movieGrid = (GridView) findViewById(R.id.movieList);

        // instance is assigned before the category load is queued, once the views it exposes are
        // bound.
        instance = this;


        // load categories
        loader.setVisibility(View.VISIBLE);
        ArrayList<HashMap<String, String>> cats = new ArrayList<HashMap<String, String>>();
        // The serial executor puts this first in the queue, so any list load requested later
        // through the static helpers runs after it.
        new HomeCategoryTask(this, cats).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,this);


    }

    /**
     * Each argument is copied into an extra of the same name, except selected_audio, which goes
     * under "movie_audio_id". MovieDetails must read these exact keys.
     */
    public final void openMovieDetails(String movie_code, String movie_name_en, String movie_youtubeid, String movie_poster, String movie_background, String movie_director, String movie_actors, String movie_year, String movie_studio, String movie_runtime, String movie_rating, String movie_imdbrating, String available_res, String movie_description, String movie_audio, String selected_audio, String movie_subtitles, String lastpos, String has_mkv) {

        Intent movdet = new Intent(ClassicHomeActivity.this, MovieDetails.class);
        movdet.putExtra("movie_code", movie_code);
        movdet.putExtra("movie_name_en", movie_name_en);
        movdet.putExtra("movie_youtubeid", movie_youtubeid);
        movdet.putExtra("movie_director", movie_director);
        movdet.putExtra("movie_actors", movie_actors);
        movdet.putExtra("movie_year", movie_year);
        movdet.putExtra("movie_studio", movie_studio);
        movdet.putExtra("movie_runtime", movie_runtime);
        movdet.putExtra("movie_poster", movie_poster);
        movdet.putExtra("movie_background", movie_background);
        movdet.putExtra("movie_rating", movie_rating);
        movdet.putExtra("movie_imdbrating", movie_imdbrating);
        movdet.putExtra("available_res", available_res);
        movdet.putExtra("movie_description", movie_description);
        movdet.putExtra("movie_audio", movie_audio);
        movdet.putExtra("movie_audio_id", selected_audio);
        movdet.putExtra("movie_subtitles", movie_subtitles);
        movdet.putExtra("lastpos", lastpos);
        movdet.putExtra("has_mkv", has_mkv);

        startActivity(movdet);

    }

    /**
     * This static version takes the activity explicitly. The keys differ from the parameter names
     * in three places: serie_name_en goes under "serie_name", serie_info under "available_res",
     * and serie_total_season under "serie_seasons".
     */
    public static void openSerieDetails(ClassicHomeActivity homeContext, String serie_code, String serie_name_en, String serie_youtubeid, String serie_poster, String serie_background, String serie_director, String serie_actors, String serie_year, String serie_studio, String serie_rating, String serie_imdbrating, String serie_country, String serie_audio, String serie_subtitles, String serie_description, String serie_info, String serie_total_season, String serie_tags) {

        Intent movdet = new Intent(homeContext, SerieDetails.class);
        movdet.putExtra("serie_code", serie_code);
        movdet.putExtra("serie_name", serie_name_en);
        movdet.putExtra("serie_youtubeid", serie_youtubeid);
        movdet.putExtra("serie_director", serie_director);
        movdet.putExtra("serie_actors", serie_actors);
        movdet.putExtra("serie_year", serie_year);
        movdet.putExtra("serie_studio", serie_studio);
        movdet.putExtra("serie_rating", serie_rating);
        movdet.putExtra("serie_poster", serie_poster);
        movdet.putExtra("serie_background", serie_background);
        movdet.putExtra("serie_imdbrating", serie_imdbrating);
        movdet.putExtra("serie_country", serie_country);
        movdet.putExtra("serie_audio", serie_audio);
        movdet.putExtra("serie_subtitles", serie_subtitles);
        movdet.putExtra("serie_description", serie_description);
        movdet.putExtra("available_res", serie_info);
        movdet.putExtra("serie_seasons", serie_total_season);
        movdet.putExtra("serie_tags", serie_tags);


        homeContext.startActivity(movdet);

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Preferences are reread on every resume, so a change made on another screen, such as
        // "private_enabled", takes effect here. Only the tablet layout reacts: with private off,
        // the menu button is hidden, and with it on, the button is shown.
        loadPreferences();

        if (screen.equals("tablet")) {
            if(!privateEnabled){
                menuButton.setVisibility(View.GONE);
                if (HomeActivity.navRefreshNeeded){
                    // The flag is cleared before the rebuild, so the buttons are rebuilt once per
                    // request and a later resume does not repeat it.
                    HomeActivity.navRefreshNeeded = false;
                    new HomeMenu(this).setupMenuButtons();
                }

            }else{
                menuButton.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Refreshes the static language, session and baseUrl values together with the per-instance
     * private, classic-home and screen settings. It is called from both onCreate and onResume.
     */
    public final void loadPreferences() {
        // Initialize language, session and some other preferences
        SharedPreferences prefs = getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE);
        language = prefs.getString("languagesaved", "th");
        session = prefs.getString("Session", "");
        privateEnabled = prefs.getBoolean("private_enabled", false);
        classicHome = prefs.getBoolean("classichome", true);
        prefs.getBoolean("extplayer", false);
        screen = prefs.getString("screen", "phone");
        baseUrl = prefs.getString("base_url", "");


    }

    @Override
    public final void onBackPressed() {
        // With "classichome" true, which is the default, back opens ShortcutsActivity; otherwise
        // it opens HomeActivity. finish() then removes this screen, so it does not stay behind the
        // new one.
        Intent reload = classicHome ? new Intent(ClassicHomeActivity.this, ShortcutsActivity.class) : new Intent(ClassicHomeActivity.this, HomeActivity.class);
        startActivity(reload);
        finish();
    }

    /**
     * Each call hides the grid, shows the loader and gives a fresh list to ClassicSeriesLoader.
     * The serial executor makes the task wait for any load queued before it.
     */
    public static void loadSeriesList(ClassicHomeActivity context, String catcode){
        context.movieGrid.setVisibility(View.GONE);
        context.loader.setVisibility(View.VISIBLE);
        ArrayList<HashMap<String, String>> movies = new ArrayList<HashMap<String, String>>();
        new ClassicSeriesLoader(context, catcode, movies).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,context);
    }

    /**
     * This mirrors loadSeriesList but uses ClassicCategoryTask. Two quick calls run in order, and
     * the second task runs after the first has finished.
     */
    public static void loadMovieList(ClassicHomeActivity context, String catcode){
        context.movieGrid.setVisibility(View.GONE);
        context.loader.setVisibility(View.VISIBLE);
        ArrayList<HashMap<String, String>> movies = new ArrayList<HashMap<String, String>>();
        new ClassicCategoryTask(context, catcode, movies).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,context);
    }
    public static void loadSlides(ClassicHomeActivity context){
        // Called when the session failed: logs out on the thread pool, so it does not wait behind
        // the serial category and list loads.
        new ClassicHomeLogoutTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,context);
    }

}
