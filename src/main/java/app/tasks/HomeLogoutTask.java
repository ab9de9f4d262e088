/*
 * Sends the logout request for Tv_Home's static session in the background by fetching the user
 * logout endpoint under Tv_Home's base URL; the response is ignored and nothing happens on
 * completion.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.melvizo.tvapp.Tv_Home;

public final class HomeLogoutTask extends AsyncTask {
    public Object doInBackground(Object[] objArr) {
        StringBuilder sb = new StringBuilder();
        sb.append(Tv_Home.baseUrl);
        sb.append("api-m/user/logout/?user_loggedsession=");
        String sbUrl = sb.toString();
        new XmlFetcher().fetchUrl(sbUrl + Tv_Home.session);
        Log.e("callLogout", new StringBuilder(sbUrl).append(Tv_Home.session).toString());
        return null;
    }

    public void onPostExecute(Object obj) {
        super.onPostExecute(obj);
    }
}
