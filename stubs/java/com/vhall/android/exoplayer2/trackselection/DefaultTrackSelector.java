// Stand-in for ExoPlayer 2.9's DefaultTrackSelector (vhall fork): the app only creates it with
// the default parameters; the stand-in player has no tracks to select.
package com.vhall.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {
    public DefaultTrackSelector() {}
}
