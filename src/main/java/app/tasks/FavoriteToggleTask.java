/*
 * Sends a favourite set request for the current movie with the caller's mode string. Once the
 * request returns, it flips the details screen's favourite flag and button label; the server reply
 * is fetched but never read.
 */
package app.tasks;

import android.os.AsyncTask;

import com.melvizo.tvapp.MovieDetails;
import com.putv.app.R;

public final class FavoriteToggleTask extends AsyncTask {
    public final MovieDetails details;
    public final String mode;

    @Override
    public final Object doInBackground(Object[] args) {
        // Movie code and session are read when the task runs, not when it is created.
        String XMLUrl = MovieDetails.baseUrl + "api-m/user/fav/set/vod/?movie_code=" + this.details.movieCode + "&mode=" + this.mode + "&user_loggedsession=" + MovieDetails.session;
        new XmlFetcher().fetchUrl(XMLUrl);
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
        // The button flips on completion whatever the server answered, and mode is not consulted.
        if (this.details.isFavorite) {
            this.details.isFavorite = false;
            this.details.btnFav.setText(this.details.getResources().getString(R.string.addfav));
        } else {
            this.details.isFavorite = true;
            this.details.btnFav.setText(this.details.getResources().getString(R.string.remfav));
        }
    }

    public FavoriteToggleTask(MovieDetails details, String mode) {
        this.details = details;
        this.mode = mode;
    }
}
