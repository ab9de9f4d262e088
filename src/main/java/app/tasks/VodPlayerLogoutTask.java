package app.tasks;

import android.os.AsyncTask;

import com.melvizo.tvapp.VodPlayer2;

import util.UrlBuilder;

/**
 * Logs the session out with a direct fetch and a UrlBuilder.sendUrl call tagged "callLogout".
 * Neither reply is read.
 */
public final class VodPlayerLogoutTask extends AsyncTask {
    @Override
    public final Object doInBackground(Object[] args) {
        String XMLUrl = VodPlayer2.baseUrl + "api-m/user/logout/?user_loggedsession=" + VodPlayer2.session;
        new XmlFetcher().fetchUrl(XMLUrl);
        UrlBuilder.sendUrl(new StringBuilder().append(VodPlayer2.baseUrl).append("api-m/user/logout/?user_loggedsession="), VodPlayer2.session, "callLogout");
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
    }
}
