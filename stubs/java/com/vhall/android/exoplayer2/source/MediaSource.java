// Stand-in for ExoPlayer 2.9's MediaSource (vhall fork): the type SimpleExoPlayer.prepare takes.
package com.vhall.android.exoplayer2.source;

public interface MediaSource {}
