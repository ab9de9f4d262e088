/*
 * Fetches an XML response, copies the "result" and "status" texts of its "data" elements into the
 * caller's one-element arrays, and then, on the UI thread, shows the progress bar and
 * "status:result" in green in errorTmText. Eight seconds later it builds a submit URL from
 * ActivityPay_phone's static baseUrl and session plus this code, and starts PasswordUpdateTask on
 * the thread pool with it. The activity's public views must already be bound by its onCreate.
 */
package com.melvizo.tvapp;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;


import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.tasks.XmlFetcher;
import app.tasks.PasswordUpdateTask;

public final class VoucherCheckTask extends AsyncTask<Object, Object, Object> {
    public final ActivityPay_phone activity;
    public final String[] status;
    public final String url;
    public final String[] result;
    public final String code;

    /**
     * Only index 0 of result and status is used. The caller's arrays are filled in place.
     */
    public VoucherCheckTask(ActivityPay_phone activity, String url, String[] result, String[] status, String code) {
        this.activity = activity;
        this.url = url;
        this.result = result;
        this.status = status;
        this.code = code;
    }

    @Override
    public final Object doInBackground(Object... unused) {
        XmlFetcher fetcher = new XmlFetcher();
        String strFile = fetcher.fetchUrl(url);

        Document doc;
        try {
            doc = fetcher.parseXml(strFile);
        } catch (DOMException e) {
            doc = null;
        }

        if (doc != null) {
            NodeList nl = doc.getElementsByTagName("data");
            // With several "data" elements, each overwrites both slots, so the last element wins.
            for (int i = 0; i < nl.getLength(); i++) {
                Element pr = (Element) nl.item(i);
                result[0] = fetcher.getChildText(pr, "result");
                status[0] = fetcher.getChildText(pr, "status");
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object output) {
        super.onPostExecute(output);

        activity.progressBar.setVisibility(View.VISIBLE);
        activity.errorTmText.setTextColor(Color.parseColor("#00CC33"));
        // String concatenation turns an unset slot into "null", so with nothing parsed and fresh
        // arrays the text reads "null:null".
        activity.errorTmText.setText(status[0] + ":" + result[0]);
        activity.errorTmText.setVisibility(View.VISIBLE);

        // new Handler() binds to the looper of the thread that calls onPostExecute, which is the
        // main thread, so the Runnable runs there after the 8000 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The static baseUrl and session are read when the Runnable runs, not when the
                // task was created. With base URL B, session S and code K, the URL is B +
                // "api-m/user/payment/truemoney/submit/?user_loggedsession=S&code=K".
                final String xmlurl = ActivityPay_phone.baseUrl+"api-m/"+
                        "user/payment/truemoney/submit/" + "?user_loggedsession=" + ActivityPay_phone.session + "&code=" + code;
                Log.e("xmlurl", xmlurl);

                // A fresh one-element array is handed to PasswordUpdateTask for its result slot.
                final String[] results = new String[1];
                new PasswordUpdateTask(activity, xmlurl, results).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,activity);

            }
        }, 8000);
    }
}
