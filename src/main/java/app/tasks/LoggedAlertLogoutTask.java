/*
 * Sends one logout request built from LoggedAlert's static baseUrl and session off the main
 * thread, then logs the same URL under callLogout; the task returns null and has no completion
 * step.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;


import com.melvizo.tvapp.LoggedAlert;

/**
 * Sends the logout request for LoggedAlert.session in the background. The response is read but
 * ignored.
 */
public final class LoggedAlertLogoutTask extends AsyncTask {
    @Override
    public final Object doInBackground(Object[] params) {
        new XmlFetcher().fetchUrl(LoggedAlert.baseUrl + "api-m/user/logout/?user_loggedsession=" + LoggedAlert.session);
        Log.e("callLogout", new StringBuilder().append(LoggedAlert.baseUrl).append("api-m/user/logout/?user_loggedsession=").append(LoggedAlert.session).toString());
        return null;
    }
}
