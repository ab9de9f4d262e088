/*
 * Toggles a channel's favourite state. The background step calls the favourite endpoint with the
 * channel code and Tv_Home's session, then stores the favresult text into results[0].
 * onPostExecute shows an added toast when that value is add and a removed toast otherwise. In both
 * cases it reloads the fav category and hides the loader.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melvizo.tvapp.Tv_Home;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class FavoriteTask extends AsyncTask {
    public final Tv_Home home;
    public final String channelCode;
    public final String[] results;

    /**
     * results is a one-slot array shared with the caller, so the background thread can hand its
     * value to onPostExecute.
     */
    public FavoriteTask(Tv_Home home, String channelCode, String[] results) {
        this.home = home;
        this.channelCode = channelCode;
        this.results = results;
    }

    public Object doInBackground(Object[] key) {
        XmlFetcher fetcher = new XmlFetcher();
        String url = home.baseUrl + "api-m/tv/fav/?channel_code=" + channelCode + "&user_loggedsession=" + home.session;
        String xml = fetcher.fetchUrl(url);
        // The logged URL has the session value stripped from it.
        Log.e("XMLURL", url.replace("user_loggedsession=" + home.session, "user_loggedsession="));
        Log.e("XML", String.valueOf(xml));
        Document xdoc = null;
        try {
            xdoc = fetcher.parseXml(xml);
        } catch (DOMException e) {
        }
        if (xdoc != null) {
            NodeList actions = xdoc.getElementsByTagName("favaction");
            // With several favaction elements, each one overwrites results[0], so the last one
            // wins.
            for (int i = 0; i < actions.getLength(); i++) {
                results[0] = fetcher.getChildText((Element) actions.item(i), "favresult");
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object res) {
        super.onPostExecute(res);
        String msg;
        if (results[0].equals("add")) {
            msg = "Channel Added to Favorites";
            Toast.makeText(home.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            home.loadCategory("fav");
        } else {
            msg = "Channel Removed from Favorites";
            Toast.makeText(home.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            home.loadCategory("fav");
        }

        home.loader.setVisibility(View.GONE);
    }
}
