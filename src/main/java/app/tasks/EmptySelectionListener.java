/*
 * Ignores every selection and every clearing of selection; SeriesLoadTask installs it on the
 * series grid.
 */
package app.tasks;

import android.view.View;
import android.widget.AdapterView;

public final class EmptySelectionListener implements AdapterView.OnItemSelectedListener {
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
    }

    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
