package app.tasks;

import android.os.AsyncTask;

import com.melvizo.tvapp.OtherSetting_Phone;

import util.UrlBuilder;

public final class PhoneSettingLogoutTask extends AsyncTask {
    @Override
    public Object doInBackground(final Object[] array) {
        new XmlFetcher().fetchUrl(OtherSetting_Phone.baseUrl + "api-m/user/logout/?user_loggedsession=" + OtherSetting_Phone.session);
        UrlBuilder.appendAndLog(new StringBuilder().append(OtherSetting_Phone.baseUrl).append("api-m/user/logout/?user_loggedsession="),
                OtherSetting_Phone.session, "callLogout");
        return null;
    }

    @Override
    public void onPostExecute(final Object o) {
       super.onPostExecute(o);
    }
}
