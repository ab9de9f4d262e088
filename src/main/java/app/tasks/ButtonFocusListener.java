/*
 * Focus listener that shows whether a button has focus by swapping its background. Every branch,
 * the default included, sets the same accent colour resource on focus and the same dark grey on
 * blur, so the branch value never changes what happens.
 */
package app.tasks;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.putv.app.R;

public final class ButtonFocusListener implements View.OnFocusChangeListener {
    /**
     * Stored and switched on, but all cases run identical code.
     */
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
                if (hasFocus) {
                    // Focused buttons take the colour from resources, while unfocused ones take a
                    // literal colour parsed from a hex string.
                    button.setBackgroundResource(R.color.accent_material_dark_1);
                } else {
                    button.setBackgroundColor(Color.parseColor("#333333"));
                }
                break;
            case 1:
                if (hasFocus) {
                    button.setBackgroundResource(R.color.accent_material_dark_1);
                } else {
                    button.setBackgroundColor(Color.parseColor("#333333"));
                }
                break;
            case 2:
                if (hasFocus) {
                    button.setBackgroundResource(R.color.accent_material_dark_1);
                } else {
                    button.setBackgroundColor(Color.parseColor("#333333"));
                }
                break;
            case 3:
                if (hasFocus) {
                    button.setBackgroundResource(R.color.accent_material_dark_1);
                } else {
                    button.setBackgroundColor(Color.parseColor("#333333"));
                }
                break;
            default:
                if (hasFocus) {
                    button.setBackgroundResource(R.color.accent_material_dark_1);
                } else {
                    button.setBackgroundColor(Color.parseColor("#333333"));
                }
        }
    }
}
