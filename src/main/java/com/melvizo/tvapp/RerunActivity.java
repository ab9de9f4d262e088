/*
 * Shows rerun categories in a gallery and a grid and loads them through a RerunCategoryTask on the
 * serial executor. Settings come from shared preferences, which loadPreferences copies into
 * fields, several of them static and so shared through the class. loadPreferences runs at creation
 * and again on every resume. On tablets the action bar is hidden, a HomeMenu is built and the
 * screen goes full-screen landscape, while phones stay portrait. Back opens a home screen chosen
 * by the classicHome preference and ends this activity.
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

import app.tasks.HomeMenu;
import app.tasks.LocaleHelper;
import app.tasks.RerunCategoryTask;

public class RerunActivity extends AppCompatActivity {

   public TextView noDataText;
   public Gallery categoryGallery;
   public GridView rerunGrid;
   public ProgressBar loader;
   public static String language = "th";
   public static String session = "";
    public Boolean classicHome = true;
   public Boolean privateEnabled = false;
   public String screen = "phone";
   public Button btnXxx;
   public Button btnRerun;
   /**
    * Static handle to the most recently created instance, set in onCreate.
    */
   public static RerunActivity ra;
    public int curIdx;
    public static String baseUrl = "";

    public String responseXml;

    // Applies the saved screen density and width
    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        SharedPreferences sp = getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);
        int scale = sp.getInt("screen_scale", 240);
        int width = sp.getInt("screen_width", 1280);
        configuration.densityDpi = scale;
        configuration.screenWidthDp = width;
        applyOverrideConfiguration(configuration);
    }

    @Override
    public final void onBackPressed()
    {

        Intent myIntent;
        // classicHome false opens HomeActivity and true opens ShortcutsActivity; finish() keeps
        // this screen off the back stack.
        if (!classicHome)
            myIntent = new Intent(this, HomeActivity.class);
        else
            myIntent = new Intent(this, ShortcutsActivity.class);
        startActivity(myIntent);
        finish();
    }

   @Override
    public final void onCreate(Bundle savedInstanceState) {

       // Preferences and locale are applied before super.onCreate and setContentView so the layout
       // inflates with the saved language, which defaults to th.
       loadPreferences();

       LocaleHelper.onCreate(getBaseContext(),language);


       super.onCreate(savedInstanceState);

       setContentView(R.layout.activity_rerun);

       setTitle(R.string.menuCatRerun);

       if (screen.equals("tablet"))
       {
            getSupportActionBar().hide();

           getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
           setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

           final HomeMenu homeMenu = new HomeMenu(this);
           homeMenu.setupMenuButtons();
           homeMenu.loadUserSummary();

       }
       else
       {
           setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

       }

        categoryGallery = (Gallery)findViewById(R.id.listCatRerun);
        rerunGrid = (GridView)findViewById(R.id.RerunList);
        loader = (ProgressBar)findViewById(R.id.loader);
        noDataText = (TextView)findViewById(R.id.noData);
        loader.setVisibility(View.GONE);

        btnXxx = (Button)findViewById(R.id.btnMenuXxx);
        btnRerun = (Button)findViewById(R.id.btnMenuRerun);

        ra = this;

       loader.setVisibility(View.VISIBLE);
       // SERIAL_EXECUTOR queues this task behind any others on that executor instead of running it
       // in parallel.
       new RerunCategoryTask(RerunActivity.this, new ArrayList<>()).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, this);


   }

   @Override
    public final void onResume() {
        super.onResume();

       // Reloading here picks up preference changes made while another screen was in front.
       loadPreferences();

       if (screen.equals("tablet"))
       {
           if (!privateEnabled)
           {
               // Without private access, btnXxx is hidden again on every tablet resume.
               btnXxx.setVisibility(View.GONE);
               if (HomeActivity.navRefreshNeeded)
               {
                   // The shared flag is cleared before the menu is rebuilt, so each request is
                   // handled by one resume only.
                   HomeActivity.navRefreshNeeded = false;
                   HomeMenu homeMenu = new HomeMenu(this);
                   homeMenu.setupMenuButtons();
               }

           }
           else
               btnXxx.setVisibility(View.VISIBLE);

           // Focus goes to the rerun menu button so directional navigation starts there.
           btnRerun.requestFocus();
       }

    }

    public final void loadPreferences() {
        SharedPreferences sharedPref = getSharedPreferences("ihdfiveUserInfo",Context.MODE_PRIVATE);
        language = sharedPref.getString("languagesaved","th");
        // session and baseUrl are static, so the values read last are the ones visible through the
        // class.
        session = sharedPref.getString("Session", "");
        privateEnabled = sharedPref.getBoolean("private_enabled", false);
       classicHome = sharedPref.getBoolean("classichome", false);
       sharedPref.getBoolean("extplayer", false);
       screen = sharedPref.getString("screen", "phone");
       baseUrl = sharedPref.getString("base_url", "");

    }

}
