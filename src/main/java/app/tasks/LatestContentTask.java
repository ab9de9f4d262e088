/*
 * Loads the user's latest content from the server on a background thread and shows it in the
 * activity's rerun row. doInBackground fetches XML from the latest endpoint, turns each scontent
 * element into a HashMap of its child texts and appends the non-tv rows to the shared items list.
 * onPostExecute then reveals the row, binds an adapter over that same list and attaches tap and
 * long-press listeners that index into it.
 */
package app.tasks;

import android.os.AsyncTask;
import android.view.View;

import com.melvizo.tvapp.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class LatestContentTask extends AsyncTask {


    public final HomeActivity activity;

    /**
     * Supplied by the caller and only appended to here, never cleared, so reusing one list across
     * runs keeps the earlier rows.
     */
    public final ArrayList items;

    public LatestContentTask(HomeActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] objArr) {
        XmlFetcher xmlFetcher = new XmlFetcher();
        // The query carries the static language and session id from HomeActivity, read as they
        // stand when the task runs.
        String xml = xmlFetcher.fetchUrl(HomeActivity.baseUrl + "api-m/user/latest/?lang=" + HomeActivity.language + "&user_loggedsession=" + HomeActivity.sessionId);
        Document document = null;
        try {
            // A DOMException leaves document null, which skips parsing and leaves items unchanged;
            // onPostExecute still runs and shows the row.
            document = xmlFetcher.parseXml(xml);
        } catch (DOMException e) {
        }
        if (document != null) {
            NodeList elementsByTagName = document.getElementsByTagName("scontent");
            for (int i = 0; i < elementsByTagName.getLength(); i++) {
                HashMap hashMap = new HashMap();
                Element element = (Element) elementsByTagName.item(i);
                hashMap.put("content_type", xmlFetcher.getChildText(element, "content_type"));
                hashMap.put("content_code", xmlFetcher.getChildText(element, "content_code"));
                hashMap.put("content_poster", xmlFetcher.getChildText(element, "content_poster"));
                hashMap.put("content_background", xmlFetcher.getChildText(element, "content_background"));
                hashMap.put("content_name_en", xmlFetcher.getChildText(element, "content_name_en"));
                hashMap.put("content_youtubeid", xmlFetcher.getChildText(element, "content_youtubeid"));
                hashMap.put("content_director", xmlFetcher.getChildText(element, "content_director"));
                hashMap.put("content_actors", xmlFetcher.getChildText(element, "content_actors"));
                hashMap.put("content_year", xmlFetcher.getChildText(element, "content_year"));
                hashMap.put("content_studio", xmlFetcher.getChildText(element, "content_studio"));
                hashMap.put("content_runtime", xmlFetcher.getChildText(element, "content_runtime"));
                hashMap.put("content_rating", xmlFetcher.getChildText(element, "content_rating"));
                hashMap.put("content_imdbrating", xmlFetcher.getChildText(element, "content_imdbrating"));
                hashMap.put("content_country", xmlFetcher.getChildText(element, "content_country"));
                hashMap.put("content_audio", xmlFetcher.getChildText(element, "content_audio"));
                hashMap.put("content_subtitles", xmlFetcher.getChildText(element, "content_subtitles"));
                hashMap.put("content_description", xmlFetcher.getChildText(element, "content_description"));
                hashMap.put("content_available_res", xmlFetcher.getChildText(element, "content_available_res"));
                hashMap.put("content_tags", xmlFetcher.getChildText(element, "content_tags"));
                hashMap.put("content_lastpos", xmlFetcher.getChildText(element, "content_lastpos"));
                hashMap.put("have_package", xmlFetcher.getChildText(element, "have_package"));
                hashMap.put("content_seasons", xmlFetcher.getChildText(element, "content_seasons"));
                hashMap.put("has_mkv", xmlFetcher.getChildText(element, "has_mkv"));
                hashMap.put("tag1", xmlFetcher.getChildText(element, "tag1"));
                hashMap.put("content_seasons", xmlFetcher.getChildText(element, "content_seasons"));
                // Rows typed exactly "tv" are built but dropped, so the list holds only other
                // content types.
                if (!xmlFetcher.getChildText(element, "content_type").equals("tv")) {
                    this.items.add(hashMap);
                }
            }
        }
        return null;
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        this.activity.rerunList.setVisibility(View.VISIBLE);
        this.activity.rerunTitle.setVisibility(View.VISIBLE);
        // Adapter, tap handler and long-press handler all share this.items, so a position means
        // the same entry in each; the long-press kind 0 has no effect because onItemLongClick
        // never reads kind.
        this.activity.rerunList.setAdapter(new ContentListAdapter(this.activity, this.items, 4));
        this.activity.rerunList.setOnItemClickListener(new ItemClickHandler(this, this.items, 2));
        this.activity.rerunList.setOnItemLongClickListener(new ContentItemClickListener2(this, this.items, 0));
    }
}
