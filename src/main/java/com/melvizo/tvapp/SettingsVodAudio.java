/*
 * Offers a fixed choice of two audio entries, "Thai" and "Soundtrack", built in onCreate without
 * any network request. Each map carries the same text under "value" and "public_name". The list
 * goes to a ModeListAdapter, and the same list is given to an ItemClickListener so a clicked
 * position maps to one of these entries. attachBaseContext applies the stored density and width
 * first, as the other settings screens do.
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

import app.tasks.ItemClickListener;
import app.tasks.ModeListAdapter;

public class SettingsVodAudio extends Activity {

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
        SettingsVodAudio.session =  sharedPref.getString("Session", "");
        SettingsVodAudio.baseUrl =  sharedPref.getString("base_url","");;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_vod_audio);

        listView = findViewById(R.id.listView);

        final ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();

        // Row order is list order: position 0 is Thai and position 1 is Soundtrack, which is what
        // the click listener receives.
        HashMap<String, String> map = new HashMap<>();
        map.put("value", "Thai");
        map.put("public_name", "Thai");
        itemList.add(map);

        // A new map is needed for each row, since itemList holds references and reusing the first
        // map would make both rows show the same entry.
        map = new HashMap<>();
        map.put("value", "Soundtrack");
        map.put("public_name", "Soundtrack");
        itemList.add(map);

        ModeListAdapter adapter = new ModeListAdapter(getApplicationContext(), itemList, 1);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ItemClickListener(this, itemList, 9));
    }

}
