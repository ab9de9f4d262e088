/*
 * Recolors a button as it gains or loses focus: with focus its background comes from a color
 * resource, and without focus it is set to a fixed color parsed from a hex string.
 */
package app.tasks;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.putv.app.R;

public final class ButtonFocusListener2 implements View.OnFocusChangeListener {
    public final int branch;
    public final Button button;

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Every branch, including default, does the same thing, so any value of branch gives the
        // same result.
        switch (branch) {
            case 0: {
                if (hasFocus) {
                    // setBackgroundResource takes a resource id, so the color is looked up from
                    // the app's resources each time focus arrives.
                    button.setBackgroundResource(R.color.accent_material_dark_1);
                } else {
                    // Color.parseColor turns the hex string into a packed ARGB int on every focus
                    // loss, and setBackgroundColor then replaces the background with that plain
                    // color.
                    button.setBackgroundColor(Color.parseColor("#333333"));
                }
                break;
            }
            
            case 1: {
                if (hasFocus) {
                    button.setBackgroundResource(R.color.accent_material_dark_1);
                } else {
                    button.setBackgroundColor(Color.parseColor("#333333"));
                }
                break;
            }
            
            case 2: {
                if (hasFocus) {
                    button.setBackgroundResource(R.color.accent_material_dark_1);
                } else {
                    button.setBackgroundColor(Color.parseColor("#333333"));
                }
                break;
            }
            
            case 3: {
                if (hasFocus) {
                    button.setBackgroundResource(R.color.accent_material_dark_1);
                } else {
                    button.setBackgroundColor(Color.parseColor("#333333"));
                }
                break;
            }
            
            default: {
                if (hasFocus) {
                    button.setBackgroundResource(R.color.accent_material_dark_1);
                } else {
                    button.setBackgroundColor(Color.parseColor("#333333"));
                }
                break;
            }
        }
    }


    /**
     * The button comes first and the branch second; any int is accepted for branch.
     */
    public ButtonFocusListener2(Button button, int branch) {
        this.branch = branch;
        this.button = button;
    }
}
