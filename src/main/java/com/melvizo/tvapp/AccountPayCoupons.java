/*
 * Submits a coupon code for the logged-in session. onCreate copies the session and base URL from
 * the user-info preferences into static fields, binds the views and styles the button's focus
 * through FocusHighlightListener. button2Click builds the coupon URL and runs UpdateAccountTask on
 * the thread pool, but only when the intent's "mode" extra is "c".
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

import app.tasks.FocusHighlightListener;

public class AccountPayCoupons extends Activity {
    public static String session = "";
    public static String baseUrl = "";
    public EditText couponField;
    public Button submitButton;
    public TextView errorText;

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

    public void button2Click(View v){
        // The shared "api-m/" prefix is built first, and the mode branch appends the coupon path
        // to it.
        String xmlurl = new StringBuilder().append(baseUrl).append("api-m/").toString();
        if (this.getIntent().getStringExtra("mode").equals("c")) {
            // String concatenation calls the StringBuilder's toString. For example, with base "B",
            // session "S" and code "C" the URL is
            // "Bapi-m/user/payment/coupon/submit/?user_loggedsession=S&code=C".
            xmlurl = new StringBuilder(xmlurl).append("user/payment/coupon/submit/?user_loggedsession=")
                    + Uri.encode(AccountPayCoupons.session)+"&code=" + Uri.encode(this.couponField.getText().toString());
            Log.e("xmlurl", baseUrl + "api-m/user/payment/coupon/submit/");
            // A one-slot array is handed to the task.
            final String[] strArr = new String[1];
            new UpdateAccountTask(this, xmlurl, strArr).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        SharedPreferences sharedPreferences = getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE);
        sharedPreferences.getString("languagesaved", "th");
        AccountPayCoupons.session = sharedPreferences.getString("Session","");
        AccountPayCoupons.baseUrl = sharedPreferences.getString("base_url","");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_pay_coupons);

        errorText = (TextView) findViewById(R.id.txtErr);
        submitButton = (Button) findViewById(R.id.button2);
        couponField = (EditText) findViewById(R.id.editText5);

        // Uses style index 1 here; the bank payment screen uses 0 with the same listener class.
        submitButton.setOnFocusChangeListener(new FocusHighlightListener(this, 1));

        this.getIntent().getStringExtra("mode").equals("c");
    }
}
