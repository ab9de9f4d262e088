/*
 * Asks the server whether the episode after the current one exists and reacts on the UI thread. On
 * yes it advances the player's episode and plays it, and on no it closes the player. On any other
 * answer it treats that answer as another episode number and checks again with a new task. The
 * series code and season come from the player activity's intent.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.melvizo.tvapp.RerunPlayerActivity2;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;


public final class NextEpisodeTask extends AsyncTask<RerunPlayerActivity2, Void, Void> {
    public final RerunPlayerActivity2 episodeActivity;
    public final String[] result;
    public final String episodeNumber;

    public NextEpisodeTask(RerunPlayerActivity2 episodeActivity, String episodeNumber, String[] result) {
        this.episodeActivity = episodeActivity;
        this.episodeNumber = episodeNumber;
        this.result = result;
    }

    @Override
    public final Void doInBackground(RerunPlayerActivity2... params) {
        XmlFetcher xmlFetcher = new XmlFetcher();
        String serieCode = episodeActivity.getIntent().getStringExtra("CODE");
        String season = episodeActivity.getIntent().getStringExtra("SEASON");
        String xmlUrl = RerunPlayerActivity2.baseUrl + "api-m/series/get/episodes/check/?serie_code=" + serieCode
                + "&season=" + season + "&episode=" + episodeNumber;
        Log.e("xmlurl", xmlUrl);
        String xmlString = xmlFetcher.fetchUrl(xmlUrl);
        Log.e("xml", String.valueOf(xmlString));
        Document document;
        try {
            document = xmlFetcher.parseXml(xmlString);
        } catch (DOMException e) {
            document = null;
        }

        if (document != null) {
            NodeList nodeList1 = document.getElementsByTagName("ep_valid");
            int i = 0;
            // If several ep_valid elements come back, the last ep_result wins.
            while (i < nodeList1.getLength()) {
                Element element2 = (Element) nodeList1.item(i);
                String s = xmlFetcher.getChildText(element2, "ep_result");
                result[0] = s;
                i++;
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        super.onPostExecute(result);
        // A failed check (no ep_valid answer) leaves the player as it is.
        if (this.result[0] == null) return;
        Log.e("pinresult", this.result[0]);
        // The new episode is one more than the player's current episode, not than episodeNumber,
        // so an episode of "4" becomes "5". Integer.valueOf throws on text that is not a whole
        // number.
        if (this.result[0].equals("yes")) {
            episodeActivity.episodeState = 1;
            episodeActivity.episode = String.valueOf(Integer.valueOf(episodeActivity.episode) + 1);
            episodeActivity.playEpisode();
        } else if (this.result[0].equals("no")) {
            episodeActivity.finish();
        } else {
            // Example: checking "5" yields "7", so the player's episode is set to "5" and a new
            // task checks "7" with its own empty holder. This repeats until an answer is yes, no
            // or missing.
            episodeActivity.episode = episodeNumber;
            String[] resultHolder = new String[1];
            new NextEpisodeTask(episodeActivity, this.result[0], resultHolder)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, episodeActivity);
        }
    }
}
