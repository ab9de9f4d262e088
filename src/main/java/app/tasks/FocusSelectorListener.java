package app.tasks;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.melvizo.tvapp.SportActivity;

/**
 * Shows the list selector only while the list has focus, so no highlight remains after focus moves
 * away.
 */
public final class FocusSelectorListener implements View.OnFocusChangeListener {
    public final SportActivity activity;
    public final Drawable selector;

    public FocusSelectorListener(SportActivity paramSportActivity, Drawable paramDrawable) {
        this.activity = paramSportActivity;
        this.selector = paramDrawable;
    }

    
    @Override
    public final void onFocusChange(View paramView, boolean paramBoolean) {
        SportActivity sportActivity = this.activity;
        Drawable newSelector = this.selector;

        // A new transparent drawable is the default, so losing focus hides the highlight.
        Drawable selector = new ColorDrawable(Color.TRANSPARENT);
        if (paramBoolean) {
            selector = newSelector;
        }
        sportActivity.listView.setSelector(selector);
    }
}
