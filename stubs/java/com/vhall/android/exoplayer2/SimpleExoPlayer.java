// Stand-in for ExoPlayer 2.9's SimpleExoPlayer (vhall fork): the video is not rendered and no media
// is loaded. prepare(source) reports STATE_BUFFERING, then STATE_READY on the next turn of the
// looper; the position advances in real time while ready and playing and seekTo moves it;
// release() returns to STATE_IDLE without callbacks and drops the listeners, as the real one does.
package com.vhall.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.vhall.android.exoplayer2.source.MediaSource;
import com.vhall.android.exoplayer2.trackselection.TrackSelector;

import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player {
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    final TrackSelector trackSelector;
    final LoadControl loadControl;
    private MediaSource mediaSource;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long positionMs, positionSince;

    protected SimpleExoPlayer(Context context, TrackSelector trackSelector, LoadControl loadControl) {
        this.trackSelector = trackSelector;
        this.loadControl = loadControl;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Besides the state changes, the library's prepare also reports onTimelineChanged,
     * onTracksChanged and onLoadingChanged; this stub reports only onPlayerStateChanged.
     */
    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        handler.removeCallbacksAndMessages(null);
        positionMs = 0;
        update(STATE_BUFFERING, playWhenReady);
        handler.post(() -> update(STATE_READY, playWhenReady));
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        update(state, playWhenReady);
    }

    /**
     * The library reports onPositionDiscontinuity with the seek reason before onSeekProcessed;
     * this stub only posts onSeekProcessed.
     */
    @Override
    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
        positionSince = SystemClock.elapsedRealtime();
        handler.post(() -> {
            for (EventListener l : listeners) l.onSeekProcessed();
        });
    }

    @Override
    public long getCurrentPosition() {
        return state == STATE_READY && playWhenReady ? positionMs + SystemClock.elapsedRealtime() - positionSince : positionMs;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        mediaSource = null;
        update(STATE_IDLE, playWhenReady);
    }

    private void update(int newState, boolean newPlayWhenReady) {
        positionMs = getCurrentPosition();
        positionSince = SystemClock.elapsedRealtime();
        boolean changed = newState != state || newPlayWhenReady != playWhenReady;
        state = newState;
        playWhenReady = newPlayWhenReady;
        if (changed) {
            for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
