/*
 * Once the trailer's media is prepared, hides TrailerActivity's progress bar and starts its video
 * view; TrailerUrlTask installs it after setting the video URI.
 */
package app.tasks;

import android.annotation.TargetApi;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;

import com.melvizo.tvapp.TrailerActivity;

public final class TrailerPreparedListener implements MediaPlayer.OnPreparedListener {
    public final TrailerActivity activity;

    public TrailerPreparedListener(TrailerActivity activity) {
        this.activity = activity;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void onPrepared(MediaPlayer mediaplayer) {
        activity.progressBar.setVisibility(View.GONE);
        activity.videoView.start();
    }
}
