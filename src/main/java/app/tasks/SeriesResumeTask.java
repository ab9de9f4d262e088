/*
 * Asks the server where the user left off in a series and stores season, episode, episode id and
 * last position in the shared results list. If the reply can't be parsed, it instead starts a
 * logout, opens MainActivity and finishes the open series screens. Once the task ends and results
 * are present, it copies the first entry into SerieDetails and sets up the play button.
 */
package app.tasks;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.melvizo.tvapp.HomeActivity;
import com.melvizo.tvapp.MainActivity;
import com.melvizo.tvapp.SerieDetails;
import com.melvizo.tvapp.SeriesActivity;
import com.putv.app.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class SeriesResumeTask extends AsyncTask<Object, Object, Object> {
    public final SerieDetails details;
    public final ArrayList results;

    public SeriesResumeTask(SerieDetails details, ArrayList results) {
        this.details = details;
        this.results = results;
    }

    @Override
    public final Object doInBackground(Object... objects) {
        XmlFetcher xmlFetcher = new XmlFetcher();
        // The serie code is read from the details screen when the task runs, and the session comes
        // from a static field.
        String url = SerieDetails.baseUrl + "api-m/series/resume/?serie_code=" + this.details.serieCode + "&user_loggedsession=" + SerieDetails.session;
        String xml = xmlFetcher.fetchUrl(url);
        Log.e("XML", String.valueOf(xml));
        Document doc = null;
        try {
            // A DOMException leaves doc null, which sends the code down the logout path below.
            doc = xmlFetcher.parseXml(xml);
        } catch (DOMException e) {
        }
        if (doc != null) {
            NodeList nodes = doc.getElementsByTagName("resume");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);

                HashMap map = new HashMap();
                // Each map also stores the serie code it was requested for, so the post-execute
                // step can read it back.
                map.put("serie_code", this.details.serieCode);
                map.put("season", xmlFetcher.getChildText(e, "season"));
                map.put("episode", xmlFetcher.getChildText(e, "episode"));
                map.put("episode_id", xmlFetcher.getChildText(e, "episode_id"));
                map.put("last_position", xmlFetcher.getChildText(e, "last_position"));

                this.results.add(map);
            }
            // Returning here skips the logout even when no "resume" elements were found, which
            // leaves results empty.
            return null;
        }
        // No valid response: log out and go back to the login screen
        new SerieLogoutTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.details);
        Intent intent = new Intent(this.details.getApplicationContext(), MainActivity.class);
        this.details.startActivity(intent);
        this.details.finish();
        // HomeActivity.current is finished without a null check, whereas SeriesActivity.instance
        // is checked first.
        HomeActivity.current.finish();
        if (SeriesActivity.instance != null) SeriesActivity.instance.finish();

        return null;
    }



    @Override
    public final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        // Without a resume answer the screen has been left for the login screen.
        if (this.results.isEmpty()) return;

        // Only the first resume entry is used. Its last_position is stored in
        // selectedEpisodeThumb.
        this.details.serieCode = (String) ((HashMap) this.results.get(0)).get("serie_code");
        this.details.selectedSeason = (String) ((HashMap) this.results.get(0)).get("season");
        this.details.selectedEpisode = (String) ((HashMap) this.results.get(0)).get("episode");
        this.details.selectedEpisodeId = (String) ((HashMap) this.results.get(0)).get("episode_id");
        this.details.selectedEpisodeThumb = (String) ((HashMap) this.results.get(0)).get("last_position");

        // A fresh start, season "1" episode "1" position "0", gets the play label. Anything else,
        // for example season "1" episode "2", gets the resume label.
        if (this.details.selectedSeason.equals("1") && this.details.selectedEpisode.equals("1") && this.details.selectedEpisodeThumb.equals("0")) {
            this.details.playButton.setText(this.details.getString(R.string.play_button));
        } else {
            this.details.playButton.setText(this.details.getString(R.string.play_resume_button));
        }

        this.details.playButton.setVisibility(View.VISIBLE);
        // The button is shown and wired only after the resume fields are set, with action index 3.
        this.details.playButton.setOnClickListener(new ActionClickListener(this, 3));
    }
}
