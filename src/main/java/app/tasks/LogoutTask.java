/*
 * Sends the logout request for PrivateActivity's static session in the background. It builds the
 * URL from the base URL, the api-m prefix and the logout endpoint, and ignores the response.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.melvizo.tvapp.PrivateActivity;

public final class LogoutTask extends AsyncTask {
    public Object doInBackground(Object[] objArr) {
        StringBuilder urlBuilder = new StringBuilder()
                .append(PrivateActivity.baseUrl)
                .append("api-m/");

        String baseUrl = urlBuilder.toString();
        String logoutEndpoint = "user/logout/?user_loggedsession=";

        StringBuilder fetchUrlBuilder = new StringBuilder(baseUrl)
                .append(logoutEndpoint);

        String fullUrl = fetchUrlBuilder.append(PrivateActivity.session)
                .toString();

        XmlFetcher xmlFetcher = new XmlFetcher();
        xmlFetcher.fetchUrl(fullUrl);

        // The logged text is rebuilt from the same parts, so it matches the fetched URL.
        Log.e("callLogout", new StringBuilder(baseUrl).append(logoutEndpoint).append(PrivateActivity.session).toString());

        return null;
    }

    public void onPostExecute(Object obj) {
        super.onPostExecute(obj);
    }
}
