/*
 * Connects java.util.Timer to a Handler: each timer tick runs on the Timer's own thread and posts
 * the runnable, so the runnable executes on the Handler's looper thread.
 */
package app.tasks;

import android.os.Handler;

import java.util.TimerTask;

public final class ScheduledPostTask extends TimerTask {

    public final Handler handler;

    public final Runnable runnable;

    public ScheduledPostTask(Handler handler, Runnable runnable) {
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        this.handler.post(this.runnable);
    }
}
