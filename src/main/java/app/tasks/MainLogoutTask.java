package app.tasks;

import android.os.AsyncTask;

import com.melvizo.tvapp.MainActivity;

import util.UrlBuilder;

public final class MainLogoutTask extends AsyncTask<Object, Object, Object> {
    public final MainActivity activity;
    
    public MainLogoutTask(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public final Object doInBackground(Object... objects) {

        XmlFetcher xmlFetcher = new XmlFetcher();
        xmlFetcher.fetchUrl(activity.baseUrl+"api-m/user/logout/?user_loggedsession="+activity.session);
        UrlBuilder.logRequest(new StringBuilder().append(activity.baseUrl).append("api-m/user/logout/?user_loggedsession="), activity.session, "callLogout");
        return null;


    }

    @Override
    public final void onPostExecute(Object result){
        super.onPostExecute(result);
    }
}
