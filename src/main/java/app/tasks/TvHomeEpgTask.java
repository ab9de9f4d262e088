/*
 * Fetches the now-playing shows for one channel into the caller's list, then fills the home
 * screen's three EPG text views. The first show's title is shown with a LIVE prefix, or a
 * placeholder is shown when no show arrived.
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

public final class TvHomeEpgTask extends AsyncTask<Object, Object, Object> {
    public final Tv_Home home;
    public final String channelId;
    /**
     * Owned by the caller and only appended to, so results.get(0) is the first entry ever added,
     * which comes from an earlier run if the list is reused.
     */
    public final ArrayList results;

    public TvHomeEpgTask(Tv_Home home, String channelId, ArrayList results) {
        this.home = home;
        this.channelId = channelId;
        this.results = results;
    }

    @Override
    public final Object doInBackground(Object... objects) {
        XmlFetcher xmlFetcher = new XmlFetcher();
        // The channel id is concatenated into the query as it is.
        String xml = xmlFetcher.fetchUrl(Tv_Home.baseUrl + "api-m/epg/nowplaying/?channel=" + this.channelId);
        Log.e("XML", String.valueOf(xml));
        Document doc = null;
        try {
            doc = xmlFetcher.parseXml(xml);
        } catch (DOMException e) {
        }
        if (doc != null) {
            NodeList nodes = doc.getElementsByTagName("show");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                HashMap map = new HashMap();
                // All three fields are stored, but onPostExecute reads only the title of the first
                // show.
                map.put("title_name_tha", xmlFetcher.getChildText(e, "title_name_tha"));
                map.put("start_time_human", xmlFetcher.getChildText(e, "start_time_human"));
                map.put("desc", xmlFetcher.getChildText(e, "desc"));
                this.results.add(map);
            }
        }

        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        super.onPostExecute(obj);

        int size = this.results.size();
        // All three views are hidden first, so each run starts from a known state whichever branch
        // follows.
        this.home.epg1.setVisibility(View.GONE);
        this.home.epg2.setVisibility(View.GONE);
        this.home.epg3.setVisibility(View.GONE);

        // With shows, only epg1 is made visible, e.g. a first title "News" gives "LIVE - News";
        // epg2 and epg3 stay hidden. Without shows, all three are shown with "Unknown Program" and
        // two blanks.
        if (size != 0) {
            String title = (String) ((HashMap) this.results.get(0)).get("title_name_tha");
            this.home.epg1.setVisibility(View.VISIBLE);
            this.home.epg1.setText("LIVE - " + title);
        } else {
            this.home.epg1.setVisibility(View.VISIBLE);
            this.home.epg2.setVisibility(View.VISIBLE);
            this.home.epg3.setVisibility(View.VISIBLE);
            this.home.epg1.setText("Unknown Program");
            this.home.epg2.setText("");
            this.home.epg3.setText("");
        }
    }
}
