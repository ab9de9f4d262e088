/*
 * Handles focus on the series details screen. Kind 0 serves the seasons grid: gaining focus shows
 * the selector and scrolls the body to the selected season, and losing focus hides the selector
 * and scrolls back to the top. Any other kind makes the close button yellow while it has focus.
 */
package app.tasks;

import android.view.View;

import com.melvizo.tvapp.SerieDetails;
import com.putv.app.R;


public final class SerieFocusListener implements View.OnFocusChangeListener {
    public final int kind;

    public final SerieDetails details;

    public SerieFocusListener(SerieDetails details, int kind) {
        this.kind = kind;
        this.details = details;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                SerieDetails serieDetails = this.details;
                int bottom;
                try {
                    // getSelectedView returns null when nothing is selected; the exception that
                    // follows is caught, and the scroll target falls back to 0, the top.
                    bottom = serieDetails.seasonsGrid.getSelectedView().getBottom() + 10;
                } catch (Exception e) {
                    bottom = 0;
                }
                if (hasFocus) {
                    serieDetails.seasonsGrid.setSelector(R.drawable.selector);
                    serieDetails.bodyScroll.smoothScrollTo(0, bottom);
                    return;
                }
                serieDetails.seasonsGrid.setSelector(R.color.transparent);
                serieDetails.bodyScroll.smoothScrollTo(0, 0);
                return;
            default:
                this.details.closeButton.setBackgroundResource(hasFocus ? R.color.yellow : R.color.transparent);
                return;
        }
    }
}
