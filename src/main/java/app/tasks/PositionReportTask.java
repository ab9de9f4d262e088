/*
 * A timer job that passes the VOD player's current ExoPlayer position, in milliseconds, to
 * reportPosition on each run. A position of exactly 0 is skipped, so a player that has not started
 * reports nothing. It runs on the Timer's thread.
 */
package app.tasks;

import com.melvizo.tvapp.VodPlayer2;

import java.util.TimerTask;

public final class PositionReportTask extends TimerTask {

    public final VodPlayer2 player;

    public PositionReportTask(VodPlayer2 player) {
        this.player = player;
    }

    @Override
    public final void run() {
        String c_position = String.valueOf(player.exoPlayer.getCurrentPosition());
        if (!c_position.equals("0")) {
            player.reportPosition(c_position);
        }
    }

}
