/*
 * Plays one episode at a time. onCreate reads the session and server from shared preferences into
 * static fields, wires the views and listeners, shows the controls and calls playEpisode.
 * playEpisode resolves the episode's stream in two requests and hands the URL to the VideoView.
 * The listeners and episode tasks work on its public fields: prepared and mediaPlayer are shared
 * with ProgressUpdater, episode is the current episode number as text, and overlayVisible together
 * with hideTimer track the auto-hiding controls.
 */
package com.melvizo.tvapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.putv.app.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.tasks.CompletionHandler;
import app.tasks.FocusAlphaListener;
import app.tasks.KeyHandler;
import app.tasks.NextEpisodeTask;
import app.tasks.PlaybackErrorListener;
import app.tasks.PreparedListener;
import app.tasks.PreviousEpisodeTask;
import app.tasks.XmlFetcher;

/**
 * Episode player on a VideoView for the CODE, SEASON and EPISODE extras. Previous and next step
 * through the season with PreviousEpisodeTask and NextEpisodeTask; keys go through KeyHandler
 * kind 1. It has no audio, quality or subtitle menus, so those panels stay hidden.
 */
public class RerunPlayerActivity2 extends Activity {
    /**
     * Static, so the values last read by onCreate are visible to every instance and helper; each
     * onCreate overwrites them.
     */
    public static String baseUrl = "";
    public static String userSession = "";
    public VideoViewCustom videoView;
    public SubtitleView playerView;
    /** The VideoView's player, set by PreparedListener. */
    public MediaPlayer mediaPlayer;
    public SeekBar seekBar;
    public ImageButton playButton;
    public View controlLayout, audioPanel, qualityPanel, subtitlePanel, audioButton, qualityButton, subtitleButton;
    public CountDownTimer hideTimer;
    public boolean overlayVisible = false;
    /**
     * A boxed Boolean read by ProgressUpdater's loop condition, so setting it false ends that loop
     * after its current 500 ms sleep.
     */
    public Boolean prepared = false;
    public Integer lastPosition = 0;
    /** Set to 1 by the previous/next tasks before they call playEpisode. */
    public int episodeState;
    public String episode;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Preferences are read before anything else, so baseUrl and userSession are filled before
        // any request is built; a missing key gives an empty string.
        SharedPreferences sp = getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);
        userSession = sp.getString("Session", "");
        baseUrl = sp.getString("base_url", "");
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_rerun_player2);
        videoView = findViewById(R.id.videoView);
        playerView = findViewById(R.id.subs_box);
        seekBar = findViewById(R.id.seekBar);
        playButton = findViewById(R.id.imageButton3);
        controlLayout = findViewById(R.id.overlay);
        audioPanel = findViewById(R.id.listView2);
        subtitlePanel = findViewById(R.id.listView3);
        qualityPanel = findViewById(R.id.listView4);
        audioButton = findViewById(R.id.textView7);
        qualityButton = findViewById(R.id.textView5);
        subtitleButton = findViewById(R.id.textView10);
        findViewById(R.id.imageButton1).setOnFocusChangeListener(FocusAlphaListener.rerunFocusA);
        playButton.setOnFocusChangeListener(FocusAlphaListener.rerunFocusB);
        findViewById(R.id.imageButton5).setOnFocusChangeListener(FocusAlphaListener.rerunFocusC);
        // The seek bar is the view that showControls focuses, so its key listener receives the
        // remote's keys while the controls are shown.
        seekBar.setOnKeyListener(new KeyHandler(this, 1));
        videoView.setOnPreparedListener(new PreparedListener(this, 2));
        videoView.setOnCompletionListener(new CompletionHandler(this, 1));
        videoView.setOnErrorListener(new PlaybackErrorListener(this, 0));
        // Only the episode number is kept in a field. CODE and SEASON are re-read from the intent
        // on every use, so previous and next only change this value.
        episode = getIntent().getStringExtra("EPISODE");
        // Shows the controls and starts the first hide timer before the stream has even been
        // resolved.
        showControls();
        playEpisode();
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // With the controls hidden nothing holds focus, so any key brings them back.
        if (!overlayVisible)
            showControls();
        return super.onKeyUp(keyCode, event);
    }

    public final void showControls() {
        controlLayout.setVisibility(View.VISIBLE);
        seekBar.requestFocus();
        overlayVisible = true;
        // When it finishes, the timer hides controlLayout and clears overlayVisible, which is what
        // lets onKeyUp bring the controls back.
        hideTimer = new HideOverlayTimer();
        hideTimer.start();
    }

    /**
     * Looks up the id of episode in the season, asks for its stream and plays the plain URL.
     */
    public final void playEpisode() {
        final String code = getIntent().getStringExtra("CODE");
        final String season = getIntent().getStringExtra("SEASON");
        // Cleared first, so a ProgressUpdater still running for the previous episode stops
        // polling.
        prepared = false;
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                XmlFetcher fetcher = new XmlFetcher();
                // Two requests run in sequence: the check call maps code, season and episode to an
                // ep_id, and the play call exchanges that id and the session for the stream. If
                // ep_id is absent, tag returns "" and vod_content_id is sent empty.
                String check = fetcher.fetchUrl(baseUrl + "api-m/series/get/episodes/check/?serie_code=" + code + "&season=" + season + "&episode=" + episode);
                String play = fetcher.fetchUrl(baseUrl + "api-m/vod/play_uptv/?user_loggedsession=" + userSession + "&screen=null&vod_type=series&vod_content_id=" + tag(check, "ep_id"));
                // The URL arrives XML-escaped, so &amp; is turned back into &; for example
                // "a?x=1&amp;y=2" becomes "a?x=1&y=2".
                return tag(play, "url").replace("&amp;", "&");
            }

            @Override
            protected void onPostExecute(String url) {
                videoView.setVideoURI(Uri.parse(url));
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** The first value of an XML tag, or "" when it is absent. */
    static String tag(String xml, String name) {
        // The pattern is non-greedy, needs at least one character and . does not cross line
        // breaks, so an empty or multi-line value yields "". For example, tag("<ep_id>42</ep_id>",
        // "ep_id") returns "42".
        Matcher m = Pattern.compile("<" + name + ">(.+?)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    /** Sends the position to the series listener without waiting; the reply is ignored. */
    public final void saveLastPosition(final String position) {
        // The URL is built on the calling thread before the thread starts, so it records the
        // episode current at the moment of the call even if episode changes afterwards.
        final String url = baseUrl + "api-m/series/listener/?serie_code=" + getIntent().getStringExtra("CODE") + "&serie_season=" + getIntent().getStringExtra("SEASON") + "&serie_episode=" + episode + "&episode_lastposition=" + position + "&user_loggedsession=" + userSession;
        new Thread(new Runnable() {
            @Override
            public void run() {
                new XmlFetcher().fetchUrl(url);
            }
        }).start();
    }

    public void btnPrevClick(View view) {
        // Episode "1" is the floor, so previous does nothing there; otherwise "5" becomes "4". The
        // activity is also passed as the execute argument.
        if (!episode.equals("1"))
            new PreviousEpisodeTask(this, String.valueOf(Integer.valueOf(episode) - 1), new String[1]).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
    }

    public void btnNextClick(View view) {
        // Computes the next number the same way, e.g. "5" becomes "6", and passes a fresh
        // one-element array and the activity like btnPrevClick.
        new NextEpisodeTask(this, String.valueOf(Integer.valueOf(episode) + 1), new String[1]).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
    }

    public void btnPlayClick(View view) {
        // The icon shows what the next press will do: the play image while paused and the pause
        // image while playing.
        if (videoView.isPlaying()) {
            videoView.pause();
            playButton.setImageResource(R.drawable.play);
        } else {
            videoView.start();
            playButton.setImageResource(R.drawable.pause);
        }
    }

    /** Hides the controls after HomeActivity.overlayDelay; KeyHandler restarts it on each key. */
    public final class HideOverlayTimer extends CountDownTimer {
        public HideOverlayTimer() {
            // The tick interval equals the total time, and onTick is empty, so the only work
            // happens in onFinish.
            super(HomeActivity.overlayDelay, HomeActivity.overlayDelay);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            controlLayout.setVisibility(View.GONE);
            overlayVisible = false;
        }
    }
}
