/*
 * Defers a category load for one of three screens. The type picks which listener and activity the
 * runnable works on. run compares the activity's current selection value with the one captured at
 * construction, and only on a match does it hide the grid, show the loader and start the load task
 * for the category at position. A runnable whose captured value no longer matches does nothing, so
 * an outdated selection never starts a load.
 */
package app.tasks;

import android.os.AsyncTask;
import android.view.View;

import com.melvizo.tvapp.PrivateActivity;
import com.melvizo.tvapp.SeriesActivity;
import com.melvizo.tvapp.TvActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class CategorySelectRunnable implements Runnable {
    /**
     * 0 selects the private screen, 1 the series screen, and any other value the TV screen.
     */
    public final int type;
    /**
     * Listener of the matching category task. run casts it by type, so the type and listener must
     * agree or the cast throws ClassCastException.
     */
    public final Object target;
    /**
     * Snapshot of the activity's selection value taken when the runnable was made.
     */
    public final int selectedId;
    /**
     * Rows are HashMaps, and only their category_id is read.
     */
    public final ArrayList items;
    public final int position;

    public CategorySelectRunnable(Object target, int selectedId, ArrayList items, int position, int type) {
        this.type = type;
        this.target = target;
        this.selectedId = selectedId;
        this.items = items;
        this.position = position;
    }

    @Override
    public final void run() {
        // The category is loaded only while the activity's counter still equals the one captured here
        switch (this.type) {
            case 0: {
                PrivateCategoryTask.PrivateCategoryListener target = (PrivateCategoryTask.PrivateCategoryListener) this.target;
                PrivateActivity activity = target.outer.activity;
                if (activity.selectionToken == this.selectedId) {
                    // position must index into items, or get throws IndexOutOfBoundsException.
                    String categoryId = (String) ((HashMap) this.items.get(this.position)).get("category_id");
                    activity.movieGrid.setVisibility(View.GONE);
                    activity.loader.setVisibility(View.VISIBLE);
                    // SERIAL_EXECUTOR queues this load behind other serial AsyncTasks, and the
                    // load task starts with a fresh empty list.
                    new CategoryLoadTask(activity, categoryId, new ArrayList()).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, activity);
                }
                return;
            }
            case 1: {
                SeriesCategoryTask.SeriesCategoryListener target = (SeriesCategoryTask.SeriesCategoryListener) this.target;
                SeriesActivity activity = target.outer.activity;
                // The series screen keeps its selection value in pageNumber.
                if (activity.pageNumber == this.selectedId) {
                    String categoryId = (String) ((HashMap) this.items.get(this.position)).get("category_id");
                    activity.seriesGrid.setVisibility(View.GONE);
                    activity.loader.setVisibility(View.VISIBLE);
                    new SeriesLoadTask(activity, categoryId, new ArrayList()).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, activity);
                }
                return;
            }
            // Any type other than 0 or 1 lands here.
            default: {
                TvCategoryTask.TvCategoryListener target = (TvCategoryTask.TvCategoryListener) this.target;
                TvActivity activity = target.outer.activity;
                if (activity.selectedPosition == this.selectedId) {
                    String categoryId = (String) ((HashMap) this.items.get(this.position)).get("category_id");
                    activity.channelGrid.setVisibility(View.GONE);
                    activity.progressBar.setVisibility(View.VISIBLE);
                    // The TV load runs on THREAD_POOL_EXECUTOR, so it doesn't wait behind serial
                    // tasks the way the other two branches do.
                    new TvChannelTask(activity, categoryId, new ArrayList()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity);
                }
            }
        }
    }
}
