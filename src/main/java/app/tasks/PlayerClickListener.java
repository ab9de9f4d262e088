/*
 * Handles clicks on the native player screen and picks the action from mode: 0 calls handleBack,
 * and any other value calls closePlayer, each on the stored activity.
 */
package app.tasks;

import android.view.View;

import com.melvizo.tvapp.TvExoPlayerActivityNative;

public final class PlayerClickListener implements View.OnClickListener {
    public final int mode;
    public final TvExoPlayerActivityNative activity;

    public PlayerClickListener(TvExoPlayerActivityNative activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.mode == 0) {
            TvExoPlayerActivityNative.handleBack(this.activity);
        } else {
            TvExoPlayerActivityNative.closePlayer(this.activity);
        }
    }
}
