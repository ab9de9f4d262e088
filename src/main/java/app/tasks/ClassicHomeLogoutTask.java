package app.tasks;

import android.os.AsyncTask;

import util.UrlBuilder;

import com.melvizo.tvapp.ClassicHomeActivity;

/**
 * Sends the logout request for the current session in the background. The response is read but
 * ignored, and nothing runs after the request beyond the base class.
 */
public final class ClassicHomeLogoutTask extends AsyncTask {
    @Override
    public final Object doInBackground(Object[] params) {
        XmlFetcher webFetcher = new XmlFetcher();
        webFetcher.fetchUrl(ClassicHomeActivity.baseUrl + "api-m/user/logout/?user_loggedsession=" + ClassicHomeActivity.session);
        // Passes the same logout URL prefix and session to UrlBuilder.appendAndLog under the tag
        // "callLogout". This happens after the request has already been sent.
        UrlBuilder.appendAndLog(new StringBuilder().append(ClassicHomeActivity.baseUrl).append("api-m/user/logout/?user_loggedsession="),
                ClassicHomeActivity.session, "callLogout");
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
    }
}
