package app.tasks;

import android.util.Log;
import android.view.View;

import com.melvizo.tvapp.Tv_Home;

import java.util.Objects;

/**
 * Focus listener for the Tv_Home category rows. Kind 0 uses listCatXx, 1 listCatFr, 2 listCatMv, 3
 * listCatSp, and any other kind listCatNw.
 */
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
                Tv_Home t = owner;

                Objects.requireNonNull(t);
                // Losing focus does nothing and leaves the scroll position as it is.
                if (hasFocus) {
                    int top = t.listCatXx.getBottom();
                    // Target is the row's bottom plus catOffset. For example, bottom 600 and
                    // offset -200 scroll to 400. catOffset is unboxed here, so a null value
                    // throws.
                    int srollY = top + t.catOffset.intValue();
                    Log.d("scrolltarget XXX", String.valueOf(srollY));
                    t.catScroll.smoothScrollTo(0, srollY);
                }
                break;
            }
            case 1: {
                Tv_Home t = owner;

                Objects.requireNonNull(t);
                if (hasFocus) {
                    int top = t.listCatFr.getBottom();
                    // Same rule as kind 0, applied to the listCatFr row.
                    int srollY = top + t.catOffset.intValue();
                    Log.d("scrolltarget FR", String.valueOf(srollY));
                    t.catScroll.smoothScrollTo(0, srollY);
                }
                break;
            }
            case 2: {
                Tv_Home t = owner;

                Objects.requireNonNull(t);
                if (hasFocus) {
                    int top = t.listCatMv.getBottom();
                    // Same rule as kind 0, applied to the listCatMv row.
                    int srollY = top + t.catOffset.intValue();
                    Log.d("scrolltarget MV", String.valueOf(srollY));
                    t.catScroll.smoothScrollTo(0, srollY);
                }
                break;
            }
            case 3: {
                Tv_Home t = owner;

                Objects.requireNonNull(t);
                if (hasFocus) {
                    int top = t.listCatSp.getBottom();
                    // Same rule as kind 0, applied to the listCatSp row.
                    int srollY = top + t.catOffset.intValue();
                    Log.d("scrolltarget SP", String.valueOf(srollY));
                    t.catScroll.smoothScrollTo(0, srollY);
                }
                break;
            }
            default: {
                Tv_Home t = owner;

                Objects.requireNonNull(t);
                if (hasFocus) {
                    int top = t.listCatNw.getBottom();
                    // Same rule as kind 0, applied to the listCatNw row.
                    int srollY = top + t.catOffset.intValue();
                    Log.d("scrolltarget TNW", String.valueOf(srollY));
                    t.catScroll.smoothScrollTo(0, srollY);
                }
                break;
            }
        }
    }
}
