/*
 * Reacts to a media player becoming ready on one of several screens, chosen by type, and starts
 * playback. The simple cases just start the video. The two richer player cases also keep the
 * prepared player, set the seek bar's range to the duration, mark the screen prepared, start a
 * background thread given that duration, and resume from a saved position. The target's class must
 * match type, since each case casts it.
 */
package app.tasks;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.melvizo.tvapp.RerunPlayerActivity;
import com.melvizo.tvapp.RerunPlayerActivity2;
import com.melvizo.tvapp.TvPlayerClassicActivity;
import com.melvizo.tvapp.VodPlayerClassic;

// Shared OnPreparedListener; type selects the screen whose player was prepared.
public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final int type;
    public final Object target;

    public PreparedListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        switch (type) {
            case 0: { // IntroActivity video
                // For type 0 the target is the VideoView itself, not an activity.
                VideoView vv = (VideoView) target;
                vv.start();
                return;
            }

            case 1: {
                RerunPlayerActivity a = (RerunPlayerActivity) target;
                // Finds the media controller's progress bar by its resource name in the android
                // package.
                int progressId = a.getResources().getIdentifier("mediacontroller_progress", "id", "android");
                SeekBar seekBar = (SeekBar) a.mediaController.findViewById(progressId);
                // The loader is hidden before playback starts.
                a.loader.setVisibility(View.GONE);
                a.videoView.start();
                return;
            }

            case 2: {
                RerunPlayerActivity2 a2 = (RerunPlayerActivity2) target;
                Log.e("fu", "addTimedTextSource preparing a");
                // The player passed to this callback is stored on the activity, so later calls use
                // the prepared instance.
                a2.mediaPlayer = mediaPlayer;
                a2.playerView.setPlayer(mediaPlayer);
                // The seek bar's range uses the same milliseconds as getDuration, so player
                // positions can be set on it directly.
                a2.seekBar.setMax(a2.mediaPlayer.getDuration());
                int duration = a2.mediaPlayer.getDuration();
                a2.prepared = Boolean.TRUE;
                // The progress thread gets the duration read once here.
                new Thread(new ProgressUpdater(a2, duration)).start();
                a2.mediaPlayer.start();
                // A saved position of 0 means playback starts from the beginning; the seek is done
                // only for positive values, after start.
                if (a2.lastPosition.intValue() > 0) {
                    a2.mediaPlayer.seekTo(a2.lastPosition);
                }
                return;
            }

            case 3:
                ((TvPlayerClassicActivity) target).videoView.start();
                return;

            default: {
                VodPlayerClassic a3 = (VodPlayerClassic) target;
                Log.e("fu", "addTimedTextSource preparing a");
                a3.subtitleView.setPlayer(mediaPlayer);
                // Here the duration comes from the VideoView rather than from the MediaPlayer
                // passed in.
                a3.seekBar.setMax(a3.videoView.getDuration());
                int duration = a3.videoView.getDuration();
                a3.isPrepared = Boolean.TRUE;
                new Thread(new ActionRunnable(a3, duration, 1)).start();
                a3.videoView.start();
                if (a3.lastPosition.intValue() > 0) {
                    a3.videoView.seekTo(a3.lastPosition);
                }
                return;
            }
        }
    }
}
