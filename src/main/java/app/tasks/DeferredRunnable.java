package app.tasks;

import android.graphics.SurfaceTexture;
import android.os.AsyncTask;
import android.view.Surface;
import android.view.View;

import com.melvizo.tvapp.HomeActivity;
import com.vhall.android.exoplayer2.ui.PlayerControlView;
import com.vhall.android.exoplayer2.ui.PlayerView;

import controls.PlayerControls;
import player.DefaultVideoPlayer;
import player.VideoPlayer;
import video.TextureSurfaceView;

import java.util.ArrayList;

/**
 * Deferred action chosen by kind. Kind 0 reloads the home sections, kinds 1 and 2 hide player
 * controls, and any other kind releases a TextureSurfaceView's surface.
 */
public final class DeferredRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public DeferredRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                HomeActivity a = (HomeActivity) target;
                Boolean u = HomeActivity.refreshing;

                a.loadMovieCategory("new");
                a.noContentsLayout.setVisibility(View.GONE);
                ArrayList items = new ArrayList();
                LatestContentTask task = new LatestContentTask(a, items);
                // Goes to the serial executor, so it runs one at a time with other tasks queued
                // there.
                task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, a);
                a.loadTvCategory("latest");
                a.loadTvCategory("pop");
                a.loadMovieCategory("upd");
                a.loadMovieCategory("pop");
                a.loadSeriesCategory("pop");
                a.loadSeriesCategory("new");
                a.loadSeriesCategory("cat_rerun1");
                a.loadSeriesCategory("cat_rerun2");
                a.loadSeriesCategory("cat_rerun3");
                break;
            }
            case 1: {
                PlayerControls c = (PlayerControls) target;
                c.hide();
                break;
            }
            case 2: {
                PlayerControlView a = (PlayerControlView) target;
                a.hide();
                break;
            }
            default: {
                TextureSurfaceView f = (TextureSurfaceView) target;
                // Detach the surface from the player before releasing it.
                if (f.surface != null) {
                    if (f.surfaceCallback != null) {
                        // The surface callback must be a PlayerView.ComponentListener, or this
                        // cast throws.
                        VideoPlayer player = ((PlayerView.ComponentListener) f.surfaceCallback).outer.player;
                        if (player != null) {
                            VideoPlayer.VideoOutput controller = player.getVideoOutput();
                            if (controller != null) {
                                ((DefaultVideoPlayer) controller).setOutputSurface(null);
                            }
                        }
                    }
                    // Both fields are read into locals, released, and then nulled, so a later run
                    // sees a null surface and does nothing.
                    SurfaceTexture st = f.surfaceTexture;
                    Surface s = f.surface;
                    if (st != null) {
                        st.release();
                    }
                    if (s != null) {
                        s.release();
                    }

                    f.surfaceTexture = null;
                    f.surface = null;
                }
                break;
            }
        }
    }
}
