/*
 * Fetch, parse and bind happen in two AsyncTask steps. doInBackground turns every match element
 * into a map of fourteen match_* strings and appends it to the caller's list. onPostExecute binds
 * that list with ContentListAdapter kind 7 and a ContentItemClickListener2 kind 3 click handler.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;


import com.melvizo.tvapp.Tv_Home;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Loads the sport schedule into the caller's list. The home screen's sport section is revealed
 * only when at least one match arrived.
 */
public final class TvHomeSportTask extends AsyncTask {

   public static final int defaultFlag = 0;

   public final Tv_Home    home;
   /**
    * Shared with the caller, the adapter and the click listener, so a position in the list means
    * the same match to all of them.
    */
   public final ArrayList  matches;

   public TvHomeSportTask(Tv_Home home, ArrayList matches) {

      this.home    = home;
      this.matches = matches;
   }

   @Override
   public final Object doInBackground(Object[] args) {

      // A single fetcher does the download, the parse and every child lookup.
      XmlFetcher s    = new XmlFetcher();
      // Only baseUrl and the path are passed; no session or language parameter is sent.
      String url  = new StringBuilder().append(Tv_Home.baseUrl).append("api-m/tv/sport/").toString();
      String data = s.fetchUrl(url);

      // Logs the request URL and the whole raw response.
      Log.e("XML_url", url);
      Log.e("XML", data);

      Document d = null;

      try {
         d = s.parseXml(data);

      } catch (DOMException ignored) {

      }

      // If parsing throws, d stays null and no matches are added.
      if (d != null) {

         NodeList nl = d.getElementsByTagName("match");

         for (int i = 0; i < nl.getLength(); i++) {

            HashMap  map = new HashMap ();
            Element e   = (Element) nl.item(i);

            // Each key equals its XML child name, so the adapter and the listener read fields by
            // the same tag names the server sends.
            map.put("match_league",         s.getChildText(e, "match_league"));
            map.put("match_country",        s.getChildText(e, "match_country"));
            map.put("match_home",           s.getChildText(e, "match_home"));
            map.put("match_away",           s.getChildText(e, "match_away"));
            map.put("match_home_logo",      s.getChildText(e, "match_home_logo"));
            map.put("match_away_logo",      s.getChildText(e, "match_away_logo"));
            map.put("match_date",           s.getChildText(e, "match_date"));
            map.put("match_date_end",       s.getChildText(e, "match_date_end"));
            map.put("match_channel1",       s.getChildText(e, "match_channel1"));
            map.put("match_channel1_icon",  s.getChildText(e, "match_channel1_icon"));
            map.put("match_channel2",       s.getChildText(e, "match_channel2"));
            map.put("match_channel2_icon",  s.getChildText(e, "match_channel2_icon"));
            map.put("match_active",         s.getChildText(e, "match_active"));
            map.put("match_title",          s.getChildText(e, "match_title"));

            // Appended, not cleared: the caller supplies the list to fill.
            matches.add(map);
         }
      }

      return null;
   }

   @Override
   public final void onPostExecute(Object result) {

      super.onPostExecute(result);

      matches.size();
      // Logs the complete list of match maps after parsing.
      Log.e("SportSchedule", matches.toString());

      // With no matches, the header, list and click listener are left untouched and keep whatever
      // visibility they had.
      if (matches.size() != 0) {
         home.textCatSpl.setVisibility(View.VISIBLE);
         home.listCatSpl.setVisibility(View.VISIBLE);

         // Kind 7 selects the sport row layout; the adapter and the kind 3 listener both get the
         // same matches list, so a clicked position maps straight to its match map.
         ContentListAdapter pkAdpt = new ContentListAdapter(home, matches, 7);
         home.listCatSpl.setAdapter(pkAdpt);
         home.listCatSpl.setOnItemClickListener(new ContentItemClickListener2(this, matches, 3));
      }

      // The loader is hidden whether or not matches arrived.
      home.loader.setVisibility(View.GONE);
   }
}
