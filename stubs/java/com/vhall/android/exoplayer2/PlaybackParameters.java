// Stand-in for ExoPlayer 2.9's PlaybackParameters (vhall fork): a type for Player.EventListener only.
package com.vhall.android.exoplayer2;

public final class PlaybackParameters {
    private PlaybackParameters() {}
}
