/*
 * Starts a TvFavoriteTask for a long-pressed channel row: it looks up the row's channel_code,
 * shows the owning TvActivity's progress bar, and runs the task on the shared thread pool with a
 * new one-slot result array.
 */
package app.tasks;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.melvizo.tvapp.TvActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class ItemLongClickHandler implements AdapterView.OnItemLongClickListener {
    public final TvChannelTask task;
    public final ArrayList channels;

    @Override
    public boolean onItemLongClick(final AdapterView adapterView, final View view, final int position, final long id) {
        final TvActivity activity = this.task.activity;
        final String channelCode = (String) ((HashMap) this.channels.get(position)).get("channel_code");
        activity.progressBar.setVisibility(View.VISIBLE);
        new TvFavoriteTask(activity, channelCode, new String[1]).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    public ItemLongClickHandler(final TvChannelTask task, final ArrayList channels) {
        this.task = task;
        this.channels = channels;
    }
}
