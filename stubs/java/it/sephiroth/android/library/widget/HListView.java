// Stand-in for HListView 1.2's it.sephiroth.android.library.widget.HListView: a small horizontal
// list that makes one child per adapter item (no recycling, so child i is item i), lays them out
// left to right and scrolls them. The list takes focus; D-pad left/right move the selection (drawn
// with the selector), centre/enter click it, a long press long-clicks it; taps click the item under
// the finger and drags scroll.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

public class HListView extends AdapterView<ListAdapter> {
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };
    private final GestureDetector gestures;
    private ListAdapter adapter;
    private Drawable selector;
    private int selected = INVALID_POSITION;
    private boolean revealSelection;
    private int contentRight;

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
        setWillNotDraw(false);
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.listSelector});
        setSelector(a.getDrawable(0));
        a.recycle();
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int p = positionAt(e.getX());
                if (p != INVALID_POSITION) {
                    setSelection(p);
                    performItemClick(getChildAt(p), p, adapter.getItemId(p));
                }
                return true;
            }

            // When there is no long-click listener, or it returns false, the library's list falls
            // back to the view's context menu; this stub then does nothing and gives no haptic
            // feedback.
            @Override
            public void onLongPress(MotionEvent e) {
                longClick(positionAt(e.getX()));
            }

            // Drags move the content directly and stop where the finger lifts, because onFling is
            // not handled; the library's list keeps scrolling with a fling.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                scrollToX(getScrollX() + (int) dx);
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        selected = INVALID_POSITION;
        scrollTo(0, 0);
        if (adapter != null) adapter.registerDataSetObserver(observer);
        fill();
    }

    /**
     * In the library, setSelection puts the item at the list's left edge, after the left padding;
     * this stub scrolls on the next layout only as far as it takes to bring the item fully into
     * view.
     */
    @Override
    public void setSelection(int position) {
        selected = position;
        revealSelection = true;
        requestLayout();
        invalidate();
    }

    public void setSelector(int resID) {
        setSelector(getContext().getDrawable(resID));
    }

    private void setSelector(Drawable d) {
        if (selector != null) selector.setCallback(null);
        selector = d;
        if (d != null) d.setCallback(this);
        invalidate();
    }

    private void fill() {
        removeAllViewsInLayout();
        int n = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < n; i++) {
            View v = adapter.getView(i, null, this);
            LayoutParams lp = v.getLayoutParams();
            addViewInLayout(v, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
        }
        if (selected >= n) selected = n - 1;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int vpad = getPaddingTop() + getPaddingBottom(), h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            LayoutParams lp = c.getLayoutParams();
            c.measure(lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : MeasureSpec.UNSPECIFIED,
                    getChildMeasureSpec(heightMeasureSpec, vpad, lp.height));
            h = Math.max(h, c.getMeasuredHeight());
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h + vpad, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft(), top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            c.layout(x, top, x + c.getMeasuredWidth(), top + c.getMeasuredHeight());
            x += c.getMeasuredWidth();
        }
        contentRight = x + getPaddingRight();
        scrollToX(getScrollX());
        View c = getChildAt(selected);
        if (revealSelection && c != null) {
            if (getScrollX() > c.getLeft() - getPaddingLeft()) scrollToX(c.getLeft() - getPaddingLeft());
            else if (getScrollX() < c.getRight() + getPaddingRight() - getWidth()) scrollToX(c.getRight() + getPaddingRight() - getWidth());
        }
        revealSelection = false;
    }

    private void scrollToX(int x) {
        scrollTo(Math.max(0, Math.min(x, contentRight - getWidth())), 0);
    }

    private int positionAt(float x) {
        int cx = (int) x + getScrollX();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (cx >= c.getLeft() && cx < c.getRight()) return i;
        }
        return INVALID_POSITION;
    }

    private void longClick(int p) {
        if (p != INVALID_POSITION && performItemLongClick(getChildAt(p), p, adapter.getItemId(p)))
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (selected > 0) {
                    setSelection(selected - 1);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (selected < getChildCount() - 1) {
                    setSelection(selected + 1);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (getChildAt(selected) != null) {
                    event.startTracking();
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (getChildAt(selected) == null) return super.onKeyLongPress(keyCode, event);
        longClick(selected);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && getChildAt(selected) != null) {
            if (event.isTracking() && !event.isCanceled() && (event.getFlags() & KeyEvent.FLAG_CANCELED_LONG_PRESS) == 0)
                performItemClick(getChildAt(selected), selected, adapter.getItemId(selected));
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus && selected == INVALID_POSITION && getChildCount() > 0) setSelection(0);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        View c = getChildAt(selected);
        if (selector != null && c != null && hasFocus()) {
            selector.setBounds(c.getLeft(), c.getTop(), c.getRight(), c.getBottom());
            selector.setState(getDrawableState());
            selector.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == selector || super.verifyDrawable(who);
    }
}
