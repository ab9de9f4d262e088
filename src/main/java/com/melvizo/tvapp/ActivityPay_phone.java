/*
 * A payment screen with two sections, coupon ("C") and "Tm". Each section has a toggle button, a
 * detail layout, a code input, a submit button and an error text. onCreate loads the language,
 * session and base URL into static fields, goes full screen, binds the views and starts
 * PaymentSummaryTask on the thread pool. The fields are public because other classes read them:
 * UpdateAccountTask uses errorCText, and VoucherCheckTask uses progressBar, errorTmText and the
 * static baseUrl and session. onBackPressed returns from an open detail to the two buttons before
 * it finishes.
 */
package com.melvizo.tvapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.putv.app.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.tasks.PayPhoneCouponListener;
import app.tasks.TrueMoneyClickListener;
import app.tasks.PaymentSummaryTask;

public class ActivityPay_phone extends Activity {

    public static String language = "th";
    public static String session = "";
    /**
     * This static flag starts as true. When it is false, back finishes the activity even while a
     * detail section is open.
     */
    public static Boolean stepBackEnabled = true;
    public static String baseUrl = "";
    /**
     * These fields are only bound in onCreate. The listeners and tasks that read them need
     * onCreate to have run first.
     */
    public EditText codeCInput;
    public EditText codeTmInput;

    public TextView errorCText;
    public TextView errorTmText;

    public Button payCButton;
    public Button payTmButton;

    public Button submitCButton;
    public Button submitTmButton;

    public LinearLayout payCDetail;
    public LinearLayout payTmDetail;
    public ProgressBar progressBar;






    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Initialize language, session and some other preferences
        SharedPreferences prefs = getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE);
        language = prefs.getString("languagesaved", "th");
        session = prefs.getString("Session", "");
        baseUrl = prefs.getString("base_url", "");
        String base_image_url= prefs.getString("image_url", "");


        super.onCreate(savedInstanceState);
        // This call must come before setContentView, because Android rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.payphone);

        payCButton = (Button) findViewById(R.id.lnPayC);
        payTmButton = (Button) findViewById(R.id.lnPayTm);
        payCDetail = (LinearLayout) findViewById(R.id.detailPayC);
        payTmDetail = (LinearLayout) findViewById(R.id.detailPayTm);

        submitCButton = (Button) findViewById(R.id.buttonC);
        codeCInput = (EditText) findViewById(R.id.editTextPayC);
        errorCText = (TextView) findViewById(R.id.txtErrC);

        codeTmInput = (EditText) findViewById(R.id.editTextTm);
        submitTmButton = (Button) findViewById(R.id.buttonTm);
        errorTmText = (TextView) findViewById(R.id.txtErrTm);

        progressBar = (ProgressBar) findViewById(R.id.loader);


        ImageView img_tm=(ImageView) findViewById(R.id.img_tm);
        ImageView img_coupon=(ImageView) findViewById(R.id.img_coupon);
        progressBar = (ProgressBar) findViewById(R.id.loader);

        // This empty list goes to PaymentSummaryTask, and the task is also given the activity as
        // its execute parameter.
        ArrayList<HashMap<String, String>> pmethods = new ArrayList<HashMap<String, String>>();

        AsyncTask sx = new PaymentSummaryTask(this, pmethods);
        sx.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,this);




        // Each section's toggle and submit buttons use the same listener class. The toggle is
        // built with 0 and the submit button with 1.
        payCButton.setOnClickListener(new PayPhoneCouponListener(this, 0));
        payTmButton.setOnClickListener(new TrueMoneyClickListener(this, 0));
        submitCButton.setOnClickListener(new PayPhoneCouponListener(this, 1));
        submitTmButton.setOnClickListener(new TrueMoneyClickListener(this, 1));


    }

    @Override
    public final void attachBaseContext(Context newBase) {


        super.attachBaseContext(newBase);


        // As in attachBaseContext elsewhere, the density (default 240) and width in dp (default
        // 1280) are overridden before resources are used. The preferences are read only after
        // super.attachBaseContext has attached a base context.
        Configuration override = new Configuration(newBase.getResources().getConfiguration());
        SharedPreferences loadPrefs = getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);
        override.densityDpi = loadPrefs.getInt("screen_scale", 240);
        override.screenWidthDp=loadPrefs.getInt("screen_width", 1280);
        applyOverrideConfiguration(override);
    }

    @Override
    public final void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The existing attributes are copied so that only the width (full) and height (wrap
        // content) are replaced.
        params.copyFrom(getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(params);
    }

    @Override
    public final void onBackPressed() {
        // Example: with the Tm button GONE because its detail is open, back makes both buttons
        // visible again and hides both details. A second back finds both buttons VISIBLE and
        // finishes.
        if (stepBackEnabled && (payCButton.getVisibility() == View.GONE || payTmButton.getVisibility() == View.GONE)) {
            payCButton.setVisibility(View.VISIBLE);
            payTmButton.setVisibility(View.VISIBLE);
            payTmDetail.setVisibility(View.GONE);
            payCDetail.setVisibility(View.GONE);
        } else {
            finish();
        }
    }
}
