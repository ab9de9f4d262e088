/*
 * Plays a rerun of the channel passed in the LASTCHANNEL extra in a full-screen VideoView, with
 * the stream address resolved by a RerunUrlTask. Channels containing xxx- open the PIN screen
 * instead unless private access is enabled in shared preferences. Screen density is taken from the
 * same preferences when the base context is attached.
 */
package com.melvizo.tvapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.putv.app.R;

import app.tasks.RerunUrlTask;

public class RerunPlayerActivity extends Activity {
    public VideoView videoView;
    public ProgressBar loader;
    public String channel;
    public MediaController mediaController;
    public Boolean privateEnabled = false;
    public static String session = "";
    public static String baseUrl = "";

    // Applies the saved screen density
    @Override
    public final void attachBaseContext(Context context) {
        // Reads preferences through the incoming context because this activity's own base context
        // is not attached yet.
        SharedPreferences sp = context.getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);
        int scale = sp.getInt("screen_scale", 240);

        Configuration configuration = new Configuration();
        configuration.setTo(context.getResources().getConfiguration());
        configuration.densityDpi = scale;


        // Only density is overridden; the wrapped context carries it into every resource lookup
        // this activity makes.
        Context newContext = context.createConfigurationContext(configuration);
        super.attachBaseContext(newContext);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        SharedPreferences sharedPref = getSharedPreferences("ihdfiveUserInfo",Context.MODE_PRIVATE);
        sharedPref.getString("languagesaved","th");
        session = sharedPref.getString("Session", "");
        privateEnabled = sharedPref.getBoolean("private_enabled", false);
        baseUrl = sharedPref.getString("base_url", "");

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_rerun_player);
        videoView = (VideoView)findViewById(R.id.videoView);
        loader = (ProgressBar)findViewById(R.id.loader);
        // Passing false hides the fast-forward and rewind buttons.
        mediaController = new MediaController(RerunPlayerActivity.this, false);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        Intent intent = getIntent();
        final String lastchannel = intent.getStringExtra("LASTCHANNEL");
        videoView.stopPlayback();
        // Stores the channel in HomeActivity's static lastChannel field.
        HomeActivity.lastChannel = lastchannel;
        loader.setVisibility(View.VISIBLE);
        final RerunUrlTask rut = new RerunUrlTask(RerunPlayerActivity.this, lastchannel);
        // For example, xxx-5 with private access disabled opens PinActivity with from set to tv,
        // and the URL task is not started. Any other name, or enabled private access, starts the
        // task at once.
        if (lastchannel.contains("xxx-")) {
            if (!privateEnabled) {
                Intent myIntent = new Intent(RerunPlayerActivity.this, PinActivity.class);
                myIntent.putExtra("from", "tv");
                RerunPlayerActivity.this.startActivity(myIntent);

            } else {
                rut.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, RerunPlayerActivity.this);
            }
        }
        else {
            rut.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, RerunPlayerActivity.this);
        }


    }
}
