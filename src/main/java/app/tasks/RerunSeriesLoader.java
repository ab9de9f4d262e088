/*
 * Fetches the series of one category for the rerun screen on a background thread. Each serie
 * element of the XML reply becomes a content_* map appended to the caller's items list, which then
 * fills the rerun grid. The raw reply is kept in activity.responseXml, so onPostExecute can detect
 * the exact text "session failed". On that text it starts RerunLogoutTask, returns to MainActivity
 * and finishes both this activity and HomeActivity.current. Because items is filled in place, the
 * adapter and ItemClickListener read the very list built here.
 */
package app.tasks;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melvizo.tvapp.HomeActivity;
import com.melvizo.tvapp.MainActivity;
import com.melvizo.tvapp.RerunActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class RerunSeriesLoader extends AsyncTask
{
    public final RerunActivity activity;
    public final String category;
    /**
     * Supplied by the caller and only appended to, never cleared, so reusing one list across runs
     * accumulates series.
     */
    public final ArrayList items;

    @Override
    public final void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        activity.rerunGrid.setVisibility(View.VISIBLE);
        // The adapter is attached before the outcome checks, so the grid has one even when the
        // list is empty.
        MediaListAdapter adapter = new MediaListAdapter(activity, items, 3);
        activity.rerunGrid.setAdapter(adapter);
        // A non-empty list is shown only when the reply is not exactly "session failed". An empty
        // list with any other reply falls to the no-data branch.
        if (items.size() != 0 && !activity.responseXml.equals("session failed")) {
            activity.rerunGrid.setVisibility(View.VISIBLE);
            activity.noDataText.setVisibility(View.GONE);
        } else if (activity.responseXml.equals("session failed")) {
            // The logout task is started on the thread pool and is not awaited. The activity
            // switch and finish calls below run immediately after it is queued.
            new RerunLogoutTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity);
            Intent intent = new Intent(RerunActivity.ra, MainActivity.class);
            RerunActivity.ra.startActivity(intent);
            Toast.makeText(RerunActivity.ra, "Session Fail ,Please Login Again", Toast.LENGTH_SHORT).show();
            activity.finish();
            HomeActivity.current.finish();
        } else {
            activity.rerunGrid.setVisibility(View.GONE);
            activity.noDataText.setVisibility(View.VISIBLE);
        }
        // Both listeners are installed in every branch, including the session-failure one. The
        // selection listener does nothing.
        activity.rerunGrid.setOnItemClickListener(new ItemClickListener(this, items, 5));
        activity.rerunGrid.setOnItemSelectedListener(new NoOpItemSelectedListener());
        // The loader spinner is hidden last, once the grid or message state is set.
        activity.loader.setVisibility(View.GONE);
    }

    public RerunSeriesLoader(RerunActivity activity, String category, ArrayList items)
    {
        super();
        this.activity = activity;
        this.category = category;
        this.items = items;
    }

    @Override
    public final Object doInBackground(Object[] params)
    {
        XmlFetcher xmlFetcher = new XmlFetcher();
        String url;
        // "rerun_latest" picks the latest-series endpoint, which has no language or category. Any
        // other string becomes catid. For example, "7" builds baseUrl +
        // "api-m/series/get/cat/?lang=" + language + "&catid=7&user_loggedsession=" + session.
        if (category.equals("rerun_latest"))
        {
            url = RerunActivity.baseUrl + "api-m/series/get/latest/?user_loggedsession=" + RerunActivity.session;
        }
        else
        {
            url = RerunActivity.baseUrl + "api-m/series/get/cat/?lang=" + RerunActivity.language + "&catid=" + category + "&user_loggedsession=" + RerunActivity.session;
        }
        // Stored on the activity on the worker thread and read in onPostExecute, which AsyncTask
        // always runs after this method returns.
        activity.responseXml = xmlFetcher.fetchUrl(url);
        // the session token is masked in the log
        String sessionKey = "user_loggedsession=";
        // Logs the URL up to "user_loggedsession=" followed by ***. Both URLs above contain that
        // key, so the cut point is always found.
        Log.e("xurl", url.substring(0, url.indexOf(sessionKey) + sessionKey.length()) + "***");
        Log.e("XML", activity.responseXml);
        Document doc = null;
        try {
            // A DOMException leaves doc null, no maps are added, and the grid shows the no-data
            // text unless the reply was "session failed".
            doc = xmlFetcher.parseXml(activity.responseXml);
        } catch (DOMException ignored) {}

        if (doc != null) {
            NodeList nl = doc.getElementsByTagName("serie");
            for (int i = 0; i < nl.getLength(); i++) {
                HashMap map = new HashMap();
                Element e = (Element) nl.item(i);
                // content_type is fixed to "serie". The serie_* tags map to content_* keys, while
                // available_res, ep_number and has_mkv keep their own names.
                map.put("content_type", "serie");
                map.put("content_code", xmlFetcher.getChildText(e, "serie_code"));
                map.put("content_name_en", xmlFetcher.getChildText(e, "serie_name"));
                map.put("content_youtubeid", xmlFetcher.getChildText(e, "serie_youtubeid"));
                map.put("content_director", xmlFetcher.getChildText(e, "serie_director"));
                map.put("content_actors", xmlFetcher.getChildText(e, "serie_actors"));
                map.put("content_year", xmlFetcher.getChildText(e, "serie_year"));
                map.put("content_studio", xmlFetcher.getChildText(e, "serie_studio"));
                map.put("content_rating", xmlFetcher.getChildText(e, "serie_rating"));
                map.put("content_poster", xmlFetcher.getChildText(e, "serie_poster"));
                map.put("content_background", xmlFetcher.getChildText(e, "serie_background"));
                map.put("content_imdbrating", xmlFetcher.getChildText(e, "serie_imdbrating"));
                map.put("content_country", xmlFetcher.getChildText(e, "serie_country"));
                map.put("content_audio", xmlFetcher.getChildText(e, "serie_audio"));
                map.put("content_subtitles", xmlFetcher.getChildText(e, "serie_subtitles"));
                map.put("content_description", xmlFetcher.getChildText(e, "serie_description"));
                map.put("available_res", xmlFetcher.getChildText(e, "available_res"));
                map.put("content_seasons", xmlFetcher.getChildText(e, "serie_seasons"));
                map.put("content_tags", xmlFetcher.getChildText(e, "serie_tags"));
                map.put("ep_number", xmlFetcher.getChildText(e, "ep_number"));
                map.put("has_mkv", xmlFetcher.getChildText(e, "has_mkv"));
                items.add(map);
            }
        }
        return null;
    }
}
