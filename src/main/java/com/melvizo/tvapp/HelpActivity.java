/*
 * Shows a full-screen help panel whose reseller contact text is filled in by HelpContactTask.
 * onCreate copies the session and base URL from preferences into static fields before the layout
 * is inflated. It then starts the task on the thread pool, passing this activity.
 * attachBaseContext applies the saved density and width.
 */
package com.melvizo.tvapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.putv.app.R;

import java.util.ArrayList;

import app.tasks.HelpContactTask;

public class HelpActivity extends Activity {
    public String note;
    /**
     * These are static and reassigned in every onCreate, so readers see the values from the most
     * recent HelpActivity creation.
     */
    public static String session = "";
    public static String baseUrl = "";
    public TextView contactView;
    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        Configuration overrideConfiguration = new Configuration(context.getResources().getConfiguration());
        SharedPreferences prefs = getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE);
        overrideConfiguration.densityDpi = prefs.getInt("screen_scale", 240);
        overrideConfiguration.screenWidthDp = prefs.getInt("screen_width", 1280);
        applyOverrideConfiguration(overrideConfiguration);
    }
    @Override
    public final void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the window spans the screen width and
        // takes the height of its content. Because this is set in onStart, it is applied again
        // each time the activity becomes visible.
        params.width = -1;
        params.height = -2;
        getWindow().setAttributes(params);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        SharedPreferences prefs = getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE);
        String langs = prefs.getString("languagesaved", "th");
        session = prefs.getString("Session", "");
        baseUrl = prefs.getString("base_url", "");
        super.onCreate(savedInstanceState);
        // Both must be set before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_help);

        contactView = (TextView) findViewById(R.id.resellercontact);
        ArrayList<String> channelList = new ArrayList<>();
        new HelpContactTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
    }
}
