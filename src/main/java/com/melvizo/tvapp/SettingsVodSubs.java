/*
 * Builds the "Thai" row and then the "English" row, each map holding the same text under "value"
 * and "public_name". It hands them to a ModeListAdapter and attaches ItemClickHandler2 with the
 * same list, so a clicked position resolves to one of the two maps. Before that, attachBaseContext
 * replaces density and screen width with the stored "screen_scale" and "screen_width" values,
 * defaulting to 240 and 1280.
 */
package com.melvizo.tvapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ListView;

import com.putv.app.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.tasks.ItemClickHandler2;
import app.tasks.ModeListAdapter;

/**
 * A fixed two-entry subtitle list built locally with no network call. A picked row goes to
 * ItemClickHandler2, which is passed 5.
 */
public class SettingsVodSubs extends Activity {

    public ListView listView;
    public static String session = "";
    public static String baseUrl = "";

    @Override
    public final void attachBaseContext(Context base) {

        super.attachBaseContext(base);

        Configuration configuration
                = new Configuration(base.getResources().getConfiguration());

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
        // Copied from preferences into static fields before super.onCreate, the same way the other
        // settings screens do.
        SettingsVodSubs.session =  sharedPref.getString("Session", "");
        SettingsVodSubs.baseUrl =  sharedPref.getString("base_url","");;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_vod_audio);

        listView = findViewById(R.id.listView);

        final ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();

        // Position 0 is Thai and position 1 is English; the adapter and the click handler both
        // rely on this order.
        HashMap<String, String> map = new HashMap<>();
        map.put("value", "Thai");
        map.put("public_name", "Thai");
        itemList.add(map);

        // A fresh map per row keeps the two entries separate, since itemList stores references.
        map = new HashMap<>();
        map.put("value", "English");
        map.put("public_name", "English");
        itemList.add(map);

        // Set synchronously because the list is already complete here, unlike the server-backed
        // screens that wait for a background fetch.
        ModeListAdapter adapter = new ModeListAdapter(getApplicationContext(), itemList, 1);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ItemClickHandler2(this, itemList, 5));
    }

}
