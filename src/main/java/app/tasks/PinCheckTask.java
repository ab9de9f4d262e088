/*
 * Checks in the background whether an episode of a series may play. doInBackground builds the
 * check URL from the player's CODE and SEASON extras plus the episode, fetches and parses the XML,
 * and copies ep_result and ep_id into results[0] and results[1]. onPostExecute then runs on the UI
 * thread. With "yes" it stores the id, stops the position timer, advances the episode and reloads
 * the player. With "no" it closes the player, and with any other answer it starts another check.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.melvizo.tvapp.VodPlayer2;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;


public final class PinCheckTask extends AsyncTask<Object, Object, Object> {
    public final VodPlayer2 player;
    public final String episode;
    public final String[] results;

    public PinCheckTask(VodPlayer2 player, String episode, String[] results) {
        this.player = player;
        this.episode = episode;
        this.results = results;
    }

    
    @Override
    public final Object doInBackground(Object[] params) {
        XmlFetcher fetcher = new XmlFetcher();
        String code=player.getIntent().getStringExtra("CODE");
        String URL = VodPlayer2.baseUrl + "api-m/series/get/episodes/check/?serie_code="+code+"&season="+player.getIntent().getStringExtra("SEASON")+"&episode=" + episode;
        Log.e("xmlurl",URL);
        String xmlString = fetcher.fetchUrl(URL);
        Log.e("xml",String.valueOf(xmlString));
        Document document = null;
        try {
            document = fetcher.parseXml(xmlString);
        } catch (DOMException ex) {

        }

        if (document != null) {
            NodeList evalid = document.getElementsByTagName("ep_valid");
            // If several ep_valid elements arrive, the values from the last one stay.
            for (int i = 0; i < evalid.getLength(); i++) {
                Element element = (Element) evalid.item(i);
                results[0]=fetcher.getChildText(element,"ep_result");
                results[1]=fetcher.getChildText(element,"ep_id");

            }
        }
        return null;
    }


    @Override
    public final void onPostExecute(Object result) {

        super.onPostExecute(result);
        // A failed check (no ep_valid answer) leaves the player as it is.
        if (results[0] == null) return;
        Log.e("pinresult",results[0]);
        if(results[0].equals("yes"))
        {
            player.episodeId=results[1];
            if (player.positionTimer != null) {
                player.positionTimer.cancel();


            }
            player.resumePosition = 1;
            // The episode is a decimal string; for example "4" becomes "5" before the player
            // reloads.
            player.episode= String.valueOf(Integer.parseInt(player.episode)+1);
            player.releasePlayer();
            player.loadMovieData();


        }
        else if(results[0].equals("no"))
            player.finish();
        else
        {
            // Any other answer names the next episode to check: the player takes this task's
            // episode and the returned id, and a fresh two-slot array carries the new check.
            player.episode=episode;
            player.episodeId=results[1];

            // executeOnExecutor runs the task on the shared pool instead of AsyncTask's default
            // serial executor.
            new PinCheckTask(player, results[0], new String[2]).executeOnExecutor(THREAD_POOL_EXECUTOR, new Object[]{player});

        }
    }
}
