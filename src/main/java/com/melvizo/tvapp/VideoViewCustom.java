/*
 * Adds nothing to VideoView; the two-argument constructor lets layouts inflate it from XML.
 */
package com.melvizo.tvapp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The VideoView of the classic and trailer players' layouts.
 */
public class VideoViewCustom extends VideoView {
    public VideoViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
