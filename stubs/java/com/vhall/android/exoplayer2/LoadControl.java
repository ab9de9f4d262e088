// Stand-in for ExoPlayer 2.9's LoadControl (vhall fork): a type only; the stand-in player buffers nothing.
package com.vhall.android.exoplayer2;

public interface LoadControl {}
