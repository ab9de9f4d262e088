/*
 * Holds the MediaPlayer and the current subtitle source and type for the players that draw
 * subtitles into this TextView. Callers set them; nothing here reads them back.
 */
package com.melvizo.tvapp;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Subtitle box of the MediaPlayer-based players. It keeps the player and the chosen subtitle
 * source ("off" with a null type turns subtitles off) and clears its text on every change; it
 * does not render SubRip cues itself.
 */
public class SubtitleView extends TextView {
    public MediaPlayer player;
    public String source = "off";
    public String mimeType;

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(MediaPlayer player) {
        this.player = player;
    }

    public void setSource(String source, String mimeType) {
        this.source = source;
        this.mimeType = mimeType;
        // Clearing the text makes sure no cue from the previous source stays on screen after a
        // switch.
        setText("");
    }
}
