/*
 * Records a bank payment: the user enters a date, a time and an amount and picks a bank. onCreate
 * fills the bank spinner from a list fetched in the background, pre-fills the date and time with
 * the current time, and attaches the picker listeners. buttonClick sends the form to the server
 * through AccountUpdateTask, but only when the launching intent's "mode" extra is "b". The static
 * banks list is shared by every instance and is refilled on each load.
 */
package com.melvizo.tvapp;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.putv.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.tasks.AccountPayDateListener;
import app.tasks.DatePickerClickListener;
import app.tasks.FocusHighlightListener;
import app.tasks.TimeSetListener;
import app.tasks.AccountUpdateTask;
import app.tasks.XmlFetcher;

public class AccountPayBank extends Activity {

    public EditText dateField;
    public EditText timeField;
    public EditText amountField;
    public static String session = "";
    public static String baseUrl = "";
    public TextView errorText;
    public Button submitButton;
    public Spinner bankSpinner;

    /**
     * Left-pads to two digits: 7 becomes "07" and 12 stays "12". A negative value such as -3
     * becomes "0-3".
     */
    public static String padTwoDigits(int n) {
        return n >= 10 ? String.valueOf(n) : new StringBuilder("0").append(String.valueOf(n)).toString();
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

    public void buttonClick(View v){
        // Any mode other than "b" makes the click do nothing.
        if(getIntent().getStringExtra("mode").equals("b")){
            // The bank value comes from String.valueOf on the selected item, which is
            // BankItem.toString. With no selection it becomes "null" before encoding.
            String xmlurl = baseUrl + "api-m/user/payment/bank/submit//?user_loggedsession="+Uri.encode(session)+"&amount="+ Uri.encode(amountField.getText().toString()) + "&date="+Uri.encode(dateField.getText().toString()) + "&time=" + Uri.encode(timeField.getText().toString()) + "&bank=" + Uri.encode(String.valueOf(bankSpinner.getSelectedItem()));
            Log.e("xmlurl", baseUrl + "api-m/user/payment/bank/submit//");
            final String error[] =  new String[1];
            AccountUpdateTask updateTask = new AccountUpdateTask(this, xmlurl,error);
            updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        }
    }

    public final Calendar calendar = Calendar.getInstance();
    /**
     * This list is static, so it outlives the activity and is shared by every instance. The loader
     * clears it before adding the new items.
     */
    public static ArrayList<BankItem> banks=new ArrayList<>();

    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        SharedPreferences sharedPreferences = getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE);
        sharedPreferences.getString("languagesaved", "th");
        session = sharedPreferences.getString("Session","");
        baseUrl = sharedPreferences.getString("base_url","");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_pay_bank);



        ImageView imageView = (ImageView) findViewById(R.id.img1);
        errorText = (TextView) findViewById(R.id.txtErr);
        dateField = (EditText) findViewById(R.id.editText1);
        timeField = (EditText) findViewById(R.id.editText2);
        amountField = (EditText) findViewById(R.id.editText3);
        submitButton = (Button) findViewById(R.id.button2);
        bankSpinner = (Spinner) findViewById(R.id.bankSpinner);

        // Uses plain execute, the serial executor, unlike the submit tasks, which use the thread
        // pool.
        new AsyncTask<Void,Void,Void>() {

            @Override
            public final Void doInBackground(Void... params) {
                // Load the bank list
                XmlFetcher xmlFetcher = new XmlFetcher();
                String xmlUrl = baseUrl + "api-m/user/payment/bank/lists";
                String bankxml = xmlFetcher.fetchUrl(xmlUrl);
                Log.e("bankxml",String.valueOf(bankxml));
                Document doc = null;
                try {
                    doc = xmlFetcher.parseXml(bankxml);
                } catch (DOMException e) {
                }
                if (doc != null) {
                    // Each <bank> element's text becomes one spinner entry. If the reply fails to
                    // parse, the list keeps its previous contents.
                    NodeList nl = doc.getElementsByTagName("bank");
                    Log.e("banksize", new StringBuilder("x").append(nl.getLength()).toString());
                    // one entry per <bank> node, in place of an earlier visit's list
                    banks.clear();
                    for (int i = 0; i < nl.getLength(); i++) {
                        Element e = (Element) nl.item(i);
                        Log.e("bankitem",xmlFetcher.getNodeText(e));
                        banks.add(new BankItem(xmlFetcher.getNodeText(e)));
                    }
                }
                return null;
            }

            @Override
            public final void onPostExecute(Void status) {
                super.onPostExecute(status);

                // The adapter wraps the shared banks list directly, and the spinner shows each
                // item's toString.
                ArrayAdapter<BankItem> bankArrayAdapter = new ArrayAdapter<BankItem>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, banks);
                bankArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                bankSpinner.setAdapter(bankArrayAdapter);
            }
        }.execute();


        submitButton.setOnFocusChangeListener(new FocusHighlightListener(this, 0));

        Date dNow = Calendar.getInstance().getTime();
        // Uses Locale.US so the prefilled time and date always use ASCII digits, whatever the
        // device language. The time is on a 24-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
        timeField.setText(sdf.format(dNow));

        Date dNow3 = Calendar.getInstance().getTime();
        // The pattern gives two-digit day, two-digit month and two-digit year, separated by
        // slashes.
        SimpleDateFormat sdf3 = new SimpleDateFormat("dd/MM/yy", Locale.US);
        dateField.setText(sdf3.format(dNow3));

        AccountPayDateListener date = new AccountPayDateListener(this);
        dateField.setOnClickListener(new DatePickerClickListener(this, date));

        timeField.setOnClickListener(new TimeClickListener());
    }

    /**
     * Opens a 24-hour TimePickerDialog set to the hour and minute stored in this listener. Those
     * values are taken when the listener is created in onCreate. TimeSetListener receives the
     * listener itself, not the activity.
     */
    public final class TimeClickListener implements View.OnClickListener {
        public final AccountPayBank activity = AccountPayBank.this;
        public final Calendar c = Calendar.getInstance();
        public int hour = c.get(Calendar.HOUR_OF_DAY);
        public int minute = c.get(Calendar.MINUTE);
        @Override
        public final void onClick(View v) {
            new TimePickerDialog(AccountPayBank.this, new TimeSetListener(this), hour, minute, true).show();
        }
    }

    /**
     * Wraps one bank name from the server. Its toString returns the name, which is what
     * ArrayAdapter shows and what buttonClick sends as the bank.
     */
    public final class BankItem {
        public String value;

        public BankItem(String value) {
            this.value = value;
        }

        @Override
        public final String toString() {
            return this.value; // What to display in the Spinner list.
        }
    }
}
