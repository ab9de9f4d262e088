/*
 * Plays a live HLS channel full screen and layers a timed overlay on top, holding the category and
 * channel galleries, the date, a volume bar and a zap label. onCreate reads saved preferences,
 * calls showChannel for the channel code in the launching intent and starts CategoryLoadTask.
 * showChannel starts ChannelUrlTask for the stream, and preparePlayer is the static helper that
 * builds a player for a stream URL. onKeyDown routes remote keys to volume steps, overlay display,
 * prev/next zapping and numeric entry; zapping goes through zapChannel's background lookup.
 * showOverlay and hideOverlay share overlayVisible and hideTimer, and delayed runnables for zaps
 * and category changes carry random tokens that are also stored in pendingChannelToken and
 * pendingCategoryToken.
 */
package com.melvizo.tvapp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.putv.app.R;
import com.vhall.android.exoplayer2.C;
import com.vhall.android.exoplayer2.DefaultLoadControl;
import com.vhall.android.exoplayer2.ExoPlayerFactory;
import com.vhall.android.exoplayer2.SimpleExoPlayer;
import com.vhall.android.exoplayer2.source.MediaSource;
import com.vhall.android.exoplayer2.source.hls.HlsMediaSource;
import com.vhall.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.vhall.android.exoplayer2.ui.PlayerView;
import com.vhall.android.exoplayer2.upstream.DefaultAllocator;
import com.vhall.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.vhall.android.exoplayer2.util.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;


import app.tasks.PlayerClickListener;
import app.tasks.ChannelUrlTask;
import app.tasks.ImageLoader;
import app.tasks.VolumeChangeListener;
import app.tasks.ZapResultRunnable;
import app.tasks.CategoryUpdateRunnable;
import app.tasks.TouchActionListener;
import app.tasks.LocaleHelper;
import app.tasks.ActionClickListener;
import app.tasks.XmlFetcher;

public class TvExoPlayerActivityNative extends Activity {


    /**
     * Backed by the native library that the static initializer loads.
     */
    public static native String getNativeKey();
    public ProgressBar progressBar;
    public static String language = "th";
    public static String session = "";
    public PlayerView playerView;
    public ConstraintLayout overlayLayout;
    public LinearLayout infoLayout, controlLayout;
    public Gallery categoryGallery, channelGallery;
    public ImageView thumbImage;
    public TextView dateText;
    /**
     * Set in onCreate; holds the most recently created player activity.
     */
    public static TvExoPlayerActivityNative instance = null;
    public static String baseUrl = "";
    public SimpleExoPlayer player;
    public String streamUrl = "";
    public String cryptUrl = "";
    public int counter;
    public String hasPackage = "0";
    public ArrayList<HashMap<String,String>> channels = new ArrayList<>();
    public ArrayList<HashMap<String,String>> categories = new ArrayList<>();
    /**
     * 9999 is both the initial value and the default that onCreate reads from "lastselcat" when
     * nothing has been saved.
     */
    public Integer lastCategoryIndex = 9999;
    public String lastChannel;
    public TextView channelTitle;
    public TextView nextChannelTitle, nextChannelTitle2;
    public TextView dateTitleText;
    public int retryCount;
    public Long screenSize;
    public CountDownTimer hideTimer;
    /**
     * pendingCategoryToken stays 0 until the first category selection. Tokens drawn later are in
     * 99..9998, so it never returns to 0.
     */
    public int pendingCount, pendingCategoryToken = 0, pendingChannelToken = 0;
    /**
     * loadingChannels is set when a delayed category load is queued, and while it is true
     * DPAD_DOWN from the category row is swallowed. focusOnChannels picks which gallery takes
     * focus when the overlay opens.
     */
    public Boolean loadingChannels = false, zapPending = false, focusOnChannels = false;
    public AudioManager audioManager = null;
    /**
     * Tracks whether showOverlay has run since the last hideOverlay; this is separate from the
     * overlay view's own visibility.
     */
    public Boolean overlayVisible = false;
    /**
     * Digits typed on the remote, at most four.
     */
    public String digitInput = "";
    /**
     * Zap number of the last lookup that returned a channel; prev/next lookups send it as czap.
     */
    public String currentZapCode = "";
    public Boolean privateEnabled= false;
    public String responseXml = "";

    public SeekBar volumeBar;
    @Override
    public final void attachBaseContext(Context base) {
        // The super call must come first because getSharedPreferences delegates to the attached
        // base context.
        super.attachBaseContext(base);
        Configuration override = new Configuration(base.getResources().getConfiguration());
        SharedPreferences sp = getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);
        // With nothing saved, the override is 240 dpi and 1280 dp wide.
        override.densityDpi = sp.getInt("screen_scale",240);
        override.screenWidthDp = sp.getInt("screen_width",1280);
        // This must run before the activity first uses its resources.
        applyOverrideConfiguration(override);
    }
    static {
        System.loadLibrary("keys");
    }

    /**
     * Builds a new HLS player for url, attaches it to the activity's PlayerView and starts
     * playback; it must run on the main thread because it touches views.
     */
    public static void preparePlayer(TvExoPlayerActivityNative activity, String url) {
        String userAgent = Util.getUserAgent(activity, "exo-demo");
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(activity, userAgent);
        Uri uri = Uri.parse(url);
        MediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        DefaultAllocator allocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);
        // The buffer settings are in milliseconds: 60 s minimum and maximum, and 10 s needed
        // before starting and after a rebuffer. LENGTH_UNSET leaves the byte target at its
        // default, and true lets the time limits take priority over size.
        DefaultLoadControl loadControl = new DefaultLoadControl(allocator, 60000, 60000, 10000, 10000, C.LENGTH_UNSET, true);
        // Each call creates a fresh player and replaces the one stored in activity.player.
        activity.player = ExoPlayerFactory.newSimpleInstance(activity, new DefaultTrackSelector(), loadControl);
        activity.playerView.setPlayer(activity.player);
        activity.playerView.setResizeMode(0);
        activity.player.prepare(mediaSource);
        activity.player.setPlayWhenReady(true);
        // The spinner is hidden as soon as prepare is requested, not when the first frame appears.
        activity.progressBar.setVisibility(View.GONE);
    }

    /**
     * Releases the player, finishes the activity and runs the base back handling directly, so it
     * skips the overlay check in onBackPressed.
     */
    public static void closePlayer(TvExoPlayerActivityNative activity) {
        activity.player.release();
        activity.player.setPlayWhenReady(false);
        activity.finish();
        activity.callSuperBackPressed();
    }

    /**
     * Static twin of onBackPressed for listeners: a first back press closes the overlay, and a
     * second one releases the player and leaves.
     */
    public static void handleBack(TvExoPlayerActivityNative activity) {
        // Any visibility other than INVISIBLE, including GONE, counts as shown.
        if (activity.overlayLayout.getVisibility() != View.INVISIBLE) {
            Log.d("Click", "tvOverlayVisible");
            // Relies on hideTimer having been created by an earlier showOverlay call.
            activity.hideTimer.cancel();
            activity.hideOverlay();
        } else if (activity.overlayLayout.getVisibility() == View.INVISIBLE) {
            Log.d("Click", "tvOverlayInvisible");
            activity.player.release();
            activity.player.setPlayWhenReady(false);
            activity.finish();
            activity.callSuperBackPressed();
        }
    }

    /**
     * Saves the category gallery's current position, then starts ChannelLoadTask for categoryId
     * with the spinner showing.
     */
    public static void loadCategoryChannels(TvExoPlayerActivityNative activity, String categoryId) {
        activity.lastCategoryIndex = activity.categoryGallery.getSelectedItemPosition();
        SharedPreferences.Editor editor = activity.getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE).edit();
        editor.putInt("lastselcat", activity.lastCategoryIndex);
        // commit writes synchronously, so the next onCreate reads this position back as
        // lastCategoryIndex.
        editor.commit();
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.categories = new ArrayList<>();
        new ChannelLoadTask(activity, categoryId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        SharedPreferences sp = getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);
        language = sp.getString("languagesaved", "th");
        session = sp.getString("Session", "");
        privateEnabled = sp.getBoolean("private_enabled", false);
        sp.getBoolean("classichome", false);
        sp.getBoolean("extplayer", false);
        sp.getString("screen", "phone");
                // screenSize is read as a long with default 5.
                screenSize = sp.getLong("screensize", 5);        baseUrl = sp.getString("base_url", "");
        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(getBaseContext(), language);
        // requestWindowFeature must precede setContentView; calling it later throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // These flags let the content lay out behind the system bars without hiding them;
        // hideOverlay adds the flags that hide them.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_tv_exo_player_native);
        progressBar = (ProgressBar) findViewById(R.id.loader);
        playerView = (PlayerView) findViewById(R.id.player_view2);
        playerView.setOnTouchListener(new TouchActionListener(this, 1));
        instance = this;
        thumbImage = (ImageView) findViewById(R.id.chThumb);
        dateText = (TextView) findViewById(R.id.txtDateStr);
        volumeBar = (SeekBar) findViewById(R.id.volBar);
        overlayLayout = (ConstraintLayout) findViewById(R.id.tvOverlay);
        infoLayout = (LinearLayout) findViewById(R.id.linearLayout2);
        controlLayout = (LinearLayout) findViewById(R.id.linayout22);
        progressBar = (ProgressBar) findViewById(R.id.loader);
        categoryGallery = (Gallery) findViewById(R.id.galleryTvCats);
        channelGallery = (Gallery) findViewById(R.id.galleryTvChannels);

        SharedPreferences sp1 = getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);
        lastCategoryIndex = sp1.getInt("lastselcat", 9999);
        dateTitleText = (TextView) findViewById(R.id.textView);
        channelTitle = (TextView) findViewById(R.id.titlenamechannel);
        nextChannelTitle = (TextView) findViewById(R.id.nexttitlenamechannel);
        nextChannelTitle2 = findViewById(R.id.nexttitlenamechannel2);
        TextView nextChannelTitle3 = (TextView) findViewById(R.id.nexttitlenamechannel3);
        TextView descText = (TextView) findViewById(R.id.textDesc);
        overlayLayout.setOnClickListener(new PlayerClickListener(this,0));
        playerView.setOnClickListener(new ActionClickListener(this,6));
        ImageButton btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new PlayerClickListener(this,1));
        Bundle extras = getIntent().getExtras();
        // The activity must be started with a "LASTCHANNEL" extra; the stream load, thumbnail and
        // logging all use it.
        lastChannel = extras.getString("LASTCHANNEL");
        Log.e("sentdata", lastChannel);
        progressBar.setVisibility(View.VISIBLE);
        // Channel playback and the category load both run asynchronously, so the video can start
        // before the galleries are filled.
        showChannel(lastChannel);
        categories = new ArrayList<>();
        CategoryLoadTask catLoad = new CategoryLoadTask(TvExoPlayerActivityNative.this);
        catLoad.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        // The date is formatted as day/month/year without leading zeros, using US digits whatever
        // the app locale.
        DateFormat dateFormat = new SimpleDateFormat("d/M/yyyy", Locale.US);
        Calendar cal = Calendar.getInstance();
        String nowdate = dateFormat.format(cal.getTime());
        dateText.setText(nowdate);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The bar's range mirrors the music stream, so one bar step equals one system volume step.
        volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volumeBar.setOnSeekBarChangeListener(new VolumeChangeListener(this));
    }

    /**
     * Loads the channel thumbnail and starts fetching the stream address for code, unless the code
     * is private and the private section is off.
     */
    public final void showChannel(String code) {
        ImageLoader imgLoader1 = new ImageLoader(this);
        // For code "hd-ch3" this requests HomeActivity.imageUrl followed by "/tv/png/hd-ch3.png".
        imgLoader1.displayImage(HomeActivity.imageUrl + "/tv/png/" +code+ ".png", thumbImage);
        Log.e("chThumb", HomeActivity.imageUrl + "/tv/png/" +code+ ".png");
        // lastChannel is updated before the private check, so it names the requested code even
        // when the PIN screen opens instead.
        lastChannel = code;
        progressBar.setVisibility(View.VISIBLE);
        ChannelUrlTask urlTask = new ChannelUrlTask(this, code);
        if (code.contains("xxx-")) {
            if (!privateEnabled) {
                // On this path ChannelUrlTask is never started, and the progress bar stays
                // visible.
                Intent intent2 = new Intent(this, PinActivity.class);
                intent2.putExtra("from", "tv");
                this.startActivity(intent2);
            } else {
                urlTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
            }
        }
        else
        {
            urlTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        }
    }

    /**
     * Moves the volume bar one step up or down, or to 0 for "mute"; any other string does nothing.
     * The seek bar clamps values outside 0..max.
     */
    public final void adjustVolume(String dir)
    {
        if(dir.equals("up"))
        {
            volumeBar.setProgress(volumeBar.getProgress()+1);
        }
        if(dir.equals("down"))
        {
            volumeBar.setProgress(volumeBar.getProgress()-1);
        }
        if(dir.equals("mute"))
        {
            volumeBar.setProgress(0);
        }
    }
    @Override
    public final void onBackPressed() {
        // The first press only closes the overlay; a press while the overlay is INVISIBLE releases
        // the player and leaves.
        if (overlayLayout.getVisibility() != View.INVISIBLE)
        {
            hideTimer.cancel();
            hideOverlay();
        } else if (overlayLayout.getVisibility() == View.INVISIBLE) {
            player.release();
            player.setPlayWhenReady(false);
            TvExoPlayerActivityNative.this.finish();
            super.onBackPressed();
        }
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        Log.d("KeyDown", keyCode + "");
        // The prev/next branches do not return, so after starting the zap they continue through
        // the later checks and reach the timer restart and super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
            zapChannel("prev");
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
            zapChannel("next");
        }
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
        {
            // This opens the full overlay when it is hidden or when its control row is showing;
            // the key is consumed either way.
            if (overlayLayout.getVisibility() == View.INVISIBLE || controlLayout.getVisibility() != View.INVISIBLE)
                showOverlay(false);
        return true;

        }
        // This catches up/down whenever the overlay or its control row is hidden. The gallery
        // branches below therefore run only when both are visible.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && (overlayLayout.getVisibility() != View.VISIBLE || controlLayout.getVisibility() != View.VISIBLE)) {
            adjustVolume("up");
            showOverlay(true);

            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && (overlayLayout.getVisibility() != View.VISIBLE || controlLayout.getVisibility() != View.VISIBLE)) {
            adjustVolume("down");
            showOverlay(true);

            return true;
        }
        // Moving up from the channel row returns focus to the categories; super then moves the
        // focus.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && channelGallery.hasFocus() && overlayLayout.getVisibility() == View.VISIBLE) {
            focusOnChannels = false;
            TextView catLabel = (TextView) ((View) categoryGallery.getSelectedView()).findViewById(R.id.txtCatName);
            showOverlay(false);
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && categoryGallery.hasFocus() && overlayLayout.getVisibility() == View.VISIBLE) {
            if (channelGallery.getAdapter().getCount() > 0) {
                // While a delayed category load is pending, the key is swallowed so focus cannot
                // land on a stale channel list.
                if (loadingChannels)
                    return true;
                focusOnChannels = true;
                TextView txtCatName = (TextView) ((View) categoryGallery.getSelectedView()).findViewById(R.id.txtCatName);
                showOverlay(false);
                return super.onKeyDown(keyCode, event);
            } else {
                // When the channel row is empty, the key is consumed and focus stays on the
                // categories.
                return true;
            }
        }

        // Play/pause is consumed so it cannot pause live playback.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            adjustVolume("up");
            showOverlay(true);

            return true;
        }
        if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        {
            adjustVolume("down");
            showOverlay(true);

            return true;
        }
        if(keyCode == KeyEvent.KEYCODE_MUTE)
        {
            adjustVolume("mute");
            showOverlay(true);

            return true;
        }
        // Keys 1 to 9 are always appended (subject to the four-digit limit) and consumed.
        if(keyCode == KeyEvent.KEYCODE_1)
        {
            appendDigit("1");
            return true;

        }
        if(keyCode == KeyEvent.KEYCODE_2)
        {
            appendDigit("2");
            return true;

        }
        if(keyCode == KeyEvent.KEYCODE_3)
        {
            appendDigit("3");
            return true;

        }
        if(keyCode == KeyEvent.KEYCODE_4)
        {
            appendDigit("4");
            return true;

        }
        if(keyCode == KeyEvent.KEYCODE_5)
        {
            appendDigit("5");
            return true;

        }
        if(keyCode == KeyEvent.KEYCODE_6)
        {
            appendDigit("6");
            return true;

        }
        if(keyCode == KeyEvent.KEYCODE_7)
        {
            appendDigit("7");
            return true;
        }
        if(keyCode == KeyEvent.KEYCODE_8)
        {
            appendDigit("8");
            return true;

        }
        if(keyCode == KeyEvent.KEYCODE_9)
        {
            appendDigit("9");
            return true;

        }
        if (keyCode == KeyEvent.KEYCODE_0) {
            // A leading zero is dropped: 0 then 7 gives "7", while 7 then 0 gives "70".
            if(!digitInput.equals(""))
            {
                appendDigit("0");
            }
            return true;
        }
        // Any other key counts as activity and restarts the hide countdown from the full delay.
        if (overlayVisible) {
            hideTimer.cancel();
            hideTimer = new CountDownTimer(HomeActivity.overlayDelay, HomeActivity.overlayDelay) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    hideOverlay();
                }
            }.start();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Appends dig while fewer than four digits are held and looks up the number so far. For
     * example, pressing 1 then 2 sends czap=1 and then czap=12; a fifth digit is ignored.
     */
    public final void appendDigit(String dig) {
        if (digitInput.length() < 4) {
            digitInput = digitInput + dig;
            showOverlay(false);
            dateTitleText.setText(digitInput);
            zapChannel("zapid");
        }
    }

    /**
     * Looks up a channel by mode ("prev", "next" or "zapid") on a background thread, then shows
     * its zap label and schedules ZapResultRunnable one second later with the found code.
     */
    public final void zapChannel(final String mode) {
        progressBar.setVisibility(View.VISIBLE);

        // One-element arrays let the anonymous task write results in doInBackground that
        // onPostExecute and the runnable can read.
        final String[] chCode = {""};
        final String[] czapName = {""};
        final String[] chName = {""};
        new ZapCallback() {
            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                // The server reply "na" for channel_code leaves the label and currentZapCode
                // unchanged, but the result runnable is still scheduled.
                if (!chCode[0].equals("na")) {
                    currentZapCode = czapName[0];
                    String zapLabel = czapName[0] + ": " + chName[0];
                    dateTitleText.setText(zapLabel);
                    showOverlay(false);
                }
                // nextInt(9900) gives 0..9899, so the token lies in 99..9998 and is never 0.
                int uTo = new Random().nextInt(9900) + 99;
                pendingChannelToken = uTo;
                // The task itself is passed, and ZapResultRunnable reaches the activity through
                // it; the Handler posts to the main thread's looper because onPostExecute runs
                // there.
                new Handler().postDelayed(new ZapResultRunnable(this, uTo, chCode, mode), 1000);
            }

            @Override
            protected Object doInBackground(Object[] params) {
                // For an unknown mode the URL stays empty and the fetch uses "".
                String url = "";

                XmlFetcher xmlFetcher = new XmlFetcher();

                if (mode.equals("prev")) {
                    // prev/next step from currentZapCode, while zapid sends the typed digits.
                    url = baseUrl + "api-m/tv/ch/get/zap/?mode=prev&czap=" + currentZapCode + "&user_loggedsession=" + session;
                }
                if (mode.equals("next")) {
                    url = baseUrl + "api-m/tv/ch/get/zap/?mode=next&czap=" + currentZapCode + "&user_loggedsession=" + session;
                }
                if (mode.equals("zapid")) {
                    url = baseUrl + "api-m/tv/ch/get/zap/?mode=zapid&czap=" + digitInput + "&user_loggedsession=" + session;
                }

                String xmlResult = xmlFetcher.fetchUrl(url);
                // the session token is kept out of the log
                Log.e("XML", url.replace("&user_loggedsession=" + session, ""));
                Log.e("XML", String.valueOf(xmlResult));
                Document doc = null;
                // A DOMException leaves doc null, so all three results stay empty strings.
                try {
                    doc = xmlFetcher.parseXml(xmlResult);
                } catch (DOMException domException) {
                }
                if (doc != null) {
                    NodeList nodes = doc.getElementsByTagName("channel");

                    // Every <channel> element overwrites the results, so the last one in the reply
                    // wins.
                    for (int i = 0; i < nodes.getLength(); i++) {
                        Element element = (Element) nodes.item(i);
                        chCode[0] = xmlFetcher.getChildText(element, "channel_code");
                        czapName[0] = xmlFetcher.getChildText(element, "zap");
                        chName[0] = xmlFetcher.getChildText(element, "channel_name");
                    }
                }

                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
    }
    /**
     * Shows the overlay, or keeps it showing, for HomeActivity.overlayDelay ms from this call.
     * nControls true hides the info and control rows, as used for volume feedback.
     */
    public final void showOverlay(Boolean nControls)
    {
        if (nControls) {
            infoLayout.setVisibility(View.INVISIBLE);
            controlLayout.setVisibility(View.INVISIBLE);
        } else {
            infoLayout.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.VISIBLE);
        }
        // Only the first show changes focus. If the overlay is already showing, the running
        // countdown is cancelled so only one timer can hide it.
        if (overlayVisible == false) {
            overlayLayout.setVisibility(View.VISIBLE);


            if (focusOnChannels) {
                channelGallery.requestFocus();
            } else {
                categoryGallery.requestFocus();
            }
        } else {
            hideTimer.cancel();
        }
        // A fresh timer on each call means repeated calls push the hide time further out.
        hideTimer = new CountDownTimer(HomeActivity.overlayDelay, HomeActivity.overlayDelay) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                hideOverlay();
            }
        }.start();
        overlayVisible = true;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
    /**
     * Hides the overlay and the system bars. It does not cancel hideTimer, so callers that hide
     * early cancel it themselves.
     */
    public final void hideOverlay()
    {
        overlayLayout.setVisibility(View.INVISIBLE);
        overlayVisible = false;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);

    }

    // the zap lookup task; ZapResultRunnable reaches the activity through it
    public abstract class ZapCallback extends AsyncTask {
        public final TvExoPlayerActivityNative activity = TvExoPlayerActivityNative.this;
    }

    /**
     * Selecting a channel keeps the overlay open with its controls and restarts the hide
     * countdown.
     */
    public final class ChannelSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        @TargetApi(16)
        public final void onItemSelected(AdapterView<?> ad, View view, int position, long id) {
            showOverlay(false);
            if (focusOnChannels) {

            }
        }

        @Override
        public final void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    /**
     * Handles category changes. The first selection loads channels immediately; later ones are
     * delayed so fast scrolling does not start a load for every category passed.
     */
    public final class CategorySelectedListener implements AdapterView.OnItemSelectedListener {

        /**
         * The view of the previously selected category item, or null before the first selection.
         */
        public View selectedCounterView = null;
        public final TvExoPlayerActivityNative activity = TvExoPlayerActivityNative.this;

        @Override
        @TargetApi(16)
        public final void onItemSelected(AdapterView<?> ad, View view, final int position, long id) {
            showOverlay(false);



            if (this.selectedCounterView != null) {
                TextView txtChName = (TextView) this.selectedCounterView.findViewById(R.id.txtCatName);
            }
            TextView txtChName = (TextView) view.findViewById(R.id.txtCatName);
            selectedCounterView = view;
            categoryGallery.requestFocus();
            // Once a token exists, each selection marks a load as pending, stores a new token and
            // posts CategoryUpdateRunnable with that token and position.
            if (pendingCategoryToken != 0) {
                loadingChannels = true;
                int uTo = new Random().nextInt(9900) + 99;
                pendingCategoryToken = uTo;

                // The 600 ms delay means quickly passing three categories posts three runnables,
                // while pendingCategoryToken holds only the last one's token.
                new Handler().postDelayed(new CategoryUpdateRunnable(this, uTo, position), 600);
            } else {
                // The first selection stores a token so later selections take the delayed path.
                int uTo = new Random().nextInt(9900) + 99;
                pendingCategoryToken = uTo;
                // channels must already hold this position. The list's "category_id" picks the
                // channels to load.
                loadCategoryChannels(TvExoPlayerActivityNative.this, channels.get(position).get("category_id"));
            }
        }

        @Override
        public final void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    // lets the static helpers reach Activity.onBackPressed
    private void callSuperBackPressed() {
        // The super call skips this class's overlay check in onBackPressed, so the activity leaves
        // at once.
        super.onBackPressed();
    }

}
