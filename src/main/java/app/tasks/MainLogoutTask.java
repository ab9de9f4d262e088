/*
 * Sends the logout request for the session held by one MainActivity instance, reading baseUrl and
 * session from that instance rather than from static fields. The request runs on the background
 * thread, the reply is discarded, and onPostExecute only calls super.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.melvizo.tvapp.MainActivity;


public final class MainLogoutTask extends AsyncTask<Object, Object, Object> {
    public final MainActivity activity;
    
    public MainLogoutTask(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public final Object doInBackground(Object... objects) {

        XmlFetcher xmlFetcher = new XmlFetcher();
        xmlFetcher.fetchUrl(activity.baseUrl+"api-m/user/logout/?user_loggedsession="+activity.session);
        Log.e("callLogout", new StringBuilder().append(activity.baseUrl).append("api-m/user/logout/?user_loggedsession=").append(activity.session).toString());
        return null;


    }

    @Override
    public final void onPostExecute(Object result){
        super.onPostExecute(result);
    }
}
