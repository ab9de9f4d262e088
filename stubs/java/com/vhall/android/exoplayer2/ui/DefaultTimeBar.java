// Stand-in for ExoPlayer 2.9's DefaultTimeBar (vhall fork): a plain focusable View for layouts;
// it draws no progress, since the stand-in player plays no media.
package com.vhall.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DefaultTimeBar extends View {
    public DefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }
}
