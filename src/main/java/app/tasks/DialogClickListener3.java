/*
 * Handles a dialog button by kind. Kind 0 starts the update download on the VersionCheckTask's
 * activity. Any other kind logs out of the ShortcutsActivity, sends the user to the home screen
 * and ends the process.
 */
package app.tasks;

import android.content.DialogInterface;
import android.content.Intent;

import com.melvizo.tvapp.ShortcutsActivity;

/**
 * Dialog button handler. Kind 0 expects a VersionCheckTask target and any other kind expects a
 * ShortcutsActivity.
 */
public final class DialogClickListener3 implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public DialogClickListener3(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is never read; only kind chooses the action.
        switch (kind) {
            case 0: {
                VersionCheckTask t = (VersionCheckTask) target;
                t.activity.downloadUpdate();
                break;
            }
            default: {
                ShortcutsActivity s = (ShortcutsActivity) target;
                s.logout();
                // Return to the launcher and terminate the process.
                Intent i = new Intent().setAction(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                // FLAG_ACTIVITY_NEW_TASK is needed to start the launcher in its own task from
                // here.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                s.startActivity(i);
                // finishAffinity closes the activities of this task that share its affinity before
                // System.exit stops the process; the break below is reached only if exit returns.
                s.finishAffinity();
                System.exit(0);
                break;
            }
        }
    }
}
