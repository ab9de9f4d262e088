/*
 * Finishes the TrailerActivity it holds as soon as the MediaPlayer reports the end of playback, so
 * the trailer's screen closes when playback completes.
 */
package app.tasks;

import android.media.MediaPlayer;

import com.melvizo.tvapp.TrailerActivity;

public final class TrailerCompletionListener implements MediaPlayer.OnCompletionListener {

    public final TrailerActivity activity;

    public TrailerCompletionListener(TrailerActivity trailerActivity) {
        this.activity = trailerActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.activity.finish();
    }
}
