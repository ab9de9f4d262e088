package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.melvizo.tvapp.TvExoPlayerActivityNative;


/**
 * Logs the session out with a direct fetch, then logs the logout URL under the tag "callLogout".
 * The response is not read.
 */
public final class TvPlayerLogoutTask extends AsyncTask {
    @Override
    public final Object doInBackground(Object[] args) {
        String XMLUrl = TvExoPlayerActivityNative.baseUrl + "api-m/user/logout/?user_loggedsession=" + TvExoPlayerActivityNative.session;
        new XmlFetcher().fetchUrl(XMLUrl);
        Log.e("callLogout", new StringBuilder().append(TvExoPlayerActivityNative.baseUrl).append("api-m/user/logout/?user_loggedsession=").append(TvExoPlayerActivityNative.session).toString());
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
    }
}
