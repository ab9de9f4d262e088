/*
 * Scrolls the home screen's catScroll container when a view gains focus, so that the focused row
 * band comes into view on a remote-driven screen. Kind 0 scrolls back to the top, and each other
 * kind scrolls to just below one list on HomeActivity. Losing focus does nothing.
 */
package app.tasks;

import android.util.Log;
import android.view.View;

import com.melvizo.tvapp.HomeActivity;

public final class ScrollOnFocus implements View.OnFocusChangeListener {
    /**
     * Picks the anchor list: 0 top, 1 updateList, 2 topList, 3 rerunList, 4 seriesRerun3List, any
     * other value popularVodList.
     */
    public final int kind;
    public final HomeActivity activity;

    public ScrollOnFocus(HomeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Each scroll target is read when focus arrives, so it follows the current layout rather
        // than positions from construction time.
        switch (this.kind) {
            case 0:
                if (hasFocus) {
                    // Kind 0 always returns to the very top, with no offset added.
                    activity.catScroll.smoothScrollTo(0, 0);
                    return;
                }
                return;
            case 1:
                if (hasFocus) {
                    // The target is the list's bottom edge in its parent plus scrollThreshold; for
                    // example a bottom of 480 and a threshold of 120 give 600.
                    int scrollY = activity.updateList.getBottom() + activity.scrollThreshold.intValue();
                    Log.d("scrolltarget Upd", String.valueOf(scrollY));
                    activity.catScroll.smoothScrollTo(0, scrollY);
                    return;
                }
                return;
            case 2:
                if (hasFocus) {
                    int scrollY = activity.topList.getBottom() + activity.scrollThreshold.intValue();
                    Log.d("scrolltarget Recent", String.valueOf(scrollY));
                    activity.catScroll.smoothScrollTo(0, scrollY);
                    return;
                }
                return;
            case 3:
                if (hasFocus) {
                    int scrollY = activity.rerunList.getBottom() + activity.scrollThreshold.intValue();
                    Log.d("scrolltarget Recent", String.valueOf(scrollY));
                    activity.catScroll.smoothScrollTo(0, scrollY);
                    return;
                }
                return;
            case 4:
                if (hasFocus) {
                    int scrollY = activity.seriesRerun3List.getBottom() + activity.scrollThreshold.intValue();
                    Log.d("scrolltarget OGS", String.valueOf(scrollY));
                    activity.catScroll.smoothScrollTo(0, scrollY);
                    return;
                }
                return;
            default:
                if (hasFocus) {
                    // Every kind not listed above uses popularVodList as the anchor, with the same
                    // offset rule.
                    int scrollY = activity.popularVodList.getBottom() + activity.scrollThreshold.intValue();
                    Log.d("scrolltarget PopV", String.valueOf(scrollY));
                    activity.catScroll.smoothScrollTo(0, scrollY);
                    return;
                }
                return;
        }
    }
}
