/*
 * Reports a playback position to the server for the title on the details screen. One vod or xxx
 * listener request is always sent. For a series, a second request also carries season and episode,
 * so that path makes two network calls. Both replies are only logged.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.melvizo.tvapp.MovieDetails;

public final class MovieListenerTask extends AsyncTask {
    public final MovieDetails details;
    public final String lastPosition;

    @Override
    public final Object doInBackground(Object[] args) {
        String XMLUrl;
        XmlFetcher parser = new XmlFetcher();
        // The intent must carry an extras bundle, since every check calls getBoolean on
        // getExtras() directly. Both branches build the same vod listener URL.
        if (this.details.getIntent().getExtras().getBoolean("is_serie", false)) {
            XMLUrl = MovieDetails.baseUrl + "api-m/vod/listener/?movie_code=" + this.details.movieCode + "&movie_lastposition=" + this.lastPosition + "&user_loggedsession=" + MovieDetails.session;
        } else {
            XMLUrl = MovieDetails.baseUrl + "api-m/vod/listener/?movie_code=" + this.details.movieCode + "&movie_lastposition=" + this.lastPosition + "&user_loggedsession=" + MovieDetails.session;
        }
        // is_xxx is checked last, so it overrides the vod URL even for a series.
        if (this.details.getIntent().getExtras().getBoolean("is_xxx", false)) {
            XMLUrl = MovieDetails.baseUrl + "api-m/xxx/listener/?movie_code=" + this.details.movieCode + "&movie_lastposition=" + this.lastPosition + "&user_loggedsession=" + MovieDetails.session;
        }
        Log.e("XML", parser.fetchUrl(XMLUrl));
        if (this.details.getIntent().getExtras().getBoolean("is_serie", false)) {
            // Missing season or episode extras are sent as the text na.
            String seasonNumber = this.details.getIntent().getExtras().getString("serie_season", "na");
            String episodeNumber = this.details.getIntent().getExtras().getString("serie_episode", "na");
            String XMLUrlListener = MovieDetails.baseUrl + "api-m/series/listener/?serie_code=" + this.details.movieCode + "&serie_season=" + seasonNumber + "&serie_episode=" + episodeNumber + "&episode_lastposition=" + this.lastPosition + "&user_loggedsession=" + MovieDetails.session;
            String listenerXml = new XmlFetcher().fetchUrl(XMLUrlListener);
            // The session token is left out of the log
            Log.e("urllistenerserie", XMLUrlListener.substring(0, XMLUrlListener.indexOf("&user_loggedsession=")));
            Log.e("xmlurllistenerserie", String.valueOf(listenerXml));
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
    }

    public MovieListenerTask(MovieDetails context, String lastPosition) {
        this.details = context;
        this.lastPosition = lastPosition;
    }
}
