// Stand-in for ExoPlayer 2.9's C (vhall fork): only the constants the app passes.
package com.vhall.android.exoplayer2;

public final class C {
    public static final int LENGTH_UNSET = -1;
    public static final int DEFAULT_BUFFER_SEGMENT_SIZE = 64 * 1024;

    private C() {}
}
