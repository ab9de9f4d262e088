/*
 * Loads the now-playing programme guide for one channel and fills the player's three guide labels.
 * doInBackground builds the nowplaying URL from the activity's static base URL and the channel. It
 * turns each show element into a map with keys title_name_tha, start_time_human and desc, and
 * appends it to the shared shows list. onPostExecute shows at most the first three entries: the
 * first as "NOW:" plus its title, the next two as start time and title. An empty list shows
 * "Unknown Program". This task only appends to shows and never clears it.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.melvizo.tvapp.TvExoPlayerActivityNative;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class EpgNowPlayingTask extends AsyncTask {
    private final TvExoPlayerActivityNative activity;
    private final String channel;
    private final ArrayList shows;

    public EpgNowPlayingTask(TvExoPlayerActivityNative activity, String channel, ArrayList shows) {
        super();
        this.activity = activity;
        this.channel = channel;
        this.shows = shows;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        XmlFetcher webFetcher = new XmlFetcher();
        NodeList nl;
        Document doc;
        String xml = webFetcher.fetchUrl(TvExoPlayerActivityNative.baseUrl + "api-m/epg/nowplaying/?channel=" + channel);
        // String.valueOf turns a null fetch result into the text "null", so the log call always
        // gets a string.
        Log.e("XML", String.valueOf(xml));
        doc = null;
        try {
            doc = webFetcher.parseXml(xml);
        } catch (DOMException ignored) {
        }

        if (doc != null) {
            nl = doc.getElementsByTagName("show");
            // looping through all show nodes <show>
            for (int i = 0; i < nl.getLength(); i++) {
                HashMap map = new HashMap();
                Element e = (Element) nl.item(i);
                String value = webFetcher.getChildText(e, "title_name_tha");
                map.put("title_name_tha", value);
                value = webFetcher.getChildText(e, "start_time_human");
                map.put("start_time_human", value);
                value = webFetcher.getChildText(e, "desc");
                map.put("desc", value);
                shows.add(map);
            }

        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);

        // All three labels are hidden and the date title cleared first, so only the entries found
        // below become visible again.
        int count = shows.size();
        activity.dateTitleText.setText("");
        activity.channelTitle.setVisibility(TextView.INVISIBLE);
        activity.nextChannelTitle.setVisibility(TextView.INVISIBLE);
        activity.nextChannelTitle2.setVisibility(TextView.INVISIBLE);
        if (count != 0) {
            String title = (String) ((HashMap) shows.get(0)).get("title_name_tha");
            String startTime = (String) ((HashMap) shows.get(0)).get("start_time_human");
            activity.channelTitle.setVisibility(TextView.VISIBLE);
            activity.channelTitle.setText("NOW:  " + title);
            // For example, with two shows the NOW line and one next line are shown, and
            // nextChannelTitle2 stays hidden from the reset above.
            if (count >= 2) {
                title = (String) ((HashMap) shows.get(1)).get("title_name_tha");
                startTime = (String) ((HashMap) shows.get(1)).get("start_time_human");
                activity.nextChannelTitle.setVisibility(TextView.VISIBLE);
                activity.nextChannelTitle.setText(startTime + " - " + title);
                if (count >= 3) {
                    title = (String) ((HashMap) shows.get(2)).get("title_name_tha");
                    startTime = (String) ((HashMap) shows.get(2)).get("start_time_human");
                    activity.nextChannelTitle2.setVisibility(TextView.VISIBLE);
                    activity.nextChannelTitle2.setText(startTime + " - " + title);
                }
            }
        } else {
            // No shows parsed, including after a failed fetch or parse: only the main label is
            // shown, with a placeholder text.
            activity.channelTitle.setVisibility(TextView.VISIBLE);
            activity.nextChannelTitle.setVisibility(TextView.INVISIBLE);
            activity.nextChannelTitle2.setVisibility(TextView.INVISIBLE);
            activity.channelTitle.setText("Unknown Program");
            activity.nextChannelTitle.setText("");
            activity.nextChannelTitle2.setText("");
        }
    }
}
