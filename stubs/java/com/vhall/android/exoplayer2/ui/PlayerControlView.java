// Stand-in for ExoPlayer 2.9's PlayerControlView (vhall fork): an empty FrameLayout that PlayerView
// shows and hides, hiding itself after showTimeoutMs (0: stays until hide()).
package com.vhall.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlayerControlView extends FrameLayout {
    private final Runnable hideAction = this::hide;
    private int showTimeoutMs = 5000;

    public PlayerControlView(Context context) {
        this(context, null);
    }

    public PlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
        if (isVisible()) show();
    }

    public void show() {
        setVisibility(VISIBLE);
        removeCallbacks(hideAction);
        if (showTimeoutMs > 0) postDelayed(hideAction, showTimeoutMs);
    }

    public void hide() {
        setVisibility(GONE);
        removeCallbacks(hideAction);
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }
}
