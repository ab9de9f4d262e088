/*
 * Reads the language, session and base URL from private preferences into static fields, then
 * builds a full-screen package screen and starts two background loads on the thread pool. The
 * package listing URL and an empty list go to PackageLoadTask along with the activity. loadSummary
 * fetches a user summary XML, collects the "balance" of each "packages" element, and on the UI
 * thread shows the first one in the points text view. Both URLs are built from the same static
 * fields, so onCreate must set them before either load starts.
 */
package com.melvizo.tvapp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.putv.app.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.tasks.PackageLoadTask;
import app.tasks.XmlFetcher;

public class ActivityPackage extends Activity {

    /**
     * All instances share these static fields, and each onCreate overwrites them from the
     * preferences. The defaults are "th" for the language and an empty string for the session and
     * base URL.
     */
    public static String language = "th";
    public static String session = "";
    public static String baseUrl = "";
    /**
     * Bound to the textView3 view in onCreate. loadSummary's onPostExecute writes into it, so it
     * must be assigned before loadSummary is called.
     */
    public TextView pointsText;

    public GridView packageGrid;


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Initialize language, session and base URL preferences
        SharedPreferences prefs = getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE);
        language = prefs.getString("languagesaved", "th");
        session = prefs.getString("Session", "");
        baseUrl = prefs.getString("base_url", "");


        // The window feature request stays after super.onCreate but before setContentView, because
        // Android rejects feature requests once content has been added.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_package);

        packageGrid = (GridView) findViewById(R.id.gridView);


        TextView textView2 = (TextView) findViewById(R.id.textView2);
        TextView textView3 = (TextView) findViewById(R.id.textView3);
        pointsText = textView3;
        TextView textView4 = (TextView) findViewById(R.id.textView4);


        // The grid starts out not focusable, so D-pad focus does not land on it when the screen
        // opens.
        packageGrid.setFocusable(false);

        ArrayList<HashMap<String, String>> movies = new ArrayList<HashMap<String, String>>();


        // For a base URL B, language "th" and session S, this gives B +
        // "api-m/user/packages/listing_uptv/?lang=th&user_loggedsession=S".
        String xmlurl = baseUrl+"api-m/"+"user/packages/listing_uptv/?lang=" + language + "&user_loggedsession=" + session;
        Log.e("xmlurl", xmlurl);
        // THREAD_POOL_EXECUTOR lets this load run alongside the summary load started just below,
        // instead of waiting in the serial queue.
        new PackageLoadTask(this, xmlurl, movies).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,this);


        loadSummary();

    }

    public final void loadSummary(){

        // The anonymous task captures this list. doInBackground fills it on a worker thread, and
        // onPostExecute reads it on the UI thread. AsyncTask runs onPostExecute only after
        // doInBackground has returned.
        ArrayList<HashMap<String, String>> menu_items = new ArrayList<HashMap<String, String>>();
        AsyncTask<Object, Object, Object> sss = new AsyncTask<Object, Object, Object>() {
            @Override
            public final Object doInBackground(Object... params) {


                String xmlurl = baseUrl+"api-m/"+"user/summary/?lang=" + language + "&user_loggedsession=" + session;
                XmlFetcher fetcher = new XmlFetcher();
                String xml = fetcher.fetchUrl(xmlurl);
                Log.e("summary_XML", String.valueOf(xml));

                Document doc;

                try {
                    // A DOMException leaves doc null. The list then stays empty and onPostExecute
                    // returns early without touching the points text.
                    doc = fetcher.parseXml(xml);
                } catch (DOMException e) {
                    doc = null;
                }

                if (doc != null) {
                    NodeList nl = doc.getElementsByTagName("packages");
                    // looping through all <packages> nodes
                    for (int i = 0; i < nl.getLength(); i++) {
                        Element e = (Element) nl.item(i);
                        // adding each node to HashMap key => value
                        HashMap<String, String> map = new HashMap<String, String>();

                        // Only the "balance" child is kept, one map per "packages" element.
                        map.put("balance", fetcher.getChildText(e, "balance"));
                        menu_items.add(map);


                    }
                }

                return null;
            }

            @Override
            public final void onPostExecute(Object strFromDoInBg) {
                super.onPostExecute(strFromDoInBg);

                // The list is empty when the fetch or parse failed or the XML had no "packages"
                // element. In that case the previous text is left in place.
                if (menu_items.isEmpty()) {
                    return;
                }
                // Only the first element counts. If two "packages" elements carry 50 and 20, the
                // view shows "Point : 50".
                String points = menu_items.get(0).get("balance");
                Log.e("summary_XML", points);
                pointsText.setText("Point : " + points);
            }
        };
        sss.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);

    }

    @Override
    public final void onStart() {
        super.onStart();
        // The current window attributes are copied first, so only the width (full) and height
        // (wrap content) change and every other attribute keeps its value.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

}
