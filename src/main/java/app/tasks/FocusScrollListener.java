/*
 * Scrolls a Tv_Home category scroll view when one of its category rows gains focus. kind picks the
 * row: 0, 1, 2 and 3 map to listCatXx, listCatFr, listCatMv and listCatSp, and any other value to
 * listCatNw. Each case reads that row's bottom edge, adds catOffset and smooth-scrolls catScroll
 * vertically to the sum; losing focus does nothing.
 */
package app.tasks;

import android.util.Log;
import android.view.View;

import com.melvizo.tvapp.Tv_Home;

public final class FocusScrollListener implements View.OnFocusChangeListener {
    public final Tv_Home owner;
    public final int kind;

    public FocusScrollListener(Tv_Home owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    // When a category row gains focus, scroll so that the row is brought into view.
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (kind) {
            case 0: {
                if (hasFocus) {
                    int top = owner.listCatXx.getBottom();
                    // Example: a row bottom of 800 with catOffset -300 scrolls to 500. catOffset
                    // is unboxed here, so it must be non-null before any row gains focus.
                    int scrollY = top + owner.catOffset.intValue();
                    Log.d("scrolltarget XXX", String.valueOf(scrollY));
                    owner.catScroll.smoothScrollTo(0, scrollY);
                }
                break;
            }
            case 1: {
                if (hasFocus) {
                    int top = owner.listCatFr.getBottom();
                    int scrollY = top + owner.catOffset.intValue();
                    Log.d("scrolltarget FR", String.valueOf(scrollY));
                    owner.catScroll.smoothScrollTo(0, scrollY);
                }
                break;
            }
            case 2: {
                if (hasFocus) {
                    int top = owner.listCatMv.getBottom();
                    int scrollY = top + owner.catOffset.intValue();
                    Log.d("scrolltarget MV", String.valueOf(scrollY));
                    owner.catScroll.smoothScrollTo(0, scrollY);
                }
                break;
            }
            case 3: {
                if (hasFocus) {
                    int top = owner.listCatSp.getBottom();
                    int scrollY = top + owner.catOffset.intValue();
                    Log.d("scrolltarget SP", String.valueOf(scrollY));
                    owner.catScroll.smoothScrollTo(0, scrollY);
                }
                break;
            }
            // Any kind outside 0 to 3, negative values included, lands here.
            default: {
                if (hasFocus) {
                    int top = owner.listCatNw.getBottom();
                    int scrollY = top + owner.catOffset.intValue();
                    Log.d("scrolltarget TNW", String.valueOf(scrollY));
                    owner.catScroll.smoothScrollTo(0, scrollY);
                }
                break;
            }
        }
    }
}
