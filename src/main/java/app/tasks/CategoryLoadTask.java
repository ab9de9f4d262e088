/*
 * Loads the movies of one category from the private API in the background and shows them in the
 * activity's grid. doInBackground stores the fetched XML in the activity's responseXml field and
 * appends one map per movie element to the caller's list. onPostExecute then builds the adapter,
 * chooses between grid, empty view and session-expiry logout, and attaches the listeners. The list
 * is shared with the caller and the adapter, and it is filled on the background thread before
 * onPostExecute reads it.
 */
package app.tasks;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.melvizo.tvapp.HomeActivity;
import com.melvizo.tvapp.MainActivity;
import com.melvizo.tvapp.PrivateActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class CategoryLoadTask extends AsyncTask {
    public final PrivateActivity activity;
    public final String catId;
    public final ArrayList movies;

    /**
     * Params are ignored; the category comes from a field, and the language and session come from
     * PrivateActivity statics. The method always returns null, so onPostExecute relies on movies
     * and responseXml rather than on the result.
     */
    public final Object doInBackground(Object[] params) {

        String url = PrivateActivity.baseUrl + "api-m/";

        XmlFetcher parser = new XmlFetcher();

        // Kept on the activity rather than in a local because onPostExecute compares it with the
        // session-failure text.
        this.activity.responseXml = parser.fetchUrl(url + "private/get/cat/?lang=" + PrivateActivity.language + "&catid=" + this.catId + "&user_loggedsession=" + PrivateActivity.session);

        // the session id is left out of the log
        Log.e("XMLURL", url + "private/get/cat/?lang=" + PrivateActivity.language + "&catid=" + this.catId);
        Log.e("XML", this.activity.responseXml);

        Document doc = null;
        // A DOMException during parsing ends the task with nothing added to movies.
        try {
            doc = parser.parseXml(this.activity.responseXml);
        } catch (DOMException e) {
            return null;
        }


        if (doc != null) {

            // Each movie element becomes one map. The movie_ prefix of the XML tags becomes
            // content_ so the adapter can read generic keys.
            NodeList nl = doc.getElementsByTagName("movie");
            for (int i = 0; i < nl.getLength(); i++) {

                HashMap<String, String> map = new HashMap<>();
                Element element = (Element) nl.item(i);
                // content_type gets the same fixed value for every item this task produces.
                map.put("content_type", "xxx");

                map.put("content_code", parser.getChildText(element, "movie_code"));
                map.put("content_name_en", parser.getChildText(element, "movie_name_en"));
                map.put("content_youtubeid", parser.getChildText(element, "movie_youtubeid"));
                map.put("content_poster", parser.getChildText(element, "movie_poster"));
                map.put("content_background", parser.getChildText(element, "movie_background"));
                map.put("content_director", parser.getChildText(element, "movie_director"));
                map.put("content_actors", parser.getChildText(element, "movie_actors"));
                map.put("content_year", parser.getChildText(element, "movie_year"));
                map.put("content_studio", parser.getChildText(element, "movie_studio"));
                map.put("content_runtime", parser.getChildText(element, "movie_runtime"));
                map.put("content_rating", parser.getChildText(element, "movie_rating"));
                map.put("content_imdbrating", parser.getChildText(element, "movie_imdbrating"));
                map.put("available_res", parser.getChildText(element, "available_res"));
                map.put("content_description", parser.getChildText(element, "movie_description"));
                map.put("content_audio", parser.getChildText(element, "movie_audio"));
                map.put("content_subtitles", parser.getChildText(element, "movie_subtitles"));

                // These keys keep their XML tag names unchanged.
                map.put("content_lastpos", parser.getChildText(element, "lastpos"));
                map.put("has_mkv", parser.getChildText(element, "has_mkv"));
                map.put("tag1", parser.getChildText(element, "tag1"));


                //add HashMap to ArrayList
                this.movies.add(map);

            }

            return null;

        } else {

            return null;

        }


    }

    /**
     * movies is not copied; items are added straight to the list the caller passes in.
     */
    public CategoryLoadTask(PrivateActivity activity, String catId, ArrayList movies) {
        this.activity = activity;
        this.movies = movies;
        this.catId = catId;
    }


    /**
     * Runs on the UI thread. The adapter is set before the empty check, so the grid always
     * reflects the current list.
     */
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
        this.activity.movieGrid.setVisibility(View.VISIBLE);
        MediaListAdapter adapter = new MediaListAdapter(this.activity.activity, movies, 3);
        this.activity.movieGrid.setAdapter(adapter);

        // For example, if the body is exactly session failed there are no movie elements, so
        // movies is empty and the logout branch runs. An empty list with any other body shows
        // noDataView instead.
        if (movies.size() == 0 || this.activity.responseXml.equals("session failed")) {
            if (this.activity.responseXml.equals("session failed")) {
                // Runs on the thread pool executor with the activity as its parameter, so it does
                // not queue behind other AsyncTasks on the serial executor.
                new LogoutTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.activity);
                // session expired: log out and go back to the login screen

                Intent i = new Intent(this.activity.activity, MainActivity.class);
                this.activity.activity.startActivity(i);
                Toast.makeText(this.activity.activity, "Session Fail ,Please Login Again", Toast.LENGTH_SHORT).show();
                // Both this screen and the current home screen are finished, so back navigation
                // from the login screen cannot reach them.
                this.activity.finish();
                HomeActivity.current.finish();
            } else {
                this.activity.movieGrid.setVisibility(View.GONE);
                this.activity.noDataView.setVisibility(View.VISIBLE);
            }
        } else {
            // A non-empty list hides the empty view, which may still be visible from an earlier
            // load.
            this.activity.noDataView.setVisibility(View.GONE);
        }


        // grid item click handler
        this.activity.movieGrid.setOnItemClickListener(new ItemClickHandler2(this, movies, 2));

        // row selected listener for the movie grid
        this.activity.movieGrid.setOnItemSelectedListener(new ItemSelectedListener());

        // hide the loader
        this.activity.loader.setVisibility(View.GONE);
    }

    /**
     * Both callbacks are empty, so moving the selection in the grid has no effect.
     */
    public static final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
        public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        }

        public final void onNothingSelected(AdapterView parent) {
        }
    }
}
