/*
 * Issues the logout request built from OtherSetting_Phone's static baseUrl and session on a
 * background thread, logs that URL under callLogout, and ignores the reply; completion adds
 * nothing beyond super.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.melvizo.tvapp.OtherSetting_Phone;


public final class PhoneSettingLogoutTask extends AsyncTask {
    @Override
    public Object doInBackground(final Object[] array) {
        new XmlFetcher().fetchUrl(OtherSetting_Phone.baseUrl + "api-m/user/logout/?user_loggedsession=" + OtherSetting_Phone.session);
        Log.e("callLogout", new StringBuilder().append(OtherSetting_Phone.baseUrl).append("api-m/user/logout/?user_loggedsession=").append(OtherSetting_Phone.session).toString());
        return null;
    }

    @Override
    public void onPostExecute(final Object o) {
       super.onPostExecute(o);
    }
}
