package app.tasks;

import android.os.AsyncTask;

import com.melvizo.tvapp.VodPlayerClassic;

import util.UrlBuilder;

public final class ClassicPlayerLogoutTask extends AsyncTask {
    @Override
    public final Object doInBackground(Object[] objArr) {
        // The logout response is discarded. The same URL is then passed to appendAndLog under the
        // callLogout tag.
        new XmlFetcher().fetchUrl(VodPlayerClassic.baseUrl + "api-m/user/logout/?user_loggedsession=" + VodPlayerClassic.userSession);
        UrlBuilder.appendAndLog(new StringBuilder().append(VodPlayerClassic.baseUrl).append("api-m/user/logout/?user_loggedsession="), VodPlayerClassic.userSession, "callLogout");
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
    }
}
