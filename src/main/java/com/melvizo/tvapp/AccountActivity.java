/*
 * Shows the account screen and saves the user's phone, email and password changes. On creation it
 * reads the session, base URL and language from the user-info preferences into static fields,
 * inflates the layout, starts AccountSummaryTask and hands the submit click to
 * ActivityClickListener. saveAccount sends the values to the server on a pool thread, parses the
 * XML reply into maps, and then on the main thread shows the result or, on a session failure, logs
 * the user out. The static instance lets the task callbacks reach this activity.
 */
package com.melvizo.tvapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.putv.app.R;

import app.tasks.AccountLogoutTask;
import app.tasks.AccountSummaryTask;
import app.tasks.ActivityClickListener;
import app.tasks.LocaleHelper;
import app.tasks.XmlFetcher;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AccountActivity extends Activity {
    /**
     * These statics are overwritten from preferences in every onCreate; the initializer below only
     * covers access before that.
     */
    public static String language;
    public static AccountActivity instance;
    public static String session;
    public static String baseUrl;
    public Button submitButton;
    public EditText oldPassField;
    public EditText newPassField;
    public EditText confirmPassField;
    public String userName = "";
    public String userPhone = "";
    public String userEmail = "";

    public EditText emailField;
    public EditText phoneField;
    public TextView nameField;
    public String responseXml;
    public TextView errorText;

    static {
        language = "th";
        session = "";
        baseUrl = "";
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        // The language is read and passed to LocaleHelper before the content view is inflated.
        SharedPreferences sharedPreferences = getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE);
        language = sharedPreferences.getString("languagesaved", "th");
        session = sharedPreferences.getString("Session","");
        baseUrl = sharedPreferences.getString("base_url","");

        LocaleHelper.setLocale(getBaseContext(), language);

        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_account);
        this.setTitle(R.string.menuCatAccount);

        nameField = findViewById(R.id.editTextName);
        phoneField = findViewById(R.id.editTextPhone);
        emailField = findViewById(R.id.editTextEmail);
        oldPassField = findViewById(R.id.editOldPass);
        newPassField = findViewById(R.id.editNewPass);
        confirmPassField = findViewById(R.id.editConPass);

        submitButton = (Button) findViewById(R.id.btnSubmit);
        errorText = (TextView) findViewById(R.id.txterr);

        // Published before the tasks start, so their callbacks can start activities and show
        // toasts through it.
        instance = this;

        // Load account summary
        final ArrayList accountList = new ArrayList();
        AccountSummaryTask loadAccount = new AccountSummaryTask(this,accountList);
        // Runs on the thread pool executor, so it does not wait behind other AsyncTasks on the
        // serial executor.
        loadAccount.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,this);

        submitButton.setOnClickListener(new ActivityClickListener(this, 0));
    }


    /**
     * Builds the save request from the five field values, fetches and parses the reply off the
     * main thread, and updates the UI in onPostExecute. The two phases share only nList and the
     * responseXml field.
     */
    public final void saveAccount(final String phone, final String email, final String oldPass,
                             final String newPass, final String confPass) {

        final ArrayList nList = new ArrayList();
        AsyncTask<Object, Object, Object> async = new AsyncTask<Object, Object, Object>() {

            @Override
            public final Object doInBackground(Object... params) {

                XmlFetcher xmlFetcher = new XmlFetcher();
                // Each value is passed through Uri.encode, so characters such as & or spaces
                // cannot split or change the query parameters.
                String my_url =  baseUrl + "api-m/user/saveaccount/?user_loggedsession="+Uri.encode(session)+"&phone="+Uri.encode(phone)+"&email="+Uri.encode(email)+"&old_pass="+Uri.encode(oldPass)+"&new_pass="+Uri.encode(newPass)+"&new_pass_confirm="+Uri.encode(confPass);
                // The raw reply is kept in a field so that onPostExecute can compare it with the
                // session-failure text.
                responseXml = xmlFetcher.fetchUrl(my_url);
                Log.e("XML", String.valueOf(responseXml));
                Document doc = null;
                // A DOMException leaves doc null, so no maps are added and onPostExecute sees an
                // empty list.
                try {
                    doc = xmlFetcher.parseXml(responseXml);
                } catch (DOMException e) {
                }
                if (doc != null) {
                    NodeList nl = doc.getElementsByTagName("data");
                    // one map per <data> node
                    for (int i = 0; i < nl.getLength(); i++) {
                        Element e = (Element) nl.item(i);
                        HashMap<String, String> mapAccount = new HashMap<String, String>();
                        mapAccount.put("result", xmlFetcher.getChildText(e, "result"));
                        mapAccount.put("message", xmlFetcher.getChildText(e, "message"));
                        mapAccount.put("debug", xmlFetcher.getChildText(e, "debug"));
                        nList.add(mapAccount);
                    }
                }
                return null;
            }

            @Override
            public final void onPostExecute(Object status) {
                super.onPostExecute(status);

                // With no data node (a failed fetch or a plain session-failure reply) both stay empty.
                String result = nList.isEmpty() ? "" : (String) ((HashMap<String, String>) nList.get(0)).get("result");
                String message = nList.isEmpty() ? "" : (String) ((HashMap<String, String>) nList.get(0)).get("message");
                // The check uses the whole raw reply, not a parsed field. It runs before the
                // result check, so a session failure always leads to logout and the main screen.
                if ("session failed".equals(responseXml)) {
                    AccountLogoutTask logoutTask = new AccountLogoutTask();
                    logoutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, AccountActivity.this);
                    Intent intent = new Intent(instance, MainActivity.class);
                    instance.startActivity(intent);
                    Toast.makeText(instance, "Session Fail ,Please Login Again", Toast.LENGTH_SHORT).show();
                    AccountActivity.this.finish();
                    HomeActivity.current.finish();
                }else{
                    // For example, a reply of
                    // <data><result>success</result><message>Saved</message></data> shows "success
                    // , Saved" in the success colour. Any other result, including the empty one,
                    // uses the other colour.
                    if(result.equals("success")){
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setTextColor(Color.parseColor("#35B640"));
                        errorText.setText(result + " , " + message);
                    }else {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setTextColor((Color.parseColor("#EC2810")));
                        errorText.setText(result + " , " + message);
                    }
                }
                errorText.setText(result + " , " + message);
            }
        };
        async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Get new Configuration
        Configuration config = new Configuration(newBase.getResources().getConfiguration());
        // Preferences are read only after super.attachBaseContext, because the base context is not
        // available before that.
        SharedPreferences sharedPreferences = getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE);
        config.densityDpi = sharedPreferences.getInt("screen_scale", 240);
        config.screenWidthDp = sharedPreferences.getInt("screen_width", 1280);
        applyOverrideConfiguration(config);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Copies the current window attributes and changes only their size: full width, with the
        // height fitted to the content.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }
}
