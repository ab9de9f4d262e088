/*
 * While the watched view has focus, the SportActivity list shows the given selector drawable. When
 * focus leaves, a new transparent ColorDrawable replaces it, which hides the list's highlight.
 */
package app.tasks;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.melvizo.tvapp.SportActivity;

public final class FocusSelectorListener implements View.OnFocusChangeListener {
    public final SportActivity activity;
    public final Drawable selector;

    public FocusSelectorListener(SportActivity activity, Drawable selector) {
        this.activity = activity;
        this.selector = selector;
    }

    
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        Drawable selector = new ColorDrawable(Color.TRANSPARENT);
        if (hasFocus) {
            selector = this.selector;
        }
        activity.listView.setSelector(selector);
    }
}
