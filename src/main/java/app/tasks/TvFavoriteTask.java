/*
 * Toggles a channel's favorite state from the TV screen. doInBackground calls the fav endpoint
 * with the channel code and session id, parses the XML reply and writes favresult into results[0].
 * onPostExecute shows an added or removed toast with the application context and then hides the
 * activity's progress bar.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melvizo.tvapp.TvActivity;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class TvFavoriteTask extends AsyncTask {
    public final TvActivity activity;
    public final String channelCode;
    /**
     * One-slot array shared with the caller, where slot 0 receives the server's favresult.
     */
    public final String[] results;

    public TvFavoriteTask(TvActivity activity, String channelCode, String[] results) {
        this.activity = activity;
        this.channelCode = channelCode;
        this.results = results;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        XmlFetcher xml = new XmlFetcher();
        String url = TvActivity.baseUrl + "api-m/tv/fav/?channel_code=" + this.channelCode + "&user_loggedsession=" + TvActivity.session;
        String xmlData = xml.fetchUrl(url);
        // The session token is kept out of the log
        Log.e("XMLURL", TvActivity.baseUrl + "api-m/tv/fav/?channel_code=" + this.channelCode);
        Log.e("XML", String.valueOf(xmlData));
        Document doc = null;
        try {
            doc = xml.parseXml(xmlData);
        } catch (DOMException e) {
        }
        if (doc != null) {
            NodeList favNodes = doc.getElementsByTagName("favaction");
            // With several favaction elements the last one's favresult wins.
            for (int i = 0; i < favNodes.getLength(); i++) {
                Element favAction = (Element) favNodes.item(i);
                this.results[0] = xml.getChildText(favAction, "favresult");
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        Context context;
        String text;
        super.onPostExecute(obj);
        // Only the exact text add picks the added message, and any other value picks the removed
        // one.
        if (this.results[0].equals("add")) {
            context = this.activity.getApplicationContext();
            text = "Channel Added to Favorites";
        } else {
            context = this.activity.getApplicationContext();
            text = "Channel Removed from Favorites";
        }
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        // Runs after the toast whichever result came back, so the progress bar hides on both
        // outcomes.
        this.activity.progressBar.setVisibility(View.GONE);
    }
}
