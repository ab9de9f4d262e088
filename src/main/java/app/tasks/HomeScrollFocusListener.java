package app.tasks;

import android.util.Log;
import android.view.View;

import com.melvizo.tvapp.Tv_Home;

import java.util.Objects;

/**
 * Scrolls the category column when a category row gains focus. Kind picks the target: 0 is the
 * top, 1–5 are FV, DC, KD, OT and SPL, and any other value is EN.
 */
public final class HomeScrollFocusListener implements View.OnFocusChangeListener {

    public final int kind;

    public final Tv_Home home;

    public HomeScrollFocusListener(Tv_Home home, int i) {
        this.kind = i;
        this.home = home;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        switch (this.kind) {
            case 0:
                Tv_Home home = this.home;
                Objects.requireNonNull(home);
                // Losing focus does nothing in every branch; only gaining focus scrolls.
                if (z) {
                    home.catScroll.smoothScrollTo(0, 0);
                    return;
                }
                return;
            case 1:
                Tv_Home home2 = this.home;
                Objects.requireNonNull(home2);
                if (z) {
                    // The target is the row's bottom plus catOffset, e.g. bottom 300 and offset 40
                    // scroll to y = 340. getBottom() is relative to the row's parent, and
                    // catOffset must be non-null.
                    int intValue = home2.listCatFv.getBottom() + home2.catOffset.intValue();
                    Log.d("scrolltarget FV", String.valueOf(intValue));
                    home2.catScroll.smoothScrollTo(0, intValue);
                    return;
                }
                return;
            case 2:
                Tv_Home home3 = this.home;
                Objects.requireNonNull(home3);
                if (z) {
                    int intValue2 = home3.listCatDc.getBottom() + home3.catOffset.intValue();
                    Log.d("scrolltarget DC", String.valueOf(intValue2));
                    home3.catScroll.smoothScrollTo(0, intValue2);
                    return;
                }
                return;
            case 3:
                Tv_Home home4 = this.home;
                Objects.requireNonNull(home4);
                if (z) {
                    int intValue3 = home4.listCatKd.getBottom() + home4.catOffset.intValue();
                    Log.d("scrolltarget KD", String.valueOf(intValue3));
                    home4.catScroll.smoothScrollTo(0, intValue3);
                    return;
                }
                return;
            case 4:
                Tv_Home home5 = this.home;
                Objects.requireNonNull(home5);
                if (z) {
                    int intValue4 = home5.listCatOt.getBottom() + home5.catOffset.intValue();
                    Log.d("scrolltarget OT", String.valueOf(intValue4));
                    home5.catScroll.smoothScrollTo(0, intValue4);
                    return;
                }
                return;
            case 5:
                Tv_Home home6 = this.home;
                Objects.requireNonNull(home6);
                if (z) {
                    int intValue5 = home6.listCatSpl.getBottom() + home6.catOffset.intValue();
                    Log.d("scrolltarget SPL", String.valueOf(intValue5));
                    home6.catScroll.smoothScrollTo(0, intValue5);
                    return;
                }
                return;
            // Any kind above 5, or a negative one, lands here and scrolls to the EN row.
            default:
                Tv_Home home7 = this.home;
                Objects.requireNonNull(home7);
                if (z) {
                    int intValue6 = home7.listCatEn.getBottom() + home7.catOffset.intValue();
                    Log.d("scrolltarget EN", String.valueOf(intValue6));
                    home7.catScroll.smoothScrollTo(0, intValue6);
                    return;
                }
        }
    }
}
