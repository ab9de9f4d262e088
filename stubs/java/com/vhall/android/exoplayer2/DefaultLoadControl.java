// Stand-in for ExoPlayer 2.9's DefaultLoadControl (vhall fork): keeps the buffer settings as plain
// state; the stand-in player loads no media, so nothing reads them.
package com.vhall.android.exoplayer2;

import com.vhall.android.exoplayer2.upstream.DefaultAllocator;

public class DefaultLoadControl implements LoadControl {
    final DefaultAllocator allocator;
    final int minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs, targetBufferBytes;
    final boolean prioritizeTimeOverSizeThresholds;

    /**
     * The library checks these values (for example, maxBufferMs may not be below minBufferMs) and
     * throws IllegalArgumentException; this stub keeps any values.
     */
    @Deprecated
    public DefaultLoadControl(DefaultAllocator allocator, int minBufferMs, int maxBufferMs, int bufferForPlaybackMs,
            int bufferForPlaybackAfterRebufferMs, int targetBufferBytes, boolean prioritizeTimeOverSizeThresholds) {
        this.allocator = allocator;
        this.minBufferMs = minBufferMs;
        this.maxBufferMs = maxBufferMs;
        this.bufferForPlaybackMs = bufferForPlaybackMs;
        this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
        this.targetBufferBytes = targetBufferBytes;
        this.prioritizeTimeOverSizeThresholds = prioritizeTimeOverSizeThresholds;
    }
}
