/*
 * Reads OtherSetting's static baseUrl and session, issues the logout request from the background
 * thread and discards the reply. Because both values are static, the request uses whatever session
 * is stored when doInBackground runs, not when the task was created.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.melvizo.tvapp.OtherSetting;


/**
 * Sends the logout request and ignores the response; nothing changes on completion.
 */
public final class OtherSettingLogoutTask extends AsyncTask<Object, Object, Object> {
    @Override
    public final Object doInBackground(Object[] params) {
        XmlFetcher fetcher = new XmlFetcher();
        fetcher.fetchUrl(OtherSetting.baseUrl + "api-m/user/logout/?user_loggedsession=" + OtherSetting.session);
        // Logs the same logout URL under "callLogout" after the request has been sent.
        Log.e("callLogout", new StringBuilder().append(OtherSetting.baseUrl).append("api-m/user/logout/?user_loggedsession=").append(OtherSetting.session).toString());
        return null;

    }

    
    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
    }
}
