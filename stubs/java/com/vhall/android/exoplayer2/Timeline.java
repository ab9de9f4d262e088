// Stand-in for ExoPlayer 2.9's Timeline (vhall fork): a type for Player.EventListener only.
package com.vhall.android.exoplayer2;

public abstract class Timeline {}
