/*
 * Timer task that, on each tick, posts a TickerRunnable built with this task and the argument 1
 * onto the player activity's UI thread.
 */
package app.tasks;

import com.melvizo.tvapp.TvPlayerClassicActivity;

import java.util.TimerTask;

public final class UiTickTask extends TimerTask {
    public final TvPlayerClassicActivity activity;

    public UiTickTask(TvPlayerClassicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new TickerRunnable(this, 1));
    }
}
