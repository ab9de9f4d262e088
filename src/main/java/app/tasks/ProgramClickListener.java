/*
 * Dialog button listener that sets a reminder for one program. It reads the start time, Thai title
 * and channel name from the list entry at position, URL-encodes the title and channel name, and
 * runs ReminderSetTask for the host task's player activity with this listener's code.
 */
package app.tasks;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.melvizo.tvapp.TvPlayerClassicActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public final class ProgramClickListener implements DialogInterface.OnClickListener {
    public final EpgLoadTask host;
    public final ArrayList items;
    public final int position;
    public final String code;

    public ProgramClickListener(EpgLoadTask host, ArrayList items, int position, String code) {
        this.host = host;
        this.items = items;
        this.position = position;
        this.code = code;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TvPlayerClassicActivity activity = host.activity;

        String startTime = (String) ((HashMap) items.get(position)).get("start_time");
        String title = (String) ((HashMap) items.get(position)).get("title_name_tha");
        String channelName = (String) ((HashMap) items.get(position)).get("channel_name");


        // The one-argument URLEncoder.encode uses the platform default charset; the start time is
        // passed on unencoded.
        String encodedTitle = URLEncoder.encode(title);
        String encodedChannelName = URLEncoder.encode(channelName);

        new ReminderSetTask(activity, startTime, encodedTitle, code, encodedChannelName).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity);
    }
}
