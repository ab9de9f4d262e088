/*
 * Handles a media player error by showing a "Can't play this video" toast and closing the player
 * screen, which is cast from the stored activity by kind. Any kind other than 0 is treated as
 * VodPlayerClassic.
 */
package app.tasks;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.melvizo.tvapp.RerunPlayerActivity2;
import com.melvizo.tvapp.VodPlayerClassic;

// OnErrorListener for the players: 0=RerunPlayerActivity2, else VodPlayerClassic.
public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    public final int kind;
    public final Activity activity;

    public PlaybackErrorListener(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        switch (kind) {
            case 0: {
                RerunPlayerActivity2 a = (RerunPlayerActivity2) activity;
                Toast.makeText(a.getApplicationContext(), "Can't play this video", Toast.LENGTH_LONG).show();
                a.finish();
                // Returning true tells MediaPlayer the error was handled, so it does not go on to
                // call the completion listener.
                return true;
            }
            default: {
                VodPlayerClassic a = (VodPlayerClassic) activity;
                Toast.makeText(a.getApplicationContext(), "Can't play this video", Toast.LENGTH_LONG).show();
                a.finish();
                return true;
            }
        }
    }
}
