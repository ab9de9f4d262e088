package app.tasks;

import android.os.AsyncTask;

import com.melvizo.tvapp.SeriesActivity;

import util.UrlBuilder;

/**
 * Logs the session out with two requests: a direct fetch and one through UrlBuilder.sendUrl tagged
 * "callLogout". Neither reply is read.
 */
public final class SeriesLogoutTask extends AsyncTask {
    @Override
    public final Object doInBackground(Object[] args) {
        String XMLUrl = SeriesActivity.baseUrl + "api-m/user/logout/?user_loggedsession=" + SeriesActivity.session;
        new XmlFetcher().fetchUrl(XMLUrl);
        UrlBuilder.sendUrl(new StringBuilder().append(SeriesActivity.baseUrl).append("api-m/user/logout/?user_loggedsession="), SeriesActivity.session, "callLogout");
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
    }
}
