/*
 * Calls the logout endpoint for the session held in SerieDetails on a background thread and
 * ignores the response; nothing runs afterwards.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.melvizo.tvapp.SerieDetails;

public final class SerieLogoutTask extends AsyncTask {


    /**
     * The fetch result is discarded, so a failed logout is never reported.
     */
    public final Object doInBackground(Object[] params) {
        XmlFetcher parser = new XmlFetcher();

        //3. Get Data
        parser.fetchUrl(SerieDetails.baseUrl+"api-m/user/logout/?user_loggedsession="+SerieDetails.session );
        // the session id is left out of the log
        Log.e("callLogout", SerieDetails.baseUrl+"api-m/user/logout/");

        return null;
    }

    public SerieLogoutTask(){}


    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
    }


}
