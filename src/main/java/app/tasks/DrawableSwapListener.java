/*
 * Animator listener that puts one drawable into the home screen's first background view when an
 * animation starts and into the second view when it ends, so both views hold the same image once
 * the transition finishes.
 */
package app.tasks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;

import com.melvizo.tvapp.Tv_Home;

public final class DrawableSwapListener extends AnimatorListenerAdapter {
    public final Tv_Home home;
    public final Drawable drawable;

    public DrawableSwapListener(Tv_Home home, Drawable drawable) {
        this.home = home;
        this.drawable = drawable;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.home.pageBackground.setImageDrawable(drawable);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.home.pageBackground2.setImageDrawable(drawable);
    }
}
