/*
 * Checks a payment status by code. onCreate stores the base URL from the user-info preferences and
 * binds the code field, the error text and the check button, whose focus styling comes from
 * FocusHighlightListener2. buttonClick builds the check_status URL from the entered code and
 * starts PaymentStatusTask on the thread pool.
 */
package com.melvizo.tvapp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.putv.app.R;

import app.tasks.FocusHighlightListener2;
import app.tasks.PaymentStatusTask;

public class AccountPayTm extends Activity {

    public static String baseUrl = "";
    public Button checkButton;
    public EditText codeField;
    public TextView errorText;

    public void buttonClick(View v){
        // Starts from the shared "api-m/" prefix; the status path and the encoded code are added
        // next.
        String xmlurl = new StringBuilder().append(baseUrl).append("api-m/").toString();
        // Only the code is sent; unlike the other payment screens, no session parameter goes into
        // this URL.
        xmlurl = new StringBuilder(xmlurl).append("user/payment/truemoney/check_status/?code=") + Uri.encode(this.codeField.getText().toString());
        Log.e("xmlurl", baseUrl + "api-m/user/payment/truemoney/check_status/");
        final String error[] =  new String[1];
        // Two one-slot arrays are passed, one for an error and one for a status, for the task to
        // use.
        final String status[] = new String[1];
        new PaymentStatusTask(this, xmlurl, error, status).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        SharedPreferences sharedPreferences = getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE);
        sharedPreferences.getString("languagesaved", "th");
        sharedPreferences.getString("Session","");
        AccountPayTm.baseUrl = sharedPreferences.getString("base_url","");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_pay_tm);

        ImageView image4 = (ImageView) findViewById(R.id.img3);
        ImageView image5 = (ImageView) findViewById(R.id.img4);
        errorText = (TextView) findViewById(R.id.txtErr);
        this.codeField = (EditText) findViewById(R.id.editText1);
        checkButton = (Button) findViewById(R.id.button1);

        // Focus highlighting is delegated to FocusHighlightListener2 with index 0.
        checkButton.setOnFocusChangeListener(new FocusHighlightListener2(this, 0));
    }
}
