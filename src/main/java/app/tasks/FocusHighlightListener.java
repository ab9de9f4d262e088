/*
 * Focus listener shared by several screens, where branch picks which activity type the stored
 * activity is cast to. 0 is the bank payment form, 1 the coupon form, 2 movie details, 3 the PIN
 * screen, and any other value the VOD player. Passing an activity that does not match the branch
 * throws ClassCastException on the first focus change. Submit buttons get the accent background on
 * focus and a dark one on blur.
 */
package app.tasks;

import android.app.Activity;
import android.view.View;

import com.melvizo.tvapp.AccountPayBank;
import com.melvizo.tvapp.AccountPayCoupons;
import com.melvizo.tvapp.MovieDetails;
import com.melvizo.tvapp.PinActivity;
import com.melvizo.tvapp.VodPlayer2;
import com.putv.app.R;

public final class FocusHighlightListener implements View.OnFocusChangeListener {
    private final int branch;
    private final Activity activity;

    public FocusHighlightListener(Activity activity, int branch) {

        this.branch = branch;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (branch) {
            case 0:
                final AccountPayBank bank = (AccountPayBank) activity;
                if (hasFocus) {
                    bank.submitButton.setBackgroundResource(R.color.accent_material_dark_1);
                } else {
                    bank.submitButton.setBackgroundColor(bank.getResources().getColor(android.R.color.background_dark));
                }
                // Unlike the coupon and PIN buttons, the bank button stays fully opaque in both
                // focus states.
                bank.submitButton.setAlpha(1f);
                break;
            case 1:
                final AccountPayCoupons coupons = (AccountPayCoupons) activity;
                if (hasFocus) {
                    coupons.submitButton.setBackgroundResource(R.color.accent_material_dark_1);
                    coupons.submitButton.setAlpha(1f);
                } else {
                    coupons.submitButton.setBackgroundColor(coupons.getResources().getColor(android.R.color.background_dark));
                    coupons.submitButton.setAlpha(.6f);
                }
                break;
            case 2:
                final MovieDetails details = (MovieDetails) activity;
                if (hasFocus) {
                    // Focus on the grid turns its item selector on, and blur makes it transparent,
                    // so only the focused grid shows a highlight.
                    details.gridView.setSelector(R.drawable.selector);
                } else {
                    details.gridView.setSelector(R.color.transparent);
                }
                break;
            case 3:
                final PinActivity pin = (PinActivity) activity;
                if (hasFocus) {
                    pin.submitButton.setBackgroundResource(R.color.accent_material_dark_1);
                    pin.submitButton.setAlpha(1f);
                } else {
                    pin.submitButton.setBackgroundColor(pin.getResources().getColor(android.R.color.background_dark));
                    pin.submitButton.setAlpha(.6f);
                }
                break;
            default:
                final VodPlayer2 player = (VodPlayer2) activity;
                if (hasFocus) {
                    player.timeBar.setAlpha(1f);
                    // hideTimer must already exist; it is cancelled before startHideTimer is
                    // called, so focusing the time bar starts the hide countdown again.
                    player.hideTimer.cancel();
                    player.startHideTimer();
                } else {
                    player.timeBar.setAlpha(.6f);
                }
        }
    }
}
