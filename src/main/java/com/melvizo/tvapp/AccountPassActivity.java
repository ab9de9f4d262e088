/*
 * Lets the user change their password. onCreate loads the session and base URL from the user-info
 * preferences and sets up the views and the submit button's focus styling. button2Click checks
 * that the new password matches its confirmation. If it does, it builds the change-password URL
 * and passes it to PasswordChangeTask on the thread pool; if not, it shows an error text.
 */
package com.melvizo.tvapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.putv.app.R;

import app.tasks.PasswordChangeTask;

public class AccountPassActivity extends Activity {
    public static String session = "";
    public static String baseUrl = "";
    public EditText oldPasswordField;
    public EditText newPasswordField;
    public EditText confirmPasswordField;
    public Button submitButton;
    public TextView errorText;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        SharedPreferences sharedPreferences = getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE);
        sharedPreferences.getString("languagesaved", "th");
        session = sharedPreferences.getString("Session","");
        baseUrl = sharedPreferences.getString("base_url","");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_pass);

        oldPasswordField = findViewById(R.id.txtPass1);
        newPasswordField = findViewById(R.id.txtPass2);
        confirmPasswordField = findViewById(R.id.txtPass3);
        errorText = (TextView) findViewById(R.id.txtErr);
        submitButton = (Button) findViewById(R.id.button2);

        // When focused, the button has the accent background at full opacity; when not focused, it
        // has a dark background at 0.6 alpha, so the focused control stands out.
        submitButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    submitButton.setBackgroundResource(R.color.accent_material_dark_1);
                    submitButton.setAlpha(1);
                }else{
                    submitButton.setBackgroundColor(getResources().getColor(android.R.color.background_dark));
                    submitButton.setAlpha((float) 0.6);
                }
            }
        });



    }

    public void button2Click(View v){
        // Hides any earlier error first, so a stale message is not left on screen while a new
        // request runs.
        errorText.setVisibility(View.INVISIBLE);
        // The check is an exact string comparison; two empty fields count as matching and are
        // sent.
        if(newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString())){
            // All three values are URI-encoded so they cannot break the query string.
            String xmlurl = baseUrl + "api-m/new/user/changepass/?user_loggedsession="+Uri.encode(session)+"&oldpassword="+Uri.encode(oldPasswordField.getText().toString())+"&newpassword="+Uri.encode(newPasswordField.getText().toString());
            Log.e("xmlurl", baseUrl + "api-m/new/user/changepass/");
            // A one-slot array is passed to the task so the task can hold an error string in it.
            final String error[] =  new String[1];
            PasswordChangeTask updateTask = new PasswordChangeTask(this, xmlurl,error);
            updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        }else{
            // The text shown is the literal "pass_not_match", not a string resource.
            errorText.setText("pass_not_match");
            errorText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Get new Configuration
        Configuration config = new Configuration(newBase.getResources().getConfiguration());
        SharedPreferences sharedPreferences = getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE);
        config.densityDpi = sharedPreferences.getInt("screen_scale", 240);
        config.screenWidthDp = sharedPreferences.getInt("screen_width", 1280);
        applyOverrideConfiguration(config);
    }

}
