/*
 * Handles a touch on one of several screens, chosen by kind, by casting the stored activity. It
 * skips the intro to the main screen, hides the player overlay, or shows the playback controls.
 * The return value tells Android whether the touch was consumed.
 */
package app.tasks;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.melvizo.tvapp.IntroActivity;
import com.melvizo.tvapp.MainActivity;
import com.melvizo.tvapp.TvExoPlayerActivityNative;
import com.melvizo.tvapp.VodPlayer2;
import com.melvizo.tvapp.VodPlayerClassic;

// Shared OnTouchListener; kind selects the screen.
public final class TouchActionListener implements View.OnTouchListener {
    public final int kind;
    public final Activity activity;

    public TouchActionListener(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 0: { // IntroActivity: skip intro and open MainActivity
                IntroActivity a = (IntroActivity) activity;
                a.startActivity(new Intent(a.getApplicationContext(), MainActivity.class));
                a.finish();
                // Returning false leaves the event unconsumed, even though the intro screen is
                // already finishing.
                return false;
            }

            case 1: {
                TvExoPlayerActivityNative a = (TvExoPlayerActivityNative) activity;
                a.showOverlay(Boolean.FALSE);
                // Returning true consumes the touch, so views underneath do not receive it.
                return true;
            }

            case 3: { // VodPlayerClassic: a touch on the video shows the controls
                ((VodPlayerClassic) activity).showControlsNow();
                return true;
            }

            // Kind 2 and any kind above 3 land here and need a VodPlayer2 activity.
            default: {
                VodPlayer2 a = (VodPlayer2) activity;
                a.showControls();
                return true;
            }
        }
    }
}
