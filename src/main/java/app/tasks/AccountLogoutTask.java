/*
 * Sends a logout request in the background by fetching the user logout endpoint built from
 * AccountActivity's static base URL and session.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.melvizo.tvapp.AccountActivity;

public final class AccountLogoutTask extends AsyncTask {
    public Object doInBackground(Object[] objArr) {
        StringBuilder sb = new StringBuilder();
        sb.append(AccountActivity.baseUrl);
        sb.append("api-m/user/logout/?user_loggedsession=");
        String sbUrl = sb.toString();
        // The response is discarded, and onPostExecute adds nothing to the superclass.
        new XmlFetcher().fetchUrl(sbUrl + AccountActivity.session);
        Log.e("callLogout", new StringBuilder(sbUrl).append(AccountActivity.session).toString());
        return null;
    }

    public void onPostExecute(Object obj) {
        super.onPostExecute(obj);
    }
}
