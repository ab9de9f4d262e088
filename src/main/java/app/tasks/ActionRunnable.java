/*
 * Runs one of two actions chosen by kind against a target cast to the matching player class. Kind
 * 1 polls a VodPlayerClassic every 500 ms, posting a TickerRunnable to its position text view,
 * until playback reaches arg or the player is no longer prepared.
 */
package app.tasks;

import com.melvizo.tvapp.TvExoPlayerActivityNative;
import com.melvizo.tvapp.VodPlayerClassic;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int arg;

    public ActionRunnable(Object target, int arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        if (this.kind == 0) {
            TvExoPlayerActivityNative activity = (TvExoPlayerActivityNative) this.target;
            if (activity.counter == this.arg) {
                throw null;
            }
        } else if (this.kind == 1) {
            VodPlayerClassic player = (VodPlayerClassic) this.target;
            // The do-while posts at least once, even when the position already exceeds arg.
            do {
                player.positionText.post(new TickerRunnable(player, 2));
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (player.isPrepared && player.videoView.getCurrentPosition() < this.arg);
        }
    }
}
