/*
 * Closes the trailer screen as soon as its MediaPlayer reports an error.
 */
package app.tasks;

import android.media.MediaPlayer;

import com.melvizo.tvapp.TrailerActivity;

public final class TrailerErrorListener implements MediaPlayer.OnErrorListener {
    public final TrailerActivity activity;

    public TrailerErrorListener(TrailerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        this.activity.finish();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }
}
