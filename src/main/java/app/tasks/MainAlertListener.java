/*
 * Dialog button listener that does nothing when clicked: both the mode 0 branch and the default
 * branch return at once, so FIRST, SECOND and any other mode behave the same.
 */
package app.tasks;

import android.content.DialogInterface;

import com.melvizo.tvapp.MainActivity;

public final class MainAlertListener implements DialogInterface.OnClickListener {
    public static final MainAlertListener FIRST = new MainAlertListener(0);
    public static final MainAlertListener SECOND = new MainAlertListener(1);
    public final int mode;

    public MainAlertListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                return;
            }
            default: {
                return;
            }
        }
    }
}
