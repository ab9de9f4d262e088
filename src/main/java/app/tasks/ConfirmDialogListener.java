/*
 * Carries out the confirmed choice of a MainActivity dialog. The listener holds the activity and a
 * kind, and onClick stops appTimer before choosing the action.
 */
package app.tasks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.melvizo.tvapp.MainActivity;

/**
 * Positive button of MainActivity's dialogs. Kind 0 (onBackPressed) closes the app; kind 1
 * (toggleLang) switches between English and Thai, saves the choice and restarts the login screen.
 */
public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public ConfirmDialogListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The slideshow timer is stopped in both cases; a restarted MainActivity makes its own.
        activity.appTimer.cancel();
        switch (kind) {
            case 0: {
                // finishAffinity closes this activity together with the activities below it in the
                // same task.
                activity.finishAffinity();
                return;
            }
            default: {
                // Any current value other than "en" switches to "en", so "th" becomes "en" and
                // "en" becomes "th".
                String language = activity.language.equals("en") ? "th" : "en";
                // commit writes synchronously, so the choice is stored before the new MainActivity
                // is started.
                activity.getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE).edit()
                        .putString("languagesaved", language).commit();
                LocaleHelper.setLocale(activity.getBaseContext(), language);
                activity.startActivity(new Intent(activity, MainActivity.class));
                // Finishing after startActivity replaces the current screen rather than stacking a
                // second MainActivity on it.
                activity.finish();
                return;
            }
        }
    }
}
