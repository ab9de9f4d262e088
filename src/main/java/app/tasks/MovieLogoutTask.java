/*
 * Builds the logout URL from MovieActivity's static baseUrl and sessionToken, requests it once on
 * the background thread and returns null. The values are read when doInBackground runs, not when
 * the task is created.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.melvizo.tvapp.MovieActivity;

/**
 * Asks the server to end MovieActivity's session. The response is not read, and onPostExecute does
 * nothing beyond super.
 */
public final class MovieLogoutTask extends AsyncTask {

    @Override
    public final Object doInBackground(Object[] objArr) {
        XmlFetcher fetcher = new XmlFetcher();
        String url = MovieActivity.baseUrl + "api-m/user/logout/?user_loggedsession=" + MovieActivity.sessionToken;
        fetcher.fetchUrl(url);
        // The session token is kept out of the log
        Log.e("callLogout", MovieActivity.baseUrl + "api-m/user/logout/");
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
    }
}
