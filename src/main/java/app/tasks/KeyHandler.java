/*
 * Key listener for two player screens, chosen by kind: 1 drives RerunPlayerActivity2 and any other
 * value drives VodPlayerClassic. On a key press it restarts the overlay hide timer if the overlay
 * is showing. Left and right seek, down moves focus to the play button, and back either closes
 * panels or leaves the player. Every path returns true, so every key reaching this listener is
 * consumed.
 */
package app.tasks;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.melvizo.tvapp.HideOverlayTimer;
import com.melvizo.tvapp.HomeActivity;
import com.melvizo.tvapp.RerunPlayerActivity2;
import com.melvizo.tvapp.VodPlayerClassic;

public final class KeyHandler implements View.OnKeyListener {
    public final int kind;
    public final Activity activity;

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // A key acts once, on its press; its release is only consumed.
        if (event.getAction() != KeyEvent.ACTION_DOWN) return true;
        switch (this.kind) {
            case 1: {
                RerunPlayerActivity2 main = (RerunPlayerActivity2) this.activity;
                // Restarting the hide timer on each press while the overlay shows keeps it from
                // hiding as long as keys keep arriving.
                if( main.overlayVisible ) {
                    main.hideTimer.cancel();
                    main.hideTimer = main.new HideOverlayTimer();
                    main.hideTimer.start();
                }

                // Positions are in milliseconds, so left and right move 30 seconds; from 10000 ms
                // a left press asks for -20000.
                if( keyCode == KeyEvent.KEYCODE_DPAD_LEFT )
                    main.videoView.seekTo(main.videoView.getCurrentPosition() - 30000);
                if( keyCode == KeyEvent.KEYCODE_DPAD_RIGHT )
                    main.videoView.seekTo(main.videoView.getCurrentPosition() + 30000);
                if( keyCode == KeyEvent.KEYCODE_DPAD_DOWN )
                    main.playButton.requestFocus();

                if (keyCode == KeyEvent.KEYCODE_BACK) {


                    // Back with the controls hidden saves the current position as a decimal string
                    // of milliseconds, then leaves the player.
                    if (main.controlLayout.getVisibility() != View.VISIBLE) {
                        main.saveLastPosition(String.valueOf(main.videoView.getCurrentPosition()));
                        main.finish();
                    } else {
                        // With the controls showing, back closes only the first open panel,
                        // checked in the order audio, quality, subtitle, and returns focus to that
                        // panel's button.
                        if (main.audioPanel.getVisibility() == View.VISIBLE) {
                            main.audioPanel.setVisibility(View.GONE);
                            main.audioButton.requestFocus();
                        } else if (main.qualityPanel.getVisibility() == View.VISIBLE) {
                            main.qualityPanel.setVisibility(View.GONE);
                            main.qualityButton.requestFocus();
                        } else if (main.subtitlePanel.getVisibility() == View.VISIBLE) {
                            main.subtitlePanel.setVisibility(View.GONE);
                            main.subtitleButton.requestFocus();
                        } else {
                            // Only when no panel is open does back cancel the timer and hide the
                            // whole control layer.
                            main.hideTimer.cancel();
                            if (main.audioPanel.getVisibility() == View.VISIBLE) {
                                main.audioPanel.setVisibility(View.GONE);
                            }
                            if (main.qualityPanel.getVisibility() == View.VISIBLE) {
                                main.qualityPanel.setVisibility(View.GONE);
                            }
                            if (main.subtitlePanel.getVisibility() == View.VISIBLE) {
                                main.subtitlePanel.setVisibility(View.GONE);
                            }
                            main.controlLayout.setVisibility(View.GONE);
                            main.overlayVisible = false;
                            return true;
                        }
                    }
                }

                return true;
            }
            default: {
                VodPlayerClassic main = (VodPlayerClassic) this.activity;
                if( main.overlayVisible ) {
                    main.hideTimer.cancel();
                    long timeout = HomeActivity.overlayDelay;
                    // This player builds a fresh timer with HomeActivity.overlayDelay passed as
                    // both timing arguments.
                    main.hideTimer = new HideOverlayTimer(main,timeout,timeout);
                    main.hideTimer.start();
                }

                if( keyCode == KeyEvent.KEYCODE_DPAD_LEFT ) {
                    // The buffering indicator is made visible as the seek starts.
                    main.bufferProgress.setVisibility(View.VISIBLE);
                    main.videoView.seekTo(main.videoView.getCurrentPosition() - 30000);
                }
                if( keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ) {
                    main.bufferProgress.setVisibility(View.VISIBLE);
                    main.videoView.seekTo(main.videoView.getCurrentPosition() + 30000);
                }
                if( keyCode == KeyEvent.KEYCODE_DPAD_DOWN )
                    main.playButton.requestFocus();

                if( keyCode == KeyEvent.KEYCODE_BACK)
                    main.handleBack();

                return true;
            }
        }
    }

    public KeyHandler(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
