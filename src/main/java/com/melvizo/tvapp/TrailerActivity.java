/*
 * Plays a movie trailer in a fullscreen VideoViewCustom, handing the YouTube id from the
 * "movie_youtubeid" extra to TrailerUrlTask. An id of exactly "na" or "NA" means there is no
 * trailer: a toast says so and the activity finishes without starting the task.
 */
package com.melvizo.tvapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.putv.app.R;

import app.tasks.TrailerUrlTask;

public class TrailerActivity extends Activity {

    public VideoViewCustom videoView;
    public static String defaultText = "";
    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature is requested before setContentView, as Android requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_trailer);

        // Video view and progress bar
        videoView = findViewById(R.id.videoView);
        progressBar = findViewById(R.id.progressBar3);

        // YouTube id of the trailer, passed from the movie detail
        String id;
        id = getIntent().getStringExtra("movie_youtubeid");

        if (id.equals("na") || id.equals("NA")) {
            Toast.makeText(this, "No Trailer", Toast.LENGTH_LONG).show();
            finish();
        } else {
            String[] url = new String[1];
            String[] server = new String[1];

            // Runs on AsyncTask's default executor rather than the thread pool used by the other
            // screens. It receives this activity, the id and two empty one-element arrays.
            new TrailerUrlTask(this, id, url, server).execute();
        }
    }
}
