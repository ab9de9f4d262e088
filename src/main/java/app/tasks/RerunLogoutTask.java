/*
 * Ends the server session by requesting the logout endpoint with RerunActivity.session in the
 * background; the response is ignored and the UI is not changed.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.melvizo.tvapp.RerunActivity;

public final class RerunLogoutTask extends AsyncTask<Object,Object,Object> {


    @Override
    public final Object doInBackground(Object[] objects) {
        XmlFetcher parser = new XmlFetcher();
        parser.fetchUrl(RerunActivity.baseUrl + "api-m/user/logout/?" + "user_loggedsession=" + RerunActivity.session);
        // The logged URL leaves out the session parameter that the request carries.
        Log.e("callLogout",RerunActivity.baseUrl + "api-m/user/logout/");
        return null;
    }



    @Override
    public final void onPostExecute(Object o) {
        super.onPostExecute(o);
    }
}
