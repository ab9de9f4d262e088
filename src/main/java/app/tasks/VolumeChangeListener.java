/*
 * Sets the music stream volume of the activity's AudioManager to the seek bar's progress as a raw
 * index, so progress 7 sets index 7. No flags are passed, so no system volume UI appears. fromUser
 * is not checked, so changes made in code apply too.
 */
package app.tasks;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.melvizo.tvapp.TvExoPlayerActivityNative;

public final class VolumeChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final TvExoPlayerActivityNative activity;

    public VolumeChangeListener(TvExoPlayerActivityNative activity) {
        this.activity = activity;
    }

    
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
