/*
 * Item-selected listener for the movie grid whose callbacks do nothing, so selection changes
 * trigger no action.
 */
package app.tasks;

import android.view.View;
import android.widget.AdapterView;

public final class MovieNoOpItemSelectedListener implements AdapterView.OnItemSelectedListener {

   @Override
   public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

   }

   @Override
   public final void onNothingSelected(AdapterView<?> adapterView) {

   }
}
