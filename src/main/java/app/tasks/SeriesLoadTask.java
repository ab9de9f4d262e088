/*
 * Loads the series of one category into SeriesActivity's grid. The background step picks the
 * latest endpoint when type is rerun_latest and the per-category endpoint otherwise, appends the
 * session, keeps the raw reply in selectedCategory and maps each serie element to a content map.
 * onPostExecute binds the maps to the grid through a MediaListAdapter. A session failed reply logs
 * out, opens MainActivity and closes this activity and the home activity. An empty list shows the
 * no-data view, and otherwise the grid is shown. Finally, click and selection listeners are
 * installed and the loader is hidden.
 */
package app.tasks;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melvizo.tvapp.HomeActivity;
import com.melvizo.tvapp.MainActivity;
import com.melvizo.tvapp.SeriesActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class SeriesLoadTask extends AsyncTask {
    public final SeriesActivity activity;
    /**
     * Either the literal rerun_latest or a category id sent as catid.
     */
    public final String type;
    public final ArrayList items;

    public SeriesLoadTask(SeriesActivity activity, String type, ArrayList items) {
        this.activity = activity;
        this.type = type;
        this.items = items;
    }

    public Object doInBackground(Object[] arr) {
        XmlFetcher xmlFetcher = new XmlFetcher();
        // For type 12 the URL becomes baseUrl +
        // api-m/series/get/cat/?lang=<language>&catid=12&user_loggedsession=, and the session is
        // appended on the next line.
        String url = this.type.equals("rerun_latest") ? activity.baseUrl + "api-m/series/get/latest/?user_loggedsession=" : activity.baseUrl + "api-m/series/get/cat/?lang=" + activity.language + "&catid=" + this.type + "&user_loggedsession=";
        activity.selectedCategory = xmlFetcher.fetchUrl(url + activity.session);
        // Only the URL without the session is logged.
        Log.e("xurl", url);
        Log.e("XML", activity.selectedCategory);
        Document doc = null;
        try {
            doc = xmlFetcher.parseXml(activity.selectedCategory);
        } catch (DOMException unused) {
        }
        if (doc != null) {
            NodeList seriesNodes = doc.getElementsByTagName("serie");
            for (int i = 0; i < seriesNodes.getLength(); i++) {
                HashMap map = new HashMap();
                Element element = (Element) seriesNodes.item(i);
                // Tags are stored under content_* keys, for example serie_name under
                // content_name_en, with content_type fixed to serie; available_res, ep_number and
                // has_mkv keep their tag names.
                map.put("content_type", "serie");
                map.put("content_code", xmlFetcher.getChildText(element, "serie_code"));
                map.put("content_name_en", xmlFetcher.getChildText(element, "serie_name"));
                map.put("content_youtubeid", xmlFetcher.getChildText(element, "serie_youtubeid"));
                map.put("content_director", xmlFetcher.getChildText(element, "serie_director"));
                map.put("content_actors", xmlFetcher.getChildText(element, "serie_actors"));
                map.put("content_year", xmlFetcher.getChildText(element, "serie_year"));
                map.put("content_studio", xmlFetcher.getChildText(element, "serie_studio"));
                map.put("content_rating", xmlFetcher.getChildText(element, "serie_rating"));
                map.put("content_poster", xmlFetcher.getChildText(element, "serie_poster"));
                map.put("content_background", xmlFetcher.getChildText(element, "serie_background"));
                map.put("content_imdbrating", xmlFetcher.getChildText(element, "serie_imdbrating"));
                map.put("content_country", xmlFetcher.getChildText(element, "serie_country"));
                map.put("content_audio", xmlFetcher.getChildText(element, "serie_audio"));
                map.put("content_subtitles", xmlFetcher.getChildText(element, "serie_subtitles"));
                map.put("content_description", xmlFetcher.getChildText(element, "serie_description"));
                map.put("available_res", xmlFetcher.getChildText(element, "available_res"));
                map.put("content_seasons", xmlFetcher.getChildText(element, "serie_seasons"));
                map.put("content_tags", xmlFetcher.getChildText(element, "serie_tags"));
                map.put("ep_number", xmlFetcher.getChildText(element, "ep_number"));
                map.put("has_mkv", xmlFetcher.getChildText(element, "has_mkv"));
                this.items.add(map);
            }
        }
        return null;
    }

    public void onPostExecute(Object obj) {
        super.onPostExecute(obj);

        // The grid is shown and bound before the outcome is checked, and the branches below may
        // hide it again.
        activity.seriesGrid.setVisibility(View.VISIBLE);
        MediaListAdapter adapter = new MediaListAdapter(activity, items, 3);
        activity.seriesGrid.setAdapter(adapter);
        // Either condition enters this branch, and a session failed reply takes precedence over
        // the empty-list case.
        if (this.items.size() == 0 || activity.selectedCategory.equals("session failed")) {
            if (activity.selectedCategory.equals("session failed")) {
                // The logout runs on the thread pool rather than AsyncTask's default serial
                // executor, so it does not queue behind other tasks.
                new SeriesLogoutTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity);
                Intent intent = new Intent(SeriesActivity.instance, MainActivity.class);
                SeriesActivity.instance.startActivity(intent);
                Toast.makeText(SeriesActivity.instance, "Session Fail ,Please Login Again", Toast.LENGTH_SHORT).show();
                // Both this activity and the home activity are finished, so MainActivity is left
                // without either screen behind it.
                activity.finish();
                HomeActivity.current.finish();
            } else {
                activity.seriesGrid.setVisibility(View.GONE);
                activity.noDataView.setVisibility(View.VISIBLE);
            }
        } else {
            activity.seriesGrid.setVisibility(View.VISIBLE);
            activity.noDataView.setVisibility(View.GONE);
        }
        // The click handler gets the same items list that backs the adapter, so grid positions
        // index the same maps.
        activity.seriesGrid.setOnItemClickListener(new ItemClickHandler2(this, items, 3));
        activity.seriesGrid.setOnItemSelectedListener(new EmptySelectionListener());
        activity.loader.setVisibility(View.GONE);
    }
}
