/*
 * Reacts to ExoPlayer state changes for the VOD player. It shows the buffer spinner while
 * buffering and hides it when idle or ready. When playback ends it stops the position timer and
 * then closes the player or moves to the next episode, depending on the TYPE intent extra. All
 * other listener callbacks are left empty.
 */
package app.tasks;

import android.view.View;

import com.melvizo.tvapp.VodPlayer2;
import com.vhall.android.exoplayer2.ExoPlaybackException;
import com.vhall.android.exoplayer2.PlaybackParameters;
import com.vhall.android.exoplayer2.Player;
import com.vhall.android.exoplayer2.Timeline;
import com.vhall.android.exoplayer2.source.TrackGroupArray;
import com.vhall.android.exoplayer2.trackselection.TrackSelectionArray;

public final class VodPlayerListener implements Player.EventListener {

    public final VodPlayer2 player;

    public VodPlayerListener(VodPlayer2 player){
        this.player = player;
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            // Idle runs handleLoadingState and then falls into the ready case to hide the spinner;
            // without the fall-through the spinner would stay in whatever state it had.
            case 1: // idle
                player.handleLoadingState();
                // falls through
            case 3: // ready
                player.bufferSpinner.setVisibility(View.GONE);
                break;
            case 2: // buffering
                player.bufferSpinner.setVisibility(View.VISIBLE);
                // Buffering shows the spinner first and then runs the same loading handler as
                // idle.
                player.handleLoadingState();
                break;
            case 4: // ended
                player.bufferSpinner.setVisibility(View.GONE);
                // The null check allows the end of playback to arrive before any position timer
                // has been created; cancel stops all further scheduled runs.
                if(player.positionTimer != null) {
                    player.positionTimer.cancel();
                }
                player.handlePlaybackEnded();
                // The TYPE extra must be present or this throws; both "serie" and "series" go on
                // to playNextEpisode, and any other value finishes the player.
                if(!player.getIntent().getStringExtra("TYPE").equals("serie") && !player.getIntent().getStringExtra("TYPE").equals("series")) {
                    player.finish();
                } else {
                    player.playNextEpisode();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public final void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public final void onLoadingChanged(boolean flag) {
    }


    /**
     * Playback errors get no handling here, so state changes are the only events this listener
     * acts on.
     */
    @Override
    public final void onPlayerError(ExoPlaybackException error) {}

    @Override
    public final void onRepeatModeChanged(int value) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public final void onPositionDiscontinuity(int value) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean flag) {
    }

    @Override
    public final void onSeekProcessed() {
    }

}
