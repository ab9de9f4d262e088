/*
 * Asks the server whether an episode of the current series exists and steers the player by the
 * answer. The URL uses the CODE and SEASON extras of the player's intent plus the episode passed
 * in. Each ep_valid element writes ep_result into result[0] and ep_id into result[1], so the array
 * needs two slots. onPostExecute returns on null, reloads the player on "yes", and closes it on
 * "no". Any other answer is taken as the next episode to check, and a new task is started with a
 * fresh array.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.melvizo.tvapp.VodPlayer2;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;


public final class EpisodeCheckTask extends AsyncTask {
    private final VodPlayer2 player;
    private final String episode;
    private final String[] result;

    public EpisodeCheckTask(VodPlayer2 player, String episode, String[] result) {
        super();
        this.player = player;
        this.episode = episode;
        this.result = result;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        XmlFetcher webFetcher = new XmlFetcher();
        Document doc;
        Element e;

        String seriesCode = player.getIntent().getStringExtra("CODE");

        String url = VodPlayer2.baseUrl + "api-m/series/get/episodes/check/?serie_code=" + seriesCode + "&season=" + player.getIntent().getStringExtra("SEASON") + "&episode=" + episode;

        Log.e("xmlurl", url);
        String xml = webFetcher.fetchUrl(url);
        doc = null;
        try {
            doc = webFetcher.parseXml(xml);
        } catch (DOMException ignored) {
        }

        if (doc != null) {
            NodeList nl;
            nl = doc.getElementsByTagName("ep_valid");
            // looping through all ep_valid nodes <ep_valid>
            for (int i = 0; i < nl.getLength(); i++) {
                e = (Element) nl.item(i);
                result[0] = webFetcher.getChildText(e, "ep_result");
                result[1] = webFetcher.getChildText(e, "ep_id");


            }

        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
        String[] result2;
        // A failed check (no ep_valid answer) leaves the player as it is.
        if (this.result[0] == null) return;
        if (this.result[0].equals("yes")) {
            player.episodeId = this.result[1];
            if (player.positionTimer != null) {
                player.positionTimer.cancel();
            }
            player.resumePosition = 1;
            // player.episode must be a decimal integer string, or parseInt throws; for example "5"
            // becomes "4" before the reload.
            player.episode = String.valueOf(Integer.parseInt(player.episode) - 1);
            player.releasePlayer();
            player.loadMovieData();
        } else if(this.result[0].equals("no")) {
            player.finish();
        } else {
            result2 = new String[2];
            player.episode = episode;
            player.episodeId = this.result[1];
            // The reply text becomes the episode checked next, so the chain of tasks goes on until
            // an answer is "yes", "no" or missing.
            new EpisodeCheckTask(player,this.result[0], result2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, player);
        }

    }
}
