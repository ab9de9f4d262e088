/*
 * Asks the server whether an episode of the current series and season may be played, then steers
 * the player by the answer. The background step builds the check URL from the player's CODE and
 * SEASON intent extras plus the episode. It copies ep_result and ep_id from the ep_valid reply
 * into the shared two-slot array. onPostExecute then advances to the next episode, closes the
 * player, or starts another check.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.melvizo.tvapp.VodPlayerClassic;


import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;


public final class EpisodePinCheckTask extends AsyncTask {
    public final VodPlayerClassic activity;
    public final String episode;
    /**
     * Slot 0 holds ep_result and slot 1 holds ep_id; both stay null when no ep_valid element
     * arrives.
     */
    public final String[] results;

    public EpisodePinCheckTask(VodPlayerClassic activity, String episode, String[] results) {
        this.activity = activity;
        this.episode = episode;
        this.results = results;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        XmlFetcher fetcher = new XmlFetcher();
        String code = activity.getIntent().getStringExtra("CODE");
        String season = activity.getIntent().getStringExtra("SEASON");
        String url = VodPlayerClassic.baseUrl + "api-m/series/get/episodes/check/?serie_code=" + code + "&season=" + season + "&episode=" + episode;
        Log.e("xmlurl", url);
        String xml = fetcher.fetchUrl(url);
        Log.e("xml", String.valueOf(xml));
        Document doc = null;
        try {
            doc = fetcher.parseXml(xml);
        } catch (DOMException e) {
            // parse errors leave the document null
        }
        if (doc != null) {
            NodeList nodeList = doc.getElementsByTagName("ep_valid");
            // Each ep_valid element overwrites both slots, so the last one wins.
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element element = (Element) nodeList.item(i);
                String result = fetcher.getChildText(element, "ep_result");
                String epId = fetcher.getChildText(element, "ep_id");
                results[0] = result;
                results[1] = epId;
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        // A failed check (no ep_valid answer) leaves the player as it is.
        if (results[0] == null) return;
        Log.e("pinresult", results[0]);
        if (results[0].equals("yes")) {
            // A "yes" answer moves on by one episode. The counter is parsed as a decimal int and
            // incremented, so "4" becomes "5", and the position is set to 1 before the stream info
            // is reloaded.
            activity.episodeId = results[1];
            activity.lastPosition = 1;
            activity.episodeNumber = String.valueOf(Integer.valueOf(activity.episodeNumber) + 1);
            activity.loadStreamInfo();
            return;
        }
        if (results[0].equals("no")) {
            activity.finish();
            return;
        }
        // Any answer other than yes or no is treated as the next episode to check and passed as
        // the new task's episode. Checks therefore chain until one returns yes, no or nothing. The
        // current episode number and the returned id are stored first.
        activity.episodeNumber = episode;
        activity.episodeId = results[1];
        // Each chained check gets a fresh two-slot array, so it never reads the previous answer.
        new EpisodePinCheckTask(activity, results[0], new String[2]).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity);
    }
}
