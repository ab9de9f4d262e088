// Stand-in for ExoPlayer 2.9's ExoPlayerFactory (vhall fork): builds the stand-in SimpleExoPlayer.
package com.vhall.android.exoplayer2;

import android.content.Context;

import com.vhall.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {}

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector, LoadControl loadControl) {
        return new SimpleExoPlayer(context, trackSelector, loadControl);
    }
}
