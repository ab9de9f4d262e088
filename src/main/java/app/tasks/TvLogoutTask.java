/*
 * Calls the logout endpoint for the session held in TvActivity on a background thread and ignores
 * the response; nothing runs afterwards.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.melvizo.tvapp.TvActivity;

public final class TvLogoutTask extends AsyncTask {


    /**
     * The fetch result is discarded, so a failed logout is never reported.
     */
    public final Object doInBackground(Object[] params) {
        XmlFetcher parser = new XmlFetcher();

        //3. Get Data
        parser.fetchUrl(TvActivity.baseUrl+"api-m/user/logout/?user_loggedsession="+ TvActivity.session );
        // the session id is left out of the log
        Log.e("callLogout", TvActivity.baseUrl+"api-m/user/logout/");

        return null;
    }

    public TvLogoutTask(){}


    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
    }


}
