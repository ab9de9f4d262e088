/*
 * Toggles a channel's favorite state on the server in the background and reports the outcome with
 * a toast on the current home screen. doInBackground calls the fav endpoint with the channel code
 * and session id, parses the XML reply and writes favresult into results[0]. onPostExecute then
 * reads that slot on the UI thread to pick the message.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;


import com.melvizo.tvapp.HomeActivity;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class ChannelFavoriteTask extends AsyncTask {
    public final String channelCode;
    /**
     * One-slot array shared with the caller, where slot 0 receives the server's favresult.
     */
    public final String[] results;

    public ChannelFavoriteTask(String channelCode, String[] results) {
        this.channelCode = channelCode;
        this.results = results;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        XmlFetcher fetcher = new XmlFetcher();
        String url = HomeActivity.baseUrl + "api-m/tv/fav/?channel_code=" + this.channelCode + "&user_loggedsession=" + HomeActivity.sessionId;
        String xmlData = fetcher.fetchUrl(url);
        // The session token is kept out of the log
        Log.e("XMLURL", HomeActivity.baseUrl + "api-m/tv/fav/?channel_code=" + this.channelCode);
        Document doc = null;
        try {
            doc = fetcher.parseXml(xmlData);
        } catch (DOMException e) {
        }
        if (doc != null) {
            NodeList actionList = doc.getElementsByTagName("favaction");
            // With several favaction elements the last one's favresult wins, and with none
            // results[0] keeps whatever the caller put there.
            for (int i = 0; i < actionList.getLength(); i++) {
                Element action = (Element) actionList.item(i);
                this.results[0] = fetcher.getChildText(action, "favresult");
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        HomeActivity activity;
        String text;
        super.onPostExecute(obj);
        // Only the exact text add picks the added message, and any other value picks the removed
        // one.
        if (this.results[0].equals("add")) {
            activity = HomeActivity.current;
            text = "Channel Added to Favorites";
        } else {
            activity = HomeActivity.current;
            text = "Channel Removed to Favorites";
        }
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }
}
