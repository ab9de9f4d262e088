/*
 * Styles a control as it gains or loses focus on one of several screens, chosen by kind, by
 * casting the stored activity. Most cases swap a button's background between an accent color and a
 * dark color and dim it to 0.6 alpha when focus leaves. Others swap an icon, turn a grid's
 * selector on and off, or scroll the details body to the selected episode. The view passed in is
 * not used, because each case acts on a fixed field of its activity, so kind must match the
 * activity's class.
 */
package app.tasks;

import android.app.Activity;
import android.view.View;

import com.melvizo.tvapp.AccountPayTm;
import com.melvizo.tvapp.ErrorActivity;
import com.melvizo.tvapp.FeedbackActivity;
import com.melvizo.tvapp.ForgetPassActivity;
import com.melvizo.tvapp.LoggedAlert;
import com.melvizo.tvapp.MovieDetails;
import com.melvizo.tvapp.RegisterActivity;
import com.melvizo.tvapp.SerieDetails;
import com.putv.app.R;

// Shared OnFocusChangeListener that highlights the focused control; kind
// selects the screen.
public final class FocusHighlightListener2 implements View.OnFocusChangeListener {
    public final int kind;
    public final Activity activity;

    public FocusHighlightListener2(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Any kind above 6 falls through to the SerieDetails case.
        switch (kind) {
            case 0: { // AccountPayTm
                AccountPayTm a = (AccountPayTm) activity;
                if (hasFocus) {
                    // The focused background is set from a color resource, while the unfocused one
                    // is a color value resolved from the platform's dark background.
                    a.checkButton.setBackgroundResource(R.color.accent_material_dark_1);
                } else {
                    a.checkButton.setBackgroundColor(a.getResources().getColor(android.R.color.background_dark));
                }
                // Alpha stays 1.0 in both states here, unlike the other button cases, which dim to
                // 0.6.
                a.checkButton.setAlpha(1.0f);
                return;
            }

            case 1: { // ErrorActivity
                ErrorActivity a = (ErrorActivity) activity;
                a.icon.setImageResource(hasFocus ? R.drawable.err_settings_focus : R.drawable.err_settings);
                return;
            }

            case 2: { // FeedbackActivity
                FeedbackActivity a = (FeedbackActivity) activity;
                if (hasFocus) {
                    a.sendButton.setBackgroundResource(R.color.accent_material_dark_1);
                    a.sendButton.setAlpha(1.0f);
                } else {
                    a.sendButton.setBackgroundColor(a.getResources().getColor(android.R.color.background_dark));
                    a.sendButton.setAlpha(0.6f);
                }
                return;
            }

            case 3: { // ForgetPassActivity
                ForgetPassActivity a = (ForgetPassActivity) activity;
                if (hasFocus) {
                    a.submitButton.setBackgroundResource(R.color.accent_material_dark_1);
                    a.submitButton.setAlpha(1.0f);
                } else {
                    // Here the unfocused state uses a second accent resource instead of the
                    // platform dark background.
                    a.submitButton.setBackgroundResource(R.color.accent_material_dark_2);
                    a.submitButton.setAlpha(0.6f);
                }
                return;
            }

            case 4: { // LoggedAlert
                LoggedAlert a = (LoggedAlert) activity;
                if (hasFocus) {
                    a.cancelButton.setBackgroundResource(R.color.accent_material_dark_1);
                    a.cancelButton.setAlpha(1.0f);
                } else {
                    a.cancelButton.setBackgroundColor(a.getResources().getColor(android.R.color.background_dark));
                    a.cancelButton.setAlpha(0.6f);
                }
                return;
            }

            case 5: { // MovieDetails
                MovieDetails a = (MovieDetails) activity;
                // The grid shows the selector drawable only while it has focus; a transparent
                // selector hides the highlight otherwise.
                int sel = hasFocus ? R.drawable.selector : R.color.transparent;
                a.gridViewPhone.setSelector(sel);
                return;
            }

            case 6: { // RegisterActivity
                RegisterActivity a = (RegisterActivity) activity;
                if (hasFocus) {
                    a.submitButton.setBackgroundResource(R.color.accent_material_dark_1);
                    a.submitButton.setAlpha(1.0f);
                } else {
                    a.submitButton.setBackgroundColor(a.getResources().getColor(android.R.color.background_dark));
                    a.submitButton.setAlpha(0.6f);
                }
                return;
            }

            default: { // SerieDetails
                SerieDetails a = (SerieDetails) activity;
                // The scroll target is the bottom of the selected episode cell plus 10 pixels, so
                // a cell ending at 420 gives 430.
                int savedPosition = 0;
                try {
                    // If reading the selected cell throws, for example when no cell is selected,
                    // the target falls back to 0, the top of the body.
                    savedPosition = a.episodesGrid.getSelectedView().getBottom() + 10;
                } catch (Exception ex) {
                    savedPosition = 0;
                }
                int sel;
                if (hasFocus) {
                    a.bodyScroll.smoothScrollTo(0, savedPosition);
                    sel = R.drawable.selector;
                } else {
                    // Losing focus scrolls the body back to the top.
                    a.bodyScroll.smoothScrollTo(0, 0);
                    sel = R.color.transparent;
                }
                a.episodesGrid.setSelector(sel);
                return;
            }
        }
    }
}
