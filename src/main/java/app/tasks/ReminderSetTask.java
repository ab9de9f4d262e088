/*
 * Registers a reminder for a programme guide entry with the server, then confirms with a toast.
 * The request URL carries the entry time, description, channel code and channel name, plus the
 * static session token from the player activity. The reply is only logged.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.melvizo.tvapp.TvPlayerClassicActivity;

public final class ReminderSetTask extends AsyncTask {
    public final TvPlayerClassicActivity activity;
    public final String epgTime;
    public final String epgDesc;
    public final String channelCode;
    public final String channelName;

    public ReminderSetTask(TvPlayerClassicActivity activity, String epgTime, String epgDesc, String channelCode, String channelName) {
        this.activity = activity;
        this.epgTime = epgTime;
        this.epgDesc = epgDesc;
        this.channelCode = channelCode;
        this.channelName = channelName;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        XmlFetcher fetcher = new XmlFetcher();
        // The values are joined into the query exactly as given; no encoding step happens here.
        String url = TvPlayerClassicActivity.baseUrl + "api-m/user/reminder/set/?epg_time=" + epgTime + "&epg_desc=" + epgDesc + "&channel_code=" + channelCode + "&channel_name=" + channelName + "&user_loggedsession=" + TvPlayerClassicActivity.session;
        String response = fetcher.fetchUrl(url);
        // the session token is left out of the log
        Log.e("XMLURL", url.substring(0, url.lastIndexOf("&user_loggedsession=")));
        Log.e("XML", response);
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        // The toast appears after every run, because the reply is never examined.
        Toast.makeText(activity.getApplicationContext(), "Reminder Set", Toast.LENGTH_LONG).show();
    }
}
