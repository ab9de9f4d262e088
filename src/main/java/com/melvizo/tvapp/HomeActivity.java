/*
 * Runs the app's home screen: it reads the saved user settings, picks a tablet or phone layout,
 * and fills rows of horizontal lists and a hero banner from XML category feeds fetched on
 * background tasks. loadPreferences must run first, because the static baseUrl, language and
 * sessionId it sets go into every request URL and are also read by LogoutTask. Each row load
 * parses its feed into maps with content_* keys, then on the main thread gives the row a
 * ContentListAdapter and a click listener; the first item of the "new" movie feed fills the hero
 * banner and the shared contentCache. Two timers run beside the UI: HomeInitTask schedules
 * HomeRefreshTask every 10 seconds for each instance, and onResume schedules a session check every
 * 60 seconds on a static timer. On phones a navigation drawer leads to the other screens, while on
 * tablets HomeMenu builds menu buttons instead.
 */
package com.melvizo.tvapp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.putv.app.R;

import it.sephiroth.android.library.widget.HListView;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import android.graphics.drawable.Drawable;

import app.tasks.PackageInfoTask;
import app.tasks.ItemClickHandler;
import app.tasks.ChannelSelectListener;
import app.tasks.HomeItemClickListener;
import app.tasks.HomeRefreshTask;
import app.tasks.ContentItemClickListener;
import app.tasks.HomeContentSelectListener;
import app.tasks.DialogClickListener;
import app.tasks.HomeClickListener;
import app.tasks.LocaleHelper;
import app.tasks.ActionClickListener;
import app.tasks.NavClickListener;
import app.tasks.XmlFetcher;
import app.tasks.ScrollOnFocus;
import app.tasks.HomeMenu;
import app.tasks.ScrollFocusListener;
import app.tasks.ScrollAlphaListener;
import app.tasks.DeferredRunnable;
import app.tasks.ContentItemClickListener2;
import app.tasks.HomeStreamUrlTask;
import app.tasks.ContentListAdapter;
import app.tasks.ChannelFavoriteTask;
import app.tasks.HomeSessionCheckTask;


/**
 * The phone layout routes drawer item taps to onNavigationItemSelected through this interface; the
 * tablet layout never registers it, since setupNavigation is called only on the phone path of
 * onCreate.
 */
public class HomeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set as the last step of onCreate, so it names the most recently created home screen; the
     * logout path finishes it, and the account check shows its toast and starts the login screen
     * through it.
     */
    public static HomeActivity current;
    /**
     * The channel that openLiveTv opens; loadPreferences overwrites this and the icon below with
     * the saved last channel, keeping these defaults only when nothing was saved.
     */
    public static String lastChannel = "hd-ch3";
    public static String lastChannelIcon = "hd-ch3";
    /**
     * Passed as the title only on the external-player path of openLiveTv; loadPreferences does not
     * read it, so it keeps this value unless another class assigns it.
     */
    public static String lastChannelName = "Channel 3";
    /**
     * Empty until loadPreferences runs, which falls back to "phone"; only the exact value "tablet"
     * selects the tablet layout, and any other value takes the phone paths.
     */
    public static String screenType = "";
    public static Boolean refreshing;
    /**
     * Both are set by showHeroBanner: trailerUrl holds the shown item's trailer id, or "NA" when
     * it has none, and currentContentCode holds the code of the item in the hero.
     */
    public String trailerUrl,currentContentCode;
    /**
     * language and sessionId go into the API URLs built here and in LogoutTask; onResume treats a
     * session id shorter than 3 characters as no session at all.
     */
    public static String userIp, language = "th", sessionId = "";
    /**
     * When true, the next onResume that finds the private section disabled rebuilds the tablet
     * menu or the phone drawer header and resets this flag to false.
     */
    public static Boolean navRefreshNeeded = false;
    public static String userName;
    /**
     * In milliseconds; replaced by the saved "overlayDelay" value in loadPreferences.
     */
    public static int overlayDelay = 5000;

    public NavigationView navigationView;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    /**
     * Shared by every instance. Each "new" movie load puts its list here in place of the last one,
     * and the hero rotates through it.
     */
    public static ArrayList<ArrayList<HashMap<String, String>>> contentCache = new ArrayList<>();
    /**
     * Each content row is an HListView paired with a title TextView; a row's list and title are
     * made visible only when its category load has finished.
     */
    public TextView tvTitle, newSeriesTitle, popularSeriesTitle, popularVodTitle, seriesRerun1Title,seriesRerun3Title, rerunTitle, updateTitle, textPopularA, seriesRerun2Title,heroTitle,heroDescription;
    public HListView tvList, tvLatestList,gridItems, newSeriesList, popularSeriesList, popularVodList, updateList, rerunList, seriesRerun1List, seriesRerun2List,seriesRerun3List,topList;

    public LinearLayout noContentsLayout,catContainer,heroBox;
    public ImageView pageBackground, pageBackground2,pageBackgroundDark,accountIcon;
    /**
     * privateEnabled shows or hides the private section and decides whether the drawer goes
     * through the PIN screen; extPlayerEnabled picks the player in openLiveTv; heroFavorite is
     * reset whenever the hero switches to other content; classicHome picks the alternate TV and
     * home screens in the drawer.
     */
    public Boolean privateEnabled = false, extPlayerEnabled = false, heroFavorite = false, firstResume = true, resumed = false, classicHome = false;

    public Button menuButton,homeMenuButton,heroPlayButton,heroFavButton,heroTrailerButton;
    public NestedScrollView catScroll;
    public ConstraintLayout topLayout;

    /**
     * Prefix of every API URL; it stays empty until loadPreferences reads "base_url", so no feed
     * load may start before that.
     */
    public static String baseUrl = "";
    static {
        // Runs once, when the class is first initialized, loading the native library that has to
        // be present before the native getNativeKey below can be called.
        System.loadLibrary("keys");
    }
    public static String imageUrl = "";
    public static native String getNativeKey();

    /**
     * The saved screen size, or 5 when none has been stored.
     */
    public Long screenSize;
    /**
     * One per instance: HomeInitTask cancels any earlier one before replacing it, and onDestroy
     * cancels the last.
     */
    public Timer contentTimer;
    /**
     * Static, so it is shared by all instances: onCreate cancels the session check left by an
     * earlier instance, and onResume installs a fresh Timer, since a cancelled java.util.Timer
     * cannot take new tasks.
     */
    public static Timer refreshTimer;

    /**
     * Used only with the phone layout, where navigationView exists; it must run after
     * loadPreferences, because the drawer header text, "User: <name> IP: <ip>", is built from
     * userName and userIp.
     */
    public final void setupNavigation() {
        navigationView.setNavigationItemSelectedListener(this);
        TextView navAccountText = (TextView)navigationView.getHeaderView(0).findViewById(R.id.accountText_phone);
        navAccountText.setText(new StringBuilder("User: ").append(userName).append(" IP: ").append(userIp).toString());
    }

    /**
     * Reads the saved settings from the "ihdfiveUserInfo" file into the static and instance
     * fields; each getter's second argument is the value used when that key was never saved.
     * onCreate calls it before super.onCreate so the saved language is known early, and onResume
     * calls it again so values saved by other screens in the meantime are picked up.
     */
    public final void loadPreferences() {
        SharedPreferences prefs = getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);

        // load saved preferences
        language = prefs.getString("languagesaved", "th");
        // session id
        sessionId = prefs.getString("Session", "");
        userName = prefs.getString("user_name", "");
        userIp = prefs.getString("user_ip", "");
        lastChannel = prefs.getString("userLastChannel", "hd-ch3");
        lastChannelIcon = prefs.getString("userLastChannelIcon", "hd-ch3");
        prefs.getBoolean("livepause", false);
        prefs.getBoolean("mxplayer", false);
        prefs.getBoolean("classicplayer", false);
        extPlayerEnabled = prefs.getBoolean("extplayer", false);
        privateEnabled = prefs.getBoolean("private_enabled", false);
        overlayDelay = prefs.getInt("overlayDelay", 5000);
        classicHome = prefs.getBoolean("classichome", false);
        // Defaults to "phone"; see screenType for how the value is matched.
        screenType = prefs.getString("screen", "phone");
        screenSize = prefs.getLong("screensize", 5);
        baseUrl = prefs.getString("base_url", "");
        imageUrl = prefs.getString("image_url", "");
    }

    /**
     * Back never leaves directly: it opens a confirm dialog whose OK button runs
     * DialogClickListener with index 0, while the No button has no listener and only dismisses the
     * dialog.
     */
    @Override
    public final void onBackPressed() {
        String dialogText = getResources().getString(R.string.app_close_title);
        AlertDialog.Builder exitDialog = new AlertDialog.Builder(this);
        exitDialog.setMessage(dialogText);
        exitDialog.setNegativeButton(getResources().getString(R.string.generic_no), null);
        exitDialog.setPositiveButton(getResources().getString(R.string.generic_ok), new DialogClickListener(this, 0));

        AlertDialog alertDialog = exitDialog.create();
        alertDialog.show();

        // Phones stretch the dialog to the full screen width; tablets keep the default dialog
        // size.
        if(screenType.equals("phone")) {
            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The buttons are styled only after show(), because an AlertDialog creates its buttons
        // when it is shown and getButton returns null before that; both are made focusable so key
        // navigation can move between them.
        Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        nbutton.setBackgroundResource(R.drawable.buttons_dark);
        nbutton.setTextColor(Color.parseColor("#000000"));
        nbutton.setFocusable(true);
        pbutton.setBackgroundResource(R.drawable.buttons_dark);
        pbutton.setTextColor(Color.parseColor("#000000"));

        pbutton.setFocusable(true);
        // The 20 px left margin keeps the OK button apart from the No button beside it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(20, 0, 0, 0);
        pbutton.setLayoutParams(layoutParams);
    }

    /**
     * The content refresh stops. The image memory cache is cleared only when the activity is
     * destroyed without finishing, as happens on a configuration change.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (contentTimer != null) {
            contentTimer.cancel();
        }
        if (!this.isFinishing()){
            Glide.get(getApplicationContext()).clearMemory();
        }
    }

    /**
     * The drawer toggle sees the item first and returns true when it handled the home button by
     * opening or closing the drawer; other items fall through to the default handling. Only the
     * phone layout creates drawerToggle.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Order matters here: loadPreferences runs first so the saved language and screen type are
     * known, LocaleHelper.apply receives the language before super.onCreate and setContentView,
     * and on tablets requestWindowFeature comes before setContentView, as Android requires. Views
     * are looked up only after the layout for the screen type has been set.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        loadPreferences();
        // set language

        LocaleHelper.apply(this.getBaseContext(), language);
        super.onCreate(savedInstanceState);
        Log.e("screensize: ",screenType);


        // set content view
        if (screenType.equals("tablet")) {
            // Tablets run full screen in sensor landscape with the action bar hidden, and HomeMenu
            // builds the menu buttons and loads the user summary in place of a drawer.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_home);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            getSupportActionBar().hide();

            HomeMenu homeMenu = new HomeMenu(this);
            homeMenu.setupMenuButtons();
            homeMenu.loadUserSummary();

        } else {
            // Phones use the drawer layout in portrait; the toggle is registered as a drawer
            // listener and synced, so the action bar's home button matches the drawer's state.
            setContentView(R.layout.activity_drawer_home);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().show();

            // set Navigation
            navigationView = (NavigationView)findViewById(R.id.nav_view);
            drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            setupNavigation();
        }

        // Cancels the session check left running by an earlier instance; onResume starts the new
        // one.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }

        // set up layout
        topLayout = findViewById(R.id.toplayout);
        // Both layouts must contain these ids: findViewById returns null for a missing one, and
        // the listener setup below calls methods on many of these views.
        accountIcon = findViewById(R.id.accountIcon);
        LinearLayout settingLayout = findViewById(R.id.linearLayout_setting);

        rerunList = findViewById(R.id.ListCatR);
        rerunTitle = findViewById(R.id.textCatR);

        popularVodList = findViewById(R.id.ListCatPopV);
        popularVodTitle = findViewById(R.id.textCatPopV);
        updateList = findViewById(R.id.ListCatUpd);
        updateTitle = findViewById(R.id.textCatUpd);
        popularSeriesList = findViewById(R.id.ListCatPopS);
        popularSeriesTitle = findViewById(R.id.textCatPopS);
        newSeriesList = findViewById(R.id.ListCatNS);
        newSeriesTitle = findViewById(R.id.textCatNS);
        seriesRerun1List = findViewById(R.id.ListCatSR);
        seriesRerun1Title = findViewById(R.id.textCatSR);
        seriesRerun2List = findViewById(R.id.ListCatTGS);
        seriesRerun2Title = findViewById(R.id.textCatTGS);
        seriesRerun3List = findViewById(R.id.ListCatOGS);
        seriesRerun3Title = findViewById(R.id.textCatOGS);
        tvTitle = findViewById(R.id.textCatTV);
        tvList = findViewById(R.id.ListCatTv);
        tvLatestList = findViewById(R.id.ListCatTvR);
        topList = findViewById(R.id.ListCatR);
        TextView itemsText = findViewById(R.id.textItems);
        gridItems= findViewById(R.id.gridItems);
        noContentsLayout = findViewById(R.id.layoutNoContents);
        pageBackground= findViewById(R.id.page_background);
        pageBackground2= findViewById(R.id.page_background2);
        pageBackgroundDark = findViewById(R.id.page_background_dark);
        catScroll= findViewById(R.id.cat_scroll);
        menuButton= findViewById(R.id.btnMenuXxx);
        homeMenuButton= findViewById(R.id.btnMenuHome);

        FrameLayout chrLoader = findViewById(R.id.loader);


        Button gridTopContent = findViewById(R.id.button7);
        catContainer= findViewById(R.id.catContainer);
        heroBox= findViewById(R.id.heroBox);
        heroPlayButton= findViewById(R.id.heroPlay);
        heroFavButton= findViewById(R.id.heroFav);
        heroTrailerButton= findViewById(R.id.heroTrailer);
        heroTitle= findViewById(R.id.heroTitle);
        heroDescription= findViewById(R.id.heroDescription);
        LinearLayout luGen = findViewById(R.id.luGen);
        TextView fileSize = findViewById(R.id.txtFileSize);
        TextView fileDate = findViewById(R.id.txtFileDate);
        TextView fileDuration = findViewById(R.id.txtFileDuration);
        Chronometer chronometer = findViewById(R.id.chronometer);

        // scrollThreshold is set 100 px above the container's top as read here; this runs before
        // the first layout pass, so with a top of 0 the threshold becomes -100.
        final Integer yPos = catContainer.getTop();
        scrollThreshold = yPos - 100;
        // Every row gets a focus listener bound to this activity; each of the two listener classes
        // receives the indexes 0 to 5 exactly once across the rows.
        gridItems.setOnFocusChangeListener(new ScrollOnFocus(this,0));
        tvList.setOnFocusChangeListener(new ScrollFocusListener(this,1));
        topList.setOnFocusChangeListener(new ScrollOnFocus(this,2));
        tvLatestList.setOnFocusChangeListener(new ScrollFocusListener(this,2));
        rerunList.setOnFocusChangeListener(new ScrollOnFocus(this,3));
        newSeriesList.setOnFocusChangeListener(new ScrollFocusListener(this,3));
        seriesRerun3List.setOnFocusChangeListener(new ScrollOnFocus(this,4));
        popularSeriesList.setOnFocusChangeListener(new ScrollFocusListener(this,4));
        popularVodList.setOnFocusChangeListener(new ScrollOnFocus(this,5));
        seriesRerun1List.setOnFocusChangeListener(new ScrollFocusListener(this,5));
        seriesRerun2List.setOnFocusChangeListener(new ScrollFocusListener(this,0));
        updateList.setOnFocusChangeListener(new ScrollOnFocus(this,1));
        // The screen starts with the no-content view hidden and the grid shown, before any feed
        // has answered.
        noContentsLayout.setVisibility(View.GONE);
        gridItems.setVisibility(View.VISIBLE);

        // Starts the first loads and the 10-second content refresh; see HomeInitTask.
        HomeInitTask mytask = new HomeInitTask();
        mytask.execute();

        // Sets the first focus for key navigation: the home menu button on tablets, the hero play
        // button on phones.
        if (screenType.equals("tablet")) {
            homeMenuButton.requestFocus();
            accountIcon.setOnClickListener(new HomeClickListener(this, 0));
        } else {
            heroPlayButton.requestFocus();
        }

        TextView userText = findViewById(R.id.textView2);
        TextView infoText = findViewById(R.id.textView3);

        if (screenType.equals("tablet")) {
            // On phones the same text goes into the drawer header, through setupNavigation,
            // instead of this view.
            final String userDetails = new StringBuilder("User: ").append(userName).append(" IP: ").append(userIp).toString();
            userText.setText(userDetails);
        }

        // One-element arrays act as out-holders that PackageInfoTask can write its results into
        // while it runs.
        final String[] recapV3 = {""};
        final String[] recapVertical = {""};
        final ArrayList<HashMap<String, ArrayList<String>>> liveRecap = new ArrayList<>();

        // Runs on the thread pool, so it does not wait behind the row loads, which queue on the
        // serial executor.
        new PackageInfoTask(this, recapV3, recapVertical, infoText).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);

        // Every scroll change of the category list runs ScrollAlphaListener with index 0.
        catScroll.getViewTreeObserver().addOnScrollChangedListener(new ScrollAlphaListener(this,0));

        // Set last, once every view and task is in place.
        current = this;
    }

    /**
     * Each resume restarts the session check: the old timer is cancelled, and the new one runs
     * HomeSessionCheckTask on the thread pool at once (delay 0) and then every 60000 ms, once a
     * minute.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new Timer();
        // periodic session check
        refreshTimer.schedule(new TimerTask() {
            @Override
            public final void run() {
                String[] sessionBuf = new String[1];
                new HomeSessionCheckTask(HomeActivity.this, sessionBuf).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, HomeActivity.this);
            }
        }, 0L, 60000L);
        // Reread on every resume, so a setting changed on another screen takes effect on return.
        loadPreferences();
        // The private entry follows privateEnabled: the tablet's menuButton or the phone's
        // nav_private item is shown when it is true and hidden when it is false; the menu is
        // rebuilt only in the hidden case, and only when navRefreshNeeded asks for it.
        if (screenType.equals("tablet")) {
            if (!privateEnabled) {
                menuButton.setVisibility(View.GONE);
                if (navRefreshNeeded) {
                    navRefreshNeeded = false;
                    new HomeMenu(this).setupMenuButtons();
                }
            } else {
                menuButton.setVisibility(View.VISIBLE);
            }
        } else {
            Menu menu = navigationView.getMenu();
            MenuItem privateItem = menu.findItem(R.id.nav_private);
            if (!privateEnabled) {
                privateItem.setVisible(false);
                if (navRefreshNeeded) {
                    navRefreshNeeded = false;
                    setupNavigation();
                }
            } else {
                privateItem.setVisible(true);
            }
        }
        // A missing session, such as the saved default "" of length 0, opens ErrorActivity; this
        // screen is not finished, and the rest of onResume still runs.
        if (sessionId.length() < 3) {
            Intent errorIntent = new Intent(this, ErrorActivity.class);
            errorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(errorIntent);
        }
        if (firstResume) {
            resumed.booleanValue();
        }
        // Marks that onResume has run at least once for this instance.
        resumed = true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        String.valueOf(data.getIntExtra("position", 0));
    }

    /**
     * Opens MovieDetails with one string extra per argument, each under its parameter's name,
     * except availableres, which is sent as "available_res", and movie_lastpos, which is sent as
     * "lastpos".
     */
    public final void openMovieDetails(String movie_code, String movie_name_en, String movie_youtubeid, String movie_poster, String movie_background, String movie_director, String movie_actors, String movie_year, String movie_studio, String movie_runtime, String movie_rating, String movie_imdbrating, String availableres, String movie_description, String movie_audio, String movie_audio_id, String movie_subtitles, String movie_lastpos,String has_mkv) {
        Intent intent = new Intent(this, MovieDetails.class);
        intent.putExtra("movie_code", movie_code);
        intent.putExtra("movie_name_en", movie_name_en);
        intent.putExtra("movie_youtubeid", movie_youtubeid);
        intent.putExtra("movie_director", movie_director);
        intent.putExtra("movie_actors", movie_actors);
        intent.putExtra("movie_year", movie_year);
        intent.putExtra("movie_studio", movie_studio);
        intent.putExtra("movie_runtime", movie_runtime);
        intent.putExtra("movie_poster", movie_poster);
        intent.putExtra("movie_background", movie_background);
        intent.putExtra("movie_rating", movie_rating);
        intent.putExtra("movie_imdbrating", movie_imdbrating);
        intent.putExtra("available_res", availableres);
        intent.putExtra("movie_description", movie_description);
        intent.putExtra("movie_audio", movie_audio);
        intent.putExtra("movie_audio_id", movie_audio_id);
        intent.putExtra("movie_subtitles", movie_subtitles);
        intent.putExtra("lastpos", movie_lastpos);
        intent.putExtra("has_mkv", has_mkv);
        startActivity(intent);

    }

    /**
     * Opens SerieDetails from ctx, with each argument as a string extra under its parameter's
     * name.
     */
    public static void openSerieDetails(HomeActivity ctx, String serie_code, String serie_name, String serie_youtubeid, String serie_poster, String serie_background, String serie_director, String serie_actors, String serie_year, String serie_studio, String serie_rating, String serie_imdbrating, String serie_country, String serie_audio, String serie_subtitles, String serie_description, String available_res, String serie_seasons, String serie_tags) {
        Intent intent = new Intent(ctx, SerieDetails.class);
        intent.putExtra("serie_code", serie_code);
        intent.putExtra("serie_name", serie_name);
        intent.putExtra("serie_youtubeid", serie_youtubeid);
        intent.putExtra("serie_director", serie_director);
        intent.putExtra("serie_actors", serie_actors);
        intent.putExtra("serie_year", serie_year);
        intent.putExtra("serie_studio", serie_studio);
        intent.putExtra("serie_rating", serie_rating);
        intent.putExtra("serie_poster", serie_poster);
        intent.putExtra("serie_background", serie_background);
        intent.putExtra("serie_imdbrating", serie_imdbrating);
        intent.putExtra("serie_country", serie_country);
        intent.putExtra("serie_audio", serie_audio);
        intent.putExtra("serie_subtitles", serie_subtitles);
        intent.putExtra("serie_description", serie_description);
        intent.putExtra("available_res", available_res);
        intent.putExtra("serie_seasons", serie_seasons);
        intent.putExtra("serie_tags", serie_tags);
        ctx.startActivity(intent);
    }

    /**
     * Fills the hero banner for one content item and rebinds its buttons. The URL is built first,
     * so a malformed bgurl throws before anything on screen changes; any exception is printed and
     * ends the update where it occurred, leaving the earlier steps applied.
     */
    public final void showHeroBanner(String ccode,String ctitle, String ytid, String bgurl, String desc, String lastpos) {
        try {
            URL url;
            if (screenType.equals("tablet")) {
                url = new URL(bgurl);
            }else{
                url = new URL(bgurl);
            }

            // Fav acts on the movie shown; another movie starts from the add label.
            if (!ccode.equals(currentContentCode)) {
                heroFavorite = false;
                heroFavButton.setText(getString(R.string.addfav));
            }
            currentContentCode = ccode;

            heroTitle.setText(ctitle);
            heroDescription.setText(desc);

            // A saved position other than "0" labels the button as resume: "1520" gives the resume
            // label, while "0" gives plain play.
            if  (!lastpos.equals("0")) {
                heroPlayButton.setText(getString(R.string.play_resume_button));
            }else{
                heroPlayButton.setText(getString(R.string.play_button));
            }

            final URL uri = url;
            // Fades pageBackground in from alpha 0 to 1 over 500 ms; Glide loads the image into
            // pageBackground when the fade starts and the same URL into pageBackground2 when it
            // ends, both with the placeholder, centre crop and a cross-fade, bound to the
            // application context rather than to this activity's lifecycle.
            ObjectAnimator animator = ObjectAnimator.ofFloat(pageBackground, View.ALPHA, 0f, 1f);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationStart(Animator animation) {
                    RequestBuilder<Drawable> request = Glide.with(getApplicationContext()).load(uri);
                    RequestBuilder<Drawable> request2 = request.placeholder(R.drawable.placeholder).centerCrop();
                    request2.transition(DrawableTransitionOptions.withCrossFade()).into(pageBackground);
                }

                @Override
                public final void onAnimationEnd(Animator animation) {
                    RequestBuilder<Drawable> request = Glide.with(getApplicationContext()).load(uri);
                    RequestBuilder<Drawable> request2 = request.placeholder(R.drawable.placeholder).centerCrop();
                    request2.transition(DrawableTransitionOptions.withCrossFade()).into(pageBackground2);
                }
            });
            animator.setDuration(500);
            animator.start();

            // Stored before the buttons are bound, so the "NA" check below and the trailer button
            // work from this item's id.
            trailerUrl = ytid;

            // The listeners are replaced on every call, so play and trailer act on the item shown
            // last.
            heroPlayButton.setOnClickListener(new NavClickListener(this,ccode,ctitle,lastpos,0));
            heroFavButton.setOnClickListener(new HomeClickListener(this,1));
            // "NA" means there is no trailer: the button is hidden until a movie with one is shown.
            if (trailerUrl.equals("NA")) {
                heroTrailerButton.setVisibility(View.GONE);
            }else{
                heroTrailerButton.setVisibility(View.VISIBLE);
                heroTrailerButton.setOnClickListener(new ActionClickListener(this,0));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replaces the density and screen width with saved values, 240 dpi and 1280 dp when unset,
     * before any resource is used. super runs first because getSharedPreferences needs the base
     * context, and applyOverrideConfiguration has to be called this early, before resources are
     * first read.
     */
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Configuration config = new Configuration(base.getResources().getConfiguration());
        SharedPreferences prefs = getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);
        config.densityDpi = prefs.getInt("screen_scale", 240);
        config.screenWidthDp = prefs.getInt("screen_width", 1280);
        applyOverrideConfiguration(config);
    }

    /**
     * Returns true when PackageManager knows the package; the only failure handled is
     * NameNotFoundException, which yields false.
     */
    public final boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        boolean installed = true;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    /**
     * Plays streamUrl in an external player, looked up by the two package ids checked here. With
     * neither installed it shows a toast and opens the store page of the free edition; otherwise
     * it prefers the pro package, falls back to the free one, passes the title and start position,
     * and asks for a result with request code 0, which arrives in onActivityResult.
     */
    public final void playWithMxPlayer(String streamUrl, String chName, int lastPos) {
        if (!isPackageInstalled("com.mxtech.videoplayer.pro") && !isPackageInstalled("com.mxtech.videoplayer.ad")) {
            Toast.makeText(getApplicationContext(), "Please install MX Player", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.mxtech.videoplayer.ad")));
        } else {
            Intent mxPlayer = new Intent(Intent.ACTION_VIEW);
            Uri videoUri = Uri.parse(streamUrl);
            mxPlayer.setDataAndType(videoUri, "*/mkv");

            // The two editions use different activity class names, so the package and the class
            // are set together.
            if (!isPackageInstalled("com.mxtech.videoplayer.pro")) {
                mxPlayer.setPackage("com.mxtech.videoplayer.ad");
                mxPlayer.setClassName("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen");
            } else {
                mxPlayer.setPackage("com.mxtech.videoplayer.pro");
                mxPlayer.setClassName("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ActivityScreen");
            }
            mxPlayer.putExtra("secure_uri", true);
            mxPlayer.putExtra("decode_mode", 2);
            mxPlayer.putExtra("title", chName);
            mxPlayer.putExtra("position", lastPos);
            // To return result
            mxPlayer.putExtra("return_result", true);
            startActivityForResult(mxPlayer, 0);
        }
    }

    /**
     * Starts the screen for the tapped drawer item; every item, known or not, ends with the
     * drawers closed and true returned, so the tapped item stays checked.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        item.setChecked(true);
        Intent intNav;
        switch (item.getItemId()) {
            case R.id.nav_tv:
                // classicHome swaps the target screen: TvActivity instead of Tv_Home here, and
                // ShortcutsActivity instead of a new HomeActivity for the home item.
                if (!classicHome) {
                    intNav = new Intent(getApplicationContext(), Tv_Home.class);
                    startActivity(intNav);
                }else{
                    intNav = new Intent(getApplicationContext(), TvActivity.class);
                    startActivity(intNav);
                }
                break;
            case R.id.nav_movie:
                intNav = new Intent(getApplicationContext(), MovieActivity.class);
                startActivity(intNav);
                break;

            case R.id.nav_series:
                intNav = new Intent(getApplicationContext(), SeriesActivity.class);
                startActivity(intNav);
                break;
            case R.id.nav_rerun:
                intNav = new Intent(getApplicationContext(), RerunActivity.class);
                startActivity(intNav);
                break;
            case R.id.nav_sport:
                intNav = new Intent(getApplicationContext(), SportActivity.class);
                startActivity(intNav);
                break;

            case R.id.nav_search:
                intNav = new Intent(getApplicationContext(), SearchActivity.class);
                startActivity(intNav);
                break;

            // While the private section is disabled the PIN screen opens with "from" set to "tv";
            // otherwise PrivateActivity opens directly.
            case R.id.nav_private:
                if (!privateEnabled) {
                    intNav = new Intent(this, PinActivity.class);
                    intNav.putExtra("from","tv");
                    startActivity(intNav);
                } else {
                    intNav = new Intent(getApplicationContext(), PrivateActivity.class);
                    startActivity(intNav);
                }
                break;

            case R.id.nav_setting:
                intNav = new Intent(this, SettingsActivity.class);
                startActivity(intNav);
                break;

            case R.id.nav_account:
                openAccountSettings();
                break;

            case R.id.nav_home:
                if (!classicHome) {
                    intNav = new Intent(getApplicationContext(), HomeActivity.class);
                    startActivity(intNav);
                }else{
                    intNav = new Intent(getApplicationContext(), ShortcutsActivity.class);
                    startActivity(intNav);
                }
                break;

            // logout only starts the background request; the current home screen and this one are
            // then finished and the login screen is started without waiting for that request.
            case R.id.nav_logout:
                logout();
                current.finish();
                Intent loginAgain = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(loginAgain);
                finish();
                break;

        }
        drawerLayout.closeDrawers();
        return true;
    }




    /**
     * LogoutTask sends the request on the thread pool, and its result is not used here.
     */
    public final void logout() {
        LogoutTask logoutTask = new LogoutTask();
        logoutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
    }

    /**
     * Checks the session before opening account settings: the user summary feed is fetched in the
     * background and each <session> element's status is collected, then on the main thread only
     * the first status decides. "nosession" shows a toast, logs out and starts the login screen
     * through current; any other value opens the tablet or phone settings screen.
     */
    public final void openAccountSettings() {
        final ArrayList<HashMap<String, String>> sessionList = new ArrayList<>();
        new AsyncTask<Object, Object, Object>() {
            @Override
            public final Object doInBackground(Object[] params) {
                XmlFetcher xmlFetcher = new XmlFetcher();
                // The result is baseUrl followed by
                // "api-m/user/summary/?lang=th&user_loggedsession=" and the session id, for
                // language "th".
                String url = baseUrl + "api-m/user/summary/?lang=" + language + "&user_loggedsession=" + sessionId;
                String xml = xmlFetcher.fetchUrl(url);

                Document doc = null;
                try {
                    doc = xmlFetcher.parseXml(xml);
                } catch (DOMException e) {
                    // unparsable response leaves doc null
                }

                if (doc != null) {
                    NodeList session = doc.getElementsByTagName("session");
                    for (int i = 0; i < session.getLength(); i++) {
                        HashMap<String, String> map = new HashMap<>();
                        Element element = (Element) session.item(i);

                        String statusText = xmlFetcher.getChildText(element, "status");
                        map.put("status", statusText);
                        sessionList.add(map);
                    }
                }
                return null;
            }

            @Override
            public final void onPostExecute(final Object o) {
                super.onPostExecute(o);
                // Without a session entry (a failed fetch) nothing opens.
                if (sessionList.isEmpty()) return;
                // Only the exact text "nosession" counts as an ended session; any other status
                // opens settings.
                String status = sessionList.get(0).get("status");

                if (status.equals("nosession")) {
                    Toast.makeText(current, "Session Fail ,Please Login Again", Toast.LENGTH_SHORT).show();
                    logout();
                    Intent loginAgain = new Intent(current, MainActivity.class);
                    current.startActivity(loginAgain);
                } else {
                    Intent intent;
                    // OtherSetting on tablets, OtherSetting_Phone for any other screen type.
                    if (screenType.equals("tablet")) {
                        intent = new Intent(getApplicationContext(), OtherSetting.class);
                    } else {
                        intent = new Intent(HomeActivity.this, OtherSetting_Phone.class);
                    }

                    startActivity(intent);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
    }

    /**
     * Loads one TV channel category into its row. Both TV rows and the no-content view are hidden
     * first; then each <channel> is copied into a map under its own tag names, and on the main
     * thread the list goes into a ContentListAdapter with mode 2. It runs on the serial executor,
     * so it waits behind any load queued before it.
     */
    public final void loadTvCategory(String catName) {

        noContentsLayout.setVisibility(View.GONE);
        tvList.setVisibility(View.GONE);
        tvLatestList.setVisibility(View.GONE);
        final String category = catName;

        final ArrayList<HashMap<String, String>> movieList = new ArrayList<>();
        new ChannelListTask() {
            @Override
            public final Object doInBackground(Object[] params) {
                // api base url
                String apiUrl = new StringBuilder().append(baseUrl).append("api-m/").toString();

                // fetch url
                XmlFetcher xmlFetcher = new XmlFetcher();
                final String url = new StringBuilder(apiUrl).append("tv/ch/get/cat/?catid=").append(category)
                        .append("&user_loggedsession=").append(sessionId)
                        .toString();
                String xml = xmlFetcher.fetchUrl(url);

                // Logs the URL cut just before the session parameter, e.g.
                // "…/tv/ch/get/cat/?catid=pop&"; the parameter is always in this URL, so
                // lastIndexOf never returns -1 here.
                Log.e("XML_url",url.substring(0, url.lastIndexOf("user_loggedsession=")));


                // If parseXml throws DOMException, doc stays null and the list stays empty; the
                // matching row is then still given an adapter over that empty list.
                Document doc = null;
                try {
                    doc = xmlFetcher.parseXml(xml);
                } catch (DOMException e) {
                    // unparsable response leaves doc null
                }

                if (doc != null) {
                    NodeList channel = doc.getElementsByTagName("channel");
                    for (int i = 0; i < channel.getLength(); i++) {
                        HashMap<String, String> map = new HashMap<>();
                        Element element = (Element) channel.item(i);

                        String codeText = xmlFetcher.getChildText(element, "channel_code");
                        map.put("channel_code", codeText);

                        String nameText = xmlFetcher.getChildText(element, "channel_name");
                        map.put("channel_name", nameText);

                        String iconText = xmlFetcher.getChildText(element, "channel_icon");
                        map.put("channel_icon", iconText);

                        String packageText = xmlFetcher.getChildText(element, "have_package");
                        map.put("have_package", packageText);

                        String descText = xmlFetcher.getChildText(element, "channel_screenshot");
                        map.put("channel_screenshot", descText);

                        String statusText = xmlFetcher.getChildText(element, "channel_status");
                        map.put("channel_status", statusText);

                        String favoriteText = xmlFetcher.getChildText(element, "is_favorite");
                        map.put("is_favorite", favoriteText);


                        movieList.add(map);
                    }
                }

                return null;
            }

            @Override
            public final void onPostExecute(Object o) {
                super.onPostExecute(o);

                ContentListAdapter contentAdapter = new ContentListAdapter(HomeActivity.this,movieList,2);

                // "pop" shows tvList and its title, and "latest" shows tvLatestList without a
                // title change; inside this anonymous task, this is the task, and the listeners
                // reach the activity through its outer field.
                if (category == "pop") {
                    tvList.setVisibility(View.VISIBLE);
                    tvTitle.setVisibility(View.VISIBLE);
                    tvList.setAdapter(contentAdapter);
                    tvList.setOnItemClickListener(new ItemClickHandler(this,movieList,0));
                    tvList.setOnItemLongClickListener(new ChannelSelectListener(this,movieList,0));
                }
                if (category == "latest") {
                    tvLatestList.setVisibility(View.VISIBLE);
                    tvLatestList.setAdapter(contentAdapter);
                    tvLatestList.setOnItemClickListener(new ItemClickHandler(this,movieList,1));
                    tvLatestList.setOnItemLongClickListener(new ChannelSelectListener(this,movieList,1));
                }

            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, this);
    }

    /**
     * Loads one movie category. Every <movie> is copied into a map whose keys are renamed from
     * movie_* to content_*, plus content_type "movie"; these are the keys loadSeriesCategory
     * writes, so rows and listeners can handle both kinds alike. It runs on the serial executor,
     * behind earlier loads.
     */
    public final void loadMovieCategory(String catName) {
        noContentsLayout.setVisibility(View.GONE);
        final String category = catName;

        final ArrayList<HashMap<String, String>> movieList = new ArrayList<>();
        new LoadContentTask() {
            @Override
            public final Object doInBackground(Object[] params) {
                final String url = baseUrl + "api-m/vod/get/cat/?lang=" + language + "&catid=" + category + "&user_loggedsession=" + sessionId;

                // fetch url
                XmlFetcher xmlFetcher = new XmlFetcher();
                String xml = xmlFetcher.fetchUrl(url);
                // As in loadTvCategory, the log line stops before the session parameter.
                Log.e("XMLURL",url.substring(0, url.lastIndexOf("user_loggedsession=")));

                Document doc = null;
                try {
                    doc = xmlFetcher.parseXml(xml);
                } catch (DOMException e) {
                    // unparsable response leaves doc null
                }

                if (doc != null) {
                    NodeList movie = doc.getElementsByTagName("movie");
                    for (int i = 0; i < movie.getLength(); i++) {
                        HashMap<String, String> map = new HashMap<>();
                        Element element = (Element) movie.item(i);

                        //CONTENT_TYPE
                        map.put("content_type", "movie");

                        // content_CODE
                        String content_codeText = xmlFetcher.getChildText(element, "movie_code");
                        map.put("content_code", content_codeText);

                        // content_NAME_EN
                        String content_nameText = xmlFetcher.getChildText(element, "movie_name_en");
                        map.put("content_name_en", content_nameText);

                        String content_youtubeidText = xmlFetcher.getChildText(element, "movie_youtubeid");
                        map.put("content_youtubeid", content_youtubeidText);

                        String content_directorText = xmlFetcher.getChildText(element, "movie_director");
                        map.put("content_director", content_directorText);

                        String content_actorText = xmlFetcher.getChildText(element, "movie_actors");
                        map.put("content_actors", content_actorText);

                        String content_yearText = xmlFetcher.getChildText(element, "movie_year");
                        map.put("content_year", content_yearText);

                        String content_posterText = xmlFetcher.getChildText(element, "movie_poster");
                        map.put("content_poster", content_posterText);

                        String content_background = xmlFetcher.getChildText(element, "movie_background");
                        map.put("content_background", content_background);

                        String content_studioText = xmlFetcher.getChildText(element, "movie_studio");
                        map.put("content_studio", content_studioText);

                        String content_runtimeText = xmlFetcher.getChildText(element, "movie_runtime");
                        map.put("content_runtime", content_runtimeText);

                        String content_ratingText = xmlFetcher.getChildText(element, "movie_rating");
                        map.put("content_rating", content_ratingText);

                        String content_imdbratingText = xmlFetcher.getChildText(element, "movie_imdbrating");
                        map.put("content_imdbrating", content_imdbratingText);

                        String content_availableResText = xmlFetcher.getChildText(element, "available_res");
                        map.put("available_res", content_availableResText);

                        String content_longdescText = xmlFetcher.getChildText(element, "movie_description");
                        map.put("content_description", content_longdescText);

                        //EXTRA

                        String contentAudioText = xmlFetcher.getChildText(element, "movie_audio");
                        map.put("content_audio", contentAudioText);

                        String contentAudioIdText = xmlFetcher.getChildText(element, "movie_audio_id");
                        map.put("content_audio_id", contentAudioIdText);

                        String contentSubText = xmlFetcher.getChildText(element, "movie_subtitles");
                        map.put("content_subtitles", contentSubText);

                        String contentPosText = xmlFetcher.getChildText(element, "lastpos");
                        map.put("content_lastpos", contentPosText);

                        String contentMkvText = xmlFetcher.getChildText(element, "has_mkv");
                        map.put("has_mkv", contentMkvText);

                        String contentTags = xmlFetcher.getChildText(element, "tag1");
                        map.put("tag1", contentTags);


                        movieList.add(map);
                    }
                }

                return null;
            }

            @Override
            public final void onPostExecute(Object o) {
                super.onPostExecute(o);

                // Rows use adapter mode 4, while the "new" grid below uses mode 3.
                ContentListAdapter contentAdapter = new ContentListAdapter(HomeActivity.this,movieList,4);

                // "new" fills the hero, the grid and contentCache; "pop" fills the popular row;
                // any other category fills updateList.
                if (category.equals("new")) {
                    ContentListAdapter contentAdapter2 = new ContentListAdapter(HomeActivity.this,movieList,3);
                    // The hero banner takes the first item of the "new" list, if there is one. Its
                    // code is kept as currentContentCode.
                    if (!movieList.isEmpty()) {
                        showHeroBanner(movieList.get(0).get("content_code"),movieList.get(0).get("content_name_en"),movieList.get(0).get("content_youtubeid"),movieList.get(0).get("content_background"),movieList.get(0).get("content_description"),movieList.get(0).get("content_lastpos"));
                        currentContentCode = movieList.get(0).get("content_code");
                    }
                    // Replaced rather than appended, so contentCache holds one list, the latest
                    // "new" feed; an empty feed still replaces it, with an empty list.
                    contentCache.clear();
                    contentCache.add(movieList);
                    gridItems.setVisibility(View.VISIBLE);
                    gridItems.setAdapter(contentAdapter2);
                    // The grid's selection starts at its first item.
                    gridItems.setSelection(0);
                    gridItems.setOnItemClickListener(new HomeItemClickListener(this,movieList,0));
                    heroBox.setVisibility(View.VISIBLE);
                } else if (category.equals("pop")) {
                    popularVodTitle.setVisibility(View.VISIBLE);
                    popularVodList.setVisibility(View.VISIBLE);
                    popularVodList.setAdapter(contentAdapter);
                    popularVodList.setOnItemClickListener(new ContentItemClickListener2(this, movieList, 1));

                } else {
                    updateTitle.setVisibility(View.VISIBLE);
                    updateList.setVisibility(View.VISIBLE);
                    updateList.setAdapter(contentAdapter);
                    updateList.setOnItemClickListener(new HomeItemClickListener(this, movieList, 1));

                }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, this);
    }

    /**
     * Loads one series category into its row. "latest_eps" uses the latest-episodes feed with only
     * the session parameter; any other category uses the category feed with language and catid.
     * Keys follow the content_* scheme of loadMovieCategory, with content_type "serie".
     */
    public final void loadSeriesCategory(String catName) {
        noContentsLayout.setVisibility(View.GONE);
        final String category = catName;

        final ArrayList<HashMap<String, String>> seriesList = new ArrayList<>();
        new LoadContentTask() {
            @Override
            public final Object doInBackground(Object[] params) {

                final String url;
                if(category.equals("latest_eps")) {
                    url = new StringBuilder().append(baseUrl)
                            .append("api-m/series/get/episodes/latest/?user_loggedsession=")
                            .append(sessionId).toString();
                }
                else {
                    url = new StringBuilder().append(baseUrl)
                            .append("api-m/series/get/cat/?lang=")
                            .append(language)
                            .append("&catid=")
                            .append(category)
                            .append("&user_loggedsession=")
                            .append(sessionId).toString();
                }

                // fetch url
                XmlFetcher xmlFetcher = new XmlFetcher();
                String xml = xmlFetcher.fetchUrl(url);

                Log.e("xurl",url.substring(0, url.lastIndexOf("user_loggedsession=")));

                Document doc = null;
                try {
                    doc = xmlFetcher.parseXml(xml);
                } catch (DOMException e) {
                    // unparsable response leaves doc null
                }

                if (doc != null) {
                    // Items are read from <serie> elements, or from <series> when the feed has no
                    // <serie> element at all.
                    NodeList serie = doc.getElementsByTagName("serie");

                    if (serie.getLength() == 0) {
                        serie = doc.getElementsByTagName("series");
                    }

                    for (int i = 0; i < serie.getLength(); i++) {
                        HashMap<String, String> map = new HashMap<>();
                        Element element = (Element) serie.item(i);

                        map.put("content_type", "serie");

                        // serie_code
                        String tagText = xmlFetcher.getChildText(element, "serie_code");
                        map.put("content_code", tagText);

                        String titleText = xmlFetcher.getChildText(element, "serie_name");
                        map.put("content_name_en", titleText);

                        String youtubeText = xmlFetcher.getChildText(element, "serie_youtubeid");
                        map.put("content_youtubeid", youtubeText);

                        // serie_director
                        String directorText = xmlFetcher.getChildText(element, "serie_director");
                        map.put("content_director", directorText);

                        // serie_actors
                        String actorText = xmlFetcher.getChildText(element, "serie_actors");
                        map.put("content_actors", actorText);

                        String teasonText = xmlFetcher.getChildText(element, "serie_year");
                        map.put("content_year", teasonText);

                        String content_studio = xmlFetcher.getChildText(element, "serie_studio");
                        map.put("content_studio", content_studio);

                        String serie_rating = xmlFetcher.getChildText(element, "serie_rating");
                        map.put("content_rating", serie_rating);

                        String serie_poster = xmlFetcher.getChildText(element, "serie_poster");
                        map.put("content_poster", serie_poster);

                        String serie_background = xmlFetcher.getChildText(element, "serie_background");
                        map.put("content_background", serie_background);

                        String serie_imdbrating = xmlFetcher.getChildText(element, "serie_imdbrating");
                        map.put("content_imdbrating", serie_imdbrating);

                        String serie_country = xmlFetcher.getChildText(element, "serie_country");
                        map.put("content_country", serie_country);

                        String serie_audio = xmlFetcher.getChildText(element, "serie_audio");
                        map.put("content_audio", serie_audio);

                        String serie_subtitle = xmlFetcher.getChildText(element, "serie_subtitles");
                        map.put("content_subtitles", serie_subtitle);

                        String serie_description = xmlFetcher.getChildText(element, "serie_description");
                        map.put("content_description", serie_description);

                        String available_res = xmlFetcher.getChildText(element, "available_res");
                        map.put("available_res", available_res);

                        String serie_season = xmlFetcher.getChildText(element, "serie_seasons");
                        map.put("content_seasons", serie_season);

                        String serie_tags = xmlFetcher.getChildText(element, "serie_tags");
                        map.put("content_tags", serie_tags);

                        String serie_eps = xmlFetcher.getChildText(element, "ep_number");
                        map.put("ep_number", serie_eps);

                        String has_mkv = xmlFetcher.getChildText(element, "has_mkv");
                        map.put("has_mkv", has_mkv);


                        // When an item has <season> children, content_seasons is rebuilt from them
                        // and replaces the serie_seasons text. seasonList and seasonBuilder are
                        // activity fields cleared for each such item; two loads never use them at
                        // once, since every series load runs on the serial executor.
                        NodeList seasonsElement = element.getElementsByTagName("season");


                        if (seasonsElement.getLength() > 0) {
                            seasonList.clear();
                            seasonBuilder.setLength(0);
                            for (int is = 0; is < seasonsElement.getLength(); is++) {
                                Element sElement = (Element) seasonsElement.item(is);
                                String tvTag_Text = xmlFetcher.getChildText(sElement, "number");

                                String tvTitle = xmlFetcher.getChildText(sElement, "title");
                                String tvoption = xmlFetcher.getChildText(sElement, "poster");

                                // Each season becomes one "number;title;poster" entry.
                                String pushData = tvTag_Text + ";" + tvTitle + ";" + tvoption;
                                seasonList.add(pushData);

                            }
                            // Joined as "@number;title;poster@..."; the leading "@" is cut below.
                            for (int i2=0;i2 < seasonList.size();i2++) {
                                seasonBuilder.append("@").append(seasonList.get(i2));
                            }
                            // For seasons 1 and 2 the builder holds "@1;A;a.jpg@2;B;b.jpg" and
                            // "1;A;a.jpg@2;B;b.jpg" is stored; if the cut throws, the catch logs
                            // the series name with the builder and the serie_seasons text stays.
                            try {
                                map.put("content_seasons", String.valueOf(seasonBuilder).substring(1));
                            }catch (Exception e){
                                Log.e("Error", xmlFetcher.getChildText(element, "serie_name")+" "+ seasonBuilder);
                            }
                        }

                        seriesList.add(map);

                    }

                }

                return null;
            }

            @Override
            public final void onPostExecute(Object o) {
                super.onPostExecute(o);

                ContentListAdapter contentAdapter = new ContentListAdapter(HomeActivity.this,seriesList,4);

                // A category fills at most one row: "pop", "new", "cat_rerun1", "cat_rerun2" or
                // "cat_rerun3"; any other, such as "latest_eps", is fetched but shown in no row by
                // this method. HomeContentSelectListener serves pop and reruns 1 and 3 with
                // indexes 0 to 2, and ContentItemClickListener serves new and rerun 2 with 0 and
                // 1.
                if (category.equals("pop")) {
                    popularSeriesList.setVisibility(View.VISIBLE);
                    popularSeriesTitle.setVisibility(View.VISIBLE);
                    popularSeriesList.setAdapter(contentAdapter);
                    popularSeriesList.setOnItemClickListener(new HomeContentSelectListener(this,seriesList,0));
                }

                if (category.equals("new")) {
                    newSeriesList.setVisibility(View.VISIBLE);
                    newSeriesTitle.setVisibility(View.VISIBLE);
                    newSeriesList.setAdapter(contentAdapter);
                    newSeriesList.setOnItemClickListener(new ContentItemClickListener(this, seriesList,0));
                }

                if (category.equals("cat_rerun1")) {
                    seriesRerun1List.setVisibility(View.VISIBLE);
                    seriesRerun1Title.setVisibility(View.VISIBLE);
                    seriesRerun1List.setAdapter(contentAdapter);
                    seriesRerun1List.setOnItemClickListener(new HomeContentSelectListener(this,seriesList,1));

                }
                if (category.equals("cat_rerun2")) {
                    seriesRerun2List.setVisibility(View.VISIBLE);
                    seriesRerun2Title.setVisibility(View.VISIBLE);
                    seriesRerun2List.setAdapter(contentAdapter);
                    seriesRerun2List.setOnItemClickListener(new ContentItemClickListener(this,seriesList,1));

                }
                if (category.equals("cat_rerun3")) {
                    seriesRerun3List.setVisibility(View.VISIBLE);
                    seriesRerun3Title.setVisibility(View.VISIBLE);
                    seriesRerun3List.setAdapter(contentAdapter);
                    seriesRerun3List.setOnItemClickListener(new HomeContentSelectListener(this,seriesList,2));

                }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, this);
    }


    /**
     * Set in onCreate from the category container's top.
     */
    public Integer scrollThreshold = 0;
    /**
     * subCategoryPosition is sent as SUBCATPOSITION when openLiveTv starts the internal player.
     */
    public int subCategoryPosition,counter = 0;
    /**
     * Scratch space for the season parsing in loadSeriesCategory, reused for each series item.
     */
    public ArrayList seasonList = new ArrayList<>();
    public StringBuilder seasonBuilder = new StringBuilder();

    /**
     * The channel row load of loadTvCategory; the row listeners reach this screen through outer.
     */
    public abstract class ChannelListTask extends AsyncTask<Object, Object, Object> {
        public final HomeActivity outer = HomeActivity.this;
    }

    /**
     * The movie and series row loads; the row listeners reach this screen through either field.
     */
    public abstract class LoadContentTask extends AsyncTask<Object, Object, Object> {
        public final HomeActivity activity = HomeActivity.this, homeActivity = HomeActivity.this;
    }

    /**
     * Runs DeferredRunnable with index 0 on its own thread and joins it, so doInBackground blocks
     * until that finishes; only then is the content refresh scheduled, first at once and then
     * every 10000 ms. execute() places this task on the default serial executor, so row loads
     * queued on that executor wait until it returns.
     */
    public final class HomeInitTask extends AsyncTask<Void, Object, Void> {
        @Override
        public final Void doInBackground(Void... params) {

            Thread mThread = new Thread(new DeferredRunnable(HomeActivity.this,0));
            mThread.start();
            try {
                // An interruption or other exception while waiting is printed, and the refresh
                // timer is scheduled anyway.
                mThread.join();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Any earlier content timer is cancelled first, so only one refresh runs per instance;
            // onDestroy cancels the last one.
            if (contentTimer != null) {
                contentTimer.cancel();
            }
            contentTimer = new Timer();
            contentTimer.schedule(new HomeRefreshTask(HomeActivity.this), 0, 10000);

            return null;
        }

        @Override
        public final void onPostExecute(Void res) {
        }

    }

    /**
     * Runs ChannelFavoriteTask for link on the thread pool, with ctx as the task's argument;
     * noticeBuf is a one-element holder the task can write its notice into.
     */
    public static void startUrlTask(HomeActivity ctx, String link) {
        String[] noticeBuf = new String[1];
        ChannelFavoriteTask task = new ChannelFavoriteTask(link,noticeBuf);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ctx);
    }


        /**
         * Without the external-player setting it opens TvExoPlayerActivityNative with the last
         * channel, its icon, category position 0 and subCategoryPosition. With the setting on,
         * HomeStreamUrlTask resolves the stream for lastChannel, filling the one-element holders,
         * where the resolution starts at "0" and the URL and error message start at "".
         */
        public final void openLiveTv() {

            if (!extPlayerEnabled) {
                Intent internalIntent = new Intent(this, TvExoPlayerActivityNative.class);
                internalIntent.putExtra("LASTCHANNEL", lastChannel);
                internalIntent.putExtra("LASTCHANNELICON", lastChannelIcon);
                internalIntent.putExtra("CATPOSITION", 0);
                internalIntent.putExtra("SUBCATPOSITION", subCategoryPosition);
                startActivity(internalIntent);
            } else {
                final String chName = lastChannel, chTitle = lastChannelName;
                final String[] streamUrl = {""};
                final String[] errorMsg = {""};
                final String[] videoResolution = {"0"};

                HomeStreamUrlTask streamUrlTask = new HomeStreamUrlTask(this,chName,streamUrl,videoResolution,errorMsg,chTitle);
                streamUrlTask.execute();
            }
        }

}
