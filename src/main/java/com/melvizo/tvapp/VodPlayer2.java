/*
 * A full-screen player activity for movies, series episodes and the "vip" type, driven by the
 * intent extras TYPE, CODE, EPISODE, EPISODE_ID, SEASON and ISRERUN. onCreate reads stored
 * preferences, binds the views and listeners, shows the overlay and calls loadMovieData. That
 * method fetches an XML description in the background, fills the string fields, then on the UI
 * thread decrypts the stream link, builds the audio, subtitle and quality menus, picks a resume
 * point and calls playStream. playStream builds the HLS player and a timer that reports the
 * position every minute. The overlay hides itself through a ten-second hideTimer that most keys
 * and clicks restart, and back reports the position before closing.
 */
package com.melvizo.tvapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.putv.app.R;
import com.vhall.android.exoplayer2.C;
import com.vhall.android.exoplayer2.DefaultLoadControl;
import com.vhall.android.exoplayer2.ExoPlayerFactory;
import com.vhall.android.exoplayer2.SimpleExoPlayer;
import com.vhall.android.exoplayer2.source.MediaSource;
import com.vhall.android.exoplayer2.source.hls.HlsMediaSource;
import com.vhall.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.vhall.android.exoplayer2.ui.DefaultTimeBar;
import com.vhall.android.exoplayer2.ui.PlayerView;
import com.vhall.android.exoplayer2.upstream.DefaultAllocator;
import com.vhall.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.vhall.android.exoplayer2.util.Util;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.tasks.ActionClickListener;
import app.tasks.ActivityClickListener;
import app.tasks.EpisodeCheckTask;
import app.tasks.FocusAlphaListener;
import app.tasks.FocusDimListener;
import app.tasks.FocusHighlightListener;
import app.tasks.ItemClickHandler2;
import app.tasks.LocaleHelper;
import app.tasks.PinCheckTask;
import app.tasks.PositionReportTask;
import app.tasks.TouchActionListener;
import app.tasks.VodChoiceClickListener;
import app.tasks.VodPlayerInner;
import app.tasks.VodPlayerListener;
import app.tasks.VodPlayerLogoutTask;
import app.tasks.XmlFetcher;

public class VodPlayer2 extends Activity {
    /**
     * Base64 text taken from the "crypt_url" element. onPostExecute strips "&amp;" entities and
     * CDATA markers from it before decoding and decrypting it into the stream address.
     */
    public String cryptUrl             = "";
    /**
     * Comma-separated resolution list from the "res" element. It is split into one row per entry
     * of the quality dropdown, so "720,1080" gives two rows.
     */
    public String resolutions          = "";
    public String selectedQuality      = "";
    /**
     * Comma-separated audio codes from the "audio" element. A value with no comma hides the audio
     * menu, and the split array is handed to the audio click listener.
     */
    public String audioCodes           = "";
    /**
     * Split by comma into the rows the audio dropdown displays, while the matching codes array
     * goes to the click listener separately.
     */
    public String audioNames           = ""; // full audio names
    public String selectedAudio        = "";
    /**
     * Comma-separated subtitle codes. When it is empty the subtitle menu and list are not set up
     * at all and keep the visibility the layout gives them.
     */
    public String subtitleCodes        = "";
    public String selectedSubtitle     = "";
    /**
     * Text of the "lastpos" element, parsed as an int in onPostExecute. A value that is not a
     * number shows error 1112 and finishes the activity.
     */
    public String lastPosition         = "";
    public String movieTitle           = "";
    /**
     * The statics are shared by every instance. The static block gives them defaults, and onCreate
     * overwrites them from preferences. baseUrl prefixes every API path, and session is sent as
     * user_loggedsession on each request.
     */
    public static String language;
    public static String session;
    public static String baseUrl;
    /**
     * "0" makes onPostExecute show a toast and finish without playing. The initial empty value is
     * not "0", so a reply with no user element still goes on to playback.
     */
    public String hasPackage           = "";
    /**
     * Read from the "screensize" preference with a default of 5, and sent as the screen parameter
     * of the play request.
     */
    public Long screenSize;

    /**
     * The three preference values are sent as vod_sound, subs and res in the play request. The
     * "vip" request leaves out subs.
     */
    public String soundPref            = "pref";
    public String subsPref             = "auto";
    public String resPref              = "pref";
    /**
     * Both stay "auto" for TYPE "vod". For other types onCreate replaces them with EPISODE and
     * EPISODE_ID. episode is parsed with Integer.valueOf by the previous and next handlers, which
     * throws on a non-numeric value such as "auto".
     */
    public String episode              = "auto";
    public String episodeId            = "auto";

    /**
     * Passed straight to seekTo, which takes milliseconds. onPostExecute replaces it with the
     * server's last position only while it is still 0.
     */
    public Integer resumePosition      = 0;
    /**
     * Runs PositionReportTask every 60 seconds. It is cancelled before an episode switch, on exit
     * and in onDestroy, and playStream cancels any earlier one before creating a new one.
     */
    public Timer positionTimer;

    /**
     * Decides which way the play/pause button and the media keys toggle the player. The button
     * drawable is set to match on every change.
     */
    public Boolean paused              = false;
    /**
     * True while the overlay is shown. showControls and showOverlayAndFocus read it to decide
     * whether a running hideTimer must be cancelled before a new one is started.
     */
    public Boolean overlayVisible      = false;
    /**
     * Row that txtAudioClick selects when it opens the audio dropdown.
     */
    public int audioIndex              = 0;

    public PlayerView playerView;
    public SimpleExoPlayer exoPlayer;
    public TextView titleView;
    public TextView qualityMenu;
    public TextView audioMenu;
    public ListView audioList;
    public ListView subtitleList;
    public ListView qualityList;
    public TextView subtitleMenu;
    public TextView aspectMenu;
    public LinearLayout audioLayout;

    public RelativeLayout overlay;
    public ImageButton prevButton, rewindButton, playPauseButton, forwardButton, nextButton;

    public ProgressBar bufferSpinner;


    /**
     * Null until the first startHideTimer call. showControls in onCreate creates it, and the
     * unguarded cancel calls in the list listeners, hideMenus and onKeyUp rely on that.
     */
    public CountDownTimer hideTimer;
    /**
     * Lets only the first failure in onPostExecute show a toast and finish. Later failures only
     * set the flag again.
     */
    public boolean errorShown = false;
    public DefaultTimeBar timeBar;

    static {
        // The native library has to be loaded before getNativeKey is called. The static block runs
        // once, when the class is first used.
        System.loadLibrary("keys");
        language = "th";
        session = "";
        baseUrl = "";
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        Configuration override = new Configuration(newBase.getResources().getConfiguration());
        SharedPreferences pref = getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE);
        int screenScale = pref.getInt("screen_scale", 240);
        int screenWidth = pref.getInt("screen_width", 1280);
        override.densityDpi = screenScale;
        override.screenWidthDp = screenWidth;
        applyOverrideConfiguration(override);
    }


    @Override
    public final void onDestroy() {
        // Released before super.onDestroy, with the position reports. releasePlayer nulls the
        // field, so a second call does nothing.
        if (positionTimer != null)
            positionTimer.cancel();
        releasePlayer();
        super.onDestroy();
    }

    /**
     * Supplies the key for the stream-link cipher. onPostExecute uses its UTF-8 bytes as the key
     * material.
     */
    public static native String getNativeKey();

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        SharedPreferences pref = getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE);
        language = pref.getString("languagesaved", "th");
        session = pref.getString("Session", "");
        pref.getBoolean("private_enabled", false);
        pref.getBoolean("classichome", false);
        pref.getBoolean("extplayer", false);
        screenSize = pref.getLong("screensize", 5);
        baseUrl = pref.getString("base_url", "");
        // The locale is set before super.onCreate so that the resources this activity inflates use
        // it.
        LocaleHelper.setLocale(getBaseContext(), language);
        super.onCreate(savedInstanceState);
        MelviZo applicationClass = (MelviZo) getApplication();

        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = getWindow().getDecorView();
        // Hide the status bar.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setContentView(R.layout.activity_vod_player2);

        // This will allow network access from the GUI
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // These lookups need the layout set on the line above, or they return null.
        timeBar = findViewById(R.id.exo_progress);
        playerView = findViewById(R.id.videoView);
        audioList = findViewById(R.id.listAudio);
        subtitleList = findViewById(R.id.listSubs);
        qualityList = findViewById(R.id.listQuality);
        qualityMenu = findViewById(R.id.menuQuality);
        audioMenu = findViewById(R.id.menuAudio);
        subtitleMenu = findViewById(R.id.menuSubs);
        aspectMenu = findViewById(R.id.menuAspect);
        titleView = findViewById(R.id.videoTitle);
        bufferSpinner = findViewById(R.id.bufferLoader);
        audioLayout = findViewById(R.id.alayout);
        overlay = findViewById(R.id.overlay);
        prevButton = findViewById(R.id.btnPrevious);
        rewindButton = findViewById(R.id.btnRewind);
        playPauseButton = findViewById(R.id.btnPlayPause);
        forwardButton = findViewById(R.id.btnForward);
        nextButton = findViewById(R.id.btnNext);

        ImageButton backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(new ActionClickListener(VodPlayer2.this, 7));

        overlay.setOnClickListener(new ActivityClickListener(VodPlayer2.this, 4));
        // Handle Audio button visibility based on TYPE and ISRERUN
        if (getIntent().getStringExtra("TYPE").equals("tvr")){
            audioLayout.setVisibility(View.GONE);
        }else{
            audioLayout.setVisibility(View.VISIBLE);
        }
        // Any ISRERUN value hides the audio controls, overriding the TYPE check above.
        if (getIntent().getStringExtra("ISRERUN") != null) {
            audioLayout.setVisibility(View.GONE);
        }
        timeBar.setOnFocusChangeListener(new FocusHighlightListener(VodPlayer2.this, 4));
        // Moving through dropdown rows with the D-pad restarts the ten-second countdown, so the
        // overlay does not vanish while the user is browsing a list. The subtitle and audio lists
        // get the same listener below.
        qualityList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                hideTimer.cancel();
                startHideTimer();
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        audioList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                hideTimer.cancel();
                startHideTimer();
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        subtitleList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                hideTimer.cancel();
                startHideTimer();
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Set focus listeners for each button
        prevButton.setOnFocusChangeListener(FocusAlphaListener.vodFocusA);
        rewindButton.setOnFocusChangeListener(FocusDimListener.DIM_STYLE_2);
        playPauseButton.setOnFocusChangeListener(FocusAlphaListener.vodFocusB);
        forwardButton.setOnFocusChangeListener(FocusDimListener.DIM_STYLE_3);
        nextButton.setOnFocusChangeListener(FocusAlphaListener.vodFocusC);
        // The spinner is shown while nothing is playing yet.
        bufferSpinner.setVisibility(View.VISIBLE);

        playerView.setOnTouchListener(new TouchActionListener(VodPlayer2.this, 2));

        // Plain movies get no previous or next buttons. Every other type shows them, though only
        // "serie" and "series" make them do anything.
        if(getIntent().getStringExtra("TYPE").equals("vod")){
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }else {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
        showControls();
        // Only episodic types carry episode data. For "vod" the "auto" defaults stay.
        if (!getIntent().getStringExtra("TYPE").equals("vod")) {
            episode = getIntent().getStringExtra("EPISODE");
            episodeId = getIntent().getStringExtra("EPISODE_ID");
        }
        loadMovieData();
    }

    /**
     * For "serie" or "series" with an episode other than "1", it asks EpisodeCheckTask about the
     * previous number, so episode "4" becomes "3", with an empty two-slot params array. The
     * reporting timer is stopped first so the old episode stops sending positions.
     */
    public void btnPrevClick(View view){
        showOverlayAndFocus();
        if (positionTimer != null)
            positionTimer.cancel();
        if (getIntent().getStringExtra("TYPE").equals("serie") || getIntent().getStringExtra("TYPE").equals("series")) {
            if (!episode.equals("1")) {
                String prevep = String.valueOf(Integer.valueOf(episode) - 1);
                String[] params = new String[2];
                new EpisodeCheckTask(VodPlayer2.this, prevep, params)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, VodPlayer2.this);
            }
        }
    }

    /**
     * Builds a fresh player for the given address and attaches it to the view. Per ExoPlayer's
     * DefaultLoadControl arguments, it buffers at least 60 s and at most 120 s, starts after 10 s
     * of media, resumes after a rebuffer at 20 s, sets no byte target and lets the time thresholds
     * win over size. The address is always treated as HLS.
     */
    public static void playStream(VodPlayer2 player, String url) {
        DefaultAllocator allocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);
        DefaultLoadControl loadControl = new DefaultLoadControl(allocator, 60000, 120000, 10000, 20000, C.LENGTH_UNSET, true);
        player.exoPlayer = ExoPlayerFactory.newSimpleInstance(player, new DefaultTrackSelector(), loadControl);
        player.playerView.setPlayer(player.exoPlayer);
        String userAgent = Util.getUserAgent(player, "PUTV");
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(player, userAgent);
        Uri uri = Uri.parse(url);
        MediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        player.exoPlayer.prepare(mediaSource);
        player.exoPlayer.setPlayWhenReady(true);
        // Zero means start from the beginning. A value such as 125000 seeks to 125 seconds.
        if (player.resumePosition.intValue() > 0) {
            player.exoPlayer.seekTo(player.resumePosition.intValue());
        }
        // Only one reporting timer may run, so one left from an earlier start is cancelled before
        // it is replaced.
        if (player.positionTimer != null)
            player.positionTimer.cancel();
        player.positionTimer = new Timer();
        // The initial delay is 0, so the first report goes out at once and then once a minute.
        try {
            // Report the playback position every minute
            player.positionTimer.schedule(new PositionReportTask(player), 0L, 60000L);
        } catch (Exception e) {
            Toast.makeText(player.getApplicationContext(), "General Playback Error, try again later", Toast.LENGTH_SHORT).show();
            player.finish();
        }
        // The ExoPlayer controller is turned on only now, after a player is attached, and the
        // listener added last receives the state changes from here on.
        player.playerView.setUseController(true);
        player.showControls();
        player.exoPlayer.addListener(new VodPlayerListener(player));
    }

    /**
     * Shows both the ExoPlayer controller, with a 10-second timeout, and the custom overlay. It
     * focuses play/pause, restarts the countdown and clears the fullscreen and hide-navigation
     * flags. A running countdown is cancelled only when the overlay was already up. Otherwise the
     * old one has finished or, on the first call, does not exist.
     */
    public final void showControls() {
        playerView.showController();
        playerView.setControllerShowTimeoutMs(10000);
        if (overlayVisible) {
            hideTimer.cancel();
        }
        overlay.setVisibility(View.VISIBLE);
        playPauseButton.requestFocus();
        startHideTimer();
        overlayVisible = true;
        // Let the system bars show again
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

    }

    /**
     * Shows the overlay, then hands the switch to playNextEpisode.
     */
    public void btnNextClick(View view) {
        showOverlayAndFocus();
        playNextEpisode();
    }

    /**
     * setPlayWhenReady(false) pauses without releasing the player. The drawable shows the action
     * the next press will do, so a paused player shows "play". exoPlayer must already exist, which
     * means playStream has run.
     */
    public void btnPlayClick(View view) {
        showOverlayAndFocus();
        if (paused == false) {
            paused = true;
            playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.play));
            exoPlayer.setPlayWhenReady(false);
        } else {
            paused = false;
            playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.pause));
            exoPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Seeks 30 * 1000 = 30000 ms past the current position. btnFrClick does the same backwards.
     */
    public void btnFfClick(View view) {
        showOverlayAndFocus();
        exoPlayer.seekTo(exoPlayer.getCurrentPosition() + 30 * 1000);
    }

    public void btnFrClick(View view) {
        showOverlayAndFocus();
        exoPlayer.seekTo(exoPlayer.getCurrentPosition() - 30 * 1000);
    }


    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Checked for null here, unlike the cancel calls below, which use the timer created on the
        // next line.
        if (hideTimer != null)
            hideTimer.cancel();
        startHideTimer();
        if ((keyCode == KeyEvent.KEYCODE_DPAD_UP && prevButton.hasFocus())) {
            if (overlay.getVisibility() == View.VISIBLE) {
            } else {
            }
            hideTimer.cancel();
            startHideTimer();
            playerView.setControllerShowTimeoutMs(0);
        }
        if ((keyCode == KeyEvent.KEYCODE_DPAD_UP && rewindButton.hasFocus())) {
            if (overlay.getVisibility() == View.VISIBLE) {
            } else {
            }
            hideTimer.cancel();
            startHideTimer();
            playerView.setControllerShowTimeoutMs(0);
        }
        if ((keyCode == KeyEvent.KEYCODE_DPAD_UP && playPauseButton.hasFocus())) {
            if (overlay.getVisibility() == View.VISIBLE) {
            } else {
            }
            hideTimer.cancel();
            startHideTimer();
            playerView.setControllerShowTimeoutMs(0);
        }

        if ((keyCode == KeyEvent.KEYCODE_DPAD_UP && forwardButton.hasFocus())) {
            if (overlay.getVisibility() == View.VISIBLE) {
            } else {
            }
            hideTimer.cancel();
            startHideTimer();
            playerView.setControllerShowTimeoutMs(0);
        }

        if ((keyCode == KeyEvent.KEYCODE_DPAD_UP && nextButton.hasFocus())) {
            if (overlay.getVisibility() == View.VISIBLE) {
            } else {
            }
            hideTimer.cancel();
            startHideTimer();
            playerView.setControllerShowTimeoutMs(0);
        }

        if ((keyCode == KeyEvent.KEYCODE_DPAD_UP && aspectMenu.hasFocus())) {
            if (overlay.getVisibility() == View.VISIBLE) {
            } else {
            }
            hideTimer.cancel();
            startHideTimer();
            playerView.setControllerShowTimeoutMs(0);
        }
        if ((keyCode == KeyEvent.KEYCODE_DPAD_UP && qualityMenu.hasFocus())) {
            if (overlay.getVisibility() == View.VISIBLE) {
            } else {
            }
            hideTimer.cancel();
            startHideTimer();
            playerView.setControllerShowTimeoutMs(0);
        }

        // With the overlay hidden, back leaves the player after reporting the position. With it
        // shown, back closes the open dropdown and returns focus to its menu entry, trying
        // quality, then subtitles, then audio. If none is open, it hides the overlay.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (overlay.getVisibility() != View.VISIBLE) {
                // The position must be read before releasePlayer, which nulls exoPlayer. Before the
                // player exists there is no position to report.
                String exitPos = exoPlayer == null ? null : String.valueOf(exoPlayer.getCurrentPosition());
                if (positionTimer != null)
                    positionTimer.cancel();
                if (exitPos != null)
                    reportPosition(exitPos);
                releasePlayer();
                finish();
            } else {

                if (qualityList.getVisibility() == View.VISIBLE) {
                    qualityList.setVisibility(View.GONE);
                    qualityMenu.requestFocus();
                    if (hideTimer != null)
                        hideTimer.cancel();
                    startHideTimer();
                } else if (subtitleList.getVisibility() == View.VISIBLE) {
                    subtitleList.setVisibility(View.GONE);
                    subtitleMenu.requestFocus();
                    if (hideTimer != null)
                        hideTimer.cancel();
                    startHideTimer();
                } else if (audioList.getVisibility() == View.VISIBLE) {
                    audioList.setVisibility(View.GONE);
                    audioMenu.requestFocus();
                    if (hideTimer != null)
                        hideTimer.cancel();
                    startHideTimer();
                } else {
                    hideMenus();
                }
            }

        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            hideTimer.cancel();
            startHideTimer();
            playerView.setControllerShowTimeoutMs(0);
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            hideTimer.cancel();
            startHideTimer();
            playerView.setControllerShowTimeoutMs(0);
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            hideTimer.cancel();
            startHideTimer();
            playerView.setControllerShowTimeoutMs(0);
        }
        // Same toggle as btnPlayClick, but without bringing up the overlay. The separate play and
        // pause keys below act only when the state actually changes.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            if (paused == false) {
                paused = true;
                playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.play));
                exoPlayer.setPlayWhenReady(false);
            } else {
                paused = false;
                playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.pause));
                exoPlayer.setPlayWhenReady(true);
            }
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (paused == true) {
                paused = false;
                playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.pause));
                exoPlayer.setPlayWhenReady(true);
            }
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (paused == false) {
                paused = true;
                playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.play));
                exoPlayer.setPlayWhenReady(false);
            }
        }
        // Center or enter brings up the overlay if it is hidden and pins the controller. The key
        // is consumed by returning true.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (overlay.getVisibility() != View.VISIBLE) {
                showControls();
                playerView.setControllerShowTimeoutMs(0);
            }
            startHideTimer();
            return true;
        } else {
            if (overlayVisible) {
                playerView.setControllerShowTimeoutMs(10000);
            }
            return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * Sends the given position string, a millisecond count from getCurrentPosition, to the
     * listener endpoint that matches TYPE. Series reports also carry SEASON and the current
     * episode. The request runs on a background AsyncTask, and the reply is only logged.
     */
    public final void reportPosition(String lastpos) {

        // Read here on the calling thread and captured for the background task.
        final String code = getIntent().getStringExtra("CODE");

        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                XmlFetcher xmlFetcher = new XmlFetcher();

                String action_save = "";

                if (getIntent().getStringExtra("TYPE").equals("vod")) {
                    action_save = baseUrl + "api-m/vod/listener/?movie_code=" + code + "&movie_lastposition=" + lastpos + "&user_loggedsession=" + session;
                }

                if (getIntent().getStringExtra("TYPE").equals("vip")) {
                    action_save = baseUrl + "api-m/xxx/listener/?movie_code=" + code + "&movie_lastposition=" + lastpos + "&user_loggedsession=" + session;
                }

                if (getIntent().getStringExtra("TYPE").equals("serie") || getIntent().getStringExtra("TYPE").equals("series")) {
                    action_save = baseUrl + "api-m/series/listener/?serie_code=" + code + "&serie_season=" + getIntent().getStringExtra("SEASON") + "&serie_episode=" + episode + "&episode_lastposition=" + lastpos + "&user_loggedsession=" + session;
                }

                String xml = xmlFetcher.fetchUrl(action_save);
                Log.e("XML", String.valueOf(xml));

                return null;
            }

            protected void onPostExecute(Object objects) {
                super.onPostExecute(objects);
            }
        }.execute();
    }

    /**
     * Starts a new 10-second countdown that ticks each second only to log. On finish it closes
     * every dropdown, hides the overlay, clears overlayVisible and restores full immersive mode.
     * It replaces the field without cancelling the previous timer, so callers that want a single
     * countdown cancel first.
     */
    public final void startHideTimer() {
        hideTimer = new CountDownTimer(10000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("Timer", "" + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                hideTimer.cancel();
                if (qualityList.getVisibility() == View.VISIBLE) {
                    qualityList.setVisibility(View.GONE); // Hide the quality dropdown if it's visible
                }
                if (subtitleList.getVisibility() == View.VISIBLE) {
                    subtitleList.setVisibility(View.GONE); // Hide the subtitle dropdown if it's visible
                }
                if (audioList.getVisibility() == View.VISIBLE) {
                    audioList.setVisibility(View.GONE); // Hide the audio dropdown if it's visible
                }
                overlay.setVisibility(View.GONE);
                overlayVisible = false;
                // Back to fullscreen with hidden navigation
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }.start();
    }


    /**
     * Does at once what the countdown's onFinish does. It cancels the countdown first so that a
     * later tick cannot hide the overlay again after it is reopened.
     */
    public final void hideMenus() {
        hideTimer.cancel();
        if (qualityList.getVisibility() == View.VISIBLE) {
            qualityList.setVisibility(View.GONE); // Hide the quality dropdown if it's visible
        }
        if (subtitleList.getVisibility() == View.VISIBLE) {
            subtitleList.setVisibility(View.GONE); // Hide the subtitle dropdown if it's visible
        }
        if (audioList.getVisibility() == View.VISIBLE) {
            audioList.setVisibility(View.GONE); // Hide the audio dropdown if it's visible
        }
        overlay.setVisibility(View.GONE);
        overlayVisible = false;
        // Back to fullscreen with hidden navigation
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * For "serie" or "series" it asks PinCheckTask about the next number, so episode "3" becomes
     * "4". No upper bound is checked here. The reporting timer is stopped first so the finished
     * episode stops sending positions.
     */
    public final void playNextEpisode() {
        if (positionTimer != null)
            positionTimer.cancel();
        if (getIntent().getStringExtra("TYPE").equals("serie") || getIntent().getStringExtra("TYPE").equals("series")) {
            String nextep = String.valueOf(Integer.valueOf(episode) + 1);
            String[] params = new String[2];
            new PinCheckTask(VodPlayer2.this, nextep, params)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, VodPlayer2.this);
        }
    }

    // Hooks called by VodPlayerListener, which does the spinner, timer and next-episode work itself.
    public final void handleLoadingState() {
    }

    public final void handlePlaybackEnded() {
    }

    /**
     * Releases the player's resources and nulls the field, which is why handlers that may run
     * before or after playback check exoPlayer for null.
     */
    public final void releasePlayer() {
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }
    @Override
    public final void onBackPressed() {
        if (overlay.getVisibility() != View.VISIBLE) {
            String exitPos = String.valueOf(exoPlayer.getCurrentPosition());
            if (positionTimer != null)
                positionTimer.cancel();
            reportPosition(exitPos);
            releasePlayer();
            finish();
        } else {
            if (qualityList.getVisibility() == View.VISIBLE) {
                qualityList.setVisibility(View.GONE);
                qualityMenu.requestFocus();
                if (hideTimer != null)
                    hideTimer.cancel();
            } else if (subtitleList.getVisibility() == View.VISIBLE) {
                subtitleList.setVisibility(View.GONE);
                subtitleMenu.requestFocus();
                if (hideTimer != null)
                    hideTimer.cancel();
            } else if (audioList.getVisibility() == View.VISIBLE) {
                audioList.setVisibility(View.GONE);
                audioMenu.requestFocus();
                if (hideTimer != null)
                    hideTimer.cancel();
            } else {
                hideMenus();
                // The return stops the shared startHideTimer call, so no countdown is left running
                // for an overlay that is already gone.
                return;
            }
            startHideTimer();
        }
    }

    /**
     * Same as showControls without touching the ExoPlayer controller. The on-screen buttons call
     * it so each press keeps the overlay up for another 10 seconds.
     */
    public final void showOverlayAndFocus() {
        if (overlayVisible) {
            hideTimer.cancel();
        }
        overlay.setVisibility(View.VISIBLE);
        playPauseButton.requestFocus();
        startHideTimer();
        overlayVisible = true;
        // Let the system bars show again
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

    }

    /**
     * The background step builds the play_uptv request for TYPE and fetches and parses the XML. It
     * copies the user and movie values into the fields, where the last element wins if there are
     * several. onPostExecute then reads those fields on the UI thread. Series look content up by
     * episodeId, the other types by CODE.
     */
    public final void loadMovieData() {
        new VodPlayerInner(VodPlayer2.this) {
            @Override
            protected String doInBackground(Void... voids) {
                final String code = getIntent().getStringExtra("CODE");
                XmlFetcher xmlFetcher = new XmlFetcher();
                String action_call = "";

                switch (getIntent().getStringExtra("TYPE")) {
                    case "vod":
                        action_call = baseUrl + "api-m/vod/play_uptv/?user_loggedsession=" + session + "&screen=" + screenSize + "&vod_type=movie&vod_content_id=" + code + "&vod_sound=" + soundPref + "&res=" + resPref + "&subs=" + subsPref;
                        break;
                    case "serie":
                    case "series":
                        action_call = baseUrl + "api-m/vod/play_uptv/?user_loggedsession=" + session + "&screen=" + screenSize + "&vod_type=series&vod_content_id=" + episodeId + "&vod_sound=" + soundPref + "&res=" + resPref + "&subs=" + subsPref;
                        break;
                    case "vip":
                        action_call = baseUrl + "api-m/vod/play_uptv/?user_loggedsession=" + session + "&screen=" + screenSize + "&vod_type=private&vod_content_id=" + code + "&vod_sound=" + soundPref + "&res=" + resPref;
                        break;
                }
                // Log only the path, the query carries the session
                Log.e("callurl", action_call.split("\\?")[0]);
                String xml = xmlFetcher.fetchUrl(action_call);
                Log.e("XML", String.valueOf(xml));

                Document doc = null;
                try {
                    // A parse failure leaves doc null, so every field keeps its empty default and
                    // onPostExecute goes on with empty values.
                    doc = xmlFetcher.parseXml(xml);
                } catch (DOMException DOMe) {

                }

                if (doc != null) {
                    NodeList users = doc.getElementsByTagName("user");
                    for (int i = 0; i < users.getLength(); i++) {
                        Element user = (Element) users.item(i);
                        hasPackage = xmlFetcher.getChildText(user, "has_package");
                        xmlFetcher.getChildText(user, "ip");
                    }

                    NodeList movies = doc.getElementsByTagName("movie");
                    for (int i = 0; i < movies.getLength(); i++) {
                        Element movie = (Element) movies.item(i);
                        movieTitle = xmlFetcher.getChildText(movie, "title");
                        lastPosition = xmlFetcher.getChildText(movie, "lastpos");
                        cryptUrl = xmlFetcher.getChildText(movie, "crypt_url");
                        resolutions = xmlFetcher.getChildText(movie, "res");
                        selectedQuality = xmlFetcher.getChildText(movie, "res_selected");
                        audioCodes = xmlFetcher.getChildText(movie, "audio");
                        audioNames = xmlFetcher.getChildText(movie, "audio_full");
                        selectedAudio = xmlFetcher.getChildText(movie, "audio_selected");
                        subtitleCodes = xmlFetcher.getChildText(movie, "subs_available");
                        selectedSubtitle = xmlFetcher.getChildText(movie, "subs_selected");
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(String param) {
                super.onPostExecute(param);
                String furl = "";
                try {
                    if (hasPackage.equals("0")) {
                        Toast.makeText(getApplicationContext(), "You do not have a package for this content", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        try {
                            furl = cryptUrl;
                            Log.d("crypt_link", furl);
                            // The link arrives XML-escaped and may be wrapped in CDATA, so both
                            // are removed before Base64 decoding.
                            furl = furl.replace("&amp;", "&");
                            furl = furl.replace("<![CDATA[", "");
                            furl = furl.replace("]]>", "");
                            byte[] rawData = Base64.decode(furl, Base64.DEFAULT);
                            String k = getNativeKey();
                            SecretKeySpec key = new SecretKeySpec(k.getBytes(StandardCharsets.UTF_8), "AES");

                            // Extract IV (first 8 bytes for Blowfish)
                            byte[] iv1 = Arrays.copyOfRange(rawData, 0, 8);
                            rawData = Arrays.copyOfRange(rawData, 8, rawData.length);
                            IvParameterSpec iv = new IvParameterSpec(iv1);

                            // Blowfish in CBC mode with PKCS5 padding
                            Cipher cipher = null;
                            // Each crypto failure is only printed and execution continues. If
                            // doFinal fails, res stays an empty array and the address becomes an
                            // empty string.
                            try {
                                cipher = Cipher.getInstance("BLOWFISH/CBC/PKCS5Padding"); // Use Blowfish
                            } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                                e.printStackTrace();
                            }
                            try {
                                cipher.init(Cipher.DECRYPT_MODE, key, iv);
                            } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
                                e.printStackTrace();
                            }

                            byte[] res = new byte[0];
                            try {
                                res = cipher.doFinal(rawData);
                            } catch (BadPaddingException | IllegalBlockSizeException e) {
                                e.printStackTrace();
                            }
                            // Built with the platform default charset, which on Android is UTF-8.
                            furl = new String(res);
                        } catch (IllegalStateException e) {
                            if (!errorShown) {
                                Toast.makeText(getApplicationContext(), "Video link Error", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                            errorShown = true;
                        }

                        ArrayList<HashMap<String, String>> resData = null;
                        final String[] audioCodeSs;
                        final String[] audioNameSs;
                        final String[] subtitleSs;
                        final String[] resolutionSs;

                        // Hide audio menu if only one audio option is available
                        try {
                            // One code means nothing to choose, so "th" hides the audio menu while
                            // "th,en" keeps it with two rows.
                            if (!audioCodes.contains(",")) {
                                audioMenu.setVisibility(View.GONE);
                            }
                        } catch (IllegalStateException e) {
                            if (!errorShown) {
                                Toast.makeText(getApplicationContext(), "Multiple Audio Error", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                            errorShown = true;
                        }

                        try {
                            // Set the audio menu with the selected audio
                            audioMenu.setText("Audio: " + selectedAudio);
                        } catch (IllegalStateException e) {
                            if (!errorShown) {
                                Toast.makeText(getApplicationContext(), "Selected Audio Error", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                            errorShown = true;
                        }

                        String audioStr = "";
                        try {
                            audioStr = audioCodes;
                        } catch (IllegalStateException e) {
                            if (!errorShown) { Toast.makeText(getApplicationContext(), "Available Audio Code Error", Toast.LENGTH_SHORT).show(); finish(); }
                            errorShown = true;
                        }
                        // Splitting an empty string yields one empty element, so the audio list
                        // always has at least one row.
                        audioCodeSs = audioStr.split(",");

                        String namesStr = "";
                        try {
                            namesStr = audioNames; // audio_full
                        } catch (IllegalStateException e) {
                            if (!getIntent().getStringExtra("TYPE").equals("vip")) {
                                if (!errorShown) { Toast.makeText(getApplicationContext(), "Available Language Error", Toast.LENGTH_SHORT).show(); finish(); }
                            }
                            errorShown = true;
                        }
                        audioNameSs = namesStr.split(",");

                        ArrayList<HashMap<String, String>> values2 = new ArrayList<>();
                        for (String name : audioNameSs) {
                            HashMap<String, String> value = new HashMap<>();
                            value.put("audiocode", name);
                            values2.add(value);
                        }
                        String[] from2 = {"audiocode"};
                        int[] to2 = {R.id.item1};
                        final SimpleAdapter adapter2 = new SimpleAdapter(getApplicationContext(), values2, R.layout.grid_item, from2, to2);
                        audioList.setAdapter(adapter2);
                        // The listener receives the codes, not the displayed names. Its last
                        // argument is 0 here and 1 for the quality list below.
                        audioList.setOnItemClickListener(new VodChoiceClickListener(this, audioCodeSs, 0));

                        // Subtitles are offered only when the server listed some. The menu label
                        // shows the selected one and each code becomes a row.
                        if (!"".equals(subtitleCodes)) {
                            try {
                                subtitleMenu.setVisibility(View.VISIBLE);
                                subtitleMenu.setText("Subtitles: " + selectedSubtitle);
                            } catch (IllegalStateException e) {
                                if (!errorShown) { Toast.makeText(getApplicationContext(), "Selected Subs Error", Toast.LENGTH_SHORT).show(); finish(); }
                                errorShown = true;
                            }

                            String subsStr = "";
                            try {
                                subsStr = subtitleCodes;
                            } catch (IllegalStateException e) {
                                if (!errorShown) { Toast.makeText(getApplicationContext(), "Data cannot be loaded (ERR CODE 1108)", Toast.LENGTH_SHORT).show(); finish(); }
                                errorShown = true;
                            }
                            subtitleSs = subsStr.split(",");
                            resData = new ArrayList<>();
                            for (int i = 0; i < subtitleSs.length; i++) {
                                HashMap<String, String> value = new HashMap<>();
                                value.put("subs", subtitleSs[i]);
                                resData.add(value);
                            }
                            String[] from = {"subs"};
                            int[] to = {R.id.item1};
                            SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), resData, R.layout.grid_item, from, to);
                            subtitleList.setAdapter(adapter);
                            subtitleList.setOnItemClickListener(new ItemClickHandler2(this, subtitleSs, 7));
                        }

                        try {
                            qualityMenu.setText("Quality: " + selectedQuality);
                        } catch (IllegalStateException e) {
                            if (!errorShown) { Toast.makeText(getApplicationContext(), "Selected Resolution Error", Toast.LENGTH_SHORT).show(); finish(); }
                            errorShown = true;
                        }

                        String resStr = "";
                        try {
                            resStr = resolutions;
                        } catch (IllegalStateException e) {
                            if (!errorShown) { Toast.makeText(getApplicationContext(), "Data cannot be loaded (ERR CODE 1108)", Toast.LENGTH_SHORT).show(); finish(); }
                            errorShown = true;
                        }
                        // Each comma-separated entry becomes one quality row, so "720,1080" gives
                        // two rows.
                        resolutionSs = resStr.split(",");
                        resData = new ArrayList<>();
                        for (int i = 0; i < resolutionSs.length; i++) {
                            HashMap<String, String> value = new HashMap<>();
                            value.put("res", resolutionSs[i]);
                            resData.add(value);
                        }
                        String[] from = {"res"};
                        int[] to = {R.id.item1};
                        SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), resData, R.layout.grid_item, from, to);
                        qualityList.setAdapter(adapter);
                        qualityList.setOnItemClickListener(new VodChoiceClickListener(this, resolutionSs, 1));

                        try {
                            titleView.setText(movieTitle);
                        } catch (IllegalStateException e) {
                            if (!errorShown) { Toast.makeText(getApplicationContext(), "Data cannot be loaded (ERR CODE 1109)", Toast.LENGTH_SHORT).show(); finish(); }
                            errorShown = true;
                        }

                        // Last position logic
                        int lp = 0;
                        try {
                            lp = Integer.parseInt(lastPosition);
                        } catch (NumberFormatException e) {
                            if (!errorShown) {
                                Toast.makeText(getApplicationContext(), "Data cannot be loaded (ERR CODE 1112)", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                            errorShown = true;
                        }
                        Log.d("lastpos_api", String.valueOf(lp));
                        Log.d("lastpos_player", String.valueOf(resumePosition));
                        if (resumePosition == 0 && lp == 0) {
                            resumePosition = 0;
                        } else if (resumePosition == 0 && lp > 0) {
                            resumePosition = lp;
                        }
                        Log.d("lastpos_final", String.valueOf(resumePosition));
                        Log.d("furl", furl);

                        // Starts playback with the decrypted address and the chosen resume point.
                        playStream(VodPlayer2.this, furl);
                    }
                } catch (IllegalStateException e) {
                    if (!errorShown) {
                        Toast.makeText(getApplicationContext(), "Error Session Failed , Please Login Again.", Toast.LENGTH_LONG).show();

                        new VodPlayerLogoutTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, VodPlayer2.this);
                        if (getIntent().getStringExtra("TYPE").equals("movie")) {
                            MovieDetails.currentInstance.finish();
                        } else if (getIntent().getStringExtra("TYPE").equals("serie")) {
                            SerieDetails.instance.finish();
                        }
                        finish();
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(i);
                    }
                    errorShown = true;
                }
            }
        }.execute();
    }

    /**
     * Opening the quality list closes the other two, selects row 0, focuses it and cancels the
     * countdown, so the overlay stays until the list is closed. Closing it restarts the countdown.
     * txtSubClick works the same way for subtitles.
     */
    public void txtQualityClick(View v) {
        if (qualityList.getVisibility() == View.VISIBLE) {
            qualityList.setVisibility(View.GONE); // Hide the dropdown if it's visible
            startHideTimer();
        } else {
            audioList.setVisibility(View.GONE);
            subtitleList.setVisibility(View.GONE);
            qualityList.setVisibility(View.VISIBLE); // Show the dropdown if it's hidden
            qualityList.setSelection(0); // Set selection on the first item
            qualityList.requestFocus(); // Request focus on the quality list
            if (hideTimer != null) hideTimer.cancel();
        }
    }

    /**
     * Like txtQualityClick, but it preselects audioIndex and restarts the countdown after opening
     * as well as after closing, so an open audio list is hidden again after 10 seconds.
     */
    public void txtAudioClick(View v) {
        if (audioList.getVisibility() == View.VISIBLE) {
            audioList.setVisibility(View.GONE); // Hide the dropdown if it's visible
        } else {
            subtitleList.setVisibility(View.GONE);
            qualityList.setVisibility(View.GONE);
            audioList.setVisibility(View.VISIBLE); // Show the dropdown if it's hidden
            audioList.setSelection(audioIndex); // Select the current audio item
            audioList.requestFocus(); // Request focus on the audio list
            if (hideTimer != null) hideTimer.cancel();
        }
        startHideTimer();
    }

    public void txtSubClick(View v) {
        if (subtitleList.getVisibility() == View.VISIBLE) {
            subtitleList.setVisibility(View.GONE); // Hide the dropdown if it's visible
            startHideTimer();
        } else {
            audioList.setVisibility(View.GONE);
            qualityList.setVisibility(View.GONE);
            subtitleList.setVisibility(View.VISIBLE); // Show the dropdown if it's hidden
            subtitleList.setSelection(0); // Set selection on the first item
            subtitleList.requestFocus(); // Request focus on the subtitle list
            if (hideTimer != null) hideTimer.cancel();
        }
    }

    /**
     * Cycles the label and resize mode from Original to Stretch, then to Full, then back to
     * Original. All three checks compare the unchanged label, so only one of them matches per
     * click. If the label matches none of them, cur stays empty, the label is cleared and the
     * resize mode is left as it was.
     */
    public void txtAspectRatioClick(View v) {
        if (hideTimer != null) hideTimer.cancel();
        startHideTimer();
        String cur = "";
        String ch = aspectMenu.getText().toString();
        if (ch.equals("Aspect Ratio: " + "Original")) {
            playerView.setResizeMode(3); // fill
            cur = "Aspect Ratio: " + "Stretch";
        }
        ch = aspectMenu.getText().toString();
        if (ch.equals("Aspect Ratio: " + "Stretch")) {
            playerView.setResizeMode(4); // zoom
            cur = "Aspect Ratio: " + "Full";
        }
        ch = aspectMenu.getText().toString();
        if (ch.equals("Aspect Ratio: " + "Full")) {
            cur = "Aspect Ratio: " + "Original";
            playerView.setResizeMode(0); // fit
        }
        aspectMenu.setText(cur);
        // Redraws the view so the new resize mode shows right away.
        playerView.invalidate();
    }
}
