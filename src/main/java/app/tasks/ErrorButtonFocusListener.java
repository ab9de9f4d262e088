/*
 * Switches the error screen's back or reload button image between its focused and normal drawable
 * as focus changes. Branch 0 drives the back button and any other value drives the reload button.
 */
package app.tasks;

import android.view.View;

import com.melvizo.tvapp.ErrorActivity;
import com.putv.app.R;

public final class ErrorButtonFocusListener implements View.OnFocusChangeListener {
    private final int branch;
    private final ErrorActivity activity;

    public ErrorButtonFocusListener(ErrorActivity activity, int branch) {

        this.branch = branch;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (branch) {
            case 0:
                if (hasFocus) {
                    activity.backButton.setImageResource(R.drawable.err_back_focus);
                } else {
                    activity.backButton.setImageResource(R.drawable.err_back);
                }
                break;
            // Any nonzero branch lands here, so 1 and 7 both control the reload button.
            default:
                if (hasFocus) {
                    activity.reloadButton.setImageResource(R.drawable.err_reload_focus);
                } else {
                    activity.reloadButton.setImageResource(R.drawable.err_reload);
                }
        }
    }
}
