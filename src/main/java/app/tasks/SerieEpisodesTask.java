/*
 * Loads the episodes of one season of a serie in the background and shows them in the SerieDetails
 * episode grid. doInBackground fetches the episode XML with the session token and appends one map
 * per episode element to the shared episodes list. AsyncTask then runs onPostExecute on the UI
 * thread, which binds that list to an adapter, wires click, close and selection listeners, and
 * reveals the grid and the close button. Unlike the movie and channel tasks, it has no
 * session-failed or empty-list branch.
 */
package app.tasks;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.melvizo.tvapp.SerieDetails;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class SerieEpisodesTask extends AsyncTask {

   public final SerieDetails serieDetails;
   public final String       season;
   /**
    * Appended to by doInBackground and never cleared here; the same reference is handed to the
    * adapter and the click handler.
    */
   public final ArrayList    episodes;

   public SerieEpisodesTask(SerieDetails serieDetails, String season, ArrayList episodes) {

      this.serieDetails = serieDetails;
      this.season       = season;
      this.episodes     = episodes;
   }


   @Override
   public final Object doInBackground(Object[] arg0) {

      XmlFetcher helper = new XmlFetcher();

      String url  = (SerieDetails.baseUrl + "api-m/series/get/episodes/?serie_code=" + serieDetails.serieCode + "&season=" + season + "&user_loggedsession=" + SerieDetails.session);
      // The response is not stored on the activity; it is only logged and parsed here.
      String data = helper.fetchUrl(url);

      // Logged without the session token
      Log.e("xmlurl", SerieDetails.baseUrl + "api-m/series/get/episodes/?serie_code=" + serieDetails.serieCode + "&season=" + season);
      Log.e("XML", data);

      Document doc = null;

      try {
         // Only DOMException is swallowed; when it is thrown or parseXml returns null, the list
         // gets no new entries and the grid is still shown.
         doc = helper.parseXml(data);

      } catch (DOMException ignored) {

      }

      if(doc != null) {

         NodeList nl = doc.getElementsByTagName("episode");

         for (int i = 0; i < nl.getLength(); i++) {

            HashMap map = new HashMap();
            Element e   = (Element) nl.item(i);

            // serie_code and selected_season come from this task rather than the XML, so every
            // entry records which serie and season it belongs to; the remaining keys keep the
            // child tag names.
            map.put("serie_code",           serieDetails.serieCode);
            map.put("selected_season",      season);
            map.put("ep_id",                helper.getChildText(e, "ep_id"));
            map.put("ep_number",            helper.getChildText(e, "ep_number"));
            map.put("ep_title",             helper.getChildText(e, "ep_title"));
            map.put("ep_subtitles",         helper.getChildText(e, "ep_subtitles"));
            map.put("ep_audios",            helper.getChildText(e, "ep_audios"));
            map.put("ep_thumbnail",         helper.getChildText(e, "ep_thumbnail"));
            map.put("available_res",        helper.getChildText(e, "available_res"));
            map.put("episode_lastposition", helper.getChildText(e, "episode_lastposition"));
            map.put("ep_duration",          helper.getChildText(e, "ep_duration"));
            map.put("has_mkv",              helper.getChildText(e, "has_mkv"));

            episodes.add(map);
         }
      }

      return null;
   }

   @SuppressLint("ClickableViewAccessibility")
   @Override
   public final void onPostExecute(Object result) {

      super.onPostExecute(result);

      // Built from the application context instead of the activity itself.
      MediaListAdapter listAdapter = new MediaListAdapter(serieDetails.getApplicationContext(), episodes, 2);

      serieDetails.episodesGrid.setVisibility(View.VISIBLE);
      serieDetails.episodesGrid.setAdapter(listAdapter);

      serieDetails.episodesGrid.setOnItemClickListener(new ItemClickHandler3(this, episodes, season, 0));
      serieDetails.closeButton.setOnClickListener(new ActionClickListener(this, 4));
      serieDetails.episodesGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

         @Override
         public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            try {
               // Keep the selected episode in view
               int itemY  = serieDetails.seasonsHeaderTop + view.getBottom() + 10;
               // Scrolls to seasonsHeaderTop plus the row's bottom edge plus 10; e.g. 400 and
               // bottom 250 give 660. Any exception is swallowed and selection carries on.
               serieDetails.bodyScroll.smoothScrollTo(0, itemY);
            } catch (Exception ignored) {

            }
         }

         @Override
         public final void onNothingSelected(AdapterView<?> adapterView) {

         }
      });

      // The grid is expanded and the close button shown only after the close listener was set
      // above.
      serieDetails.episodesGrid.setExpanded(true);
      serieDetails.closeButton.setVisibility(View.VISIBLE);
   }
}
