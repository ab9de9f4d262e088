/*
 * Alert that shows a message with a ten-second countdown. Cancel stops the timer and closes the
 * alert. onCreate takes the text after the first "|" in the "msg" extra as the message, focuses
 * Cancel and starts the timer. If the countdown runs out, it runs LoggedAlertLogoutTask, stores
 * "noautologin" as "yes", finishes HomeActivity.current, opens MainActivity and closes itself.
 * Back is ignored, so only Cancel or the timer can end the alert.
 */
package com.melvizo.tvapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.putv.app.R;

import app.tasks.FocusHighlightListener2;
import app.tasks.LoggedAlertLogoutTask;

public class LoggedAlert extends Activity {
    public static String session = "";
    public static String baseUrl = "";
    public Button cancelButton;
    public CountDownTimer countdown;
    public TextView messageText;
    public TextView timerText;

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        Configuration overrideConfiguration = new Configuration(context.getResources().getConfiguration());
        SharedPreferences prefs = getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE);
        overrideConfiguration.densityDpi = prefs.getInt("screen_scale", 240);
        overrideConfiguration.screenWidthDp = prefs.getInt("screen_width", 1280);
        applyOverrideConfiguration(overrideConfiguration);
    }

    public void btnCancelClick(View v) {
        countdown.cancel();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        SharedPreferences prefs = getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE);
        String langs = prefs.getString("languagesaved", "th");
        session = prefs.getString("Session", "");
        baseUrl = prefs.getString("base_url", "");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logged_alert);

        this.timerText = (TextView) findViewById(R.id.mTextField);
        this.messageText = (TextView) findViewById(R.id.textView61);
        this.cancelButton = (Button) findViewById(R.id.btncancel);
        // The extra must be present and contain at least one "|". For "a|b" the message is "b". A
        // null extra, or text with no "|", makes the lines below fail.
        String[] parts = getIntent().getStringExtra("msg").split("\\|");

        this.messageText.setText(parts[1]);
        this.cancelButton.setOnFocusChangeListener(new FocusHighlightListener2(this, 4));
        this.cancelButton.requestFocus();
        this.countdown = new CountDownTimer(10000, 1000) {
            @Override
            public final void onTick(long millisUntilFinished) {
                // The display shows whole seconds left, truncated: 9400 ms shows as 9.
                timerText.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public final void onFinish() {
                new LoggedAlertLogoutTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, LoggedAlert.this);
                SharedPreferences.Editor editor = getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE).edit();
                // commit writes the flag to disk synchronously, before MainActivity is started
                // below.
                editor.putString("noautologin", "yes");
                editor.commit();
                // HomeActivity.current is a static reference and must be set when the timer fires.
                // That activity is finished before MainActivity starts.
                HomeActivity.current.finish();
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        }.start();
    }

    @Override
    public final void onBackPressed() {
    }
}
