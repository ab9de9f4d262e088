package app.tasks;

import android.os.AsyncTask;

import com.melvizo.tvapp.OtherSetting;

import util.UrlBuilder;

/**
 * Sends the logout request and ignores the response; nothing changes on completion.
 */
public final class OtherSettingLogoutTask extends AsyncTask<Object, Object, Object> {
    @Override
    public final Object doInBackground(Object[] params) {
        XmlFetcher fetcher = new XmlFetcher();
        fetcher.fetchUrl(OtherSetting.baseUrl + "api-m/user/logout/?user_loggedsession=" + OtherSetting.session);
        // Logs the same logout URL under "callLogout" after the request has been sent.
        UrlBuilder.appendAndLog(new StringBuilder().append(OtherSetting.baseUrl).append("api-m/user/logout/?user_loggedsession="),
                OtherSetting.session, "callLogout");
        return null;

    }

    
    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
    }
}
