/*
 * Plays live TV in a full-screen VideoView, with category, channel and guide lists beside it.
 * onCreate copies the base URL, language and session from the preferences into static fields that
 * every request URL here uses. It then starts a one-second UI tick that measures bitrate and
 * elapsed time against baselines it records, loads the categories, and plays the channel named by
 * the intent. showChannel fetches an encrypted stream address, decrypts it off the UI thread and
 * sets it on the VideoView. ChannelListTask fills the channel list for one category. The tick
 * timer runs until onDestroy cancels it.
 */
package com.melvizo.tvapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.putv.app.R;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.tasks.ClassicTvCategoryTask;
import app.tasks.ItemClickListener2;
import app.tasks.MediaListAdapter;
import app.tasks.PreparedListener;
import app.tasks.StreamErrorListener;
import app.tasks.UiTickTask;
import app.tasks.XmlFetcher;

/**
 * Classic live-TV player on a VideoView: a category list, the channels of the clicked category and
 * the day's guide of the clicked channel. A second click on the same channel plays it. The
 * LASTCHANNEL extra is played at start.
 */
public class TvPlayerClassicActivity extends Activity {
    /**
     * These are static and are overwritten by every onCreate from the preferences, so the latest
     * activity's values go into all URLs built here.
     */
    public static String baseUrl = "";
    public static String language = "th";
    public static String session = "";
    /**
     * showChannel sets this to the requested code before the stream is fetched.
     */
    public static String lastChannelCode = "";
    public String currentChannelCode = "";
    /**
     * ChannelListTask appends one map per parsed channel, with the keys channel_code, channel_name
     * and channel_icon, and the channel adapter shows this list.
     */
    public ArrayList<HashMap<String, String>> channels = new ArrayList<>();
    public ArrayList categoryList = new ArrayList();
    public ListView categoryListView, channelListView, epgList;
    public VideoView videoView;
    public ProgressBar progressBar;
    public TextView bitrateText, elapsedText;
    /**
     * startTime and the two byte counts are the wall-clock time and TrafficStats totals taken in
     * onCreate; later counts are measured against them.
     */
    public long elapsedSeconds, startTime, startTxBytes, startRxBytes;
    public Timer tickTimer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The preferences are read first so that baseUrl and session are set before any task below
        // builds a URL. Missing keys give th and empty strings.
        SharedPreferences sp = getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);
        language = sp.getString("languagesaved", "th");
        session = sp.getString("Session", "");
        baseUrl = sp.getString("base_url", "");
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView; Android throws if it comes
        // after.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_tv_player_classic);
        videoView = findViewById(R.id.videoView);
        progressBar = findViewById(R.id.loader);
        categoryListView = findViewById(R.id.listCatsClassic);
        channelListView = findViewById(R.id.listChannelsClassic);
        epgList = findViewById(R.id.listEpg);
        bitrateText = findViewById(R.id.txtBitrate);
        elapsedText = findViewById(R.id.txtElapsed);
        videoView.setOnPreparedListener(new PreparedListener(this, 3));
        videoView.setOnErrorListener(new StreamErrorListener(this, 1));
        // The bitrate and the clock count from here; UiTickTask schedules the next tick itself.
        startTime = System.currentTimeMillis();
        startTxBytes = TrafficStats.getTotalTxBytes();
        startRxBytes = TrafficStats.getTotalRxBytes();
        tickTimer = new Timer();
        tickTimer.schedule(new UiTickTask(this), 1000L);
        // Running on the thread pool instead of the serial default executor keeps this task from
        // queuing behind other AsyncTasks.
        new ClassicTvCategoryTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        // The channel given as LASTCHANNEL by the launching intent starts at once, in parallel
        // with the category load.
        showChannel(getIntent().getStringExtra("LASTCHANNEL"));
    }

    @Override
    public final void onDestroy() {
        // Cancelling the timer stops further ticks from touching the views of a destroyed
        // activity.
        tickTimer.cancel();
        super.onDestroy();
    }

    /**
     * Fetches the channel's stream (play_v3, as the classic TV list does), decrypts it with the
     * TvActivity key and plays it.
     */
    public final void showChannel(final String code) {
        lastChannelCode = code;
        progressBar.setVisibility(View.VISIBLE);
        new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(Object... params) {
                XmlFetcher fetcher = new XmlFetcher();
                // The channel code and session go in as query parameters, and the raw reply is
                // logged before it is parsed.
                String xml = fetcher.fetchUrl(baseUrl + "api-m/tv/ch/play_v3/?q=auto&c=" + code + "&user_loggedsession=" + session);
                Log.e("XML", String.valueOf(xml));
                try {
                    // Only the first channel element is used, and its crypt_url child holds the
                    // Base64 payload.
                    Element e = (Element) fetcher.parseXml(xml).getElementsByTagName("channel").item(0);
                    // the first 8 bytes are the IV, the rest is the ciphertext
                    byte[] data = Base64.decode(fetcher.getChildText(e, "crypt_url"), Base64.DEFAULT);
                    Cipher cipher = Cipher.getInstance("BLOWFISH/CBC/PKCS5Padding");
                    // The key is the UTF-8 bytes of TvActivity's key. The 8-byte IV matches the
                    // cipher's block size.
                    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(TvActivity.getNativeKey().getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(Arrays.copyOfRange(data, 0, 8)));
                    return new String(cipher.doFinal(Arrays.copyOfRange(data, 8, data.length)), StandardCharsets.UTF_8);
                } catch (DOMException | GeneralSecurityException ex) {
                    // A parse or cipher failure yields an empty string, which onPostExecute still
                    // passes to the VideoView.
                    return "";
                }
            }

            @Override
            protected void onPostExecute(String url) {
                // This runs on the UI thread, so it may touch views. After the URI is set, the
                // prepared and error listeners from onCreate take over.
                progressBar.setVisibility(View.GONE);
                videoView.setVideoURI(Uri.parse(url));
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
    }

    /** Loads one category's channels into channels and lists them; see ItemClickListener2 for clicks. */
    public final class ChannelListTask extends AsyncTask<Object, Object, Object> {
        /**
         * Gives ItemClickListener2, which receives this task, a way back to the activity.
         */
        public final TvPlayerClassicActivity outer = TvPlayerClassicActivity.this;
        public final String categoryId;

        public ChannelListTask(String categoryId) {
            this.categoryId = categoryId;
        }

        @Override
        protected Object doInBackground(Object... params) {
            XmlFetcher xml = new XmlFetcher();
            String html = xml.fetchUrl(baseUrl + "api-m/tv/ch/get/cat/?catid=" + categoryId + "&user_loggedsession=" + session);
            Log.e("XML", html);
            Document doc = null;
            // A parse error leaves doc null, so the list is bound with only the channels it
            // already holds.
            try { doc = xml.parseXml(html); }
            catch (DOMException ignored) {}
            if (doc != null) {
                NodeList nl = doc.getElementsByTagName("channel");
                for (int i = 0; i < nl.getLength(); i++) {
                    HashMap<String, String> map = new HashMap<>();
                    Element e = (Element) nl.item(i);
                    map.put("channel_code", xml.getChildText(e, "channel_code"));
                    map.put("channel_name", xml.getChildText(e, "channel_name"));
                    map.put("channel_icon", xml.getChildText(e, "channel_icon"));
                    channels.add(map);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Each call binds the whole channels list to a new adapter and hides the loader.
            channelListView.setAdapter(new MediaListAdapter(getApplicationContext(), channels, 1));
            channelListView.setOnItemClickListener(new ItemClickListener2(this, 2));
            progressBar.setVisibility(View.GONE);
        }
    }
}
