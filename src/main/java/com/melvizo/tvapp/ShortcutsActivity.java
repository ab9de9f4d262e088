/*
 * Shows the home shortcuts screen in one of two layouts, chosen by the saved "screen" preference.
 * The "tablet" value gives a fullscreen landscape layout with a HomeMenu side menu; any other
 * value gives a portrait layout with a navigation drawer. Each create and resume first reloads the
 * shared preferences into fields, so language, session, private access and home style follow the
 * latest saved values. onResume starts a static Timer that fires a SessionKeepAliveTask every
 * minute, onCreate and logout cancel it, and a session shorter than three characters sends the
 * user to ErrorActivity.
 */
package com.melvizo.tvapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.putv.app.R;

import app.tasks.ButtonFocusListener;
import app.tasks.ButtonFocusListener2;
import app.tasks.DialogClickListener3;
import app.tasks.HomeMenu;
import app.tasks.LocaleHelper;
import app.tasks.PackageSummaryTask;
import app.tasks.SessionCheckTask;
import app.tasks.SessionKeepAliveTask;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the drawer's own item listener, but updateHeader is what registers it on the
 * NavigationView, so drawer clicks are only handled in the phone layout.
 */
public class ShortcutsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * These are static so ShortcutsLogoutTask can read the server root and session. loadPreferences
     * rewrites them on every create and resume.
     */
    public static String baseUrl = "";
    public static String language = "th";
    public static String session = "";
    /**
     * Filled from "user_name" and "user_ip", and shown in the tablet status text or in the drawer
     * header.
     */
    public static String userName;
    public static String userIp;
    public NavigationView navigationView;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public Button menuButton;
    /**
     * These defaults last only until loadPreferences runs at the start of onCreate; there
     * classicHome falls back to false, not to the true written here.
     */
    public Boolean privateEnabled = false;
    public Boolean classicHome = true;
    /**
     * Only the exact value "tablet" selects the fullscreen landscape layout; "phone" and every
     * other value use the drawer layout.
     */
    public String screen = "phone";
    /**
     * Static so that onCreate or logout in any instance can cancel the keep-alive timer that an
     * earlier instance's onResume started.
     */
    public static Timer refreshTimer;
    public TextView packageText;

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        menuItem.setChecked(true);
        Intent i;
        switch (menuItem.getItemId()) {

            case R.id.nav_account: {
                ArrayList<String> demoArray = new ArrayList<String>();
                // The account item does not open a screen directly; it starts an asynchronous
                // session check on the thread pool and passes it an empty list.
                new SessionCheckTask(ShortcutsActivity.this, demoArray).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
                break;
            }
            case R.id.nav_setting: {
                i = new Intent(ShortcutsActivity.this, SettingsActivity.class);
                startActivity(i);
                break;
            }
            // The steps run in order: end the session and stop its timer, finish HomeActivity's
            // stored instance, start the login screen, and only then finish this activity.
            case R.id.nav_logout: {
                // Log out
                logout();

                // Finish reference activity
                HomeActivity.current.finish();

                // Take you to the login screen
                Intent setIntent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(setIntent);

                //Finish activity
                finish();
                break;
            }
            case R.id.nav_home: {
                // classicHome true reopens this shortcuts screen, while false goes to
                // HomeActivity; the TV item below makes the same choice between TvActivity and
                // Tv_Home.
                if (classicHome) {
                    i = new Intent(getApplicationContext(), ShortcutsActivity.class);
                    startActivity(i);
                } else {
                    i = new Intent(getApplicationContext(), HomeActivity.class);
                    startActivity(i);
                }
                break;
            }

            case R.id.nav_tv: {

                if (classicHome) {
                    i = new Intent(getApplicationContext(), TvActivity.class);
                    startActivity(i);
                } else {
                    i = new Intent(getApplicationContext(), Tv_Home.class);
                    startActivity(i);
                }
                break;
            }
            case R.id.nav_movie: {
                i = new Intent(getApplicationContext(), MovieActivity.class);
                startActivity(i);
                break;
            }
            case R.id.nav_series: {
                i = new Intent(getApplicationContext(), SeriesActivity.class);
                startActivity(i);
                break;
            }
            case R.id.nav_rerun: {
                i = new Intent(getApplicationContext(), RerunActivity.class);
                startActivity(i);
                break;
            }
            case R.id.nav_search: {
                i = new Intent(getApplicationContext(), SearchActivity.class);
                startActivity(i);
                break;
            }
            case R.id.nav_sport: {
                i = new Intent(getApplicationContext(), SportActivity.class);
                startActivity(i);
                break;
            }
            case R.id.nav_private: {
                // Without private access the PIN screen opens first, with the "from" extra set to
                // "tv". With access, PrivateActivity opens directly.
                if (!privateEnabled) {
                    i = new Intent(this, PinActivity.class);
                    i.putExtra("from", "tv");
                    startActivity(i);
                } else {
                    i = new Intent(getApplicationContext(), PrivateActivity.class);
                    startActivity(i);
                }
                break;
            }

        }

        // Close Drawer
        drawerLayout.closeDrawers();
        return true;
    }

    @Override
    public final void onBackPressed() {

        // toString on the parsed HTML keeps only the text, so the message shows without the white
        // bold styling. The button labels are passed as styled text, so they keep their colour.
        String dialogMessage = (Html.fromHtml("<font color='#ffffff'><b>" + getResources().getString(R.string.app_close_title) + "</b><br><br>" + getResources().getString(R.string.app_close_text) + "</font>")).toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(ShortcutsActivity.this);
        builder.setMessage(dialogMessage);
        builder.setNegativeButton(Html.fromHtml("<font color='#ffffff'>" + getResources().getString(R.string.generic_no) + "</font>"), null);
        builder.setPositiveButton(Html.fromHtml("<font color='#ffffff'>" + getResources().getString(R.string.generic_ok) + "</font>"), new DialogClickListener3(ShortcutsActivity.this, 1));

        AlertDialog dialog = builder.create();
        dialog.show();

        // The dialog's buttons exist only after show(), so the styling must come after it. Both
        // buttons get a dark background, focusability and focus listeners, so a remote can move
        // between them.
        Button btn1 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button btn2 = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btn1.setBackgroundColor(Color.parseColor("#333333"));
        btn1.setFocusable(true);
        btn2.setBackgroundColor(Color.parseColor("#333333"));
        btn2.setFocusable(true);
        btn1.setOnFocusChangeListener(new ButtonFocusListener(btn1, 2));
        btn2.setOnFocusChangeListener(new ButtonFocusListener2(btn2, 2));


    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Preferences load before the locale is applied and before super.onCreate, so language and
        // screen type are current when the layout is picked below.
        loadPreferences();

        LocaleHelper.setLocale(getBaseContext(), language);

        super.onCreate(savedInstanceState);

        if (screen.equals("tablet")) {
            // The tablet branch hides the action bar and uses HomeMenu buttons in place of the
            // drawer, so navigationView and drawerToggle stay null here; onResume only touches
            // navigationView in the phone branch.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_home_shortcut);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            getSupportActionBar().hide();

            new HomeMenu(ShortcutsActivity.this).setupMenuButtons();
        } else {
            setContentView(R.layout.activity_drawer_shortcuts);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getSupportActionBar().setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().show();

            // Navigation drawer
            navigationView = findViewById(R.id.nav_view);
            drawerLayout = findViewById(R.id.drawer_layout);
            drawerToggle = new ActionBarDrawerToggle(ShortcutsActivity.this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            updateHeader();
        }

        // GET LAYOUT ELEMENTS
        menuButton = findViewById(R.id.btnMenuXxx);

        // Stop the session keep-alive timer
        if (refreshTimer != null) refreshTimer.cancel();

        TextView activeUser = findViewById(R.id.textView2);
        TextView packages = findViewById(R.id.textView3);
        // Only the tablet layout shows user and IP in this view; the phone layout shows them in
        // the drawer header through updateHeader.
        if (screen.equals("tablet")) {
            activeUser.setText("User: " + userName + " IP: " + userIp);
        }

        String[] work = {""};
        String[] work1 = {""};

        final ArrayList<String> demoArrayPkg = new ArrayList<String>();
        // The package summary loads on the thread pool, so onCreate does not wait for it. The task
        // gets the packages text view and the two one-element arrays.
        new PackageSummaryTask(ShortcutsActivity.this, work, work1, packages).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ShortcutsActivity.this);
    }

    /**
     * Cancels the keep-alive timer first, so no keep-alive fires during or after the logout.
     * ShortcutsLogoutTask then runs on the thread pool, reading the static baseUrl and session.
     */
    public final void logout() {
        // The ended session is no longer kept alive.
        if (refreshTimer != null) refreshTimer.cancel();
        new ShortcutsLogoutTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
    }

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

    /**
     * Always opens TvActivity, whatever classicHome says, unlike the drawer's TV item.
     */
    public void btnTvClick(View view) {
        Intent intent = new Intent(getApplicationContext(), TvActivity.class);
        startActivity(intent);
        return;
    }

    public void btnVodClick(View view) {
        Intent intent = new Intent(getApplicationContext(), ClassicHomeActivity.class);
        startActivity(intent);
        return;
    }

    @Override
    public final void onResume() {
        super.onResume();

        loadPreferences();
        // TIMER FOR SESSION KEEP-ALIVE
        if (refreshTimer != null) refreshTimer.cancel();
        // With a delay of 0 and a period of 60000 ms, the first keep-alive runs at once and then
        // one runs every minute on the timer's thread. Each run launches a new
        // SessionKeepAliveTask.
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public final void run() {
                String[] work = new String[1];
                new SessionKeepAliveTask(ShortcutsActivity.this, work).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ShortcutsActivity.this);
            }
        }, 0, 60000);

        // Refresh menu buttons
        if (screen.equals("tablet")) {
            // On tablets, the menu button is shown only with private access, and HomeMenu rebuilds
            // the side buttons on every resume.
            if (!privateEnabled) {
                menuButton.setVisibility(View.GONE);
            } else {
                menuButton.setVisibility(View.VISIBLE);
            }
            new HomeMenu(this).setupMenuButtons();
        } else {
            // On phones, the drawer's private item is shown only with private access, and the
            // header is redrawn with the reloaded user and IP.
            Menu menu = navigationView.getMenu();
            MenuItem privateChange = menu.findItem(R.id.nav_private);
            privateChange.setVisible(privateEnabled);
            updateHeader();
        }

        // Open the error screen if the session is lost
        if (session.length() < 3) {
            Intent mIntent;
            mIntent = new Intent(ShortcutsActivity.this, ErrorActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Toggle Action Bar when clicking on the navigation icon in the Action Bar
        if (drawerToggle.onOptionsItemSelected(item)) return true;
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies the "ihdfiveUserInfo" values into fields, using defaults when a key is missing. A
     * fresh install therefore has language "th", an empty session, screen "phone", no private
     * access and classicHome false.
     */
    public final void loadPreferences() {
        // ASSIGN PREFERENCES TO VARIABLES
        SharedPreferences settings;
        settings = getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);
        ShortcutsActivity.language = settings.getString("languagesaved", "th");
        ShortcutsActivity.session = settings.getString("Session", "");
        screen = settings.getString("screen", "phone");
        privateEnabled = settings.getBoolean("private_enabled", false);
        classicHome = settings.getBoolean("classichome", false);
        boolean externalPlayer = settings.getBoolean("extplayer", false);
        ShortcutsActivity.userName = settings.getString("user_name", "");
        ShortcutsActivity.userIp = settings.getString("user_ip", "");
        ShortcutsActivity.baseUrl = settings.getString("base_url", "");
    }

    /**
     * Also registers this activity as the drawer's item listener, which is why onCreate's phone
     * branch must call it. The CR LF puts the IP on a second line.
     */
    public final void updateHeader() {
        navigationView.setNavigationItemSelectedListener(this);
        View navHeaderView = navigationView.getHeaderView(0);
        TextView activeUser = navHeaderView.findViewById(R.id.accountText_phone);
        activeUser.setText("User: " + userName + "\r\nIP: " + userIp);
    }
}
