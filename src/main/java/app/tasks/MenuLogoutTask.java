/*
 * Builds the logout URL from HomeMenu's static baseUrl and session, requests it once off the main
 * thread, and logs the same URL under callLogout. The HomeMenu arguments passed to execute are
 * never read.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;


/**
 * Sends the logout request for the current HomeMenu.session. The response is not read, and
 * onPostExecute adds nothing.
 */
public final class MenuLogoutTask extends AsyncTask<HomeMenu, Void, Void> {
    @Override
    public final Void doInBackground(HomeMenu... params) {
        new XmlFetcher().fetchUrl(
            HomeMenu.baseUrl + "api-m/user/logout/?user_loggedsession=" + HomeMenu.session);
        Log.e("callLogout", new StringBuilder().append(HomeMenu.baseUrl).append("api-m/user/logout/?user_loggedsession=").append(HomeMenu.session).toString());
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
