/*
 * Fetches a movie category list as XML and fills a shared list for the movie details screen.
 * doInBackground builds the request from MovieDetails' static base URL, language and session plus
 * the fixed category "rel". It then parses each movie element into a HashMap row and appends it to
 * movies. onPostExecute runs on the UI thread, binds that same list to the tablet or phone grid
 * with a click listener, and moves focus to the play button. The caller's list is filled in place,
 * so it sees the rows too.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.melvizo.tvapp.MovieDetails;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class MovieListLoader extends AsyncTask {
    public final MovieDetails details;
    /**
     * Always "rel", set by the constructor.
     */
    public final String catId;
    public final ArrayList movies;

    @Override
    public final Object doInBackground(Object[] objArr) {
        XmlFetcher fetcher = new XmlFetcher();

        // Needs the intent extra "movie_youtubeid"; without it getString returns null and equals
        // throws NullPointerException. With catId "rel" the query ends
        // "&catid=rel&user_loggedsession=" followed by the session.
        String baseUrl = (details.getIntent().getExtras().getString("movie_youtubeid")
                .equals("xxx") ? new StringBuilder() : new StringBuilder())
                .append(MovieDetails.baseUrl).append("api-m/vod/get/cat/?lang=").append(MovieDetails.language)
                .append("&catid=").append(catId).append("&user_loggedsession=").append(MovieDetails.session).toString();
        String xml = fetcher.fetchUrl(baseUrl);
        // The logged URL leaves out the session parameter.
        Log.e("XMLURL", MovieDetails.baseUrl + "api-m/vod/get/cat/?lang=" + MovieDetails.language + "&catid=" + catId);
        Log.e("XML", String.valueOf(xml));

        Document doc = null;
        // A DOMException leaves doc null, so no rows are added and onPostExecute binds an empty
        // list.
        try {
            doc = fetcher.parseXml(xml);
        } catch (DOMException e) {
            // ignore
        }

        if (doc != null) {
            NodeList movieNodes = doc.getElementsByTagName("movie");
            for (int i = 0; i < movieNodes.getLength(); i++) {
                HashMap<String, String> item = new HashMap<>();
                Element element = (Element) movieNodes.item(i);
                item.put("movie_code", fetcher.getChildText(element, "movie_code"));
                item.put("movie_name_en", fetcher.getChildText(element, "movie_name_en"));
                // When the opening intent's youtube id is "xxx", every row gets "xxx" instead of
                // its own value, so the marker carries over to the listed items.
                if (details.getIntent().getExtras().getString("movie_youtubeid").equals("xxx")) {
                    item.put("movie_youtubeid", "xxx");
                } else {
                    item.put("movie_youtubeid", fetcher.getChildText(element, "movie_youtubeid"));
                }
                item.put("movie_director", fetcher.getChildText(element, "movie_director"));
                item.put("movie_actors", fetcher.getChildText(element, "movie_actors"));
                item.put("movie_year", fetcher.getChildText(element, "movie_year"));
                item.put("movie_studio", fetcher.getChildText(element, "movie_studio"));
                item.put("movie_runtime", fetcher.getChildText(element, "movie_runtime"));
                item.put("movie_rating", fetcher.getChildText(element, "movie_rating"));
                item.put("movie_poster", fetcher.getChildText(element, "movie_poster"));
                item.put("movie_background", fetcher.getChildText(element, "movie_background"));
                item.put("movie_imdbrating", fetcher.getChildText(element, "movie_imdbrating"));
                // These three keys have no "movie_" prefix, so readers of the rows must use them
                // as written.
                item.put("available_res", fetcher.getChildText(element, "available_res"));
                item.put("movie_description", fetcher.getChildText(element, "movie_description"));
                item.put("movie_audio", fetcher.getChildText(element, "movie_audio"));
                item.put("movie_subtitles", fetcher.getChildText(element, "movie_subtitles"));
                item.put("lastpos", fetcher.getChildText(element, "lastpos"));
                item.put("has_mkv", fetcher.getChildText(element, "has_mkv"));
                item.put("tag1", fetcher.getChildText(element, "tag1"));
                movies.add(item);
            }
        }
        return null;
    }

    public MovieListLoader(MovieDetails details, ArrayList movies) {
        super();
        this.details = details;
        this.catId = "rel";
        this.movies = movies;
    }

    @Override
    public final void onPostExecute(Object obj) {
        super.onPostExecute(obj);

        // Any screenType other than exactly "tablet" takes the phone branch.
        if (details.screenType.equals("tablet")) {
            MediaListAdapter adapter = new MediaListAdapter(details, movies, 4);
            details.gridView.setAdapter(adapter);
            details.gridView.setOnItemClickListener(new ItemClickListener(this, movies, 3));
            // The tablet grid shows two columns.
            details.gridView.setNumColumns(2);
        } else {
            ContentListAdapter adapter = new ContentListAdapter(details, movies, 5);
            details.gridViewPhone.setAdapter(adapter);
            details.gridViewPhone.setOnItemClickListener(new ContentItemClickListener2(this, movies, 2));
        }
        // Focus moves to play after the grid is bound, so it does not stay on the new grid.
        details.btnPlay.requestFocus();
    }
}
