/*
 * Counts down for the given time and interval, ignores each tick, and when it finishes hides the
 * given player's control overlay through VodPlayerClassic.hideControls.
 */
package com.melvizo.tvapp;

import android.os.CountDownTimer;

public final class HideOverlayTimer extends CountDownTimer {
    public final VodPlayerClassic player;

    public HideOverlayTimer(VodPlayerClassic player, long startTime, long interval) {
        super(startTime, interval);
        this.player = player;
    }

    @Override
    public final void onFinish() {
        VodPlayerClassic.hideControls(this.player);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }
}
