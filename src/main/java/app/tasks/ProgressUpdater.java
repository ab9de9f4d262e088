/*
 * A polling loop that copies the media player's current position into the seek bar from a
 * background thread. It shares the player's prepared flag and mediaPlayer with
 * RerunPlayerActivity2, so a reset in the activity ends the loop from the outside.
 */
package app.tasks;

import com.melvizo.tvapp.RerunPlayerActivity2;

/**
 * Runs on its own thread while RerunPlayerActivity2 plays: every 500 ms it moves the seek bar to
 * the playback position, until the player is reset or the position reaches duration.
 */
public final class ProgressUpdater implements Runnable {
    public final RerunPlayerActivity2 player;
    /**
     * The end position, compared directly with MediaPlayer.getCurrentPosition, so it is in the
     * same milliseconds unit.
     */
    public final int duration;

    public ProgressUpdater(RerunPlayerActivity2 player, int duration) {
        this.player = player;
        this.duration = duration;
    }

    @Override
    public final void run() {
        // do-while, so the bar is set once even when prepared is already false on entry.
        do {
            // ProgressBar.setProgress may be called off the UI thread; it posts the redraw itself.
            player.seekBar.setProgress(player.mediaPlayer.getCurrentPosition());
            try {
                Thread.sleep(500L);
            } catch (InterruptedException i) {
                // An interrupt is only logged; the loop goes on and its condition alone decides
                // when to stop.
                i.printStackTrace();
            }
        } while (player.prepared && player.mediaPlayer.getCurrentPosition() < duration);
    }
}
