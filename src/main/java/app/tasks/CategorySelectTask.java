/*
 * Carries out a category selection later on one of three screens, picked by kind. Each case first
 * compares the screen's current selection index with the generation captured when the task was
 * built, and does nothing if they differ, so a selection the user has already moved past is
 * dropped. A current selection reads "category_id" from the row at position. The movie and rerun
 * screens then hide their grid, show the loader and start a loader task on the serial executor,
 * which runs such loads one after another. The classic home screen does the same only for "recent"
 * and maps its other fixed ids to static list loaders.
 */
package app.tasks;

import android.os.AsyncTask;
import android.view.View;

import com.melvizo.tvapp.ClassicHomeActivity;
import com.melvizo.tvapp.MovieActivity;
import com.melvizo.tvapp.RerunActivity;

import java.util.ArrayList;

public final class CategorySelectTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final int generation;
    /**
     * Raw list of HashMap rows. The row at position must hold a String under "category_id", or the
     * cast and equals calls fail.
     */
    public final ArrayList categories;
    public final int position;

    public CategorySelectTask(Object owner, int generation, ArrayList categories, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.generation = generation;
        this.categories = categories;
        this.position = position;
    }

    @Override
    public final void run() {
        // Kind 0 casts owner to the home category listener, 1 to the movie category listener, and
        // any other value to the rerun listener. Owner and kind must therefore be chosen together.
        switch (kind) {
            case 0:
                // --- HomeCategoryTask.CategoryItemListener ---
                HomeCategoryTask.CategoryItemListener listener = (HomeCategoryTask.CategoryItemListener) owner;
                ClassicHomeActivity activity = listener.outer.activity;

                // Generation check: a value captured for an earlier selection no longer equals
                // selectedIndex, so nothing loads.
                if (activity.selectedIndex == generation) {
                    String categoryId = (String) ((java.util.HashMap<?, ?>) categories.get(position)).get("category_id");
                    // A missing "category_id" gives null and this equals call throws
                    // NullPointerException.
                    if (categoryId.equals("recent")) {
                        // The grid is hidden and the loader shown until the task finishes.
                        activity.movieGrid.setVisibility(View.GONE);
                        activity.loader.setVisibility(View.VISIBLE);
                        // A fresh empty list is handed to the task to fill, so the list currently
                        // shown is not touched here.
                        ArrayList newContentList = new ArrayList();
                        new ContentListTask(activity, newContentList).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, activity);
                    } else {
                        // Each id is compared on its own. popmovies, newmovies and lastmovies load
                        // movies with "pop", "new" and "upd". popseries and lastseries load series
                        // with "pop" and "new", and rerun_1 to rerun_3 load "cat_rerun1" to
                        // "cat_rerun3". An id matching none, such as "kids", changes nothing and
                        // shows no loader.
                        if (((String) ((java.util.HashMap<?, ?>) categories.get(position)).get("category_id")).equals("popmovies")) {
                            ClassicHomeActivity.loadMovieList(listener.outer.activity, "pop");
                        }
                        if (((String) ((java.util.HashMap<?, ?>) categories.get(position)).get("category_id")).equals("newmovies")) {
                            ClassicHomeActivity.loadMovieList(listener.outer.activity, "new");
                        }
                        if (((String) ((java.util.HashMap<?, ?>) categories.get(position)).get("category_id")).equals("lastmovies")) {
                            ClassicHomeActivity.loadMovieList(listener.outer.activity, "upd");
                        }
                        if (((String) ((java.util.HashMap<?, ?>) categories.get(position)).get("category_id")).equals("popseries")) {
                            ClassicHomeActivity.loadSeriesList(listener.outer.activity, "pop");
                        }
                        if (((String) ((java.util.HashMap<?, ?>) categories.get(position)).get("category_id")).equals("lastseries")) {
                            ClassicHomeActivity.loadSeriesList(listener.outer.activity, "new");
                        }
                        if (((String) ((java.util.HashMap<?, ?>) categories.get(position)).get("category_id")).equals("rerun_1")) {
                            ClassicHomeActivity.loadSeriesList(listener.outer.activity, "cat_rerun1");
                        }
                        if (((String) ((java.util.HashMap<?, ?>) categories.get(position)).get("category_id")).equals("rerun_2")) {
                            ClassicHomeActivity.loadSeriesList(listener.outer.activity, "cat_rerun2");
                        }
                        if (((String) ((java.util.HashMap<?, ?>) categories.get(position)).get("category_id")).equals("rerun_3")) {
                            ClassicHomeActivity.loadSeriesList(listener.outer.activity, "cat_rerun3");
                        }
                    }
                }
                break;
            case 1:
                // --- VodCategoryTask.MovieCategoryItemListener ---
                VodCategoryTask.MovieCategoryItemListener listener2 = (VodCategoryTask.MovieCategoryItemListener) owner;
                MovieActivity activity2 = listener2.outer.activity;

                // On the movie screen the generation is compared with pageIndex.
                if (activity2.pageIndex == generation) {
                    String categoryId = (String) ((java.util.HashMap<?, ?>) categories.get(position)).get("category_id");
                    activity2.movieGrid.setVisibility(View.GONE);
                    activity2.loader.setVisibility(View.VISIBLE);
                    ArrayList newMovieList = new ArrayList();
                    // The selected category id is passed to the loader together with a new empty
                    // list for it to fill.
                    new MovieCategoryTask(activity2, categoryId, newMovieList).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, activity2);
                }
                break;
            default:
                // --- RerunCategoryTask.RerunItemListener ---
                RerunCategoryTask.RerunItemListener listener3 = (RerunCategoryTask.RerunItemListener) owner;
                RerunActivity activity3 = listener3.outer.activity;

                // Same stale check, using the rerun screen's curIdx.
                if (activity3.curIdx == generation) {
                    String categoryId = (String) ((java.util.HashMap<?, ?>) categories.get(position)).get("category_id");
                    activity3.rerunGrid.setVisibility(View.GONE);
                    activity3.loader.setVisibility(View.VISIBLE);
                    ArrayList newRerunList = new ArrayList();
                    // The rerun loader receives the selected category id and a new empty list in
                    // the same way.
                    new RerunSeriesLoader(activity3, categoryId, newRerunList).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, activity3);
                }
                break;
        }
    }
}
