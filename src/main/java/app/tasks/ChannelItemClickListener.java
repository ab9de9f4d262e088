/*
 * Handles a category tap in TvPlayerClassicActivity's category list. ClassicTvCategoryTask builds
 * it, and each tap reads the tapped category's id, shows the progress bar and starts a
 * ChannelListTask on the thread pool.
 */
package app.tasks;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.melvizo.tvapp.TvPlayerClassicActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Category click in the classic TV player: loads that category's channels into a fresh list.
 */
public final class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    public final ClassicTvCategoryTask task;

    public ChannelItemClickListener(ClassicTvCategoryTask task) {
        this.task = task;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TvPlayerClassicActivity activity = task.activity;
        // position indexes categoryList directly, so the list order must match the adapter's rows.
        String categoryId = (String) ((HashMap) activity.categoryList.get(position)).get("category_id");
        activity.progressBar.setVisibility(View.VISIBLE);
        // A new list replaces the old channels before the task starts, so channels from the
        // previous category are dropped.
        activity.channels = new ArrayList<>();
        activity.new ChannelListTask(categoryId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity);
    }
}
