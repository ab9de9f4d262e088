package app.tasks;

import com.melvizo.tvapp.TvExoPlayerActivityNative;

// Loads the category at the given position if the selection token still matches.
public final class CategoryUpdateRunnable implements Runnable {
    public final TvExoPlayerActivityNative.CategorySelectedListener holder;
    public final int sessionId;
    public final int position;

    public CategoryUpdateRunnable(TvExoPlayerActivityNative.CategorySelectedListener holder,
            int sessionId, int position) {
        this.holder = holder;
        this.sessionId = sessionId;
        this.position = position;
    }

    @Override
    public final void run() {
        TvExoPlayerActivityNative activity = holder.activity;
        // This runs later. If another category was picked in the meantime, pendingCategoryToken
        // has changed and this stale request is dropped. position must still be a valid index into
        // channels.
        if (activity.pendingCategoryToken == sessionId) {
            TvExoPlayerActivityNative.loadCategoryChannels(activity,
                    activity.channels.get(position).get("category_id"));
        }
    }
}
