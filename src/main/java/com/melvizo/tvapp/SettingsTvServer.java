/*
 * Reads the stored session and base URL into static fields, then fetches servers_v3.php under that
 * URL on a background AsyncTask. Each isp element becomes a map of "value" from isp_id and
 * "public_name" from isp_name. onPostExecute hands the filled list to a ModeListAdapter on the UI
 * thread. The click handler is attached right away with the same list reference, so it indexes
 * exactly the rows the adapter later displays.
 */
package com.melvizo.tvapp;

import android.annotation.SuppressLint;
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

import app.tasks.ItemClickHandler2;
import app.tasks.ModeListAdapter;
import app.tasks.XmlFetcher;

/**
 * Lists the TV servers fetched from the server. A picked row goes to ItemClickHandler2, which
 * is passed 4.
 */
public class SettingsTvServer extends Activity {

    public ListView listView;
    public static String session = "";
    public static String baseUrl = "";

    @Override
    public final void attachBaseContext(Context base) {

        super.attachBaseContext(base);

        Configuration configuration
                = new Configuration(base.getResources().getConfiguration());

        // Runs before onCreate; stored density and width (defaults 240 and 1280) replace the
        // device values, and applyOverrideConfiguration must come before the first resource
        // lookup.
        SharedPreferences sharedPref = getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE);
        int screen_density = sharedPref.getInt("screen_scale",240);
        int screen_width = sharedPref.getInt("screen_width",1280);
        configuration.densityDpi = screen_density;
        configuration.screenWidthDp = screen_width;

        applyOverrideConfiguration(configuration);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        SharedPreferences sharedPref = getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);
        String language = sharedPref.getString("languagesaved", "th");
        // Set before the task starts since doInBackground reads the static baseUrl; an empty
        // stored value leaves only the relative path in the request.
        SettingsTvServer.session =  sharedPref.getString("Session", "");
        SettingsTvServer.baseUrl =  sharedPref.getString("base_url","");;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_tv_server);

        listView = findViewById(R.id.listView);

        final ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();

        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, Void> runner = new AsyncTask<Void, Void, Void>() {
            @Override
            public final Void doInBackground(Void... params) {
                XmlFetcher parser = new XmlFetcher();

                String xml = parser.fetchUrl(SettingsTvServer.baseUrl + "api-m/settings/servers_v3.php");

                Document doc = null;
                try {
                    doc = parser.parseXml(xml);

                } catch (DOMException e) {
                    // leave the list empty when the response can't be parsed
                }
                // With doc null nothing is added, and onPostExecute still sets an adapter over the
                // empty list.
                if (doc != null) {

                  NodeList nl = doc.getElementsByTagName("isp");

                  for (int i = 0; i < nl.getLength(); i++) {
                    // creating new HashMap
                    HashMap<String, String> map = new HashMap<>();
                    // Example: an isp element with isp_id "3" and isp_name "Main" adds {value=3,
                    // public_name=Main} as the next row.
                    Element e = (Element) nl.item(i);
                    // adding each child node to HashMap key => value
                    map.put("value", parser.getChildText(e, "isp_id"));
                    map.put("public_name", parser.getChildText(e, "isp_name"));
                    itemList.add(map);
                  }

                  }
                return null;
            }

            @Override
            public final void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                ModeListAdapter adapter = new ModeListAdapter(getApplicationContext(), itemList, 1);
                // The adapter is attached only after the background fetch returns, so until then
                // the ListView shows nothing.
                listView.setAdapter(adapter);
            }
        };
        runner.execute();

        listView.setOnItemClickListener(new ItemClickHandler2(this, itemList, 4));
    }

}
