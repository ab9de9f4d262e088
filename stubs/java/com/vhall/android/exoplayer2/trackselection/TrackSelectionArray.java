// Stand-in for ExoPlayer 2.9's TrackSelectionArray (vhall fork): a type for Player.EventListener only.
package com.vhall.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
    private TrackSelectionArray() {}
}
