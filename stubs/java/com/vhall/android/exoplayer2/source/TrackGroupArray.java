// Stand-in for ExoPlayer 2.9's TrackGroupArray (vhall fork): a type for Player.EventListener only.
package com.vhall.android.exoplayer2.source;

public final class TrackGroupArray {
    private TrackGroupArray() {}
}
