// Stand-in for ExoPlayer 2.9's DefaultAllocator (vhall fork): keeps its settings; the stand-in
// player allocates no media buffers.
package com.vhall.android.exoplayer2.upstream;

public final class DefaultAllocator {
    final boolean trimOnReset;
    final int individualAllocationSize;

    /**
     * The library rejects an individualAllocationSize that is not positive; this stub keeps any
     * value.
     */
    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
        this.trimOnReset = trimOnReset;
        this.individualAllocationSize = individualAllocationSize;
    }
}
