package app.tasks;

import android.os.AsyncTask;

import com.melvizo.tvapp.TvExoPlayerActivityNative;

import util.UrlBuilder;

/**
 * Logs the session out twice, once by direct fetch and once through UrlBuilder.sendUrl tagged
 * "callLogout". Neither response is read.
 */
public final class TvPlayerLogoutTask extends AsyncTask {
    @Override
    public final Object doInBackground(Object[] args) {
        String XMLUrl = TvExoPlayerActivityNative.baseUrl + "api-m/user/logout/?user_loggedsession=" + TvExoPlayerActivityNative.session;
        new XmlFetcher().fetchUrl(XMLUrl);
        UrlBuilder.sendUrl(new StringBuilder().append(TvExoPlayerActivityNative.baseUrl).append("api-m/user/logout/?user_loggedsession="), TvExoPlayerActivityNative.session, "callLogout");
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
    }
}
