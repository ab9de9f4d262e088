/*
 * Runs full-screen video playback for the content type named by the TYPE extra (vod, vip, serie or
 * series). onCreate loads the session and base URL from shared preferences, caches the views,
 * shows the control overlay and calls loadStreamInfo. loadStreamInfo fetches an XML play response
 * in the background, then parses it on the UI thread to fill the quality, subtitle and audio lists
 * and set the video URI. The overlay hides itself through whichever CountDownTimer hideTimer
 * holds, and key releases, list selections and button clicks cancel and restart that timer.
 * Pressing back while the overlay is hidden reports the current position to a listener URL before
 * finishing.
 */
package com.melvizo.tvapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.util.Log;
import android.view.Display;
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
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.putv.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.tasks.ActionClickListener;
import app.tasks.CompletionHandler;
import app.tasks.ClassicEpisodeCheckTask;
import app.tasks.EpisodePinCheckTask;
import app.tasks.FocusAlphaListener;
import app.tasks.FocusDimListener;
import app.tasks.ItemClickHandler2;
import app.tasks.ItemClickHandler3;
import app.tasks.ItemClickListener;
import app.tasks.KeyHandler;
import app.tasks.ClassicPlayerLogoutTask;
import app.tasks.PlaybackErrorListener;
import app.tasks.PreparedListener;
import app.tasks.QualityPickerListener;
import app.tasks.TouchActionListener;
import app.tasks.XmlFetcher;

public class VodPlayerClassic extends Activity {

    public ImageButton playButton;
    public TextView positionText;
    public ProgressBar bufferProgress;
    public RelativeLayout overlayLayout;
    public SeekBar seekBar;
    public TextView qualityText;
    /**
     * Holds the one active auto-hide timer for the overlay. Each restart assigns a new
     * CountDownTimer, so callers cancel the old one before replacing it, or the old one still
     * fires hideControls. showControlsWithTimer in onCreate gives it its first value.
     */
    public CountDownTimer hideTimer;
    public TextView audioText;
    public TextView subtitleText;
    public LinearLayout audioLayout;

    /**
     * Sent as the vod_sound query value in loadStreamInfo, and resolutionPref below is sent as
     * res; both start as "pref".
     */
    public String soundPref = "pref";
    public String placeholder = "na";
    public String resolutionPref = "pref";
    public VideoViewCustom videoView;
    public ImageButton imageButton1;
    public SubtitleView subtitleView;
    public ListView qualityList;
    /**
     * Reset to false each time loadStreamInfo sets a new video URI.
     */
    public Boolean isPrepared;
    /**
     * Episode number as text. For any TYPE other than vod, onCreate replaces "auto" with the
     * EPISODE extra. saveLastPosition sends it, and btnPrevClick and playNext parse it to step to
     * the neighbouring episode.
     */
    public String episodeNumber = "auto";
    /**
     * For non-vod types this comes from EPISODE_ID in onCreate, and the series branch of
     * loadStreamInfo sends it as vod_content_id in place of CODE.
     */
    public String episodeId = "auto";
    /**
     * Resume position taken from <lastpos>; loadStreamInfo overwrites it only while it is still 0.
     */
    public Integer lastPosition = 0;
    /**
     * Static so the background URL builders can read it. onCreate loads it and baseUrl from shared
     * preferences, and both are empty until then.
     */
    public static String userSession = "";
    public static String baseUrl = "";
    /**
     * Raw play response: the background fetch writes it and every regex in onPostExecute reads it.
     */
    public String responseXml = "";
    /**
     * Toggled by btnPlayClick; false means the video is playing.
     */
    public  Boolean isPaused = false;
    /**
     * True while the overlay is shown. The show methods set it and hideControls and hideOverlay
     * clear it. The seek bar key listener restarts the timer only while it is true.
     */
    public  Boolean overlayVisible = false;
    public TextView aspectRatioText;
    public ImageButton imageButton2;
    public ListView subtitleList;
    public ImageButton imageButton4;
    public ImageButton imageButton5;
    public ListView audioList;
    public TextView titleText;
    /**
     * Row that txtAudioClick selects when it opens the audio list; starts at 0.
     */
    public int audioIndex = 0;
    /**
     * Set on the first parse failure so that only one error toast and finish() happen; nothing in
     * this class clears it.
     */
    public boolean errorReported = false;

    /**
     * Overrides display density and screen width before any resources are used. The values come
     * from screen_scale and screen_width in shared preferences, with defaults of 240 dpi and 1280
     * dp. super.attachBaseContext must run first because getSharedPreferences needs the base
     * context.
     */
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Copies the current configuration so that only the two fields set below change.
        Configuration overrideConfiguration = new Configuration(base.getResources().getConfiguration());
        SharedPreferences sharedPreferences = getSharedPreferences("ihdfiveUserInfo",
                Context.MODE_PRIVATE);
        int scale = sharedPreferences.getInt("screen_scale",240);
        int screen_width = sharedPreferences.getInt("screen_width",1280);

        overrideConfiguration.densityDpi = (int) scale;
        overrideConfiguration.screenWidthDp = (int) screen_width;

        applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Back closes one layer at a time. With the overlay hidden it saves the playback position and
     * leaves. Otherwise it closes the first open list, checked in the order quality, subtitle,
     * audio, moves focus back to that list's label and restarts the 10 s hide timer. With no list
     * open it hides the overlay. handleBack repeats these steps for key releases.
     */
    @Override
    public final void onBackPressed() {
        if (overlayLayout.getVisibility() != View.VISIBLE) {
            // getCurrentPosition is in milliseconds and is sent to the listener URL as text.
            saveLastPosition(String.valueOf(videoView.getCurrentPosition()));
            finish();
        } else {
            if(qualityList.getVisibility() == View.VISIBLE)
            {
                qualityList.setVisibility(View.GONE);
                // Focus returns to the label that opened the list, so D-pad navigation resumes
                // there.
                qualityText.requestFocus();
                if(hideTimer != null)hideTimer.cancel();
            }else
            {
                if(subtitleList.getVisibility() == View.VISIBLE)
                {
                    subtitleList.setVisibility(View.GONE);
                    subtitleText.requestFocus();
                    if(hideTimer != null)hideTimer.cancel();
                }else{
                    if(audioList.getVisibility() == View.VISIBLE)
                    {
                        audioList.setVisibility(View.GONE);
                        audioText.requestFocus();
                        if(hideTimer != null)hideTimer.cancel();
                    }else{
                        // hideOverlay already cancels the timer, so the return skips the restart
                        // below and the overlay stays hidden.
                        hideOverlay();
                        return;
                    }
                }
            }
            // Reset timer
            startHideTimer();
        }
    }

    /**
     * Reports the given position to the server's listener endpoint on a background thread. vod and
     * vip send movie_code; serie and series send serie_code with SEASON and episodeNumber. The
     * response is only logged, and this method returns before the request finishes.
     */
    public final void saveLastPosition(String lastPosition) {
        // Read on the calling thread and captured by the task.
        String code = getIntent().getStringExtra("CODE");

        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                XmlFetcher xmlFetcher = new XmlFetcher();
                String lastPositionUrl = "";
                // Each TYPE test runs in turn; for a TYPE outside vod, vip, serie and series the
                // URL stays empty.
                if (getIntent().getStringExtra("TYPE").equals("vod")) {
                    lastPositionUrl = baseUrl + "api-m/vod/listener/?movie_code=" + code + "&movie_lastposition=" + lastPosition + "&user_loggedsession=" + userSession;
                }
                if (getIntent().getStringExtra("TYPE").equals("vip")) {
                    lastPositionUrl = baseUrl + "api-m/xxx/listener/?movie_code=" + code + "&movie_lastposition=" + lastPosition + "&user_loggedsession=" + userSession;
                }
                if (getIntent().getStringExtra("TYPE").equals("serie") || getIntent().getStringExtra("TYPE").equals("series")) {
                    lastPositionUrl = baseUrl + "api-m/series/listener/?serie_code=" + code + "&serie_season=" + getIntent().getStringExtra("SEASON") + "&serie_episode=" + episodeNumber + "&episode_lastposition=" + lastPosition + "&user_loggedsession=" + userSession;
                }
                String result = xmlFetcher.fetchUrl(lastPositionUrl);
                Log.e("XML", result);
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
            }
        };

        task.execute();
    }

    /**
     * Shows the overlay, focuses the play button and starts a fresh 10 s hide timer. The system UI
     * flags keep the layout full-screen but leave out HIDE_NAVIGATION and FULLSCREEN, unlike
     * hideControls, so the system bars are no longer held hidden while the controls are up.
     */
    public final void showControlsNow() {
         {
             // Cancels the running timer only when the overlay is known to be up, so it cannot
             // fire after the new timer replaces it.
             if (overlayVisible)
                 hideTimer.cancel();

             overlayLayout.setVisibility(View.VISIBLE);
             playButton.requestFocus();
             startHideTimer();
             overlayVisible = true;

             getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
         }
     }

    /**
     * Works like showControlsNow, but times the hide with HomeActivity.overlayDelay instead of 10
     * s and leaves the system UI flags unchanged. onCreate calls it before loadStreamInfo, which
     * gives hideTimer its first value before any listener cancels it.
     */
    public final void showControlsWithTimer() {
         {
             if (overlayVisible)
                 hideTimer.cancel();
             overlayLayout.setVisibility(View.VISIBLE);

             playButton.requestFocus();

             // The delay serves as both the total time and the tick interval, so each run ticks
             // once; only onFinish does any work.
             hideTimer = new CountDownTimer(
                     (long) HomeActivity.overlayDelay, (long) HomeActivity.overlayDelay) {
                 @Override
                 public void onTick(long millisUntilFinished) {

                 }

                 @Override
                 public void onFinish() {
                  hideControls(VodPlayerClassic.this);
                 }
             }.start();

             overlayVisible = true;
         }
     }

    /**
     * Static so that timers holding only the activity can hide the overlay; HideOverlayTimer and
     * the anonymous timers call it. It cancels hideTimer first, so hideTimer must already be set.
     * It then closes any open list, hides the overlay, clears overlayVisible and hides the system
     * bars again. hideOverlay takes the same steps.
     */
    public static void hideControls(final VodPlayerClassic activity) {
        activity.hideTimer.cancel();

        if (activity.qualityList.getVisibility() == View.VISIBLE) {
            activity.qualityList.setVisibility(View.GONE);
        }


        if (activity.subtitleList.getVisibility() == View.VISIBLE) {
            activity.subtitleList.setVisibility(View.GONE);
        }

        if (activity.audioList.getVisibility() == View.VISIBLE) {
            activity.audioList.setVisibility(View.GONE);
        }

        activity.overlayLayout.setVisibility(View.GONE);
        activity.overlayVisible = false;

        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Instance form of hideControls, used by the back handlers. Cancelling here also stops the
     * timer that would otherwise call hideControls later.
     */
    public final void hideOverlay() {
        hideTimer.cancel();

        if (qualityList.getVisibility() == View.VISIBLE) {
            qualityList.setVisibility(View.GONE);
        }


        if (subtitleList.getVisibility() == View.VISIBLE) {
            subtitleList.setVisibility(View.GONE);
        }

        if (audioList.getVisibility() == View.VISIBLE) {
            audioList.setVisibility(View.GONE);
        }

        overlayLayout.setVisibility(View.GONE);
        overlayVisible = false;

        getWindow().getDecorView().setSystemUiVisibility(
                  View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                          | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                          | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                          | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                          | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Fetches the play response for the current item on a background thread. Then, on the UI
     * thread, it reads each XML tag with its own regex, fills the labels and the audio, subtitle
     * and quality lists, and finally sets the video URI and player listeners. Each read calls
     * find() and then group(1). When the tag is absent or empty, find() fails and group(1) throws
     * IllegalStateException; each catch turns the first such error into a toast and finish().
     */
    public final void loadStreamInfo() {
        // One-slot array so the local class can store the fetched text through a captured final
        // variable.
        final String[] results = new String[1];


        // A local class, so both callbacks can reach the activity's fields and intent; the
        // activity is passed to the base constructor.
        class AsyncTaskRunner extends QualityPickerListener {

            AsyncTaskRunner() {
                super(VodPlayerClassic.this);
            }

            @Override
            protected String doInBackground(Void... params) {

                // CODE identifies the movie; series requests send episodeId instead.
                String code = getIntent().getStringExtra("CODE");
                String urlToCall = "";
                // All types use the same endpoint and differ only in vod_type and the content id.
                // For any other TYPE the URL stays empty.
                switch (getIntent().getStringExtra("TYPE")) {
                    case "vod":
                        urlToCall = baseUrl + "api-m/vod/play_uptv/?user_loggedsession=" + userSession + "&screen=" + null + "&vod_type=movie&vod_content_id=" + code + "&vod_sound=" + soundPref + "&res=" + resolutionPref;
                        break;
                    case "vip":
                        urlToCall = baseUrl + "api-m/vod/play_uptv/?user_loggedsession=" + userSession + "&screen=" + null + "&vod_type=xxx&vod_content_id=" + code + "&vod_sound=" + soundPref + "&res=" + resolutionPref;
                        break;
                    case "serie":
                    case "series":
                        urlToCall = baseUrl + "api-m/vod/play_uptv/?user_loggedsession=" + userSession + "&screen=" + null + "&vod_type=series&vod_content_id=" + episodeId + "&vod_sound=" + soundPref + "&res=" + resolutionPref;
                        break;
                }
                // The session token is masked before logging
                Log.e("callurl",urlToCall.replace("user_loggedsession=" + userSession, "user_loggedsession=***"));
                results[0] = new XmlFetcher().fetchUrl(urlToCall);
                Log.e("result", new StringBuilder("result---").append(results[0]).toString());
                // Set on the worker thread before returning, so onPostExecute reads the same text
                // through responseXml.
                responseXml = results[0];
                return results[0];
            }


            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                String inputWithAttribs = responseXml;
                // The reluctant (.+?) stops at the first closing tag. Because . does not match
                // line breaks, the value must sit on one line, and an empty element does not match
                // at all.
                Pattern hasPackagePattern = Pattern.compile("<has_package>(.+?)</has_package>");
                Matcher hasPackageMatcher = hasPackagePattern.matcher(inputWithAttribs);
                hasPackageMatcher.find();
                try {
                    String hasPackage = (hasPackageMatcher.group(1));
                    // A value of 0 closes the player. finish() only schedules the close, so the
                    // parsing below still runs.
                    if (hasPackage.equals("0")) {
                        Toast.makeText(getApplicationContext(), "You do not have a package for this content", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (IllegalStateException e) {
                    // A response without <has_package> is treated as a failed session. The player
                    // starts a logout task, finishes the movie or serie detail screen and the home
                    // screen, then opens MainActivity.
                    if (!errorReported) {
                        Toast.makeText(getApplicationContext(), "Error Session Failed , Please You Login Again.", Toast.LENGTH_LONG).show();
                       new ClassicPlayerLogoutTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,VodPlayerClassic.this);
                        if (getIntent().getStringExtra("TYPE").equals("movie")) MovieDetails.currentInstance.finish();
                        if (getIntent().getStringExtra("TYPE").equals("serie")) SerieDetails.instance.finish();
                        HomeActivity.current.finish();
                        finish();
                        Intent nextScreen = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(nextScreen);
                    }
                    // Set even when it is already true, so the block above runs at most once.
                    errorReported = true;
                }
                String input = responseXml;

                // The first <url> anywhere in the response is used as the stream address. The
                // subtitle loop below reads the <url> inside each <sub> on its own.
                String pattern = "<url>(.+?)</url>";
                Pattern pic = Pattern.compile(pattern);
                Matcher matcher = pic.matcher(input);
                matcher.find();
                // Stays empty when <url> is missing, and that empty string still reaches
                // setVideoURI below.
                String furl = "";
                try {
                    // The stream URL arrives XML-escaped and only "&amp;" is unescaped. For
                    // example, "a?x=1&amp;y=2" becomes "a?x=1&y=2".
                    furl = matcher.group(1).replace("&amp;","&");
                } catch (IllegalStateException e) {
                    if (!errorReported) {
                        Toast.makeText(getApplicationContext(), "Video link Error", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    errorReported = true;
                }
                input = responseXml;
                String pattern1 = "<audio>(.+?)</audio>";
                Pattern pic1 = Pattern.compile(pattern1);
                Matcher matcher1 = pic1.matcher(input);
                matcher1.find();
                try {
                    String has_single_audio = (matcher1.group(1));
                    // A single code with no comma, such as "en", hides the audio label; "en,fr"
                    // keeps it visible.
                    if(!has_single_audio.contains(",")){
                        audioText.setVisibility(View.GONE);
                    }
                } catch (IllegalStateException e) {
                    if (!errorReported) {
                        Toast.makeText(getApplicationContext(), "Multiple Audio Error", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    errorReported = true;

                }

                input = responseXml;
                String pattern4 = "<audio_selected>(.+?)</audio_selected>";
                Pattern pic4 = Pattern.compile(pattern4);
                Matcher matcher4 = pic4.matcher(input);
                matcher4.find();
                try {
                    String selected_audio = (matcher4.group(1));
                    audioText.setText("Audio: "+selected_audio);
                } catch (IllegalStateException e) {
                    if (!errorReported) {
                        Toast.makeText(getApplicationContext(), "Selected Audio Error", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    errorReported = true;

                }

                input = responseXml;
                String pattern3 = "<subs_selected>(.+?)</subs_selected>";
                Pattern pic3 = Pattern.compile(pattern3);
                Matcher matcher3 = pic3.matcher(input);
                matcher3.find();
                try {
                    String selected_subtitle = (matcher3.group(1));
                    subtitleText.setText("Subs: "+selected_subtitle);
                } catch (IllegalStateException e) {
                    if (!errorReported) {
                        Toast.makeText(getApplicationContext(), "Selected Subtitle Error", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    errorReported = true;

                }


                input = responseXml;
                String pattern5 = "<res_selected>(.+?)</res_selected>";
                Pattern pic5 = Pattern.compile(pattern5);
                Matcher matcher5 = pic5.matcher(input);
                matcher5.find();
                try {
                    String selected_res = (matcher5.group(1));
                    qualityText.setText("Quality: "+selected_res);
                } catch (IllegalStateException e) {
                    if (!errorReported) {
                        Toast.makeText(getApplicationContext(), "Selected Resolution Error", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    errorReported = true;

                }

                input = responseXml;
                String pattern6 = "<audio>(.+?)</audio>";
                Pattern pic6 = Pattern.compile(pattern6);
                Matcher matcher6 = pic6.matcher(input);
                matcher6.find();
                String selected_aud = "";
                try {
                    selected_aud = (matcher6.group(1));
                } catch (IllegalStateException e) {
                    if (!errorReported) {
                        Toast.makeText(getApplicationContext(), "Available Audio Code Error", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    errorReported = true;

                }

                // Splits the audio codes for the click handler: "en,fr" gives ["en", "fr"], and a
                // missing tag gives [""].
                String[] aud_array = selected_aud.split(",");

                input = responseXml;
                String pattern7 = "<audio_full>(.+?)</audio_full>";
                Pattern pic7 = Pattern.compile(pattern7);
                Matcher matcher7 = pic7.matcher(input);
                matcher7.find();
                String selected_aud_full = "";
                try {
                    selected_aud_full = (matcher7.group(1));
                }catch (IllegalStateException e) {
                    // For vip content a missing <audio_full> closes nothing, and the split below
                    // then yields one empty row.
                    if(!getIntent().getStringExtra("TYPE").equals("vip"))
                    {
                        if (!errorReported) {
                            Toast.makeText(getApplicationContext(), "Available Language Error", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    errorReported = true;

                }

                // These entries become the visible audio rows, so "English,French" gives two rows
                // in that order.
                String[] audio_To_Ids = selected_aud_full.split(",");

                ArrayList<HashMap<String, String>> listItem8 = new ArrayList<>();

                for (int i = 0; i < audio_To_Ids.length; i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("audiocode", audio_To_Ids[i]);
                    //finally adding that map to list
                    listItem8.add(map);
                }

                //designing the adapter

                String[] from8 = {"audiocode"};
                int[] to8 = {R.id.item1};
                // Each row shows the map's audiocode value in R.id.item1 of grid_item.
                SimpleAdapter sAdapter8 = new SimpleAdapter(getApplicationContext(), listItem8, R.layout.grid_item, from8, to8);
                audioList.setAdapter(sAdapter8);
                // The handler receives both the code array and the display array. Row positions in
                // audioList match the indexes in audio_To_Ids.
                audioList.setOnItemClickListener(new ItemClickHandler3
                        (this, aud_array, audio_To_Ids,2));



                input = responseXml;
                // The literal <sub> does not match <subs>, so this finds only an individual
                // subtitle entry.
                Pattern hasSubPattern = Pattern.compile("<sub>");
                Matcher hasSubMatcher = hasSubPattern.matcher(input);
                ArrayList<HashMap<String, String>> listItem3 = new ArrayList<>();
                // Row 0 is always Off, so subtitle entry n from the response lands at list
                // position n.
                HashMap<String, String> map3 = new HashMap<String, String>();
                map3.put("lang", "Off");
                map3.put("langcode", "none");
                map3.put("subtype", "off");
                map3.put("suburl", "off");
                listItem3.add(map3);

                if (hasSubMatcher.find()) {
                    String subs = "";
                    String pattern9 = "<subs>(.+?)</subs>";
                    Pattern pic9 = Pattern.compile(pattern9);
                    Matcher matcher9 = pic9.matcher(input);
                    matcher9.find();
                    try {
                        subs = (matcher9.group(1));
                    } catch (IllegalStateException e) {
                        if (!errorReported) {
                            Toast.makeText(getApplicationContext(), "Data cannot be loaded (ERR CODE 1103)", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        errorReported = true;

                    }
                    // Splitting on <sub> leaves the text before the first entry at index 0, so the
                    // loop starts at 1. For example, "<sub>A</sub><sub>B</sub>" gives ["",
                    // "A</sub>", "B</sub>"].
                    String[] subs_array = subs.split("<sub>");

                    for (int i = 1; i < subs_array.length; i++) {
                        String lang = "";
                        String langcode = "";
                        String subtype = "";
                        String suburl = "";
                        String pattern_l = "<lang>(.+?)</lang>";
                        Pattern pic_l = Pattern.compile(pattern_l);
                        // Each field is searched only inside this entry's chunk, so <url> here is
                        // the subtitle's address, not the stream's.
                        Matcher matcher_l = pic_l.matcher(subs_array[i]);
                        matcher_l.find();
                        try {
                            lang = (matcher_l.group(1));
                        } catch (IllegalStateException e) {
                            if (!errorReported) {
                                Toast.makeText(getApplicationContext(), "Data cannot be loaded (ERR CODE 1104)", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                            errorReported = true;

                        }

                        String pattern_lc = "<langcode>(.+?)</langcode>";
                        Pattern pic_lc = Pattern.compile(pattern_lc);
                        Matcher matcher_lc = pic_lc.matcher(subs_array[i]);
                        matcher_lc.find();
                        try {
                            langcode = (matcher_lc.group(1));
                        } catch (IllegalStateException e) {
                            if (!errorReported) {
                                Toast.makeText(getApplicationContext(), "Data cannot be loaded (ERR CODE 1105)", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                            errorReported = true;

                        }

                        String pattern_st = "<subtype>(.+?)</subtype>";
                        Pattern pic_st = Pattern.compile(pattern_st);
                        Matcher matcher_st = pic_st.matcher(subs_array[i]);
                        matcher_st.find();
                        try {
                            subtype = (matcher_st.group(1));
                        } catch (IllegalStateException e) {
                            if (!errorReported) {
                                Toast.makeText(getApplicationContext(), "Data cannot be loaded (ERR CODE 1106)", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                            errorReported = true;

                        }

                        String pattern_su = "<url>(.+?)</url>";
                        Pattern pic_su = Pattern.compile(pattern_su);
                        Matcher matcher_su = pic_su.matcher(subs_array[i]);
                        matcher_su.find();
                        try {
                            suburl = (matcher_su.group(1));
                        } catch (IllegalStateException e) {
                            if (!errorReported) {
                                Toast.makeText(getApplicationContext(), "Data cannot be loaded (ERR CODE 1107)", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                            errorReported = true;

                        }

                        Log.e("sss", subs_array[i]);
                        HashMap<String, String> map2 = new HashMap<String, String>();
                        map2.put("lang", lang);
                        map2.put("langcode", langcode);
                        map2.put("subtype", subtype);
                        map2.put("suburl", suburl);
                        listItem3.add(map2);

                    }

                }


                //designing the adapter

                String[] from3 = {"lang"};
                int[] to3 = {R.id.item1};
                SimpleAdapter sAdapter3 = new SimpleAdapter(getApplicationContext(), listItem3, R.layout.grid_item, from3, to3);
                subtitleList.setAdapter(sAdapter3);
                // Each row keeps lang, langcode, subtype and suburl, but only lang is shown; the
                // full maps go to the click handler.
                subtitleList.setOnItemClickListener(new ItemClickHandler2
                        (this, listItem3, 8));

                input = responseXml;
                String pattern2 = "<res>(.+?)</res>";
                Pattern pic2 = Pattern.compile(pattern2);
                Matcher matcher2 = pic2.matcher(input);
                matcher2.find();
                String selected_res = "";
                try {
                    selected_res = (matcher2.group(1));
                } catch (IllegalStateException e) {
                    if (!errorReported) {
                        Toast.makeText(getApplicationContext(), "Data cannot be loaded (ERR CODE 1108)", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    errorReported = true;

                }

                // A comma-separated list becomes one quality row per item, so "720,1080" gives two
                // rows.
                String[] res_array = selected_res.split(",");

                ArrayList<HashMap<String, String>> listItem2 = new ArrayList<>();

                for (int i = 0; i < res_array.length; i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("res", res_array[i]);
                    //finally adding that map to list
                    listItem2.add(map);
                }

                //designing the adapter

                String[] from2 = {"res"};
                int[] to2 = {R.id.item1};
                SimpleAdapter sAdapter2 = new SimpleAdapter(getApplicationContext(), listItem2, R.layout.grid_item, from2, to2);
                qualityList.setAdapter(sAdapter2);
                qualityList.setOnItemClickListener(new ItemClickListener
                        (this, res_array, 11));

                input = responseXml;
                String tstr = "";
                String pattern8 = "<title>(.+?)</title>";
                Pattern pic8 = Pattern.compile(pattern8);
                Matcher matcher8 = pic8.matcher(input);
                matcher8.find();
                try {
                    tstr = (matcher8.group(1));
                } catch (IllegalStateException e) {
                    if (!errorReported) {
                        Toast.makeText(getApplicationContext(), "Data cannot be loaded (ERR CODE 1109)", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    errorReported = true;

                }
                // Set even after a failure, which leaves an empty title.
                titleText.setText(tstr);

                input = responseXml;
                String pattern10 = "<lastpos>(.+?)</lastpos>";
                Pattern pic10 = Pattern.compile(pattern10);
                Matcher matcher10 = pic10.matcher(input);
                matcher10.find();
                try {
                    String lastposition = (matcher10.group(1));

                    // A position that is still 0 is replaced by the parsed <lastpos> value, so 0
                    // with <lastpos>125000</lastpos> becomes 125000. A non-zero value already held
                    // is kept.
                    if (lastPosition == 0 &&  lastposition.equals(0))
                        lastPosition = 0;
                        else if (lastPosition == 0 &&  !lastposition.equals(0))
                            lastPosition = Integer.parseInt(lastposition);

                } catch (IllegalStateException e) {
                    if (!errorReported) {
                        Toast.makeText(getApplicationContext(), "Data cannot be loaded (ERR CODE 1112)", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    errorReported = true;

                }


                Log.e("furl",furl);
                // isPrepared is reset for the new source, and the listeners set next handle its
                // preparation, completion and errors.
                videoView.setVideoURI(Uri.parse(furl));
                isPrepared = false;

                // Set listeners to the VideoView

                videoView.setOnPreparedListener(new PreparedListener
                        (VodPlayerClassic.this,4));


                videoView.setOnCompletionListener(new CompletionHandler
                        (VodPlayerClassic.this,2));

                videoView.setOnErrorListener(new PlaybackErrorListener
                        (VodPlayerClassic.this,1));
            }

        }


        // Started once per call, and onCreate calls loadStreamInfo once.
        AsyncTaskRunner runner = new AsyncTaskRunner();
        runner.execute();
    }

    /**
     * Assigns a new 10 s timer that logs each second and then calls hideControls, so it ticks
     * about ten times before hiding. It does not cancel the previous timer, so callers cancel it
     * first or the old timer also fires.
     */
    public final void startHideTimer() {
        {
            {
                hideTimer = new CountDownTimer(10000L, 1000L) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        Log.e("Timer", millisUntilFinished + "");
                    }

                    @Override
                    public void onFinish() {

                      hideControls(VodPlayerClassic.this);
                    }
                };

                hideTimer.start();
            }
        }
    }

    //triggered when any key is released
     /*back: close the open list or the overlay, or leave the player when the overlay is hidden;
    enter / center: show the overlay if it is hidden*/
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any key release first restarts the 10 s hide timer, so the overlay stays up while the
        // user keeps pressing keys. The per-key branches below restart it again and BACK runs
        // handleBack. Only ENTER and DPAD_CENTER report the key as handled; other keys go to the
        // activity's default key-down handling.
        if (hideTimer != null)
            hideTimer.cancel();

        startHideTimer();

        // DPAD_UP on any of these controls cancels and starts the timer again, on top of the
        // restart above.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && imageButton1.hasFocus()) {
            overlayLayout.getVisibility();
            hideTimer.cancel();
            startHideTimer();
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && imageButton2.hasFocus()) {
            overlayLayout.getVisibility();
            hideTimer.cancel();
            startHideTimer();
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && playButton.hasFocus()) {
            overlayLayout.getVisibility();
            hideTimer.cancel();
            startHideTimer();
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && imageButton4.hasFocus()) {
            overlayLayout.getVisibility();
            hideTimer.cancel();
            startHideTimer();
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && imageButton5.hasFocus()) {
            overlayLayout.getVisibility();
            hideTimer.cancel();
            startHideTimer();
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && aspectRatioText.hasFocus()) {
            overlayLayout.getVisibility();
            hideTimer.cancel();
            startHideTimer();
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && qualityText.hasFocus()) {
            overlayLayout.getVisibility();
            hideTimer.cancel();
            startHideTimer();
        }

        // Runs the layered back steps on key release; the seek bar key listener calls handleBack
        // as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
        }


        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
             hideTimer.cancel();
            startHideTimer();
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            hideTimer.cancel();
            startHideTimer();
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            hideTimer.cancel();
            startHideTimer();

        }

        // Enter and center show a hidden overlay with the configured delay, or restart a shown
        // overlay's hide timer, and report the key as handled.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
             if (overlayLayout.getVisibility() != View.VISIBLE)
              showControlsWithTimer();
             else {
                 hideTimer.cancel();
                 startHideTimer();
             }

            return true;
            }


        return super.onKeyDown(keyCode, event);
    }

    /**
     * Applies the same layered back steps as onBackPressed for callers that receive the key
     * themselves: onKeyUp and the seek bar key listener.
     */
    public final void handleBack() {
        if (overlayLayout.getVisibility() != View.VISIBLE) {
            saveLastPosition(String.valueOf(videoView.getCurrentPosition()));
            finish();

        } else {
            if(qualityList.getVisibility() == View.VISIBLE)
            {
                qualityList.setVisibility(View.GONE);
                qualityText.requestFocus();
                if(hideTimer != null)hideTimer.cancel();
            }else
            {
                if(subtitleList.getVisibility() == View.VISIBLE)
                {
                    subtitleList.setVisibility(View.GONE);
                    subtitleText.requestFocus();
                    if(hideTimer != null)hideTimer.cancel();
                }else{
                    if(audioList.getVisibility() == View.VISIBLE)
                    {
                        audioList.setVisibility(View.GONE);
                        audioText.requestFocus();
                        if(hideTimer != null)hideTimer.cancel();
                    }else{
                        hideOverlay();
                        return;
                    }
                }
            }
            // Restarted only after a list has closed; the cancel above stops the old timer, so
            // only this one fires.
            startHideTimer();

        }
    }

    /**
     * Sets up the full-screen window and layout, caches the views, wires the listeners and adapts
     * the controls to the TYPE extra. It then shows the overlay and starts loading the stream.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Preferences are read before super.onCreate, so userSession and baseUrl are set before
        // loadStreamInfo and saveLastPosition build their URLs.
        SharedPreferences prefs = getSharedPreferences("ihdfiveUserInfo",
                Context.MODE_PRIVATE);
        String restoredLang = prefs.getString("languagesaved", "th");
        userSession = prefs.getString("Session","");
        baseUrl = prefs.getString("base_url","");
        super.onCreate(savedInstanceState);
        MelviZo application = (MelviZo) getApplication();
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Starts with the system bars hidden, using the same flags as hideControls.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_vod_player_classic);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);


        // Cache all UI views
        videoView = findViewById(R.id.videoView);
        subtitleView= findViewById(R.id.subs_box);
        audioList = findViewById(R.id.listView2);
        subtitleList = findViewById(R.id.listView3);
        qualityList = findViewById(R.id.listView4);
        seekBar = findViewById(R.id.seekBar);
        qualityText = findViewById(R.id.textView5);
        audioText = findViewById(R.id.textView7);
        subtitleText = findViewById(R.id.textView10);
        titleText = findViewById(R.id.textView4);
        aspectRatioText = findViewById(R.id.textView9);
        TextView durationText = findViewById(R.id.exo_duration);
        positionText = findViewById(R.id.exo_position);
        bufferProgress = findViewById(R.id.bufferLoader);
         audioLayout = findViewById(R.id.alayout);
        overlayLayout = findViewById(R.id.overlay);
        RelativeLayout b1Layout = findViewById(R.id.b1);
        RelativeLayout b2Layout = findViewById(R.id.b2);
        RelativeLayout b3Layout = findViewById(R.id.b3);
        RelativeLayout b4Layout = findViewById(R.id.b4);
        imageButton1 = findViewById(R.id.imageButton1);
        imageButton2 = findViewById(R.id.imageButton2);
        playButton = findViewById(R.id.imageButton3);
        imageButton4 = findViewById(R.id.imageButton4);
        imageButton5 = findViewById(R.id.imageButton5);
        overlayLayout.setOnClickListener(new ActionClickListener
                (VodPlayerClassic.this,8));
        // Audio controls are hidden for tvr, and also whenever an ISRERUN extra is present; that
        // check comes second, so it wins.
        if(getIntent().getStringExtra("TYPE").equals("tvr"))
        {
            audioLayout.setVisibility(View.GONE);
        }else{
            audioLayout.setVisibility(View.VISIBLE);
        }
        if(getIntent().getStringExtra("ISRERUN") != null)
        {
            audioLayout.setVisibility(View.GONE);
        }

        // Register listener to seek to the correct timestamp in the video as soon as the user releases the scroll
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress goes straight to seekTo, which takes milliseconds, so the bar's range
                // must be in milliseconds.
                videoView.seekTo(seekBar.getProgress());
            }
        });

// Left and right arrows seek the playback by 30 seconds
        seekBar.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // While the overlay is up, each key on the seek bar restarts the hide timer with
                // HomeActivity.overlayDelay.
                if (overlayVisible) {
                    hideTimer.cancel();
                    hideTimer = new CountDownTimer(
                            (long) HomeActivity.overlayDelay, (long) HomeActivity.overlayDelay) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            hideControls(VodPlayerClassic.this);
                        }
                    };

                    hideTimer.start();
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    videoView.seekTo(videoView.getCurrentPosition() - 30000);
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    videoView.seekTo(videoView.getCurrentPosition() + 30000);
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                    playButton.requestFocus();

                if (keyCode == KeyEvent.KEYCODE_BACK)
                    handleBack();

                return true;
            }
        });


        // Moving the selection inside any of the three lists restarts the 10 s timer, so the
        // overlay does not hide while the user browses.
        qualityList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

              hideTimer.cancel();
                startHideTimer();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        audioList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            hideTimer.cancel();
            startHideTimer();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        subtitleList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                hideTimer.cancel();
                startHideTimer();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        imageButton1.setOnFocusChangeListener(FocusAlphaListener.classicFocusA);

        imageButton2.setOnFocusChangeListener(FocusDimListener.DIM_STYLE_4);

        playButton.setOnFocusChangeListener(FocusAlphaListener.classicFocusB);

        imageButton4.setOnFocusChangeListener(FocusDimListener.DIM_STYLE_5);

        imageButton5.setOnFocusChangeListener(FocusAlphaListener.classicFocusC);

        // Show the buffering spinner
        bufferProgress.setVisibility(View.VISIBLE);

        // Hide the spinner when the progress changes, show it again while seeking
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // onProgressChanged also fires for progress set from code, so the first progress
                // update hides the spinner.
                bufferProgress.setVisibility(View.GONE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                bufferProgress.setVisibility(View.VISIBLE);
                videoView.seekTo(seekBar.getProgress());
            }
        });

        seekBar.setOnKeyListener(new KeyHandler
                (VodPlayerClassic.this,2));

// Touch handling on the video area
        videoView.setOnTouchListener(new TouchActionListener
                (VodPlayerClassic.this,3));

        // vod hides imageButton1 and imageButton5; every other type shows them.
        if(getIntent().getStringExtra("TYPE").equals("vod"))
        {
            imageButton1.setVisibility(View.GONE);
            imageButton5.setVisibility(View.GONE);

        }else{
            imageButton1.setVisibility(View.VISIBLE);
            imageButton5.setVisibility(View.VISIBLE);
        }

        // Non-vod types carry episode data, so EPISODE and EPISODE_ID replace the "auto" defaults.
        if(!getIntent().getStringExtra("TYPE").equals("vod"))
        {
            episodeNumber=getIntent().getStringExtra("EPISODE");
            episodeId=getIntent().getStringExtra("EPISODE_ID");
        }


        // Order matters: showControlsWithTimer gives hideTimer its first value before the
        // listeners or the fetch can cancel it.
        showControlsWithTimer();
        loadStreamInfo();
    }

    /**
     * Toggles the quality list. Opening it closes the other two lists so only one is open, selects
     * the first row and moves focus into the list. The hide timer keeps running.
     */
    public void txtQualityClick(View view) {
        if(qualityList.getVisibility() == View.VISIBLE)
        {
            qualityList.setVisibility(View.GONE);
        }else{
            audioList.setVisibility(View.GONE);
            subtitleList.setVisibility(View.GONE);
            qualityList.setVisibility(View.VISIBLE);
            qualityList.setSelection(0);
            qualityList.requestFocus();
        }


    }

    /**
     * Steps back only for serie and series, and episode 1 does nothing. For example, "5" becomes
     * "4" and is passed to ClassicEpisodeCheckTask with a new two-slot result array.
     */
    public void btnPrevClick(View view) {
        showControlsNow();
        if (getIntent().getStringExtra("TYPE").equals("serie") || getIntent().getStringExtra("TYPE").equals("series")) {
            if (!episodeNumber.equals("1")) {

                String epnum = String.valueOf((Integer.valueOf(episodeNumber) - 1));
                final String[] results = new String[2];

                new ClassicEpisodeCheckTask(VodPlayerClassic.this,epnum,results).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,VodPlayerClassic.this);
            }
        }
    }

    public void btnNextClick(View view) {
        showControlsNow();
        playNext();
    }

    /**
     * Closing the list restarts the hide timer. Opening it closes the other lists, focuses the
     * first row, which is Off, and cancels the timer so the overlay stays up while the user
     * chooses.
     */
    public void txtSubClick(View view) {
        if(subtitleList.getVisibility() == View.VISIBLE)
        {
           subtitleList.setVisibility(View.GONE);
           startHideTimer();
        }else{
            audioList.setVisibility(View.GONE);
            qualityList.setVisibility(View.GONE);

            subtitleList.setVisibility(View.VISIBLE);
            subtitleList.setSelection(0);
            subtitleList.requestFocus();
            if(hideTimer != null)hideTimer.cancel();
        }

    }

    /**
     * Works like txtQualityClick, but opening selects the row at audioIndex.
     */
    public void txtAudioClick(View view) {
        if(audioList.getVisibility() == View.VISIBLE)
        {
            audioList.setVisibility(View.GONE);
        }else{
            subtitleList.setVisibility(View.GONE);
            qualityList.setVisibility(View.GONE);
            audioList.setVisibility(View.VISIBLE);
            audioList.setSelection(audioIndex);
            audioList.requestFocus();
        }

    }

    /**
     * Cycles the label from Original to 16:9 to 4:3 to FIT and back to Original, then resizes the
     * centred video view from the display size.
     */
    public void txtAspectRatioClick(View view) {
        RelativeLayout videoWrapper = findViewById(R.id.videoWrapper);

        String temp_ratio="";

        // Each test reads the label as it was before this click, so exactly one of the four
        // matches. A label that matches none becomes empty.
        if(aspectRatioText.getText().toString().equals("Aspect Ratio: Original"))
        {
            temp_ratio =  "Aspect Ratio: 16:9";
        }
        if(aspectRatioText.getText().toString().equals("Aspect Ratio: 16:9"))
        {
            temp_ratio =  "Aspect Ratio: 4:3";
        }
        if(aspectRatioText.getText().toString().equals("Aspect Ratio: 4:3"))
        {
            temp_ratio =  "Aspect Ratio: FIT";
        }
        if(aspectRatioText.getText().toString().equals("Aspect Ratio: FIT"))
        {
            temp_ratio =  "Aspect Ratio: Original";
        }
        aspectRatioText.setText(temp_ratio);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // On a 1920x1080 display, 16:9 gives 1920x864, 4:3 gives 1536x1080, FIT gives 1728x972,
        // and Original or an empty label keeps 1920x1080.
        switch (aspectRatioText.getText().toString()) {
            case "Aspect Ratio: 16:9":
                height = (int) (height * 0.8);
                break;
            case "Aspect Ratio: 4:3":
                width = (int) (width * 0.8);
                break;
            case "Aspect Ratio: FIT":
                height = (int) (height * 0.9);
                width = (int) (width * 0.9);
                break;
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        // -1 is RelativeLayout.TRUE, which turns the centring rules on.
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        videoView.setLayoutParams(lp);
        videoView.invalidate();
    }

    public void btnFrClick(View view) {

        showControlsNow();
        // Seeks 30 s back from the current position in milliseconds; showControlsNow keeps the
        // overlay up for another 10 s.
        videoView.seekTo(videoView.getCurrentPosition()-30000);
    }

    public void btnFfClick(View view) {
        showControlsNow();
        videoView.seekTo(videoView.getCurrentPosition()+30000);
    }

    public void btnPlayClick(View view) {

        showControlsNow();
        // The icon shows the next action: the play image while paused and the pause image while
        // playing.
        if (isPaused == false) {
            isPaused = true;
            playButton.setImageDrawable(getResources().getDrawable(R.drawable.play));

            videoView.pause();

        } else {

            isPaused = false;
            playButton.setImageDrawable(getResources().getDrawable(R.drawable.pause));

            videoView.start();

        }
    }

    /**
     * For serie and series only, parses episodeNumber and asks EpisodePinCheckTask about the next
     * number, for example "5" to "6", with a new two-slot result array. Other types do nothing.
     */
    public final void playNext() {

        if (getIntent().getStringExtra("TYPE").equals("serie") ||getIntent().getStringExtra("TYPE").equals("series") ) {

            String epnum = String.valueOf((Integer.valueOf(episodeNumber) + 1));
            final String[] results = new String[2];

            new EpisodePinCheckTask(VodPlayerClassic.this,epnum,results).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,VodPlayerClassic.this);
        }

    }
}
