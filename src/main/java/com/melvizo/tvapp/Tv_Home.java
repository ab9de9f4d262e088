/*
 * Drives the live TV home screen. onCreate reads stored settings and works out the physical screen
 * diagonal to choose a tablet or phone setup. It then starts one background load per channel row,
 * plus a sports task. Each row load fetches an XML channel list for a category id, parses it into
 * maps on a pool thread, and binds it to its horizontal list on the UI thread. The popular row
 * also fills the hero banner and the last-channel fields. Static fields such as session, language
 * and the last channel carry state between these steps and playChannel, and preferences are read
 * again on every resume.
 */
package com.melvizo.tvapp;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver.OnScrollChangedListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.tasks.ActivityClickListener;
import app.tasks.ContentListAdapter;
import app.tasks.DrawableSwapListener;
import app.tasks.TvHomeEpgTask;
import app.tasks.FavoriteTask;
import app.tasks.FocusScrollListener;
import app.tasks.HomeLogoutTask;
import app.tasks.HomeMenu;
import app.tasks.HomeScrollFocusListener;
import app.tasks.LocaleHelper;
import app.tasks.NavClickListener;
import app.tasks.ScrollAlphaListener;
import app.tasks.TvHomeSportTask;
import app.tasks.StreamUrlTask;
import app.tasks.TvChannelListener;
import app.tasks.TvChannelSelectListener;
import app.tasks.XmlFetcher;

import android.support.v7.app.AppCompatActivity;

import com.putv.app.R;

import com.bumptech.glide.Glide;

import it.sephiroth.android.library.widget.HListView;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;


public class Tv_Home extends AppCompatActivity {


    /**
     * Static, so the value outlives this instance. loadPreferences sets it from languagesaved, and
     * onCreate applies it through LocaleHelper before the layout is inflated.
     */
    public static String language ="th";
    public LinearLayout layoutNoContents;
    /**
     * Login session token appended to every category request. onResume treats anything shorter
     * than three characters, including the empty default, as no session.
     */
    public static String session="";
    /**
     * lastChannel and lastChannelIcon start from saved preferences. All three last-channel fields
     * are replaced by the first popular channel when that row loads, and playChannel reads them.
     */
    public static String lastChannel="";
	public static String lastChannelName="";
    public static String lastChannelIcon="";
    public Integer catOffset =0;
    /**
     * Passed to the native player as CATPOSITION and SUBCATPOSITION. Nothing in this class changes
     * them from 0.
     */
    public int catPosition=0;
    public int subCatPosition=0;

    public HListView listCatSpl,listCatSp,listCatFr,listCatMv,listCatDc,listCatKd,listCatNw,listCatOt,listCatTv,listCatFv,listCatEn,listCatXx;
    public TextView textCatSpl,textCatSp,textCatFr,textCatMv,textCatDc,textCatKd,textCatNw,textCatOt,textCatFv,textCatEn,textCatXx;
    public ProgressBar loader;
    public TextView epg1,epg2,epg3;
    public NestedScrollView catScroll;
    public ConstraintLayout topLayout;

    public ImageView pageBackground;
    public ImageView pageBackground2;
    public ImageView pageBackgroundDark;
    /**
     * Assigned at the end of onCreate, so it stays null until the first onCreate completes and
     * then points at the newest instance.
     */
    public  static  Tv_Home instance=null;
    public Boolean classicHome;
    /**
     * Tracks whether the hero channel is a favourite. showHero sets it, and the Fav button label
     * follows it.
     */
    public Boolean heroFavorite = false;
    public Boolean privateEnabled=false;
    public Boolean extPlayer=false;
    /**
     * Only compared against tablet. onCreate sets it from the screen diagonal, but
     * loadPreferences, which runs again in onResume, overwrites it with the saved screen value.
     */
    public String screenType="phone";

    static {
        // Runs once when the class is initialised, before getNativeKey can be called. If the keys
        // library cannot be loaded, class initialisation fails with an UnsatisfiedLinkError.
        System.loadLibrary("keys");
    }

    /**
     * Prefix for the category request URL, read from base_url with an empty default.
     */
    public static String baseUrl="";
    public Button heroPlayButton,heroFavButton,menuXxxButton,menuTvButton;
    public TextView heroTitleView;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Preferences load first because the locale set on the next line needs the language they
        // provide. The locale must be in place before super.onCreate and setContentView resolve
        // any strings.
        loadPreferences();
        LocaleHelper.setLocale(getBaseContext(), language);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_home);


            setTitle(R.string.menuCatTv);
        topLayout                = findViewById(R.id.toplayout);
        Button menuVodButton     = findViewById(R.id.btnMenuVod);
        Button menuMovieButton   = findViewById(R.id.btnMenuSeries);
        menuXxxButton    = findViewById(R.id.btnMenuXxx);
        menuTvButton     = findViewById(R.id.btnMenuTv);
        ImageButton menuSearchButton = findViewById(R.id.btnMenuSearch);

            ImageView mainLogo = findViewById(R.id.mainLogo);


        final LinearLayout lu2 = findViewById(R.id.catContainer);
        // getTop is read before any layout pass has run, so this holds the container's top at this
        // moment minus 100, not its final position.
        catOffset = lu2.getTop()-100;
        //get screen resolution
        Display d = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        float x = dm.xdpi, y = dm.ydpi;

        // A reported density above 2000 dpi is replaced by 120, which keeps the inch sizes below
        // from shrinking toward zero.
        if(x>2000) x=120;
        if(y>2000) y=120;

        float widthDpi   = x;
        float heightDpi  = y;
        float widthInches   = dm.widthPixels / widthDpi;
        float heightInches  = dm.heightPixels / heightDpi;
        double diagonalInches = Math.sqrt(
                Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
        Log.e("screen",String.valueOf(diagonalInches));

        // Example: 1920 by 1080 pixels at 120 dpi gives 16 by 9 inches and a diagonal of about
        // 18.4, so tablet. 1080 by 1920 at 400 dpi gives 2.7 by 4.8 inches, about 5.5, so phone.
        if (diagonalInches > 6.75) {

            //tablet
            screenType="tablet";
        }
        else
        {
            //phone
            screenType="phone";
        }
        if(screenType.equals("tablet")) {

            getSupportActionBar().hide();
            // Only the tablet layout hides the title bar, goes fullscreen and locks to landscape.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

            menuTvButton.requestFocus();

            final HomeMenu menu = new HomeMenu(this);
            menu.setupMenuButtons();
            menu.loadUserSummary();
        }
        else
        {
            // The phone layout keeps the action bar and is locked to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        ImageView accountIcon = findViewById(R.id.accountIcon);

        final TextView textCatTv=findViewById(R.id.textCatTV);
            listCatTv=findViewById(R.id.ListCatTv);

        textCatSpl=findViewById(R.id.textCatSPL);
        listCatSpl=findViewById(R.id.ListCatSPL);
        textCatSp=findViewById(R.id.textCatSP);
        listCatSp=findViewById(R.id.ListCatSP);
        textCatFr=findViewById(R.id.textCatFR);
        listCatFr=findViewById(R.id.ListCatFR);
        textCatMv=findViewById(R.id.textCatMV);
        listCatMv=findViewById(R.id.ListCatMV);
        textCatDc=findViewById(R.id.textCatDC);
        listCatDc=findViewById(R.id.ListCatDC);
        textCatKd=findViewById(R.id.textCatKD);
        listCatKd=findViewById(R.id.ListCatKD);
        textCatNw=findViewById(R.id.textCatNW);
        listCatNw=findViewById(R.id.ListCatNW);
        textCatOt=findViewById(R.id.textCatOT);
        listCatOt=findViewById(R.id.ListCatOT);
        textCatEn=findViewById(R.id.textCatEN);
        listCatEn=findViewById(R.id.ListCatEN);
        textCatFv=findViewById(R.id.textCatFV);
        listCatFv=findViewById(R.id.ListCatFV);
        textCatXx=findViewById(R.id.textCatXX);
        listCatXx=findViewById(R.id.ListCatXX);

        epg1 = findViewById(R.id.Epg1);
        epg2 = findViewById(R.id.Epg2);
        epg3 = findViewById(R.id.Epg3);

        layoutNoContents = findViewById(R.id.layoutNoContents);

        pageBackground2     = findViewById(R.id.page_background2);
        pageBackground      = findViewById(R.id.page_background);
        pageBackgroundDark  = findViewById(R.id.page_background_dark);

        catScroll           = findViewById(R.id.cat_scroll);
        loader=(ProgressBar) findViewById(R.id.loader);
        loader.setVisibility(ProgressBar.GONE);
        final Button btnWeather=(Button)findViewById(R.id.button7);

        // hero buttons
        heroPlayButton=(Button)findViewById(R.id.heroPlay);
        heroFavButton=(Button)findViewById(R.id.heroFav);

        Resources resources=getResources();

        LinearLayout luGen=(LinearLayout)findViewById(R.id.luGen);
        heroTitleView=findViewById(R.id.heroTitle);
        TextView heroDescription=findViewById(R.id.heroDescription);


        Drawable customBG=getResources().getDrawable(R.drawable.selector);

        // Each row gets a focus listener with an index. The rows alternate between two listener
        // classes, and each class is numbered from its own sequence.
        listCatTv.setOnFocusChangeListener(new HomeScrollFocusListener(this,0));
        listCatDc.setOnFocusChangeListener(new HomeScrollFocusListener(this,2));
        listCatFr.setOnFocusChangeListener(new FocusScrollListener(this,1));
        listCatKd.setOnFocusChangeListener(new HomeScrollFocusListener(this,3));
        listCatMv.setOnFocusChangeListener(new FocusScrollListener(this,2));
        listCatOt.setOnFocusChangeListener(new HomeScrollFocusListener(this,4));
        listCatSp.setOnFocusChangeListener(new FocusScrollListener(this,3));
        listCatSpl.setOnFocusChangeListener(new HomeScrollFocusListener(this,5));
        listCatNw.setOnFocusChangeListener(new FocusScrollListener(this,4));
        listCatEn.setOnFocusChangeListener(new HomeScrollFocusListener(this,6));
        listCatXx.setOnFocusChangeListener(new FocusScrollListener(this,0));
        listCatFv.setOnFocusChangeListener(new HomeScrollFocusListener(this,1));


        layoutNoContents.setVisibility(View.GONE);
            loader.setVisibility(ProgressBar.VISIBLE);

            // The popular row is started first because its result fills the hero and the
            // last-channel fields. All loads run in parallel on the thread pool, so the order in
            // which they finish is not fixed.
            loadCategory("pop");
            loader.setVisibility(ProgressBar.VISIBLE);

            //Start Loading
            ArrayList carList   = new ArrayList();
            // The sports task gets an empty list and this activity, and runs on the same pool as
            // the row loads.
            AsyncTask task      = new TvHomeSportTask(Tv_Home.this,carList)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Tv_Home.this);

            loadCategory("cat_sp");
            loadCategory("cat_fr");
            loadCategory("cat_mv");
            loadCategory("cat_dc");
            loadCategory("cat_kd");
            loadCategory("cat_nw");
            loadCategory("cat_ot");
            loadCategory("cat_en");
            // The 99 row is requested only when private content is enabled. fav matches no named
            // branch in onPostExecute, so it lands in the favourites row.
            if(privateEnabled) {
                loadCategory("99");
            }
            loadCategory("fav");


        // The listener sits on the scroll view's tree observer, so it runs whenever anything in
        // the tree reports a scroll change.
        OnScrollChangedListener changeLogo = new ScrollAlphaListener(this,1);
        catScroll.getViewTreeObserver().addOnScrollChangedListener(changeLogo);

        // instance is published only after every row load has been started.
        instance=this;

    }

    /**
     * Fills the hero banner for one channel. favorite is compared with the text 1, so null or any
     * other value counts as not a favourite.
     */
    public final void showHero(String code,String name,String icon,String screenShot,String favorite)
    {
        try {


            // The screenshot is downloaded and decoded on the calling thread. Any exception here
            // or below is caught at the end and skips every later step, so the title, Fav label,
            // EPG load and button listeners change only when this succeeds.
            Bitmap bitmap   = BitmapFactory.decodeStream(new URL(screenShot).openConnection().getInputStream());
            BitmapDrawable d = new BitmapDrawable(getResources(), bitmap);

            Log.e("anim","Animation Started");

            heroTitleView.setText(name);
            // Fav starts from the favourite state of the channel shown.
            heroFavorite = "1".equals(favorite);
            heroFavButton.setText(getString(heroFavorite ? R.string.remfav : R.string.addfav));

            //Start Loading
            ArrayList carList   = new ArrayList();
            // Starts a separate EPG load keyed by this channel's code, on the shared pool.
            AsyncTask task      = new TvHomeEpgTask(Tv_Home.this,code,carList)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Tv_Home.this);

            // Fades the page background in over 500 ms; the decoded screenshot goes to the
            // listener that runs with the animation.
            ObjectAnimator colorFade = ObjectAnimator.ofFloat(pageBackground, View.ALPHA, 0f, 1f);
            colorFade.addListener(new DrawableSwapListener(Tv_Home.this,d));
            colorFade.setDuration(500);
            // Both button listeners are replaced on every call, so they act on the channel shown
            // most recently.
            colorFade.start();

            //Play Button
            heroPlayButton
                    .setOnClickListener(new NavClickListener(this,code,name,icon,1));
            heroFavButton
                    .setOnClickListener(new ActivityClickListener(this,3));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Plays lastChannel. With the external player setting on, StreamUrlTask resolves the stream,
     * given the code, name and a one-element array that starts as an empty string. Otherwise the
     * native player opens with the channel, its icon and the two positions.
     */
    public final void playChannel(){
        if (extPlayer)
        {
            String g =lastChannel;
            String gn=lastChannelName;
            String[] streamLink ={""};
            lastChannel=g;
            AsyncTask task = new StreamUrlTask(Tv_Home.this,g,streamLink,gn);
            // Codes containing xxx- are gated. They play only when private content is enabled;
            // otherwise the PIN screen opens with from set to tv, and the task built above is
            // never executed.
            if (g.contains("xxx-")) {
                if (privateEnabled) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Tv_Home.this);
                }else
                {
                    Intent pinActivity = new Intent(this, PinActivity.class);
                    pinActivity.putExtra("from", "tv");
                    startActivity(pinActivity);
                }
            }
            else {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Tv_Home.this);
            }
        }
        else {
                Intent playIntent = new Intent(Tv_Home.this, TvExoPlayerActivityNative.class);


            Log.e("sentdata", new StringBuilder().append(lastChannel).append(",").append(lastChannelIcon).toString());
            playIntent.putExtra("LASTCHANNEL", lastChannel);
            playIntent.putExtra("LASTCHANNELICON", lastChannelIcon);
            playIntent.putExtra("CATPOSITION", catPosition);
            playIntent.putExtra("SUBCATPOSITION", subCatPosition);
            startActivity(playIntent);






        }

    }

    /**
     * Static, so the activity is passed in explicitly. It shows that activity's loader and hands
     * catId and a one-element status array to FavoriteTask on the pool executor.
     */
    public static void loadChannels(final Tv_Home context, final String catId){
        context.loader.setVisibility(ProgressBar.VISIBLE);
        String[] loginStatus = new String[1];
        AsyncTask task = new FavoriteTask(context, catId ,loginStatus).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context);
    }



    /**
     * Implemented in the keys library loaded by the static block above.
     */
    public native static String getNativeKey();

    @Override
    public final void attachBaseContext(Context newBase) {
        // super runs first because getSharedPreferences on this activity needs the base context
        // attached.
        super.attachBaseContext(newBase);

        Configuration newConfiguration = new Configuration(newBase.getResources().getConfiguration());
        SharedPreferences preferences = getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE);
        // Saved density (default 240) and width in dp (default 1280) replace the device values.
        // Applying them here, before onCreate, means the inflated layout and every resource lookup
        // use them.
        newConfiguration.densityDpi = preferences.getInt("screen_scale", 240);
        newConfiguration.screenWidthDp = preferences.getInt("screen_width", 1280);
        applyOverrideConfiguration(newConfiguration);
    }

    @Override
    public final void onBackPressed() {

        // Back always goes to HomeActivity and finishes this screen, instead of returning to
        // whatever was below it.
        Intent home = new Intent(this, HomeActivity.class);
        startActivity(home);
        finish();

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Glide is paused only when the activity is destroyed without finishing, such as on a
        // configuration change. The application context selects the app-wide Glide request
        // manager, not one tied to this activity.
        if(!isFinishing()){
            Glide.with(getApplicationContext()).pauseRequests();
        }

    }



    @Override
    public final boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Every branch passes the event to super unchanged, so no key is consumed or remapped
        // here.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
        {
            return super.onKeyDown(keyCode, event);
        }
        else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT )
        {
            return super.onKeyDown(keyCode, event);
        }
        else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT )
        {
            return super.onKeyDown(keyCode, event);
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }


    }

    @Override
    public final void onResume() {
        // Settings are reloaded so changes made on other screens take effect; this also resets
        // screenType to the saved value.
        super.onResume();


        //reload saved settings
        loadPreferences();

        //check screen type
        if(screenType.equals("tablet")) {

            // On tablets the private menu button shows only when private content is enabled.
            // HomeActivity.navRefreshNeeded is cleared before the menu is rebuilt, so the rebuild
            // happens once per raised flag.
            if (!privateEnabled) {
                menuXxxButton.setVisibility(View.GONE);

                if (HomeActivity.navRefreshNeeded) {
                    HomeActivity.navRefreshNeeded=false;

                    final HomeMenu menu = new HomeMenu(this);
                    menu.setupMenuButtons();
                }


            } else {
                menuXxxButton.setVisibility(View.VISIBLE);
            }
        }

        // A missing or short session opens the error screen in a new task. This activity itself is
        // not finished.
        if(session.length()<3){
            Intent errorIntent = new Intent(this, ErrorActivity.class);
            errorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(errorIntent);
        }


    }

    /**
     * Returns false only when the package manager throws NameNotFoundException for the name.
     */
    public final boolean isPackageInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Defaults apply on first run: channel and icon hd-ch3, language th, empty session and base
     * URL, both flags off, screen phone.
     */
    public final void loadPreferences(){
        SharedPreferences settings = getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE);
        lastChannel = settings.getString("userLastChannel", "hd-ch3");
        lastChannelIcon = settings.getString("userLastChannelIcon", "hd-ch3");
        language = settings.getString("languagesaved","th");
        session      = settings.getString("Session","");
        extPlayer    = settings.getBoolean("extplayer",false);
        privateEnabled    = settings.getBoolean("private_enabled",false);
        settings.getBoolean("classichome",false);
        screenType  =settings.getString("screen","phone");
        baseUrl     = settings.getString("base_url","");
    }

    /**
     * Starts one row load. Each call hides the empty-state layout and the top row and shows the
     * loader. Each completion shows the top row again and hides the loader, so with several loads
     * in flight the loader disappears when the first one finishes.
     */
    public final void loadCategory(final String categoryId){
        layoutNoContents.setVisibility(View.GONE);
        listCatTv.setVisibility(View.GONE);
        loader.setVisibility(ProgressBar.VISIBLE);

        final ArrayList<HashMap<String, String>> channelList    = new ArrayList<HashMap<String, String>>();
        new ChannelsTask() {
            @Override
            public final Object doInBackground(Object[] params) {
                XmlFetcher parser = new XmlFetcher();

                // Example: categoryId cat_sp gives baseUrl, then
                // api-m/tv/ch/get/cat/?catid=cat_sp&user_loggedsession= followed by the session,
                // with both values inserted as they are.
                String urlX=baseUrl+"api-m/tv/ch/get/cat/?catid="+categoryId+"&user_loggedsession="+session+"";
                String xml  = parser.fetchUrl(urlX);
                Log.e("XML_url",baseUrl+"api-m/tv/ch/get/cat/?catid="+categoryId);
                Log.e("XML",String.valueOf(xml));
                Document doc=null;
                try{
                    // A DOMException from parsing is swallowed, leaving doc null, which the branch
                    // below treats as a session failure.
                    doc = parser.parseXml(xml);
                }
                catch (DOMException e){

                }
                // A null document (failed fetch, or a DOMException swallowed above) is taken as a
                // failed session. The first such load runs the logout task, posts a toast on the UI
                // thread, starts MainActivity and finishes this activity; the loads after it find
                // the activity finishing. channelList stays empty and onPostExecute still runs,
                // binding an empty adapter.
                if(doc != null) {
                    NodeList nl;
                    // getElementsByTagName matches channel elements at any depth, not just direct
                    // children of the root.
                    nl = doc.getElementsByTagName("channel");
// looping through all channel nodes <channel>
                    for (int i = 0; i < nl.getLength(); i++) {
                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<String, String>();
                        Element e = (Element) nl.item(i);
                        // adding each child node to HashMap key => value
                        map.put("channel_code", parser.getChildText(e, "channel_code"));
                        map.put("channel_name", parser.getChildText(e, "channel_name"));
                        map.put("channel_icon", parser.getChildText(e, "channel_icon"));
                        map.put("channel_screenshot", parser.getChildText(e, "channel_screenshot"));
                        map.put("have_package", parser.getChildText(e, "have_package"));
                        map.put("channel_status", parser.getChildText(e, "channel_status"));
                        map.put("is_favorite", parser.getChildText(e, "is_favorite"));

                        Log.d("loadchannel", parser.getChildText(e, "channel_code"));
                        // adding HashList to ArrayList
                        channelList.add(map);
                    }
                }
                else synchronized (Tv_Home.this)
                {
                    // Holding the activity's monitor lets only one row load at a time make this
                    // check. The first one to pass calls finish, so the others return here.
                    if (isFinishing()) return null;
                    //session fail logout
                    new HomeLogoutTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Tv_Home.this);
                    // a toast needs the UI thread
                    Tv_Home.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Tv_Home.this , "Session Fail ,Please Login Again", Toast.LENGTH_SHORT).show();
                        }
                    });
                    Intent intent = new Intent(Tv_Home.this, MainActivity.class);
                    Tv_Home.this.startActivity(intent);
                    finish();
                }
                return null;
            }

            @Override
            public final void onPostExecute(Object result) {
                super.onPostExecute(result);
                // updating listview
                listCatTv.setVisibility(View.VISIBLE);
                // Inside this anonymous task, this refers to the ChannelsTask, not the activity.
                // Each listener below therefore receives the task and reaches the activity through
                // outer.
                ContentListAdapter adapter = new ContentListAdapter(Tv_Home.this, channelList,2);

                if (categoryId.equals("pop")) {
                    listCatTv.setAdapter(adapter);
                    // An empty popular row sets no hero, and the last-channel fields keep their
                    // saved values.
                    if (!channelList.isEmpty()) {
                        showHero((String)channelList.get(0).get("channel_code")
                        ,(String)channelList.get(0).get("channel_name")
                        ,(String)channelList.get(0).get("channel_icon")
                        ,(String)channelList.get(0).get("channel_screenshot")
                        ,(String)channelList.get(0).get("is_favorite"));
                        // These overwrite the values loaded from preferences, so playChannel then
                        // plays the first popular channel.
                        lastChannel         = (String)channelList.get(0).get("channel_code");
                        lastChannelName     = (String)channelList.get(0).get("channel_name");
                        lastChannelIcon     = (String)channelList.get(0).get("channel_icon");
                    }
                    listCatTv.setOnItemClickListener(new TvChannelSelectListener(this,channelList,0));
                    listCatTv.setOnItemLongClickListener(new TvChannelListener(this,channelList,5));
                } else if (categoryId.equals("cat_sp")) {
                    textCatSp.setVisibility(TextView.VISIBLE);
                    listCatSp.setVisibility(HListView.VISIBLE);
                    listCatSp.setAdapter(adapter);
                    listCatSp.setOnItemClickListener(new TvChannelSelectListener(this,channelList,7));
                    listCatSp.setOnItemLongClickListener(new TvChannelListener(this,channelList,7));
                } else if (categoryId.equals("cat_fr")) {
                    textCatFr.setVisibility(TextView.VISIBLE);
                    listCatFr.setVisibility(HListView.VISIBLE);
                    listCatFr.setAdapter(adapter);
                    listCatFr.setOnItemClickListener(new TvChannelSelectListener(this,channelList,8));
                    listCatFr.setOnItemLongClickListener(new TvChannelListener(this,channelList,8));
                } else if (categoryId.equals("cat_mv")) {
                    textCatMv.setVisibility(TextView.VISIBLE);
                    listCatMv.setVisibility(HListView.VISIBLE);
                    listCatMv.setAdapter(adapter);
                    listCatMv.setOnItemClickListener(new TvChannelSelectListener(this,channelList,9));
                    listCatMv.setOnItemLongClickListener(new TvChannelListener(this,channelList,9));
                } else if (categoryId.equals("cat_dc")) {
                    textCatDc.setVisibility(TextView.VISIBLE);
                    listCatDc.setVisibility(HListView.VISIBLE);
                    listCatDc.setAdapter(adapter);
                    listCatDc.setOnItemClickListener(new TvChannelSelectListener(this,channelList,10));
                    listCatDc.setOnItemLongClickListener(new TvChannelListener(this,channelList,10));
                } else if (categoryId.equals("cat_kd")) {
                    textCatKd.setVisibility(TextView.VISIBLE);
                    listCatKd.setVisibility(HListView.VISIBLE);
                    listCatKd.setAdapter(adapter);
                    // From this row on, the two listener classes swap roles compared with the rows
                    // above: a plain click goes to TvChannelListener and a long click to
                    // TvChannelSelectListener.
                    listCatKd.setOnItemClickListener(new TvChannelListener(this,channelList,0));
                    listCatKd.setOnItemLongClickListener(new TvChannelSelectListener(this,channelList,1));
                } else if (categoryId.equals("cat_nw")) {
                    textCatNw.setVisibility(TextView.VISIBLE);
                    listCatNw.setVisibility(HListView.VISIBLE);
                    listCatNw.setAdapter(adapter);
                    listCatNw.setOnItemClickListener(new TvChannelListener(this,channelList,1));
                    listCatNw.setOnItemLongClickListener(new TvChannelSelectListener(this,channelList,2));
                } else if (categoryId.equals("cat_ot")) {
                    textCatOt.setVisibility(TextView.VISIBLE);
                    listCatOt.setVisibility(HListView.VISIBLE);
                    listCatOt.setAdapter(adapter);
                    listCatOt.setOnItemClickListener(new TvChannelListener(this,channelList,2));
                    listCatOt.setOnItemLongClickListener(new TvChannelSelectListener(this,channelList,3));
                } else if (categoryId.equals("cat_en")) {
                    textCatEn.setVisibility(TextView.VISIBLE);
                    listCatEn.setVisibility(HListView.VISIBLE);
                    listCatEn.setAdapter(adapter);
                    listCatEn.setOnItemClickListener(new TvChannelListener(this,channelList,3));
                    listCatEn.setOnItemLongClickListener(new TvChannelSelectListener(this,channelList,4));
                }
                else if (categoryId.equals("99")) {
                    textCatXx.setVisibility(TextView.VISIBLE);
                    listCatXx.setVisibility(HListView.VISIBLE);
                    listCatXx.setAdapter(adapter);
                    listCatXx.setOnItemClickListener(new TvChannelListener(this,channelList,4));
                    listCatXx.setOnItemLongClickListener(new TvChannelSelectListener(this,channelList,5));
                }  else {
                    textCatFv.setVisibility(TextView.VISIBLE);
                    listCatFv.setVisibility(HListView.VISIBLE);
                    listCatFv.setAdapter(adapter);

                    listCatFv.setOnItemClickListener(new TvChannelSelectListener(this,channelList,6));
                    listCatFv.setOnItemLongClickListener(new TvChannelListener(this,channelList,6));
                }
                loader.setVisibility(ProgressBar.GONE);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,this);
    }


    /**
     * The row load of loadCategory; the row listeners reach this screen through outer.
     */
    public abstract class ChannelsTask extends AsyncTask {
        /**
         * Fixed reference to the enclosing activity, kept for the task's whole lifetime.
         */
        public final Tv_Home outer = Tv_Home.this;
    }
}
