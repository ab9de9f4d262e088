/*
 * Loads the sports match schedule and shows it as a list on the sport screen. The background step
 * fetches the sport feed from the base URL, parses it as XML, and turns each match element into a
 * map of fourteen string fields appended to the caller's matches list. The UI-thread step then
 * binds that list to the screen's list view, with a match adapter and a click listener. If nothing
 * was loaded it hides the list and shows the no-live text instead. The progress bar is hidden in
 * both cases.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.melvizo.tvapp.SportActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;


public final class SportScheduleTask extends AsyncTask {
    public static final int TYPE = 0;
    public final SportActivity activity;
    /**
     * The list belongs to the caller and is appended to here, never cleared.
     */
    public final ArrayList matches;

    @Override
    public final Object doInBackground(Object[] objArr) {
        XmlFetcher fetcher = new XmlFetcher();
        String string = new StringBuilder().append(SportActivity.baseUrl).append("api-m/tv/sport/").toString();
        String fetchUrl = fetcher.fetchUrl(string);
        Log.e("XML_url", string);
        Log.e("XML", fetchUrl);
        Document document = null;
        try {
            // A DOMException is swallowed; document then stays null and no matches are added.
            document = fetcher.parseXml(fetchUrl);
        } catch (DOMException e2) {
        }
        if (document != null) {
            NodeList elementsByTagName = document.getElementsByTagName("match");
            for (int i = 0; i < elementsByTagName.getLength(); i++) {
                // Each map uses the child element names as its keys.
                HashMap hm = new HashMap<>();
                Element element = (Element) elementsByTagName.item(i);
                hm.put("match_league", fetcher.getChildText(element, "match_league"));
                hm.put("match_country", fetcher.getChildText(element, "match_country"));
                hm.put("match_home", fetcher.getChildText(element, "match_home"));
                hm.put("match_away", fetcher.getChildText(element, "match_away"));
                hm.put("match_home_logo", fetcher.getChildText(element, "match_home_logo"));
                hm.put("match_away_logo", fetcher.getChildText(element, "match_away_logo"));
                hm.put("match_date", fetcher.getChildText(element, "match_date"));
                hm.put("match_date_end", fetcher.getChildText(element, "match_date_end"));
                hm.put("match_channel1", fetcher.getChildText(element, "match_channel1"));
                hm.put("match_channel1_icon", fetcher.getChildText(element, "match_channel1_icon"));
                hm.put("match_channel2", fetcher.getChildText(element, "match_channel2"));
                hm.put("match_channel2_icon", fetcher.getChildText(element, "match_channel2_icon"));
                hm.put("match_active", fetcher.getChildText(element, "match_active"));
                hm.put("match_title", fetcher.getChildText(element, "match_title"));
                this.matches.add(hm);
            }
        }
        return null;
    }

    public SportScheduleTask(SportActivity activity, ArrayList matches) {
        this.activity = activity;
        this.matches = matches;
    }

    @Override
    public final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        this.matches.size();
        Log.e("SportSchedule", this.matches.toString());
        // An empty list, whether from a feed with no match elements or from a failed parse, takes
        // the no-live branch.
        if (this.matches.size() != 0) {
            this.activity.listView.setVisibility(View.VISIBLE);
            MatchListAdapter adapter = new MatchListAdapter(this.activity, this.matches);
            this.activity.listView.setAdapter(adapter);
            // The click listener gets the same list the adapter shows, so a clicked position
            // refers to the same match map.
            this.activity.listView.setOnItemClickListener(new ItemClickListener(this, matches, 10));
        } else {
            this.activity.listView.setVisibility(View.GONE);
            this.activity.noLiveText.setVisibility(View.VISIBLE);
        }
        // The progress bar is hidden after either branch, so it never stays on screen once the
        // task ends.
        this.activity.progressBar.setVisibility(View.GONE);
    }
}
