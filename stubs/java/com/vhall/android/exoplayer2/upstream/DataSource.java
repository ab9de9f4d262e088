// Stand-in for ExoPlayer 2.9's DataSource (vhall fork): only the Factory type the app passes on;
// the stand-in player reads no media.
package com.vhall.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {}
}
