/*
 * Fetches an XML response from the given URL in the background and copies the "result" text of the
 * "udata" elements into results[0]. Back on the UI thread, a value of "ok" hides the error view,
 * shows a toast and finishes the activity; any other value is written into the error view. The two
 * public constructors pick the error view from ActivityPay_phone (errorCText) or AccountPayCoupons
 * (errorText), and both delegate to the package-private constructor.
 */
package com.melvizo.tvapp;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;


import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.tasks.XmlFetcher;

public final class UpdateAccountTask extends AsyncTask<Object, Object, Object> {
    /**
     * Only index 0 is read and written, so the caller must pass an array with at least one
     * element.
     */
    public final String[] results;
    public final String url;
    public final Activity activity;
    public final TextView errorCText;

    public UpdateAccountTask(ActivityPay_phone activity, String url, String[] results) {
        this(activity, activity.errorCText, url, results);
    }

    public UpdateAccountTask(AccountPayCoupons activity, String url, String[] results) {
        this(activity, activity.errorText, url, results);
    }

    UpdateAccountTask(Activity activity, TextView errorCText, String url, String[] results) {
        this.activity = activity;
        this.errorCText = errorCText;
        this.url = url;
        this.results = results;
    }

    @Override
    public final Object doInBackground(Object... unused) {
        XmlFetcher fetcher = new XmlFetcher();
        String xml = fetcher.fetchUrl(url);
        Document doc;

        try {
            // A DOMException leaves doc null, and results[0] keeps whatever the caller put there.
            doc = fetcher.parseXml(xml);
        } catch (DOMException e) {
            doc = null;
        }

        if (doc != null) {
            NodeList nl = doc.getElementsByTagName("udata");
            // With several "udata" elements, each one overwrites results[0], so the last element's
            // result is the one kept.
            for (int i = 0; i < nl.getLength(); i++) {
                Element pr = (Element) nl.item(i);
                results[0] = fetcher.getChildText(pr, "result");
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object strFromDoInBg) {
        super.onPostExecute(strFromDoInBg);
        // Comparing "ok".equals(...) with the constant first means a null results[0], from a fresh
        // array with nothing parsed, simply takes the error branch.
        if ("ok".equals(results[0])) {
            errorCText.setVisibility(View.INVISIBLE);
            Toast toast = Toast.makeText(activity.getApplicationContext(), "Your Account has Been updated", Toast.LENGTH_LONG);
            toast.show();
            activity.finish();
        } else {
            errorCText.setText(results[0]);
            errorCText.setVisibility(View.VISIBLE);
        }
    }
}
