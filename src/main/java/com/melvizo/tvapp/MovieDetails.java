/*
 * Movie detail screen that reads user preferences and the movie fields passed as intent extras,
 * fills the text views, and loads the poster and background through Glide. After the views are
 * filled, it starts FavoriteCheckTask and MovieListLoader on the thread pool, each given this
 * activity. openMovieDetails opens a fresh detail screen with the same extra keys that onCreate
 * reads, and closes the calling one. When a launched activity returns, onActivityResult passes the
 * returned playback position to MovieListenerTask. The static language, session, baseUrl and
 * currentInstance fields hold the values from the most recent onCreate.
 */
package com.melvizo.tvapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.putv.app.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;

import android.support.v7.app.AppCompatActivity;

import app.tasks.MemoryCache;
import app.tasks.FavoriteCheckTask;
import app.tasks.FocusHighlightListener;
import app.tasks.FocusHighlightListener2;
import app.tasks.ActivityClickListener;
import app.tasks.LocaleHelper;
import app.tasks.MovieClickListener;
import app.tasks.MovieListLoader;
import app.tasks.MovieListenerTask;

public class MovieDetails extends AppCompatActivity {
    public String movieCode;
    public String movieNameEn;
    public String youtubeId;
    public String audio;
    public String subtitles;
    public String lastPos;
    public Boolean externalPlayer=false;
    public Boolean isFavorite;
    public Long screenSize;
    public TextView detailsView,imdbView,titleView,descView,audioView,subsView,directorView,castView;
    public ImageView thumbView,backgroundView;
    public Button btnPlay,btnFav,btnTrailer;
    public GridView gridView;
    public HListView gridViewPhone;

    /**
     * Implemented natively by the "keys" library that the static block below loads when the class
     * is initialised, so the library is in place before any call.
     */
    public native static String getNativeKey();
    static {
        System.loadLibrary("keys");
    }
    /**
     * These statics keep their defaults only until onCreate overwrites them from the
     * "ihdfiveUserInfo" preferences.
     */
    public static String language="th";
    public static String session="";
    /**
     * Set in onCreate, so it points at the most recently created detail screen until a newer one
     * replaces it.
     */
    public static MovieDetails currentInstance=null;

    public static String baseUrl="";
    public String screenType="phone";
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Preferences are read before super.onCreate so that the language is known when
        // LocaleHelper runs, and the screen type is known before the layout is chosen.
        SharedPreferences cache = getSharedPreferences("ihdfiveUserInfo",0);
        language=cache.getString("languagesaved","th");
        session=cache.getString("Session","");
        externalPlayer=cache.getBoolean("extplayer",false);
        screenType=cache.getString("screen","phone");
        screenSize=cache.getLong("screensize",5);
        baseUrl=cache.getString("base_url","");

        // Runs before super.onCreate and setContentView, so whatever LocaleHelper changes on the
        // base context is in place before views and strings are loaded.
        LocaleHelper.applyLanguage(this.getBaseContext(), language);

        super.onCreate(savedInstanceState);
        // Tablets get full screen with no action bar; any other screen value, including the
        // "phone" default, locks the screen to portrait.
        if(screenType.equals("tablet")) {
            getSupportActionBar().hide();
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else{
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_movie_details);
        this.setTitle(R.string.title_activity_movie_details);
        currentInstance=this;
        thumbView=(ImageView) findViewById(R.id.imgThumb);
        backgroundView=(ImageView) findViewById(R.id.imgBg);
        titleView=(TextView) findViewById(R.id.txtMovieTitle);
        imdbView=(TextView) findViewById(R.id.txtImdb);
        detailsView=(TextView) findViewById(R.id.txtMovDet);
        directorView=(TextView) findViewById(R.id.txtDirector);
        castView=(TextView) findViewById(R.id.txtCast);
        descView=(TextView) findViewById(R.id.txtDesc);
        audioView=(TextView) findViewById(R.id.txtAudio);
        subsView=(TextView) findViewById(R.id.txtSubs);

        ListView listView = ( ListView ) findViewById(R.id.listView2);
        btnPlay=(Button) findViewById(R.id.btnPlay);
        btnFav=(Button) findViewById(R.id.btnFav);
        btnTrailer=(Button) findViewById(R.id.btnTrailer);


        // Only one of the two lists is assigned, depending on the screen type, and the other stays
        // null, so any code that uses gridView or gridViewPhone must check screenType first.
        if (screenType.equals("tablet")) {
            gridView = (GridView) findViewById(R.id.gridView);
        }else{
            gridViewPhone = (HListView) findViewById(R.id.gridView_phone);
        }
       if (screenType.equals("tablet")) {
            gridView.setOnFocusChangeListener(new FocusHighlightListener(this, 2));
        }else{
            gridViewPhone.setOnFocusChangeListener(new FocusHighlightListener2(this, 5));
        }
        // The listener's integer selects the action: MovieClickListener gets 0 for Play and 1 for
        // the trailer (below), and ActivityClickListener gets 1 for the favourite button.
        btnPlay.setOnClickListener(new MovieClickListener(this, 0));
        btnFav.setOnClickListener(new ActivityClickListener(this,1));
        btnPlay.requestFocus();
        // Every extra falls back to "na" when the key is absent from the intent.
        movieCode=getIntent().getExtras().getString("movie_code","na");
        movieNameEn=getIntent().getExtras().getString("movie_name_en","na");
        youtubeId=getIntent().getExtras().getString("movie_youtubeid","na");
        String director=getIntent().getExtras().getString("movie_director","na");
        String actors=getIntent().getExtras().getString("movie_actors","na");
        String year=getIntent().getExtras().getString("movie_year","na");
        String studio=getIntent().getExtras().getString("movie_studio","na");
        String runtime=getIntent().getExtras().getString("movie_runtime","na");
        String poster=getIntent().getExtras().getString("movie_poster","na");
        String backgroundid=getIntent().getExtras().getString("movie_background","na");
        String rating=getIntent().getExtras().getString("movie_rating","na");
        String imdbrating=getIntent().getExtras().getString("movie_imdbrating","na");
        String res=getIntent().getExtras().getString("available_res","na");
        String description=getIntent().getExtras().getString("movie_description","na");
        audio=getIntent().getExtras().getString("movie_audio","na");
        String audio_id=getIntent().getExtras().getString("movie_audio_id","na");
        subtitles=getIntent().getExtras().getString("movie_subtitles","na");
        lastPos=getIntent().getExtras().getString("lastpos","na");
        MemoryCache cache1 = new MemoryCache();
        Map<String, SoftReference<BitmapDrawable>> imageCache =
                Collections.synchronizedMap(new WeakHashMap<String, SoftReference<BitmapDrawable>>());
        android.os.Handler handler = new android.os.Handler();
        File cacheDir;
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
            cacheDir = new File(android.os.Environment.getExternalStorageDirectory(), "LazyList");
        else
            cacheDir = this.getCacheDir();
        if (!cacheDir.exists())
            cacheDir.mkdirs();
        ExecutorService executorService;
        executorService = java.util.concurrent.Executors.newFixedThreadPool(5);
        // Only the exact value "0" gives the plain Play label; any other value gives the resume
        // label, for example "1520" or a missing extra that becomes "na".
        if(!lastPos.equals("0")){
            btnPlay.setText(getString(R.string.play_resume_button));
        }else{
            btnPlay.setText(getString(R.string.play_button));
        }

        // The comparison is case-sensitive, so only the exact value "NA" hides the trailer button;
        // any other value wires it to MovieClickListener with action 1.
        if(youtubeId.equals("NA")){
            btnTrailer.setVisibility(View.GONE);
        }else{
            btnTrailer.setOnClickListener(new MovieClickListener(this, 1));
        }


        // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the poster is decoded at its source size
        // rather than the view size; the placeholder shows until loading finishes.
        RequestBuilder<Drawable> thumbRequest = Glide.with(getApplicationContext()).load(poster).placeholder(R.drawable.placeholder).override(Integer.MIN_VALUE,Integer.MIN_VALUE);
        thumbRequest.transition(DrawableTransitionOptions.withCrossFade());
        // DiskCacheStrategy.ALL stores both the original and the transformed image, and the same
        // option is reused for the background request.
        DiskCacheStrategy cacheOption = DiskCacheStrategy.ALL;
        thumbRequest.diskCacheStrategy(cacheOption).into(thumbView);
        // The background is requested only when an id is given; for "NA" the view keeps whatever
        // the layout sets.
        if(!backgroundid.equals("NA")){
                RequestBuilder<Drawable> backgroundRequest = Glide.with(getApplicationContext()).load(backgroundid).placeholder(R.drawable.background);
                backgroundRequest.transition(DrawableTransitionOptions.withCrossFade());
                backgroundRequest.diskCacheStrategy(cacheOption).into(backgroundView);
        }
        titleView.setText(movieNameEn);
        imdbView.setText(imdbrating);
        // Example: year "2010", runtime "148" and rating "PG-13" give "2010 | 148 min | PG-13".
        detailsView.setText(year+" | "+runtime+" min | "+rating);
        directorView.setText(director);
        castView.setText(actors);
        descView.setText(description);
        audioView.setText(audio);
        subsView.setText(subtitles);

        // A single-slot array handed to FavoriteCheckTask by reference; onCreate does not read it
        // afterwards.
        final String[] result = new String[1];

        // THREAD_POOL_EXECUTOR lets this task and MovieListLoader run at the same time instead of
        // queuing one behind the other on the serial default executor.
        new FavoriteCheckTask(this, result).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        ArrayList<Integer> listData = new ArrayList<>();

        new MovieListLoader(this, listData).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);


    }
    /**
     * Argument-to-key mapping: mp is the poster, bk the background, myt the YouTube id, ir the
     * IMDb rating, md the description, lpos the last position. Finishing movdet after
     * startActivity replaces the current detail screen instead of stacking another one on top.
     */
    public static void openMovieDetails(MovieDetails movdet,String mc,String mn,String myt,String mp,String bk,String dir,String acts,String yr,String std,String rt,String ra,String ir,String res,String md,String audio,String subt, String lpos,String mkv){
        Intent intent = new Intent(movdet, MovieDetails.class);
        intent.putExtra("movie_code", mc);
        intent.putExtra("movie_name_en", mn);
        intent.putExtra("movie_youtubeid", myt);
        intent.putExtra("movie_director", dir);
        intent.putExtra("movie_actors", acts);
        intent.putExtra("movie_year", yr);
        intent.putExtra("movie_studio", std);
        intent.putExtra("movie_runtime", rt);
        intent.putExtra("movie_rating", ra);
        intent.putExtra("movie_poster", mp);
        intent.putExtra("movie_background", bk);
        intent.putExtra("movie_imdbrating", ir);
        intent.putExtra("available_res", res);
        intent.putExtra("movie_description", md);
        intent.putExtra("movie_audio", audio);
        intent.putExtra("movie_subtitles", subt);
        intent.putExtra("lastpos", lpos);
        intent.putExtra("has_mkv", mkv);
        movdet.startActivity(intent);
        movdet.finish();
    }

    // Applies the saved screen density and width to this activity.
    @Override
    public void attachBaseContext(Context newBase) {
        // super.attachBaseContext must run first, because getSharedPreferences on this activity
        // goes through the base context that this call sets.
        super.attachBaseContext(newBase);
        // A copy is changed so the base context's own configuration object stays untouched; the
        // defaults are 240 dpi and a 1280dp width. applyOverrideConfiguration only works before
        // the activity's resources are first used, which is why it is called here.
        Configuration override = new Configuration(newBase.getResources().getConfiguration());
        SharedPreferences preferences = getSharedPreferences("ihdfiveUserInfo",0);
        override.densityDpi = preferences.getInt("screen_scale",240);
        override.screenWidthDp=preferences.getInt("screen_width",1280);
        applyOverrideConfiguration(override);
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        // The position defaults to 0 when missing and is passed as text, for example 3600 becomes
        // "3600". requestCode and resultCode are not checked, and MovieListenerTask runs with the
        // default execute().
        int pos=data.getIntExtra("position",0);
        String last_pos = String.valueOf(pos);
        new MovieListenerTask(this, last_pos).execute();

    }


    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // Each path ends in super.onKeyDown, so keys get the default handling. The screenType test
        // comes before gridView.hasFocus(), so gridView, which is null on phones, is only read on
        // tablets.
        if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
            return super.onKeyDown(keyCode, event);
        }else if (screenType.equals("tablet")&&keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (gridView.hasFocus()) {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A session shorter than 3 characters, including the empty default, opens ErrorActivity on
        // every resume; this screen itself is not finished.
        if(session.length()<3){
            Intent intent = new Intent(this, ErrorActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception is turned into false.
     */
    public boolean isPackageInstalled(String packagename) {
        PackageManager pm = this.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
