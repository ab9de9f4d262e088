// Stand-in for ExoPlayer 2.9's PlayerView (vhall fork): a plain FrameLayout; the video is not
// rendered, so resize mode and player are kept as state. It holds a PlayerControlView that
// showController shows for controllerShowTimeoutMs (0: until hidden) when the controller is in use.
package com.vhall.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vhall.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {
    private final PlayerControlView controller;
    private Player player;
    private boolean useController = true;
    private int controllerShowTimeoutMs = 5000;
    private int resizeMode;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        controller = new PlayerControlView(context);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.hide();
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
        if (!useController) controller.hide();
    }

    /**
     * The library shows the controller with no timeout when there is no player, or when the player
     * is idle, ended or paused and auto-show is on; this stub always uses controllerShowTimeoutMs.
     */
    public void showController() {
        if (useController) {
            controller.setShowTimeoutMs(controllerShowTimeoutMs);
            controller.show();
        }
    }

    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
        this.controllerShowTimeoutMs = controllerShowTimeoutMs;
        if (controller.isVisible()) showController();
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }
}
