/*
 * Treats any editor action from the search field, whatever its action id or key event, as a tap on
 * the search button and returns true to mark it handled.
 */
package app.tasks;

import android.view.KeyEvent;
import android.widget.TextView;

import com.melvizo.tvapp.SearchActivity;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchActivity activity;

    public SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.searchButton.performClick();
        return true;
    }
}
