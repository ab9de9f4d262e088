/*
 * Collects a feedback form and sends it to the server as a single GET request built from the
 * stored base URL. onCreate binds the two text fields and the send button. The button handler
 * disables the button, builds a report of the app version, OS and build details plus the second
 * field's text, and passes the network call to a background task. When that task finishes, the
 * activity shows a thank-you toast and closes. attachBaseContext applies the density and screen
 * width saved in preferences to this activity's resources.
 */
package com.melvizo.tvapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.putv.app.R;

import app.tasks.FocusHighlightListener2;
import app.tasks.XmlFetcher;

public class FeedbackActivity extends Activity {
    public static final int DEFAULT_ID = 0;
    public EditText extraInput;
    public EditText feedbackInput;
    public Button sendButton;

    public void button2Click(View v) {
        // The button is disabled first so a second press cannot start another send. Nothing here
        // re-enables it, because the activity finishes once the task completes.
        sendButton.setEnabled(false);
        final String feedback = feedbackInput.getText().toString();
        final String extra = extraInput.getText().toString();
        String osVersion = System.getProperty("os.version");
        String sdk = Build.VERSION.SDK;
        String device = Build.DEVICE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        // MainActivity.appVersion is read when the button is pressed, so the report holds whatever
        // value it has at that moment.
        String header = "appversion: " + MainActivity.appVersion + System.getProperty("line.separator");
        // The report: app and device details, then the typed message.
        final String report = header + "appsubversion: app_public/putv" + System.getProperty("line.separator")
                + osVersion + System.getProperty("line.separator")
                + sdk + System.getProperty("line.separator")
                + device + System.getProperty("line.separator")
                + model + System.getProperty("line.separator")
                + product + System.getProperty("line.separator") + System.getProperty("line.separator")
                + "------------------------------------" + System.getProperty("line.separator") + System.getProperty("line.separator")
                + "MESSAGE:" + System.getProperty("line.separator") + extra;
        System.getProperty("line.separator");
         new AsyncTask<Context, Void, Void>() {
           @Override
           public final Void doInBackground(Context... contexts) {
              // The first field goes in the "from" parameter and the whole report goes in "msg".
              // Both pass through Uri.encode so that spaces and line breaks survive in the query
              // string. The fetcher's return value is ignored, so this code does not check whether
              // the request succeeded.
              new XmlFetcher().fetchUrl(getSharedPreferences("ihdfiveUserInfo", DEFAULT_ID).getString("base_url", "") + "api-m/feedback/?from=" + Uri.encode(feedback) + "&msg=" + Uri.encode(report));
              return null;
           }

           @Override
           public final void onPostExecute(Void aVoid) {
              super.onPostExecute(aVoid);
              Toast.makeText(getApplicationContext(), "Thank you for your feedback", Toast.LENGTH_LONG).show();
              // This runs on the UI thread after doInBackground returns, and finishing here closes
              // the form.
              finish();
           }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
    }

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        Configuration overrideConfiguration = new Configuration(context.getResources().getConfiguration());
        SharedPreferences prefs = getSharedPreferences("ihdfiveUserInfo", DEFAULT_ID);
        // The defaults of 240 dpi and 1280 dp are the same values IntroActivity stores for
        // television leanback devices.
        overrideConfiguration.densityDpi = prefs.getInt("screen_scale", 240);
        overrideConfiguration.screenWidthDp = prefs.getInt("screen_width", 1280);
        applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        this.sendButton = (Button) findViewById(R.id.button13);
        this.feedbackInput = (EditText) findViewById(R.id.editText4);
        this.extraInput = (EditText) findViewById(R.id.edit_texto);
        TextView infoView = (TextView) findViewById(R.id.textView57);
        this.sendButton.setOnFocusChangeListener(new FocusHighlightListener2(this, 2));
        System.getProperty("line.separator");
    }
}
