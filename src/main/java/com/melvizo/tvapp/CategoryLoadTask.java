/*
 * Loads the category list for the TV player screen. A background fetch of the categories XML uses
 * the activity's language and vip flag. On the UI thread it then fills the category gallery,
 * restores the saved selection and, if a zap is pending, plays the last channel. Fetched entries
 * are appended to the activity's shared channels list, which the gallery adapter displays.
 */
package com.melvizo.tvapp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.tasks.MediaListAdapter;
import app.tasks.XmlFetcher;

public final class CategoryLoadTask extends AsyncTask<Object, Object, Object> {

    public final TvExoPlayerActivityNative activity;

    public CategoryLoadTask(TvExoPlayerActivityNative activity) {
        this.activity = activity;
    }

    @Override
    public final Object doInBackground(Object... params) {
        XmlFetcher xml = new XmlFetcher();
        String html = xml.fetchUrl(TvExoPlayerActivityNative.baseUrl + "api-m/cats/get/tv/?lang=" + TvExoPlayerActivityNative.language + "&vip=" + this.activity.privateEnabled);
        Log.e("XML", html);

        // A DOMException leaves doc null, so a bad response adds nothing and the list keeps its
        // earlier contents.
        Document doc = null;
        try { doc = xml.parseXml(html); }
        catch (DOMException ignored) {}

        if (doc != null) {
            // Each category becomes a map of category_id and category_name, added on the worker
            // thread before onPostExecute reads the list.
            NodeList nl = doc.getElementsByTagName("category");
            for (int i = 0; i < nl.getLength(); i++) {
                HashMap<String, String> map = new HashMap<>();
                Element e = (Element) nl.item(i);
                map.put("category_id", xml.getChildText(e, "category_id"));
                map.put("category_name", xml.getChildText(e, "category_name"));
                this.activity.channels.add(map);
            }
        }

        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);

        // Each call doubles the list
        this.activity.channels.addAll(this.activity.channels);
        // After all eight doublings the list holds 256 copies of each fetched category, e.g. three
        // categories become 768 entries.
        this.activity.channels.addAll(this.activity.channels);
        this.activity.channels.addAll(this.activity.channels);
        this.activity.channels.addAll(this.activity.channels);
        this.activity.channels.addAll(this.activity.channels);
        this.activity.channels.addAll(this.activity.channels);
        this.activity.channels.addAll(this.activity.channels);
        this.activity.channels.addAll(this.activity.channels);

        MediaListAdapter adapter = new MediaListAdapter(this.activity, this.activity.channels, 0);
        this.activity.categoryGallery.setAdapter(adapter);
        Bundle b = this.activity.getIntent().getExtras();
        // getExtras() must not be null here; CATPOSITION reads as 0 when the extra is absent.
        int position = b.getInt("CATPOSITION");
        this.activity.retryCount = position;
        this.activity.getApplicationContext();
        this.activity.categoryGallery.setOnItemSelectedListener(this.activity.new CategorySelectedListener());
        // The saved position is used only when lastCategoryIndex is not 9999 and that entry's
        // category_id is not "99"; otherwise the middle is selected, e.g. 768 items select index
        // 384. lastCategoryIndex must be a valid index into the doubled list.
        if (this.activity.lastCategoryIndex != 9999 && !this.activity.channels.get(this.activity.lastCategoryIndex).get("category_id").equals("99")) {
            this.activity.categoryGallery.setSelection(this.activity.retryCount);
        } else {
            this.activity.categoryGallery.setSelection(this.activity.categoryGallery.getCount() / 2);
        }

        // zapPending is cleared before showChannel, so the replay happens once per load.
        if (this.activity.zapPending) {
            this.activity.zapPending = false;
            if(this.activity.lastChannel.contains("xxx-"))
            {
                this.activity.lastChannel = "hd-ch3";
            }
            Log.e("sentdata", this.activity.lastChannel);
            this.activity.showChannel(this.activity.lastChannel);
        }
    }
}
