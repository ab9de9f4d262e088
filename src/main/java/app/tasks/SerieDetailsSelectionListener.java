/*
 * Scrolls the SerieDetails body when an item is selected in an adapter view, so the chosen item
 * shows below the seasons header.
 */
package app.tasks;

import android.view.View;
import android.widget.AdapterView;

import com.melvizo.tvapp.SerieDetails;

public final class SerieDetailsSelectionListener implements AdapterView.OnItemSelectedListener {
    public final SerieDetails details;

    public SerieDetailsSelectionListener(SerieDetails details) {
        this.details = details;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        try {
            // The target Y is the header's top plus the selected view's bottom plus 10, for
            // example 400 + 120 + 10 = 530. Any exception, such as one from a null view, is
            // ignored and the scroll is skipped.
            this.details.bodyScroll.smoothScrollTo(0, this.details.seasonsHeaderTop.intValue() + view.getBottom() + 10);
        } catch (Exception e) {
        }
    }
}
