/*
 * Runs a deferred action on a target chosen by kind; kind 0 refreshes every content row of a
 * HomeActivity. It hides the no-contents layout, starts a LatestContentTask on the serial executor
 * and asks the activity to load its movie, TV and series categories by key.
 */
package app.tasks;

import android.os.AsyncTask;
import android.view.View;

import com.melvizo.tvapp.HomeActivity;

import java.util.ArrayList;

/**
 * Deferred action chosen by kind. Kind 0, the only one, reloads the home sections.
 */
public final class DeferredRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public DeferredRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Any kind other than 0 matches no case and does nothing.
        switch (kind) {
            case 0: {
                HomeActivity a = (HomeActivity) target;

                a.loadMovieCategory("new");
                a.noContentsLayout.setVisibility(View.GONE);
                // The list starts empty and is handed to LatestContentTask, which gets the
                // activity as its parameter; the serial executor runs it after tasks queued
                // earlier on that executor.
                ArrayList items = new ArrayList();
                LatestContentTask task = new LatestContentTask(a, items);
                task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, a);
                a.loadTvCategory("latest");
                a.loadTvCategory("pop");
                a.loadMovieCategory("upd");
                a.loadMovieCategory("pop");
                a.loadSeriesCategory("pop");
                a.loadSeriesCategory("new");
                a.loadSeriesCategory("cat_rerun1");
                a.loadSeriesCategory("cat_rerun2");
                a.loadSeriesCategory("cat_rerun3");
                break;
            }
        }
    }
}
