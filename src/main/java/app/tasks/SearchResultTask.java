/*
 * Runs a content search off the UI thread and shows the results in SearchActivity's grid.
 * doInBackground builds a request from the base URL, language, query and session, parses the XML
 * reply and appends one map per scontent element, holding 24 text fields, to the shared results
 * list. onPostExecute binds that list to a MediaListAdapter, sets click and selection listeners,
 * hides the progress bar and shows a toast when nothing was found.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;


import com.melvizo.tvapp.SearchActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class SearchResultTask extends AsyncTask<Object, Object, Object> {

    public final ArrayList results;
    public final SearchActivity activity;
    public final String query;

    public static final int DEFAULT_LIMIT = 0;

    public SearchResultTask(SearchActivity activity, String query, ArrayList results) {
        this.activity = activity;
        this.query = query;
        this.results = results;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        final XmlFetcher parser = new XmlFetcher();
        // The query is appended as typed, with no URL encoding.
        final String url = SearchActivity.baseUrl + "api-m/search/?lang=" + SearchActivity.language + "&searchfor=" + query + "&user_loggedsession=" + SearchActivity.session;


        String xml = parser.fetchUrl(url);
        // The session token is left out of the log.
        Log.e("XMLURL", SearchActivity.baseUrl + "api-m/search/?lang=" + SearchActivity.language + "&searchfor=" + query);
        Log.e("XML", String.valueOf(xml));


        // A swallowed DOMException leaves doc null and skips the loop; the grid is then bound to
        // whatever results already holds, and an empty list brings up the toast.
        Document doc = null;
        try {
            doc = parser.parseXml(xml);
        } catch (DOMException ignored) {

        }


        if (doc != null) {
            // getElementsByTagName matches scontent elements at any depth in document order, so
            // the rows keep the reply's order.
            NodeList nl = doc.getElementsByTagName("scontent");
            for (int i = 0; i < nl.getLength(); i++) {
                HashMap map = new HashMap();
                Element e = (Element) nl.item(i);

                map.put("content_type", parser.getChildText(e, "content_type"));
                map.put("content_code", parser.getChildText(e, "content_code"));
                map.put("content_poster", parser.getChildText(e, "content_poster"));
                map.put("content_background", parser.getChildText(e, "content_background"));
                map.put("content_name_en", parser.getChildText(e, "content_name_en"));
                map.put("content_youtubeid", parser.getChildText(e, "content_youtubeid"));
                map.put("content_director", parser.getChildText(e, "content_director"));
                map.put("content_actors", parser.getChildText(e, "content_actors"));
                map.put("content_year", parser.getChildText(e, "content_year"));
                map.put("content_studio", parser.getChildText(e, "content_studio"));
                map.put("content_runtime", parser.getChildText(e, "content_runtime"));
                map.put("content_rating", parser.getChildText(e, "content_rating"));
                map.put("content_imdbrating", parser.getChildText(e, "content_imdbrating"));
                map.put("content_country", parser.getChildText(e, "content_country"));
                map.put("content_audio", parser.getChildText(e, "content_audio"));
                map.put("content_subtitles", parser.getChildText(e, "content_subtitles"));
                map.put("content_description", parser.getChildText(e, "content_description"));
                map.put("content_available_res", parser.getChildText(e, "content_available_res"));
                map.put("content_tags", parser.getChildText(e, "content_tags"));
                map.put("content_lastpos", parser.getChildText(e, "content_lastpos"));
                map.put("have_package", parser.getChildText(e, "have_package"));
                map.put("content_seasons", parser.getChildText(e, "content_seasons"));
                map.put("has_mkv", parser.getChildText(e, "has_mkv"));
                map.put("tag1", parser.getChildText(e, "tag1"));


                // results is the caller's list, filled in place; onPostExecute reads it on the UI
                // thread only after this method returns.
                results.add(map);


            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object o) {
        super.onPostExecute(o);

        activity.resultsGrid.setVisibility(View.VISIBLE);
        activity.resultsGrid.setFocusable(false);
        activity.resultsGrid.setFocusable(false);
        MediaListAdapter resultsAdapter = new MediaListAdapter(activity, results, 3);
        activity.resultsGrid.setAdapter(resultsAdapter);
        // The click listener gets this task and the same results list the adapter shows, so
        // positions line up with the maps.
        activity.resultsGrid.setOnItemClickListener(new ItemClickListener(this, results, 6));

        // Setting the no-op listener replaces any selection listener the grid had before.
        activity.resultsGrid.setOnItemSelectedListener(new NoOpSelectionListener());

        activity.progressBar.setVisibility(View.GONE);
        // Checked after the adapter is set, so an empty search still shows the empty grid along
        // with the toast.
        if (results.size() < 1) {

            Toast.makeText(activity.getApplicationContext(), new StringBuilder("No Results Found for &quot;").append(query).append("&quot; ").toString(), Toast.LENGTH_LONG).show();
        }

    }
}
