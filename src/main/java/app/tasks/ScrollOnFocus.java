package app.tasks;

import android.util.Log;
import android.view.View;

import com.melvizo.tvapp.HomeActivity;

import java.util.Objects;

public final class ScrollOnFocus implements View.OnFocusChangeListener {
    public final int kind;
    public final HomeActivity activity;

    public ScrollOnFocus(HomeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (this.kind) {
            case 0:
                HomeActivity homeActivity = this.activity;
                Objects.requireNonNull(homeActivity);
                if (z) {
                    homeActivity.catScroll.smoothScrollTo(0, 0);
                    return;
                }
                return;
            case 1:
                HomeActivity homeActivity2 = this.activity;
                Objects.requireNonNull(homeActivity2);
                if (z) {
                    int bottom = homeActivity2.updateList.getBottom() + homeActivity2.scrollThreshold.intValue();
                    Log.d("scrolltarget Upd", String.valueOf(bottom));
                    homeActivity2.catScroll.smoothScrollTo(0, bottom);
                    return;
                }
                return;
            case 2:
                HomeActivity homeActivity3 = this.activity;
                Objects.requireNonNull(homeActivity3);
                if (z) {
                    int bottom2 = homeActivity3.topList.getBottom() + homeActivity3.scrollThreshold.intValue();
                    Log.d("scrolltarget Recent", String.valueOf(bottom2));
                    homeActivity3.catScroll.smoothScrollTo(0, bottom2);
                    return;
                }
                return;
            case 3:
                HomeActivity homeActivity4 = this.activity;
                Objects.requireNonNull(homeActivity4);
                if (z) {
                    int bottom3 = homeActivity4.rerunList.getBottom() + homeActivity4.scrollThreshold.intValue();
                    Log.d("scrolltarget Recent", String.valueOf(bottom3));
                    homeActivity4.catScroll.smoothScrollTo(0, bottom3);
                    return;
                }
                return;
            case 4:
                HomeActivity homeActivity5 = this.activity;
                Objects.requireNonNull(homeActivity5);
                if (z) {
                    int bottom4 = homeActivity5.seriesRerun3List.getBottom() + homeActivity5.scrollThreshold.intValue();
                    Log.d("scrolltarget OGS", String.valueOf(bottom4));
                    homeActivity5.catScroll.smoothScrollTo(0, bottom4);
                    return;
                }
                return;
            default:
                HomeActivity homeActivity6 = this.activity;
                Objects.requireNonNull(homeActivity6);
                if (z) {
                    int bottom5 = homeActivity6.popularVodList.getBottom() + homeActivity6.scrollThreshold.intValue();
                    Log.d("scrolltarget PopV", String.valueOf(bottom5));
                    homeActivity6.catScroll.smoothScrollTo(0, bottom5);
                    return;
                }
                return;
        }
    }
}
