package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.melvizo.tvapp.SeriesActivity;


/**
 * Logs the session out with a direct fetch, then logs the logout URL under the tag "callLogout".
 * The reply is not read.
 */
public final class SeriesLogoutTask extends AsyncTask {
    @Override
    public final Object doInBackground(Object[] args) {
        String XMLUrl = SeriesActivity.baseUrl + "api-m/user/logout/?user_loggedsession=" + SeriesActivity.session;
        new XmlFetcher().fetchUrl(XMLUrl);
        Log.e("callLogout", new StringBuilder().append(SeriesActivity.baseUrl).append("api-m/user/logout/?user_loggedsession=").append(SeriesActivity.session).toString());
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
    }
}
