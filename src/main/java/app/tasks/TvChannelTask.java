/*
 * Loads the TV channels of one category in the background and shows them in the TvActivity channel
 * grid. doInBackground fetches the XML, stores the raw response in activity.selectedCategory and
 * appends one six-entry map per channel element to the shared channels list. onPostExecute then
 * runs on the UI thread and binds that list to a ChannelPackageAdapter and to click, long-click
 * and selection listeners. It chooses between the grid, the no-data text and a logout that returns
 * to MainActivity, and hides the progress bar at the end on every path.
 */
package app.tasks;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;


import com.melvizo.tvapp.HomeActivity;
import com.melvizo.tvapp.MainActivity;
import com.melvizo.tvapp.TvActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class TvChannelTask extends AsyncTask {

   public static final int defaultFlag = 0;

   public final TvActivity activity;
   public final String     categoryId;
   /**
    * Appended to, never cleared, so earlier entries stay ahead of new ones; the same reference
    * later backs the adapter and both click handlers.
    */
   public final ArrayList  channels;

   public TvChannelTask(TvActivity activity, String categoryId, ArrayList channels) {

      this.activity   = activity;
      this.categoryId = categoryId;
      this.channels   = channels;
   }

   @Override
   public final Object doInBackground(Object[] args) {


      XmlFetcher s    = new XmlFetcher();
      // activity.selectedCategory holds the raw response, and onPostExecute matches it exactly
      // against "session failed".
      activity.selectedCategory = s.fetchUrl(TvActivity.baseUrl + "api-m/tv/ch/get/cat/?lang=" + TvActivity.language + "&catid=" + categoryId + "&user_loggedsession=" + TvActivity.session);
      // The session token is masked so it does not end up in the log
      Log.e("XMLURL", new StringBuilder().append(TvActivity.baseUrl).append("api-m/tv/get/ch/cat/?lang=").append(TvActivity.language).append("&catid=").append(categoryId).append("&user_loggedsession=").append("***").toString());
      Log.e("XML", activity.selectedCategory);
      Document d = null;

      try {
         // Only DOMException is swallowed; if it occurs or parseXml returns null, no channels are
         // added and the empty-list branch below shows the no-data text unless the response was
         // "session failed".
         d = s.parseXml(activity.selectedCategory);

      } catch (DOMException ignored) {

      }

      if (d != null) {

         NodeList nl = d.getElementsByTagName("channel");

         for (int i = 0; i < nl.getLength(); i++) {

            HashMap  map = new HashMap();
            Element e   = (Element) nl.item(i);

            // Keys match the XML child tag names one to one.
            map.put("channel_code",  s.getChildText(e, "channel_code"));
            map.put("channel_name",  s.getChildText(e, "channel_name"));
            map.put("channel_icon",  s.getChildText(e, "channel_icon"));
            map.put("have_package",  s.getChildText(e, "have_package"));
            map.put("channel_status",s.getChildText(e, "channel_status"));
            map.put("is_favorite",   s.getChildText(e, "is_favorite"));

            channels.add(map);
         }
      }

      return null;
   }

   @Override
   public final void onPostExecute(Object result) {

      super.onPostExecute(result);

      activity.channelGrid.setVisibility(View.VISIBLE);

      // The context here is the static TvActivity.instance rather than the activity field, as it
      // is for the Intent and Toast below.
      ChannelPackageAdapter adapter = new ChannelPackageAdapter(TvActivity.instance, channels, 1);
      activity.channelGrid.setAdapter(adapter);

      // An exact "session failed" response takes the logout path even if channels were parsed;
      // zero channels with any other response shows only the no-data text.
      if(channels.size() == 0 || activity.selectedCategory.equals("session failed")) {
         if(activity.selectedCategory.equals("session failed")) {
            // Server rejected the session: log out and return to the login screen
            new TvLogoutTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity);
            final Intent mainIntent = new Intent(TvActivity.instance, MainActivity.class);
            TvActivity.instance.startActivity(mainIntent);
            Toast.makeText(TvActivity.instance, "Session Fail ,Please Login Again", Toast.LENGTH_SHORT).show();
            activity.finish();
            HomeActivity.current.finish();
         } else {
            activity.channelGrid.setVisibility(View.GONE);
            activity.noDataText .setVisibility(View.VISIBLE);
         }
      } else {
         activity.noDataText.setVisibility(View.GONE);
      }

      // Listeners are set on every path, including after finish() in the logout branch.
      activity.channelGrid.setOnItemClickListener(new ItemClickHandler2(this, channels, 6));
      activity.channelGrid.setOnItemLongClickListener(new ItemLongClickHandler(this, channels));
      activity.channelGrid.setOnItemSelectedListener(new TvNoOpItemSelectedListener());

      activity.progressBar.setVisibility(View.GONE);
   }
}
