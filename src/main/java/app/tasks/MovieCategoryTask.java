/*
 * Loads one movie category from the server in the background and shows it in the movie grid of the
 * given MovieActivity. doInBackground fetches the XML, stores the raw response in
 * activity.pageTitle and appends one map per movie element to the shared items list. AsyncTask
 * then runs onPostExecute on the UI thread, which binds that same list to an adapter and a click
 * listener. It then picks between the grid, the no-data view or a logout, and finally hides the
 * loader.
 */
package app.tasks;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;


import com.melvizo.tvapp.HomeActivity;
import com.melvizo.tvapp.MainActivity;
import com.melvizo.tvapp.MovieActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class MovieCategoryTask extends AsyncTask {

   public final MovieActivity activity;
   public final String         categoryId;
   /**
    * Passed in by the caller and only appended to, never cleared, so entries already in it stay
    * ahead of the new ones.
    */
   public final ArrayList      items;

   public MovieCategoryTask(MovieActivity activity, String categoryId, ArrayList items) {
      this.activity   = activity;
      this.categoryId = categoryId;
      this.items      = items;
   }

   @Override
   public final Object doInBackground(Object[] arg0) {

      XmlFetcher helper = new XmlFetcher();
      // The raw response is kept on the activity because onPostExecute compares it against
      // "session failed" after the background work ends.
      activity.pageTitle = helper.fetchUrl((MovieActivity.baseUrl + "api-m/vod/get/cat/?lang=" + MovieActivity.languageCode) + "&catid=" + categoryId + "&user_loggedsession=" + MovieActivity.sessionToken);
      // The session token is masked so it does not end up in the log
      Log.e("XMLURL", new StringBuilder().append(MovieActivity.baseUrl).append("api-m/vod/get/cat/?lang=").append(MovieActivity.languageCode).append("&catid=").append(categoryId).append("&user_loggedsession=").append("***").toString());

      Log.e("XML", activity.pageTitle);

      Document doc = null;

      try {

         // Only DOMException is swallowed; when it is thrown or parseXml returns null, doc stays
         // null and no items are added.
         doc = helper.parseXml(activity.pageTitle);

      } catch (DOMException ignore) {


      }

      if(doc != null) {

         NodeList nl = doc.getElementsByTagName("movie");

         // Each movie element becomes one map, appended in document order; e.g. a list already
         // holding 3 entries and a response with 5 movie elements ends with 8.
         for (int i = 0; i < nl.getLength(); i++) {

            final HashMap<String, String> map = new HashMap<String, String>();
            Element                       e   = (Element) nl.item(i);

            // content_type is fixed to movie; the other keys rename the movie_* children to
            // content_*, while available_res, has_mkv and tag1 keep their tag names and lastpos
            // becomes content_lastpos.
            map.put("content_type",       "movie");
            map.put("content_code",       helper.getChildText(e, "movie_code"));
            map.put("content_name_en",    helper.getChildText(e, "movie_name_en"));
            map.put("content_youtubeid",  helper.getChildText(e, "movie_youtubeid"));
            map.put("content_poster",     helper.getChildText(e, "movie_poster"));
            map.put("content_background", helper.getChildText(e, "movie_background"));
            map.put("content_director",   helper.getChildText(e, "movie_director"));
            map.put("content_actors",     helper.getChildText(e, "movie_actors"));
            map.put("content_year",       helper.getChildText(e, "movie_year"));
            map.put("content_studio",     helper.getChildText(e, "movie_studio"));
            map.put("content_runtime",    helper.getChildText(e, "movie_runtime"));
            map.put("content_rating",     helper.getChildText(e, "movie_rating"));
            map.put("content_imdbrating", helper.getChildText(e, "movie_imdbrating"));
            map.put("available_res",      helper.getChildText(e, "available_res"));
            map.put("content_description",helper.getChildText(e, "movie_description"));
            map.put("content_audio",      helper.getChildText(e, "movie_audio"));
            map.put("content_subtitles",  helper.getChildText(e, "movie_subtitles"));
            map.put("content_lastpos",    helper.getChildText(e, "lastpos"));
            map.put("has_mkv",            helper.getChildText(e, "has_mkv"));
            map.put("tag1",               helper.getChildText(e, "tag1"));


            items.add(map);
         }
      }

      return null;
   }

   @Override
   public final void onPostExecute(Object result) {

      super.onPostExecute(result);

      // The grid is shown before the checks below, which may hide it again.
      activity.movieGrid.setVisibility(View.VISIBLE);

      MediaListAdapter ld = new MediaListAdapter(activity.activity, items, 3);
      activity.movieGrid.setAdapter(ld);

      // The session check wins even when items were parsed: an exact response of "session failed"
      // logs out whatever the list size, while zero items with any other response only swaps the
      // grid for the no-data view.
      if (items.size() == 0 || activity.pageTitle.equals("session failed")) {
         if(activity.pageTitle.equals("session failed")) {
            // Server rejected the session: log out and return to the login screen
            new MovieLogoutTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity);
            Intent mIntent = new Intent(activity.activity, MainActivity.class);
            activity.activity.startActivity(mIntent);
            Toast.makeText(activity.activity, "Session Fail ,Please Login Again", Toast.LENGTH_SHORT).show();
            activity.finish();
            HomeActivity.current.finish();
         } else {
            activity.movieGrid.setVisibility(View.GONE);
            activity.noDataView.setVisibility(View.VISIBLE);
         }
      } else {
         activity.noDataView.setVisibility(View.GONE);
      }

      // Listeners are attached on every path, including after finish() in the session-failed
      // branch, and get the same items list the adapter was built from.
      activity.movieGrid.setOnItemClickListener(new ItemClickListener(this, items, 2));
      activity.movieGrid.setOnItemSelectedListener(new MovieNoOpItemSelectedListener());

      // The loader is hidden last, on every branch.
      activity.loader.setVisibility(View.GONE);
   }
}
