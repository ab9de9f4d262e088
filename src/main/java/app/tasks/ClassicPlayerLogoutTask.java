/*
 * Logs out VodPlayerClassic's static userSession in the background by calling the logout endpoint
 * under VodPlayerClassic.baseUrl. Both fields are read when the task runs.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.melvizo.tvapp.VodPlayerClassic;


public final class ClassicPlayerLogoutTask extends AsyncTask {
    @Override
    public final Object doInBackground(Object[] objArr) {
        // The logout response is discarded. The same URL is then logged under the callLogout tag.
        new XmlFetcher().fetchUrl(VodPlayerClassic.baseUrl + "api-m/user/logout/?user_loggedsession=" + VodPlayerClassic.userSession);
        Log.e("callLogout", new StringBuilder().append(VodPlayerClassic.baseUrl).append("api-m/user/logout/?user_loggedsession=").append(VodPlayerClassic.userSession).toString());
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        // Only the base class runs here, so no UI change follows the logout.
        super.onPostExecute(result);
    }
}
