/*
 * Toggles a channel's favourite state on the server for the player screen. The background step
 * sends the channel code with the static session and copies favresult into the caller's
 * one-element array. onPostExecute shows one of two toasts based on it. The server decides whether
 * the call adds or removes.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;


import com.melvizo.tvapp.TvExoPlayerActivityNative;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class PlayerFavoriteTask extends AsyncTask
{
    public final TvExoPlayerActivityNative activity;
    public final String channelCode;
    public final String[] results;

    public PlayerFavoriteTask(TvExoPlayerActivityNative activity, String channelCode, String[] results)
    {
        super();
        this.activity = activity;
        this.channelCode = channelCode;
        this.results = results;
    }

    @Override
    public final Object doInBackground(Object[] params)
    {
        XmlFetcher xmlFetcher = new XmlFetcher();
        String url = TvExoPlayerActivityNative.baseUrl + "api-m/tv/fav/?channel_code=" + channelCode + "&user_loggedsession=" + TvExoPlayerActivityNative.session;
        String xml = xmlFetcher.fetchUrl(url);
        // the session token is masked in the log
        String sessionKey = "user_loggedsession=";
        // Example: "...channel_code=5&user_loggedsession=abc" is logged as
        // "...channel_code=5&user_loggedsession=***". The cut always finds the key, because the
        // URL built above contains it.
        Log.e("XMLURL", url.substring(0, url.indexOf(sessionKey) + sessionKey.length()) + "***");
        Log.e("XML", String.valueOf(xml));
        Document doc = null;
        try {
            doc = xmlFetcher.parseXml(xml);
        } catch (DOMException ignored) {}

        if (doc != null) {
            NodeList nl = doc.getElementsByTagName("favaction");
            // With several favaction elements the last favresult wins.
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                results[0] = xmlFetcher.getChildText(e, "favresult");
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        // Only "add" gives the added message. Any other value, including a caller value left in
        // place by a failed request, shows the other message. results[0] must be non-null.
        if (results[0].equals("add"))
        {
            Toast.makeText(activity.getApplicationContext(), "Channel Added to Favorites", Toast.LENGTH_LONG).show();
        }
        else Toast.makeText(activity.getApplicationContext(), "Channel Removed to Favorites", Toast.LENGTH_LONG).show();
    }
}
