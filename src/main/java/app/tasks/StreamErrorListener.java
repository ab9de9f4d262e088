/*
 * MediaPlayer error listener that shows a "Can't load stream" toast for one of two player
 * activities. Branch 0 casts the activity to RerunPlayerActivity, and any other value to
 * TvPlayerClassicActivity.
 */
package app.tasks;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.melvizo.tvapp.RerunPlayerActivity;
import com.melvizo.tvapp.TvPlayerClassicActivity;

public final class StreamErrorListener implements MediaPlayer.OnErrorListener {
    private final int branch;
    private final Activity activity;

    public StreamErrorListener(Activity activity, int branch) {

        this.branch = branch;
        this.activity = activity;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        switch (branch) {
            case 0:
                final RerunPlayerActivity activity1 = (RerunPlayerActivity) activity;
                Toast.makeText(activity1.getApplicationContext(), "Can't load stream", Toast.LENGTH_LONG).show();
                // Returning false tells MediaPlayer the error was not handled, so its completion
                // listener is called next.
                return false;
            default:
                final TvPlayerClassicActivity activity2 = (TvPlayerClassicActivity) activity;
                Toast.makeText(activity2.getApplicationContext(), "Can't load stream", Toast.LENGTH_LONG).show();
                return false;
        }
    }
}
