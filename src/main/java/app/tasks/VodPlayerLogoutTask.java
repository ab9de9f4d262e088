package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.melvizo.tvapp.VodPlayer2;


/**
 * Logs the session out with a direct fetch, then logs the logout URL under the tag "callLogout".
 * The reply is not read.
 */
public final class VodPlayerLogoutTask extends AsyncTask {
    @Override
    public final Object doInBackground(Object[] args) {
        String XMLUrl = VodPlayer2.baseUrl + "api-m/user/logout/?user_loggedsession=" + VodPlayer2.session;
        new XmlFetcher().fetchUrl(XMLUrl);
        Log.e("callLogout", new StringBuilder().append(VodPlayer2.baseUrl).append("api-m/user/logout/?user_loggedsession=").append(VodPlayer2.session).toString());
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
    }
}
