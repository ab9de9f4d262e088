/*
 * Loads one channel's programme guide off the UI thread and shows it in the classic player's EPG
 * list. doInBackground fetches XML for the channel code and time, turns each show element into a
 * map of five text fields and appends it to the shared shows list. onPostExecute then binds that
 * list to a ModeListAdapter and sets an item click handler that gets the same list and channel
 * code.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.melvizo.tvapp.TvPlayerClassicActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class EpgLoadTask extends AsyncTask<Object, Object, Object> {

    public final ArrayList shows;
    public final TvPlayerClassicActivity activity;
    public final String time;
    public final String channelCode;


    public EpgLoadTask(TvPlayerClassicActivity activity, String channelCode, String time, ArrayList shows) {
        this.activity = activity;
        this.channelCode = channelCode;
        this.time = time;
        this.shows = shows;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        XmlFetcher parser = new XmlFetcher();
        // channelCode and time are appended as given, with no URL encoding.
        String xmlUrl = TvPlayerClassicActivity.baseUrl + "backend/epg/solo_day.php?channel_code=" + channelCode + "&time=" + time;
        String xml = parser.fetchUrl(xmlUrl);
        Log.e("XMLURL", xmlUrl);
        Log.e("XML", String.valueOf(xml));

        Document doc = null;
        // A DOMException leaves doc null, so nothing is added and onPostExecute still binds the
        // list as it stands.
        try {
            doc = parser.parseXml(xml);
        } catch (DOMException ignored) {

        }

        if (doc != null) {
            NodeList nl = doc.getElementsByTagName("show");
            for (int i = 0; i < nl.getLength(); i++) {
                HashMap map = new HashMap();
                Element e = (Element) nl.item(i);

                map.put("title_name_tha", parser.getChildText(e, "title_name_tha"));
                map.put("start_time", parser.getChildText(e, "start_time"));
                map.put("start_time_human", parser.getChildText(e, "start_time_human"));
                map.put("has_rerun", parser.getChildText(e, "has_rerun"));
                map.put("channel_name", parser.getChildText(e, "channel_name"));
                // shows is the caller's list, filled in place; onPostExecute reads it on the UI
                // thread only after this method has returned.
                shows.add(map);
            }
        }

        return null;
    }

    @Override
    public final void onPostExecute(Object o) {
        super.onPostExecute(o);

        {

            // The adapter is built even when no show was parsed, which gives an empty guide list.
            ModeListAdapter epgListAdapter = new ModeListAdapter(activity.getApplicationContext(), shows, 0);
            activity.epgList.setAdapter(epgListAdapter);
            activity.epgList.setOnItemClickListener(new ItemClickHandler3(this, shows, channelCode, 1));
        }

    }


}
