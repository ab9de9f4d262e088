/*
 * Asks the server whether an episode of the series playing in VodPlayerClassic can be played, then
 * acts on the answer on the UI thread. doInBackground builds the check URL from the intent's CODE
 * and SEASON extras plus the episode string, fetches and parses the XML, and writes into the
 * shared result array. onPostExecute reads that array and decides whether to load the stream,
 * close the player or start another check. Because a result other than yes or no starts a new
 * task, checks can chain until one of them gets yes, no or no answer.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.melvizo.tvapp.VodPlayerClassic;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;


/**
 * Raw AsyncTask: params, progress and result are all Object, and doInBackground always returns
 * null.
 */
public final class ClassicEpisodeCheckTask extends AsyncTask {
    public final VodPlayerClassic activity;
    public final String episode;
    /**
     * Two slots filled from the last ep_valid element: [0] holds ep_result and [1] holds ep_id.
     */
    public final String[] result;

    @Override
    public final Object doInBackground(Object[] objArr) {
        XmlFetcher fetcher = new XmlFetcher();
        String serieCode = this.activity.getIntent().getStringExtra("CODE");
        String url = VodPlayerClassic.baseUrl + "api-m/series/get/episodes/check/?serie_code=" + serieCode + "&season="
                + this.activity.getIntent().getStringExtra("SEASON") + "&episode=" + this.episode;
        Log.e("xmlurl", url);
        String xml = fetcher.fetchUrl(url);
        Document document = null;
        try {
            // A DOMException during parsing is swallowed and leaves document null. The loop is
            // then skipped and both result slots keep whatever they held before.
            document = fetcher.parseXml(xml);
        } catch (DOMException e) {
        }
        if (document != null) {
            NodeList nodeList = document.getElementsByTagName("ep_valid");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element element = (Element) nodeList.item(i);
                this.result[0] = fetcher.getChildText(element, "ep_result");
                this.result[1] = fetcher.getChildText(element, "ep_id");
            }
        }
        return null;
    }

    /**
     * result needs at least two slots. The caller keeps the same array, so it can see what
     * doInBackground wrote.
     */
    public ClassicEpisodeCheckTask(VodPlayerClassic activity, String episode, String[] result) {
        this.activity = activity;
        this.episode = episode;
        this.result = result;
    }

    @Override
    public final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        // A failed check (no ep_valid answer) leaves the player as it is.
        if (this.result[0] == null) return;
        // "yes" loads the stream for ep_id, and "no" closes the player. Any other value becomes
        // the next episode to check, and another task is started for it.
        if (this.result[0].equals("yes")) {
            this.activity.episodeId = this.result[1];
            // Above zero, so the prepared listener seeks to position 1 after start.
            this.activity.lastPosition = 1;
            // episodeNumber must parse as an integer. It is decremented by one, for example "5"
            // becomes "4".
            this.activity.episodeNumber = String.valueOf(Integer.valueOf(this.activity.episodeNumber).intValue() - 1);
            // loadStreamInfo runs after episodeId, lastPosition and episodeNumber are assigned, so
            // it sees the new values.
            this.activity.loadStreamInfo();
        } else if (this.result[0].equals("no")) {
            this.activity.finish();
        } else {
            String nextEpisode = this.result[0];
            // The episode just checked becomes episodeNumber, and its ep_id is kept, before the
            // next check starts.
            this.activity.episodeNumber = this.episode;
            this.activity.episodeId = this.result[1];
            // The follow-up task gets a fresh two-slot result array.
            new ClassicEpisodeCheckTask(this.activity, nextEpisode, new String[2]).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.activity);
        }
    }
}
