/*
 * Logs the user out of ClassicHomeActivity's session by calling the logout endpoint. The URL is
 * built from the static baseUrl and session fields as they are when the task runs.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;


import com.melvizo.tvapp.ClassicHomeActivity;

/**
 * Sends the logout request for the current session in the background. The response is read but
 * ignored, and nothing runs after the request beyond the base class.
 */
public final class ClassicHomeLogoutTask extends AsyncTask {
    @Override
    public final Object doInBackground(Object[] params) {
        XmlFetcher webFetcher = new XmlFetcher();
        // session is concatenated as it is, with no URL encoding.
        webFetcher.fetchUrl(ClassicHomeActivity.baseUrl + "api-m/user/logout/?user_loggedsession=" + ClassicHomeActivity.session);
        // Logs the same logout URL under the tag "callLogout", after the request has been sent.
        Log.e("callLogout", new StringBuilder().append(ClassicHomeActivity.baseUrl).append("api-m/user/logout/?user_loggedsession=").append(ClassicHomeActivity.session).toString());
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
    }
}
