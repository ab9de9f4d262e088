/*
 * Offers two channel buttons for one match, whose icons and channel ids arrive as extras on the
 * launching intent. A press reads that button's channel id and the match title. With the
 * external-player preference it goes through launchMatch; otherwise it opens
 * TvExoPlayerActivityNative with the channel and icon, then closes this screen. launchMatch
 * records the channel in HomeActivity.lastChannel and, for ids containing "xxx-", opens the PIN
 * screen unless private access is on. Preferences are read once in onCreate, not again on resume.
 */
package com.melvizo.tvapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.putv.app.R;

import app.tasks.ImageLoader;
import app.tasks.SportChannelsPlayTask;

public class SportChannelsActivity extends Activity {

    public Boolean privateEnabled = false;
    public Boolean extPlayer = false;
    public static String session = "";
    public static String baseUrl = "";

    public ImageButton channelButton1;
    public ImageButton channelButton2;
    public ImageLoader iconLoader1;
    public ImageLoader iconLoader2;
    public String channelIcon1;
    public String channelIcon2;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Preferences are read straight from "ihdfiveUserInfo" before super.onCreate. Missing keys
        // give false for private access and the external player.
        SharedPreferences settings = getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);
        final String language = settings.getString("languagesaved", "th");
        SportChannelsActivity.session = settings.getString("Session", "");
        this.privateEnabled = settings.getBoolean("private_enabled", false);
        boolean classicHome = settings.getBoolean("classichome", false);
        this.extPlayer = settings.getBoolean("extplayer", false);
        SportChannelsActivity.baseUrl = settings.getString("base_url", "");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sport_channels);

        channelButton1 = findViewById(R.id.imageButton);
        channelButton2 = findViewById(R.id.imageButton2);

        FrameLayout frameLayout1 = findViewById(R.id.channel1);

        FrameLayout frameLayout2 = findViewById(R.id.channel2);

        // Load channel icons
        iconLoader1 = new ImageLoader(this);
        channelIcon1 = getIntent().getStringExtra("CHANNELICON1");
        iconLoader1.displayImage(channelIcon1, channelButton1);

        iconLoader2 = new ImageLoader(this);
        channelIcon2 = getIntent().getStringExtra("CHANNELICON2");
        iconLoader2.displayImage(channelIcon2, channelButton2);

    }

    /**
     * Reads the extras at click time from the intent that started this screen, using
     * "match_channel1" and the first icon.
     */
    public void click1(View view) {
        String id = getIntent().getStringExtra("match_channel1");
        String title = getIntent().getStringExtra("match_title");
        if (extPlayer) {
            launchMatch(id, title);
        } else {
            // Create intent and send channel info to the selected activity
            Intent intent = new Intent(getApplicationContext(), TvExoPlayerActivityNative.class);
            intent.putExtra("LASTCHANNEL", id);
            intent.putExtra("LASTCHANNELICON", channelIcon1);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Works like click1, but with the "match_channel2" extra and the second icon.
     */
    public void click2(View view) {
        String id = getIntent().getStringExtra("match_channel2");
        String title = getIntent().getStringExtra("match_title");
        if (extPlayer) {
            launchMatch(id, title);
        } else {
            // Create intent and send channel info to the selected activity
            Intent intent = new Intent(getApplicationContext(), TvExoPlayerActivityNative.class);
            intent.putExtra("LASTCHANNEL", id);
            intent.putExtra("LASTCHANNELICON", channelIcon2);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Sets HomeActivity.lastChannel before any check, so it changes even when the PIN screen opens
     * instead of playback. The task is built first but runs only on the non-PIN paths. For
     * example, "xxx-sport" with privateEnabled false opens PinActivity and the task never
     * executes, while "hd-ch3" always runs it.
     */
    public final void launchMatch(String id, String title) {
        String url[] = {""};
        HomeActivity.lastChannel = id;
        AsyncTask task = new SportChannelsPlayTask(this, id, url, title);
        if (id.contains("xxx-")) {
            if (!privateEnabled) {
                Intent i = new Intent(SportChannelsActivity.this, PinActivity.class);
                i.putExtra("from", "tv");
                startActivity(i);
            } else {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
            }
        } else {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        }
    }

    /**
     * Returns true when the package manager finds the name and false when it throws
     * NameNotFoundException.
     */
    public final boolean isPackageInstalled(String packagename) {
        PackageManager pm = this.getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static native String getNativeKey();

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

    static {
        // Loaded when the class is initialised, so getNativeKey is usable from then on.
        System.loadLibrary("keys");
    }
}
