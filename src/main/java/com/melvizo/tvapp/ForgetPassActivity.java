/*
 * Password-reset form. onCreate binds two input fields, a submit button and an error label. The
 * button handler hands both field values to ResetPasswordTask on the thread pool, hiding the error
 * label first. As on the other screens, attachBaseContext applies the density and width saved in
 * preferences.
 */
package com.melvizo.tvapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.putv.app.R;

import app.tasks.FocusHighlightListener2;
import app.tasks.ResetPasswordTask;

public class ForgetPassActivity extends Activity {
    public static final int DEFAULT_CODE = 0;
    public TextView errorText;
    public EditText firstInput;
    public EditText secondInput;
    public Button submitButton;

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        Configuration overrideConfiguration = new Configuration(context.getResources().getConfiguration());
        SharedPreferences prefs = getSharedPreferences("ihdfiveUserInfo", DEFAULT_CODE);
        overrideConfiguration.densityDpi = prefs.getInt("screen_scale", 240);
        overrideConfiguration.screenWidthDp = prefs.getInt("screen_width", 1280);
        applyOverrideConfiguration(overrideConfiguration);
    }

    public void button2Click(View v) {
        String userEmail = this.firstInput.getText().toString();
        String messageText = this.secondInput.getText().toString();
        // The label is hidden before every attempt so an error from an earlier attempt does not
        // stay on screen while the new request runs.
        this.errorText.setVisibility(View.GONE);
        // The task receives this activity twice: as a constructor argument and as the execute
        // parameter. It also gets a new one-element String array, which nothing here reads
        // afterwards.
        new ResetPasswordTask(ForgetPassActivity.this, userEmail, messageText, new String[1]).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass);
        this.firstInput = (EditText) findViewById(R.id.editText6);
        this.secondInput = (EditText) findViewById(R.id.editText7);
        this.submitButton = (Button) findViewById(R.id.button2);
        this.errorText = (TextView) findViewById(R.id.txtErr);

        submitButton.setOnFocusChangeListener(new FocusHighlightListener2(this, 3));

    }
}
