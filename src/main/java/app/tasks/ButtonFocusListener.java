package app.tasks;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.putv.app.R;

/**
 * Shows focus on a single button by switching its background. Every branch value produces
 * identical behavior.
 */
public final class ButtonFocusListener implements View.OnFocusChangeListener {
    private final int branch;
    private final Button button;

    public ButtonFocusListener(Button button, int branch) {

        this.branch = branch;
        this.button = button;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (branch) {
            case 0:
                final Button activity = button;
                // Focused uses the accent color resource and unfocused uses a fixed #333333 grey.
                // Alpha is never touched here, unlike FocusHighlightListener.
                if (hasFocus) {
                    activity.setBackgroundResource(R.color.accent_material_dark_1);
                } else {
                    activity.setBackgroundColor(Color.parseColor("#333333"));
                }
                break;
            case 1:
                final Button activity1 = button;
                if (hasFocus) {
                    activity1.setBackgroundResource(R.color.accent_material_dark_1);
                } else {
                    activity1.setBackgroundColor(Color.parseColor("#333333"));
                }
                break;
            case 2:
                final Button activity2 = button;
                if (hasFocus) {
                    activity2.setBackgroundResource(R.color.accent_material_dark_1);
                } else {
                    activity2.setBackgroundColor(Color.parseColor("#333333"));
                }
                break;
            case 3:
                final Button activity3 = button;
                if (hasFocus) {
                    activity3.setBackgroundResource(R.color.accent_material_dark_1);
                } else {
                    activity3.setBackgroundColor(Color.parseColor("#333333"));
                }
                break;
            default:
                final Button activity4 = button;
                if (hasFocus) {
                    activity4.setBackgroundResource(R.color.accent_material_dark_1);
                } else {
                    activity4.setBackgroundColor(Color.parseColor("#333333"));
                }
        }
    }
}
