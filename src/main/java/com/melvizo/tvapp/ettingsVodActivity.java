/*
 * Shows a list of VOD servers to choose from. onCreate reads the session and base URL from saved
 * preferences into static fields. It then fetches the server list in a background task and fills
 * the list view when the task returns. The click listener is attached at once and shares the same
 * list object, which stays empty until the fetch completes.
 */
package com.melvizo.tvapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.putv.app.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.tasks.ItemClickListener;
import app.tasks.ModeListAdapter;
import app.tasks.XmlFetcher;

public class ettingsVodActivity extends Activity{

    public static String session = "";
    public static String baseUrl = "";
    public ListView listView;
    /**
     * Replaces the screen density and width with the values saved under screen_scale and
     * screen_width, defaulting to 240 dpi and 1280 dp, so every later resource lookup uses them.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        Configuration override = new Configuration(newBase.getResources().getConfiguration());
        // Preferences are read only after super.attachBaseContext, because the activity has no
        // base context before it.
        SharedPreferences sharedPreferences2 = getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE);
        int scale = sharedPreferences2.getInt("screen_scale", 240);
        override.densityDpi = scale;
        override.screenWidthDp=sharedPreferences2.getInt("screen_width", 1280);
        applyOverrideConfiguration(override);
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The static baseUrl is set here, before the task that builds its URL from it is started.
        SharedPreferences sharedPreferences1 = getSharedPreferences("ihdfiveUserInfo",0);
        String language = sharedPreferences1.getString("languagesaved", "th");
        session = sharedPreferences1.getString("Session", "");
        baseUrl = sharedPreferences1.getString("base_url", "");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ettings_vod);



        listView = (ListView)findViewById(R.id.listView);


        // Filled on the worker thread and shared by the adapter and the click listener; each entry
        // holds the server_id as value and the server_public_name as public_name.
        final ArrayList<HashMap<String, String>> itemsList = new ArrayList<HashMap<String, String>>();

        AsyncTask<Object, Object, Object> task_a = new AsyncTask<Object, Object, Object>() {
            @Override
            public final Object doInBackground(Object... params) {
                String url = baseUrl + "api-m/";
                XmlFetcher xml = new XmlFetcher();
                String html = xml.fetchUrl(url + "settings/servers_vod.php");

                Document doc = null;
                // A parse failure leaves doc null, so the adapter gets an empty list and the view
                // shows no rows.
                try { doc = xml.parseXml(html); }
                catch (DOMException ignored) {}
                if (doc != null) {
                    NodeList nl = doc.getElementsByTagName("server");
                    for (int i = 0; i < nl.getLength(); i++) {
                        HashMap<String,String> map = new HashMap<String, String>();
                        Element e = (Element) nl.item(i);
                        map.put("value", xml.getChildText(e, "server_id"));
                        map.put("public_name", xml.getChildText(e, "server_public_name"));
                        itemsList.add(map);
                    }
                }
                return null;
            }

            @Override
            public final void onPostExecute(Object result) {
                super.onPostExecute(result);
                ModeListAdapter adapter= new ModeListAdapter(getApplicationContext(), itemsList, 1);
                listView.setAdapter(adapter);
            }
        };
        task_a.execute();



        listView.setOnItemClickListener(new ItemClickListener(this, itemsList,12));
    }
}
