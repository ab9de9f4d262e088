package app.tasks;

import util.UrlBuilder;
import android.os.AsyncTask;

import com.melvizo.tvapp.Tv_Home;

public final class HomeLogoutTask extends AsyncTask {
    public Object doInBackground(Object[] objArr) {
        StringBuilder sb = new StringBuilder();
        sb.append(Tv_Home.baseUrl);
        sb.append("api-m/user/logout/?user_loggedsession=");
        String sbUrl = sb.toString();
        new XmlFetcher().fetchUrl(sbUrl + Tv_Home.session);
        UrlBuilder.sendRequest(new StringBuilder(sbUrl), Tv_Home.session, "callLogout");
        return null;
    }

    public void onPostExecute(Object obj) {
        super.onPostExecute(obj);
    }
}
