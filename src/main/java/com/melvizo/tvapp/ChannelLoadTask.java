/*
 * Fetches the channels of one category for the TV player in the background, keeping only those
 * whose have_package is "1". On the UI thread it binds them to the channel gallery with click,
 * long-click and selection listeners. Results are appended to the activity's categories list. The
 * last step hides the progress bar and clears loadingChannels.
 */
package com.melvizo.tvapp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.tasks.FavoriteLongClickListener;
import app.tasks.ItemClickListener2;
import app.tasks.MediaListAdapter;
import app.tasks.XmlFetcher;

public final class ChannelLoadTask extends AsyncTask<Object, Object, Object> {

    public final TvExoPlayerActivityNative activity;
    public final String categoryId;


    public ChannelLoadTask(TvExoPlayerActivityNative activity, String categoryId) {
        this.activity = activity;
        this.categoryId = categoryId;
    }

    @Override
    public final Object doInBackground(Object... params) {
        XmlFetcher xml = new XmlFetcher();
        // categoryId and the static session are appended to the query string exactly as given.
        String html = xml.fetchUrl(TvExoPlayerActivityNative.baseUrl + "api-m/tv/ch/get/cat/?catid=" + categoryId + "&user_loggedsession=" + TvExoPlayerActivityNative.session);
        Log.e("XML", html);

        Document doc = null;
        try { doc = xml.parseXml(html); }
        catch (DOMException ignored) {}

        if (doc != null) {
            NodeList nl = doc.getElementsByTagName("channel");
            for (int i = 0; i < nl.getLength(); i++) {
                HashMap<String, String> map = new HashMap<>();
                Element e = (Element) nl.item(i);
                map.put("channel_code", xml.getChildText(e, "channel_code"));
                map.put("channel_name", xml.getChildText(e, "channel_name"));
                map.put("channel_icon", xml.getChildText(e, "channel_icon"));
                map.put("have_package", xml.getChildText(e, "have_package"));
                // Entries whose have_package is anything but "1" are parsed but dropped.
                if(xml.getChildText(e, "have_package").equals("1")) {
                    this.activity.categories.add(map);
                }
            }
        }

        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);

        // Every category except "fav" is shown twice, e.g. five channels become ten entries, while
        // the "fav" list keeps its fetched length.
        if (!categoryId.equals("fav")) {
            this.activity.categories.addAll(this.activity.categories);
        }

        MediaListAdapter adapter = new MediaListAdapter(this.activity.getApplicationContext(), this.activity.categories, 1);
        this.activity.channelGallery.setAdapter(adapter);
        this.activity.channelGallery.setOnItemClickListener(new ItemClickListener2(this, 1));
        this.activity.channelGallery.setOnItemLongClickListener(new FavoriteLongClickListener(this));
        Bundle b = this.activity.getIntent().getExtras();
        // SUBCATPOSITION from the launching intent, 0 if absent, sets both pendingCount and the
        // initial selection.
        this.activity.pendingCount = b.getInt("SUBCATPOSITION");
        this.activity.channelGallery.setSelection(this.activity.pendingCount);
        this.activity.getApplicationContext();
        this.activity.channelGallery.setOnItemSelectedListener(this.activity.new ChannelSelectedListener());
        // Hiding the progress bar and clearing loadingChannels come last, after the gallery is
        // fully wired.
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.loadingChannels = false;
    }
}
