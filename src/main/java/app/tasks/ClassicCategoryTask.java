/*
 * Loads one VOD category on a background thread and shows its movies in the activity's grid.
 * doInBackground stores the raw reply on the activity and appends one map per movie element to the
 * caller's list. onPostExecute then binds that same list to the grid, reads the stored reply to
 * spot an expired session, and installs the click listener. The list and responseXml are shared
 * with the activity, so they must not be replaced between the two phases.
 */
package app.tasks;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melvizo.tvapp.ClassicHomeActivity;
import com.melvizo.tvapp.HomeActivity;
import com.melvizo.tvapp.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;


public final class ClassicCategoryTask extends AsyncTask {
    public final ClassicHomeActivity activity;
    public final String catId;
    /**
     * Owned by the caller; this task only appends to it, so entries from an earlier load stay
     * unless the caller clears it.
     */
    public final ArrayList movies;

    @Override
    public final Object doInBackground(Object[] args) {
        XmlFetcher parser = new XmlFetcher();
        // Language, category id and session token come from static fields of the activity, read
        // when the task runs, not when it is created.
        String XMLUrl = ClassicHomeActivity.baseUrl + "api-m/vod/get/cat/?lang=" + ClassicHomeActivity.language + "&catid=" + this.catId + "&user_loggedsession=" + ClassicHomeActivity.session;
        this.activity.responseXml = parser.fetchUrl(XMLUrl);
        // The same category request is also logged, tagged "XMLURL".
        Log.e("XMLURL", new StringBuilder().append(ClassicHomeActivity.baseUrl).append("api-m/vod/get/cat/?lang=").append(ClassicHomeActivity.language).append("&catid=").append(this.catId).append("&user_loggedsession=").append(ClassicHomeActivity.session).toString());
        Log.e("XML", this.activity.responseXml);
        // A reply that fails to parse with a DOMException leaves doc null, so no movies are added
        // and onPostExecute falls to the empty or session-failed branch.
        Document doc = null;
        try {
            doc = parser.parseXml(this.activity.responseXml);
        } catch (DOMException ignored) {
        }
        if (doc != null) {
            NodeList movieNodes = doc.getElementsByTagName("movie");
            for (int index = 0; index < movieNodes.getLength(); ++index) {
                // Server tags prefixed movie_ are stored under content_ keys, for example
                // movie_code as content_code; lastpos becomes content_lastpos, while
                // available_res, has_mkv and tag1 keep their names. content_type is always movie.
                HashMap map = new HashMap();
                Element movieNode = (Element) movieNodes.item(index);
                map.put("content_type", "movie");
                map.put("content_code", parser.getChildText(movieNode, "movie_code"));
                map.put("content_name_en", parser.getChildText(movieNode, "movie_name_en"));
                map.put("content_youtubeid", parser.getChildText(movieNode, "movie_youtubeid"));
                map.put("content_poster", parser.getChildText(movieNode, "movie_poster"));
                map.put("content_background", parser.getChildText(movieNode, "movie_background"));
                map.put("content_director", parser.getChildText(movieNode, "movie_director"));
                map.put("content_actors", parser.getChildText(movieNode, "movie_actors"));
                map.put("content_year", parser.getChildText(movieNode, "movie_year"));
                map.put("content_studio", parser.getChildText(movieNode, "movie_studio"));
                map.put("content_runtime", parser.getChildText(movieNode, "movie_runtime"));
                map.put("content_rating", parser.getChildText(movieNode, "movie_rating"));
                map.put("content_imdbrating", parser.getChildText(movieNode, "movie_imdbrating"));
                map.put("available_res", parser.getChildText(movieNode, "available_res"));
                map.put("content_description", parser.getChildText(movieNode, "movie_description"));
                map.put("content_audio", parser.getChildText(movieNode, "movie_audio"));
                map.put("content_subtitles", parser.getChildText(movieNode, "movie_subtitles"));
                map.put("content_lastpos", parser.getChildText(movieNode, "lastpos"));
                map.put("has_mkv", parser.getChildText(movieNode, "has_mkv"));
                map.put("tag1", parser.getChildText(movieNode, "tag1"));
                this.movies.add(map);
            }
        }
        return null;
    }

    public ClassicCategoryTask(ClassicHomeActivity activity, String catId, ArrayList movies) {
        this.activity = activity;
        this.catId = catId;
        this.movies = movies;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
        this.activity.movieGrid.setVisibility(View.VISIBLE);
        MediaListAdapter adapter = new MediaListAdapter(ClassicHomeActivity.instance, this.movies, 3);
        this.activity.movieGrid.setAdapter(adapter);
        // Three outcomes: movies plus a normal reply hide the no-data text; the literal reply
        // session failed leaves for MainActivity whatever the list holds; otherwise the grid is
        // hidden and the no-data text shown.
        if (this.movies.size() != 0 && !this.activity.responseXml.equals("session failed")) {
            this.activity.noDataText.setVisibility(View.GONE);
        } else if (this.activity.responseXml.equals("session failed")) {
            // Before leaving, slides are reloaded, MainActivity is started, and both this activity
            // and the current HomeActivity are finished.
            ClassicHomeActivity.loadSlides(this.activity);
            Intent intent = new Intent(ClassicHomeActivity.instance, MainActivity.class);
            ClassicHomeActivity.instance.startActivity(intent);
            Toast.makeText(ClassicHomeActivity.instance, "Session Fail ,Please Login Again", Toast.LENGTH_SHORT).show();
            this.activity.finish();
            HomeActivity.current.finish();
        } else {
            this.activity.movieGrid.setVisibility(View.GONE);
            this.activity.noDataText.setVisibility(View.VISIBLE);
        }
        // The listener gets the same list object the adapter shows, so grid positions index
        // straight into it. It is attached, and the loader hidden, on every branch.
        this.activity.movieGrid.setOnItemClickListener(new ItemClickListener(this, this.movies, 0));
        this.activity.loader.setVisibility(View.GONE);
    }
}
