/*
 * Scrolls the home screen's category scroll view when a row gains focus, so the focused row comes
 * into view. Each index picks a list in HomeActivity, and the scroll target is that list's bottom
 * edge plus the activity's scrollThreshold.
 */
package app.tasks;

import android.util.Log;
import android.view.View;

import com.melvizo.tvapp.HomeActivity;

public final class ScrollFocusListener implements View.OnFocusChangeListener {

    public final int index;
    /**
     * The activity's lists and scroll view are read at focus time, so they must be set up before
     * any row can take focus.
     */
    public final HomeActivity activity;

    public ScrollFocusListener(HomeActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Index 0 uses seriesRerun2List, 1 tvList, 2 tvLatestList, 3 newSeriesList and 4
        // popularSeriesList; any other index uses seriesRerun1List.
        switch (index) {
            case 0: {
                if (hasFocus) {
                    // getBottom is measured relative to the list's parent, so a bottom of 800 with
                    // a threshold of 200 scrolls to y 1000. Losing focus does nothing.
                    int scrollTarget = activity.seriesRerun2List.getBottom() + activity.scrollThreshold;
                    Log.d("scrolltarget TGS", String.valueOf(scrollTarget));
                    activity.catScroll.smoothScrollTo(0, scrollTarget);
                }
                return;
            }
            case 1: {
                if (hasFocus) {
                    int scrollTarget = activity.tvList.getBottom() + activity.scrollThreshold;
                    Log.d("scrolltarget PopTV", String.valueOf(scrollTarget));
                    activity.catScroll.smoothScrollTo(0, scrollTarget);
                }
                return;
            }
            case 2: {
                if (hasFocus) {
                    int scrollTarget = activity.tvLatestList.getBottom() + activity.scrollThreshold;
                    Log.d("scrolltarget TV Recent", String.valueOf(scrollTarget));
                    activity.catScroll.smoothScrollTo(0, scrollTarget);
                }
                return;
            }
            case 3: {
                if (hasFocus) {
                    int scrollTarget = activity.newSeriesList.getBottom() + activity.scrollThreshold;
                    Log.d("scrolltarget NewSeries", String.valueOf(scrollTarget));
                    activity.catScroll.smoothScrollTo(0, scrollTarget);
                }
                return;
            }
            case 4: {
                if (hasFocus) {
                    int scrollTarget = activity.popularSeriesList.getBottom() + activity.scrollThreshold;
                    Log.d("scrolltarget PopS", String.valueOf(scrollTarget));
                    activity.catScroll.smoothScrollTo(0, scrollTarget);
                }
                return;
            }
            default: {
                if (hasFocus) {
                    int scrollTarget = activity.seriesRerun1List.getBottom() + activity.scrollThreshold;
                    Log.d("scrolltarget SR", String.valueOf(scrollTarget));
                    // smoothScrollTo animates the move, and every branch keeps the x position at
                    // 0.
                    activity.catScroll.smoothScrollTo(0, scrollTarget);
                }
            }
        }
    }
}
