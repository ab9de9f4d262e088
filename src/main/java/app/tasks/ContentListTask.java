/*
 * Loads the user's latest content list in the background, turns each "scontent" element into a
 * string map, and appends every entry whose type is not "tv" to the shared contentList.
 * onPostExecute binds that list to the activity's movie grid through a MediaListAdapter. It then
 * shows either the grid or the no-data text, or returns to MainActivity when the session has
 * failed. The list is filled on the worker thread and only read by the adapter after
 * doInBackground has finished.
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

public final class ContentListTask extends AsyncTask<Object, Object, Object> {


    public final ClassicHomeActivity activity;
    public final ArrayList contentList;
    /**
     * This is the size that the empty-result check in onPostExecute compares against.
     */
    public static final int ZERO_VALUE = 0;

    public ContentListTask(ClassicHomeActivity activity, ArrayList contentList){
        this.activity = activity;
        this.contentList = contentList;
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        XmlFetcher parser = new XmlFetcher();

        // The response is stored on the activity so that onPostExecute can test it for the literal
        // "session failed".
        activity.responseXml = parser.fetchUrl(ClassicHomeActivity.baseUrl
                + "api-m/user/latest/?lang="
                + ClassicHomeActivity.language
                + "&user_loggedsession=" + ClassicHomeActivity.session);
        // The logged URL leaves out the session parameter that the real request carries.
        Log.e("XMLURL", ClassicHomeActivity.baseUrl
                + "api-m/user/latest/?lang="
                + ClassicHomeActivity.language);
        Log.e("XML", activity.responseXml);
        Document doc = null;
        // On a DOMException, doc stays null and contentList is not touched; if the list started
        // empty, onPostExecute shows the no-data text.
        try {
            doc = parser.parseXml(activity.responseXml);
        } catch (DOMException ignored) {
        }
        if (doc != null) {


            NodeList nl;
            nl = doc.getElementsByTagName("scontent");

            for (int i = 0; i < nl.getLength(); i++) {

                // A new map is created for each element, so entries never share the same map.
                HashMap<String, String> map = new HashMap<>();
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
                // content_type is read a second time for this filter; an entry whose type equals
                // "tv" is built and then dropped.
                if(!parser.getChildText(e, "content_type").equals("tv")) {
                    contentList.add(map);
                }

            }

        }

        return null;
    }

    @Override
    public final void onPostExecute(Object o) {
        super.onPostExecute(o);

        {
            activity.movieGrid.setVisibility(View.VISIBLE);
            // The adapter is attached before the emptiness check, so the grid always has an
            // adapter, even when it is hidden afterwards.
            final MediaListAdapter adapter = new MediaListAdapter(ClassicHomeActivity.instance, contentList, 3);
            activity.movieGrid.setAdapter(adapter);

            // There are three outcomes. A session failure leaves the screen, an empty list hides
            // the grid and shows noDataText, and any other result hides noDataText.
            if (this.contentList.size() == ZERO_VALUE || activity.responseXml.equals("session failed")) {
                if (activity.responseXml.equals("session failed")) {
                    // On session failure, loadSlides runs before MainActivity is started, and then
                    // both this activity and HomeActivity.current are finished.
                    ClassicHomeActivity.loadSlides(activity);
                    Intent i = new Intent(ClassicHomeActivity.instance, MainActivity.class);
                    ClassicHomeActivity.instance.startActivity(i);
                    Toast.makeText(ClassicHomeActivity.instance, "Session Fail ,Please Login Again", Toast.LENGTH_SHORT).show();
                    activity.finish();
                    HomeActivity.current.finish();
                } else {
                    activity.movieGrid.setVisibility(View.GONE);
                    activity.noDataText.setVisibility(View.VISIBLE);

                }
            } else {

                activity.noDataText.setVisibility(View.GONE);

            }

            // The click listener and the hidden loader are set on every outcome, including after
            // finish() has been called above.
            activity.movieGrid.setOnItemClickListener(new ItemClickListener(this, contentList, 1));
            activity.loader.setVisibility(View.GONE);
        }
    }

}
