/*
 * Item-selection listener whose two callbacks do nothing. RerunSeriesLoader installs it on its
 * grid so that selection changes cause no action.
 */
package app.tasks;

import android.view.View;
import android.widget.AdapterView;

public final class NoOpItemSelectedListener implements AdapterView.OnItemSelectedListener
{
    public NoOpItemSelectedListener()
    {
        super();
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
    {
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent)
    {
    }
}
