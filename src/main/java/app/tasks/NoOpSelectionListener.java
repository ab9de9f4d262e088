/*
 * Item selection listener that ignores both selection and loss of selection; SearchResultTask sets
 * it on its results grid.
 */
package app.tasks;

import android.view.View;
import android.widget.AdapterView;

public final class NoOpSelectionListener implements AdapterView.OnItemSelectedListener {
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }
}
