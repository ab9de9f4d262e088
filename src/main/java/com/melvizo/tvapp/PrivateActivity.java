/*
 * loadPreferences copies the saved language, session, home style, player choice, screen type and
 * size, and base URL into fields, first in onCreate and again in every onResume. onCreate applies
 * the language, inflates the layout and sets up the tablet or phone mode. It then shows the loader
 * and starts PrivateCategoryTask on the serial executor with this activity. Back leaves for
 * ShortcutsActivity or HomeActivity, depending on the saved home style, and finishes this screen.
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

import android.support.v7.app.AppCompatActivity;

import app.tasks.LocaleHelper;
import app.tasks.HomeMenu;
import app.tasks.PrivateCategoryTask;

/**
 * Private category screen. Categories are loaded into the gallery and grid by PrivateCategoryTask.
 */
public class PrivateActivity extends AppCompatActivity {
    public Gallery categoryGallery;

    public GridView movieGrid;
    /**
     * Points back at this activity once onCreate has run, and is null before that.
     */
    public PrivateActivity activity = null;


    public ProgressBar loader;
    public TextView noDataView;

    /**
     * Implemented natively by the "keys" library that the static block below loads when the class
     * is initialised.
     */
    public native static String getNativeKey();


    static {
        System.loadLibrary("keys");
    }
    public static String session="";

    public Button btnMenu;
    public static String baseUrl="";
    public static String language ="th";
    public int selectionToken=0;

    public String contentCode="";
    public String contentName="";
    public String lastPos="";
    public String youtubeId="";
    public String responseXml;
    /**
     * The initial true lasts only until loadPreferences runs at the start of onCreate; the stored
     * preference defaults to false.
     */
    public Boolean classicHome=true;
    public Boolean externalPlayer=false;
    public String screenType="phone";
    public Long screenSize;

    // Applies the saved screen density and width to this activity.
    @Override
    public void attachBaseContext(Context newBase) {
        // The base context must be attached before preferences can be read, and the override must
        // be applied before any resources are used.
        super.attachBaseContext(newBase);
        Configuration override = new Configuration(newBase.getResources().getConfiguration());
        SharedPreferences preferences = getSharedPreferences("ihdfiveUserInfo",0);
        override.densityDpi = preferences.getInt("screen_scale",240);
        override.screenWidthDp=preferences.getInt("screen_width",1280);
        applyOverrideConfiguration(override);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Must come before LocaleHelper and the screen-type checks, which read the language and
        // screenType fields that loadPreferences sets.
        loadPreferences();

        LocaleHelper.applyLanguage(this.getBaseContext(), language);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_private);
        setTitle(R.string.menuCatPrivate);

        // Tablets only: full screen, landscape that follows the sensor, and HomeMenu given this
        // activity, which sets up the menu buttons and then loads the user summary. Phones just
        // lock to portrait.
        if(screenType.equals("tablet")) {
            getSupportActionBar().hide();
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            HomeMenu hm=new HomeMenu(this);
            hm.setupMenuButtons();
            hm.loadUserSummary();
        }else{
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        loader = (ProgressBar) findViewById(R.id.loader);
        noDataView = (TextView) findViewById(R.id.noData);
        loader.setVisibility(View.GONE);
        categoryGallery = (Gallery) findViewById(R.id.listCatMov);
        movieGrid = (GridView) findViewById(R.id.movieList);
        btnMenu=(Button) findViewById(R.id.btnMenuXxx);
        activity = this;
        // Overrides the GONE set a few lines above, so the loader is visible when the task starts.
        loader.setVisibility(View.VISIBLE);
        ArrayList<Integer> listData = new ArrayList<>();

        // SERIAL_EXECUTOR runs tasks one at a time, so this one starts only after any AsyncTask
        // queued before it on that executor; listData starts empty.
        new PrivateCategoryTask(this, listData).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, this);

    }



    @Override
    public void onResume() {
        super.onResume();
        // Preferences are reloaded so that classicHome and screenType reflect changes saved on
        // other screens, but the language is not applied again here. Menu focus is requested only
        // on tablets, where HomeMenu set the menu up.
        loadPreferences();
        if(screenType.equals("tablet")) {
            btnMenu.requestFocus();
        }

    }

    public boolean isPackageInstalled(String packagename) {
        PackageManager pm = this.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onBackPressed(){
        // With classichome false, which is also the default when unset, Back opens HomeActivity;
        // otherwise it opens ShortcutsActivity. In both cases finish() removes this screen so Back
        // does not return to it.
        if(!classicHome) {
            Intent _startActivity = new Intent(this, HomeActivity.class);
            this.startActivity(_startActivity);
            this.finish();
        }else{
            Intent _startActivity = new Intent(this, ShortcutsActivity.class);
            this.startActivity(_startActivity);
            this.finish();

        }
    }

    public void loadPreferences(){
        SharedPreferences cache = this.getSharedPreferences("ihdfiveUserInfo",0);
        language=cache.getString("languagesaved","th");
        session=cache.getString("Session","");
        cache.getBoolean("private_enabled",false);
        classicHome=cache.getBoolean("classichome",false);
        externalPlayer=cache.getBoolean("extplayer",false);
        screenType=cache.getString("screen","phone");
        // A missing screensize preference gives 5, stored as a Long.
        screenSize=cache.getLong("screensize",5);
        baseUrl=cache.getString("base_url","");
    }

}
