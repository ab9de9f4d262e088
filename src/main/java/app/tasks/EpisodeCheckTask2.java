package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.melvizo.tvapp.VodPlayerClassic;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import xmlutil.XmlNodes;

public final class EpisodeCheckTask2 extends AsyncTask {
    public final VodPlayerClassic activity;
    public final String episode;
    /**
     * Two slots filled from the last ep_valid element: [0] holds ep_result and [1] holds ep_id.
     */
    public final String[] result;

    @Override
    public final Object doInBackground(Object[] objArr) {
        XmlFetcher fetcher = new XmlFetcher();
        String stringExtra = ((VodPlayerClassic) this.activity).getIntent().getStringExtra("CODE");
        String string = VodPlayerClassic.baseUrl + "api-m/series/get/episodes/check/?serie_code=" + stringExtra + "&season="
                + this.activity.getIntent().getStringExtra("SEASON") + "&episode=" + this.episode;
        Log.e("xmlurl", string);
        String fetchUrl = fetcher.fetchUrl(string);
        Document document = null;
        try {
            document = fetcher.parseXml(fetchUrl);
        } catch (DOMException e) {
        }
        if (document != null) {
            NodeList elementsByTagName = document.getElementsByTagName("ep_valid");
            for (int i = 0; i < elementsByTagName.getLength(); i++) {
                Element element = (Element) XmlNodes.itemAt(elementsByTagName, i);
                this.result[0] = fetcher.getChildText(element, "ep_result");
                this.result[1] = fetcher.getChildText(element, "ep_id");
            }
        }
        return null;
    }

    public EpisodeCheckTask2(VodPlayerClassic vodPlayerClassic, String str, String[] strArr) {
        this.activity = vodPlayerClassic;
        this.episode = str;
        this.result = strArr;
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
            // 1 is above zero, so the prepared listener seeks to position 1 after start.
            this.activity.lastPosition = 1;
            VodPlayerClassic vodPlayerClassic = this.activity;
            // episodeNumber must parse as an integer. It is decremented by one, for example "5"
            // becomes "4".
            vodPlayerClassic.episodeNumber = String.valueOf(Integer.valueOf(vodPlayerClassic.episodeNumber).intValue() - 1);
            ((VodPlayerClassic) this.activity).loadStreamInfo();
        } else if (this.result[0].equals("no")) {
            this.activity.finish();
        } else {
            String str = this.result[0];
            this.activity.episodeNumber = this.episode;
            this.activity.episodeId = this.result[1];
            // The follow-up task gets a fresh two-slot result array.
            new EpisodeCheckTask2(this.activity, str, new String[2]).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.activity);
        }
    }
}
