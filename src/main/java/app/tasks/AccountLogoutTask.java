package app.tasks;

import util.UrlBuilder;
import android.os.AsyncTask;

import com.melvizo.tvapp.AccountActivity;

public final class AccountLogoutTask extends AsyncTask {
    public Object doInBackground(Object[] objArr) {
        StringBuilder sb = new StringBuilder();
        sb.append(AccountActivity.baseUrl);
        sb.append("api-m/user/logout/?user_loggedsession=");
        String sbUrl = sb.toString();
        new XmlFetcher().fetchUrl(sbUrl + AccountActivity.session);
        UrlBuilder.sendRequest(new StringBuilder(sbUrl), AccountActivity.session, "callLogout");
        return null;
    }

    public void onPostExecute(Object obj) {
        super.onPostExecute(obj);
    }
}
