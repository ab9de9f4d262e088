/*
 * Keeps the focused category row in view on the home screen by scrolling catScroll when a row
 * gains focus. The kind fixed at construction picks the target: 0 scrolls to the top, 1 to 5
 * scroll to the FV, DC, KD, OT and SPL lists, and any other value scrolls to the EN list. Losing
 * focus leaves the scroll position unchanged.
 */
package app.tasks;

import android.util.Log;
import android.view.View;

import com.melvizo.tvapp.Tv_Home;

public final class HomeScrollFocusListener implements View.OnFocusChangeListener {

    /**
     * Chosen per attached view; values outside 0 to 5 fall through to the EN branch.
     */
    public final int kind;

    public final Tv_Home home;

    public HomeScrollFocusListener(Tv_Home home, int kind) {
        this.kind = kind;
        this.home = home;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                if (hasFocus) {
                    // The first row scrolls fully to the top rather than to an offset.
                    home.catScroll.smoothScrollTo(0, 0);
                    return;
                }
                return;
            case 1:
                if (hasFocus) {
                    // Target is the list's bottom edge within its parent plus the shared
                    // catOffset; for example, a bottom of 600 with catOffset 40 scrolls to y 640.
                    int scrollY = home.listCatFv.getBottom() + home.catOffset.intValue();
                    Log.d("scrolltarget FV", String.valueOf(scrollY));
                    home.catScroll.smoothScrollTo(0, scrollY);
                    return;
                }
                return;
            case 2:
                if (hasFocus) {
                    int scrollY = home.listCatDc.getBottom() + home.catOffset.intValue();
                    Log.d("scrolltarget DC", String.valueOf(scrollY));
                    home.catScroll.smoothScrollTo(0, scrollY);
                    return;
                }
                return;
            case 3:
                if (hasFocus) {
                    int scrollY = home.listCatKd.getBottom() + home.catOffset.intValue();
                    Log.d("scrolltarget KD", String.valueOf(scrollY));
                    home.catScroll.smoothScrollTo(0, scrollY);
                    return;
                }
                return;
            case 4:
                if (hasFocus) {
                    int scrollY = home.listCatOt.getBottom() + home.catOffset.intValue();
                    Log.d("scrolltarget OT", String.valueOf(scrollY));
                    home.catScroll.smoothScrollTo(0, scrollY);
                    return;
                }
                return;
            case 5:
                if (hasFocus) {
                    int scrollY = home.listCatSpl.getBottom() + home.catOffset.intValue();
                    Log.d("scrolltarget SPL", String.valueOf(scrollY));
                    home.catScroll.smoothScrollTo(0, scrollY);
                    return;
                }
                return;
            default:
                if (hasFocus) {
                    int scrollY = home.listCatEn.getBottom() + home.catOffset.intValue();
                    Log.d("scrolltarget EN", String.valueOf(scrollY));
                    home.catScroll.smoothScrollTo(0, scrollY);
                    return;
                }
        }
    }
}
