/*
 * Switches a GridView between normal measuring and a mode that measures its whole content height.
 * In that mode it pins the height into its layout params, so an enclosing scroll view gets one
 * tall grid with every row instead of a grid that scrolls on its own.
 */
package com.melvizo.tvapp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that, once expanded, measures all its rows so it can sit inside a scroll view
 * (SerieDetails seasons and episodes).
 */
public class ExpandableHeightGridView extends GridView {

    public boolean expanded = false;

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // The largest height a measure spec holds, so every row is laid out.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST));
            // Storing the measured height in the layout params makes the parent lay the grid out
            // at full height on later passes as well.
            getLayoutParams().height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Takes effect at the next onMeasure; the setter does not request a layout itself.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
