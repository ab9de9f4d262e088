// Stand-in for ExoPlayer 2.9's TrackSelector (vhall fork): a type only; the stand-in player has no tracks.
package com.vhall.android.exoplayer2.trackselection;

public abstract class TrackSelector {}
