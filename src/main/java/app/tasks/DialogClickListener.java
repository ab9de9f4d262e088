/*
 * Routes a dialog button click to one of several screens, chosen by which, by casting the shared
 * target object. The cases exit the app, start a login, log out in the background and reopen the
 * start screen, or close a speed-test screen. The caller must pair which with a target of the
 * matching class, or the cast fails when the button is clicked.
 */
package app.tasks;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.melvizo.tvapp.HomeActivity;
import com.melvizo.tvapp.MainActivity;
import com.melvizo.tvapp.OtherSetting;
import com.melvizo.tvapp.peedTestActivity;
import com.melvizo.tvapp.peedTest_Phone;

import java.util.Timer;

// Shared DialogInterface.OnClickListener; which selects the target:
// 0=HomeActivity, 1=VersionCheckTask, 2=OtherSetting, 3=peedTestActivity,
// else peedTest_Phone.
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int which;
    public final Object target;

    /**
     * The constructor takes target first, unlike the field order; which alone decides the cast in
     * onClick.
     */
    public DialogClickListener(Object target, int which) {
        this.which = which;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // The dialog and button id passed in are not used; only which decides the action.
        switch (which) {
            case 0: { // HomeActivity: log out and exit
                HomeActivity a = (HomeActivity) target;
                a.logout();
                // Cancels the shared refresh timer, if one was started, so its tasks stop before
                // the process ends.
                Timer timer = HomeActivity.refreshTimer;
                if (timer != null) {
                    timer.cancel();
                }
                a.finishAffinity();
                // System.exit ends the process right after finishAffinity, so the return that
                // follows is never reached.
                System.exit(0);
                return;
            }

            case 1: { // VersionCheckTask
                VersionCheckTask t = (VersionCheckTask) target;
                // Login is triggered here only when auto-login is off.
                if (!t.activity.autoLoginEnabled) {
                    t.activity.login();
                }
                return;
            }

            case 2: { // OtherSetting: log out and return to MainActivity
                OtherSetting s = (OtherSetting) target;
                // The logout task runs on the thread pool executor, so it is not queued behind
                // other AsyncTasks, and MainActivity starts at once without waiting for it to
                // finish.
                new OtherSettingLogoutTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, s);
                Intent i = new Intent(s, MainActivity.class);
                // CLEAR_TOP with NEW_TASK removes activities above an existing MainActivity in its
                // task instead of stacking a new copy on top.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                s.startActivity(i);
                return;
            }

            case 3: { // peedTestActivity
                peedTestActivity a = (peedTestActivity) target;
                a.finish();
                return;
            }

            default: { // peedTest_Phone
                peedTest_Phone a = (peedTest_Phone) target;
                a.finish();
                return;
            }
        }
    }
}
