/*
 * Runs a download speed test against each server from the speedtest endpoint, one after another,
 * then offers to switch to the faster of the two shown. Pressing start fetches the list in a
 * background task, and its onPostExecute starts the first test. On each finished test,
 * SpeedTestListener records the speed, advances currentIndex and starts the next URL. After the
 * last test, BestServerCountdown calls showBestServerDialog one second later. isIdle keeps the
 * back button from closing the screen while tests run.
 */
package com.melvizo.tvapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.putv.app.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.tasks.ButtonFocusListener;
import app.tasks.ButtonFocusListener2;
import app.tasks.DialogClickListener;
import app.tasks.DialogClickListener2;
import app.tasks.XmlFetcher;
import speedtest.SpeedTestClient;
import speedtest.SpeedTestReport;

public class peedTestActivity extends Activity {

    public TextView serverName1;
    public TextView timeView1;
    public TextView serverName2;
    public TextView timeView2;
    public Button startButton;
    public ProgressBar progress1;
    public ProgressBar progress2;
    public static String session = "";
    public static String baseUrl = "";
    /**
     * Raw transfer rates shown in the first and second row; BestServerCountdown compares them, so
     * both must be set before it fires.
     */
    public Double speed1;
    public Double speed2;
    /**
     * False from the first startSpeedTest until the last result arrives; while false, back shows a
     * toast instead of closing.
     */
    public Boolean isIdle = true;

    /**
     * serverCount is the number of fetched servers and currentIndex the server under test;
     * btnStartTestClick resets both.
     */
    public int serverCount = 0;
    public int currentIndex = 0;
    public final ArrayList<HashMap<String, String>> servers = new ArrayList<>();

    @Override
    public final void onBackPressed() {
        if (isIdle) {
            finish();
        } else {
            Toast toast = Toast.makeText(getApplicationContext(),
                    "Please Wait while the speedtest is completed...",
                    Toast.LENGTH_LONG);
            toast.show();
        }
    }

    public final void startSpeedTest(String url) {
        Long currentTime = System.currentTimeMillis();
        isIdle = false;
        // Every server gets a fresh client and listener, with attempt starting at 0.
        SpeedTestClient speedTest = new SpeedTestClient(this);
        speedTest.listener = listener();
        speedTest.url = url;
        speedTest.attempt = 0;
        speedTest.start();
    }

    public SpeedTestClient.Listener listener() {
        return new SpeedTestListener();
    }

    /** Records each server's result, then tests the next server or offers the faster one. */
    public class SpeedTestListener implements SpeedTestClient.Listener {

        /**
         * Lets BestServerCountdown reach the activity's speeds and pass it to
         * showBestServerDialog.
         */
        final peedTestActivity owner = peedTestActivity.this;

        @Override
        public void onProgress(SpeedTestReport report) {
            float percent = report.percent;
            double speed = report.transferRate;

            Log.e("Percent", ""+percent);
            // Only a report with percent exactly 100 acts; earlier progress reports are only
            // logged.
            if (percent == 100) {
                if (currentIndex == 0) {
                    progress1.setVisibility(View.GONE);
                    speed1 = speed;
                    serverName1.setText(servers.get(currentIndex).get("public_name"));
                    timeView1.setText(formatSpeed(speed));
                } else if(currentIndex<serverCount){
                    progress2.setVisibility(View.GONE);
                    speed2 = speed;
                    serverName2.setText(servers.get(currentIndex).get("public_name"));
                    timeView2.setText(formatSpeed(speed));
                }
                // Advancing before the check chains the tests: with two servers, index 1 starts
                // the second test and index 2 ends the run.
                currentIndex++;
                if (currentIndex < serverCount) {
                    startSpeedTest(servers.get(currentIndex).get("url"));
                } else {
                    // The run ends here: back works again, and the dialog follows after the
                    // one-second countdown.
                    isIdle = true;

                    CountDownTimer countDownTimer = countdown();
                    countDownTimer.start();
                }
            }
        }

        public CountDownTimer countdown() {
            return new BestServerCountdown(this);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError() {
        }

    }

    /**
     * Builds a yes/no dialog naming the chosen server; yes passes id to DialogClickListener2 and
     * no goes to DialogClickListener. The buttons are fetched and styled only after show(),
     * because they do not exist until the dialog is created.
     */
    public static void showBestServerDialog(peedTestActivity activity, String id, String name) {
        String msgtitle01 = "<font color='#ffffff'><b>" + "Server " + name + " is Best Now!</b><br><br>" + "Do you really want to change to this server?" + "</font>";
        // Converting the HTML to a plain string drops the color and bold spans, so only the text
        // and line breaks remain.
        String msgtitle1 = Html.fromHtml(msgtitle01).toString();
        AlertDialog.Builder alert2 = new AlertDialog.Builder(activity);
        alert2.setMessage(msgtitle1);
        String nobutton = "<font color='#ffffff'>" + activity.getResources().getString(R.string.generic_no) + "</font>";
        alert2.setNegativeButton(Html.fromHtml(nobutton), new DialogClickListener(activity, 3));
        String yesbutton = "<font color='#ffffff'>" + activity.getResources().getString(R.string.generic_ok) + "</font>";
        alert2.setPositiveButton(Html.fromHtml(yesbutton), new DialogClickListener2(activity, id, 2));
        AlertDialog alertDialog2 = alert2.create();
        alertDialog2.show();
        Button nbutton = alertDialog2.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button pbutton = alertDialog2.getButton(DialogInterface.BUTTON_POSITIVE);
        nbutton.setBackgroundColor(Color.parseColor("#333333"));
        nbutton.setFocusable(true);
        pbutton.setBackgroundColor(Color.parseColor("#333333"));
        pbutton.setFocusable(true);
        nbutton.setOnFocusChangeListener(new ButtonFocusListener(nbutton, 3));
        pbutton.setOnFocusChangeListener(new ButtonFocusListener2(pbutton, 3));
    }

    /**
     * Divides by 1024 step by step and returns the largest unit above 1 with two decimals, e.g.
     * 3,145,728 gives mb_speed 3 and "3.00 mb/s". Only the mb and kb branches append a unit label,
     * and the tests are strict, so exactly 1024 bytes gives "1024.00".
     */
    public static String formatSpeed(double byte_speed) {
        double kb_speed = byte_speed / 1024;
        double mb_speed = kb_speed / 1024;
        double gb_speed = mb_speed / 1024;
        double tb_speed = gb_speed / 1024;
        NumberFormat df = new DecimalFormat("0.00");
        if (tb_speed > 1) {
            return df.format(tb_speed) + " ";
        } else if (gb_speed > 1) {
            return df.format(gb_speed);
        } else if (mb_speed > 1) {
            return df.format(mb_speed) + " mb/s";
        } else if (kb_speed > 1) {
            return df.format(kb_speed) + " kb/s";
        } else {
            return df.format(byte_speed);
        }

    }

    /**
     * Handles the start button: fetches the server list off the main thread, then starts the first
     * test.
     */
    public void btnStartTestClick(View view) {
        // A new test starts from an empty list and the first server.
        servers.clear();
        serverCount = 0;
        currentIndex = 0;

        AsyncTask<Object, Object, Object> task_test = new AsyncTask<Object, Object, Object>() {
            @Override
            public final Object doInBackground(Object... params) {

                XmlFetcher xml = new XmlFetcher();
                // The list comes from the speedtest_host string resource, not the saved base URL;
                // the session goes in as a query parameter.
                String html = xml.fetchUrl(getString(R.string.speedtest_host) + "api-m/settings/speedtest.php?user_loggedsession=" + session);

                Document doc = null;
                try { doc = xml.parseXml(html); }
                catch (DOMException ignored) {}
                if (doc != null) {
                    NodeList nl = doc.getElementsByTagName("server");
                    for (int i = 0; i < nl.getLength(); i++) {
                        HashMap<String,String> map = new HashMap<String, String>();
                        Element e = (Element) nl.item(i);
                        String url = xml.getChildText(e, "server_url");
                        map.put("public_name", xml.getChildText(e, "server_name"));
                        map.put("server_id", xml.getChildText(e, "server_id"));
                        map.put("url", url);
                        // servers is filled on the worker thread and first read in onPostExecute
                        // on the UI thread.
                        servers.add(map);
                    }
                }

                return null;
            }

            @Override
            public final void onPostExecute(Object result) {
                super.onPostExecute(result);
                // With no server to test (a failed fetch) nothing starts.
                if (servers.isEmpty()) return;
                progress1.setVisibility(View.VISIBLE);
                progress2.setVisibility(View.VISIBLE);
                servers.size();

                // Adds one per server, so serverCount ends equal to servers.size(), e.g. 2 for two
                // servers.
                for (int j = 0; j < servers.size(); j++) {
                    serverCount += 1;
                }

                String url = servers.get(0).get("url");
                startSpeedTest(url);

            }
        };
        // Runs on the thread pool executor rather than the default serial one, so it does not wait
        // behind other AsyncTasks.
        task_test.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,this);

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Session and base URL go into static fields shared by every instance.
        SharedPreferences sharedPreferences1 = getSharedPreferences("ihdfiveUserInfo",0);
        String language = sharedPreferences1.getString("languagesaved", "th");
        session = sharedPreferences1.getString("Session", "");
        baseUrl = sharedPreferences1.getString("base_url", "");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peed_test);
        progress1 = findViewById(R.id.lnStatus1);
        serverName1 = findViewById(R.id.txtServer1);
        progress2 = findViewById(R.id.lnStatus2);
        serverName2 = findViewById(R.id.txtServer2);
        timeView1 = findViewById(R.id.txttime);
        timeView2 = findViewById(R.id.txttime2);
        startButton = findViewById(R.id.btnStartTest);
        ProgressBar dl_progress = findViewById(R.id.dl_progress);

        // Swaps the start button's background on each focus change; the button then requests focus
        // so it is focused when the screen opens.
        startButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                startButton.setBackgroundResource(hasFocus ? R.color.accent_material_dark_1 : R.drawable.red_outline);
            }
        });

        startButton.requestFocus();

    }
}
