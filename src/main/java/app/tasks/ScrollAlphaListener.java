/*
 * Ties the page background's opacity to the vertical scroll of catScroll on HomeActivity (kind 0)
 * or Tv_Home (any other kind). On each scroll change the dark background's alpha rises from 0 at
 * the top to 1 at 450 pixels and stays 1 beyond, while on tablet screens the top bar's alpha moves
 * the opposite way.
 */
package app.tasks;

import android.view.ViewTreeObserver;

import android.support.v7.app.AppCompatActivity;

import com.melvizo.tvapp.HomeActivity;
import com.melvizo.tvapp.Tv_Home;

public final class ScrollAlphaListener implements ViewTreeObserver.OnScrollChangedListener {
    public final int kind;
    public final AppCompatActivity owner;

    public ScrollAlphaListener(AppCompatActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    // Fades the dark page background in over the first 450px of scrolling; on tablets the top bar fades out.
    @Override
    public final void onScrollChanged() {
        switch (kind) {
            case 0: {
                HomeActivity a = (HomeActivity) owner;
                int scrollValue = a.catScroll.getScrollY();
                // Example: a scroll of 225 gives 0.5, so the background is half dark and a tablet
                // top bar half visible; exactly 450 gives 1 and 0 through the else branch.
                float alph = (float) scrollValue / (float) 450;
                if (scrollValue > 450) {
                    a.pageBackgroundDark.setAlpha(1);
                    // HomeActivity reads screenType statically and Tv_Home from the instance; both
                    // calls to equals need it to be non-null.
                    if (HomeActivity.screenType.equals("tablet")) {
                        a.topLayout.setAlpha(0);
                    }
                } else {
                    a.pageBackgroundDark.setAlpha(alph);
                    if (HomeActivity.screenType.equals("tablet")) {
                        a.topLayout.setAlpha((float) 1 - alph);
                    }
                }
                break;
            }
            default: {
                Tv_Home a = (Tv_Home) owner;
                int scrollValue = a.catScroll.getScrollY();
                float alph;
                if (scrollValue > 450) {
                    a.pageBackgroundDark.setAlpha(1);
                    if (a.screenType.equals("tablet")) {
                        a.topLayout.setAlpha(0);
                    }
                } else {
                    alph = (float) scrollValue / (float) 450;
                    a.pageBackgroundDark.setAlpha(alph);
                    if (a.screenType.equals("tablet")) {
                        a.topLayout.setAlpha((float) 1 - alph);
                    }
                }
                break;
            }
        }
    }
}
