/*
 * Dialog button handler that starts PhoneSettingLogoutTask on the shared AsyncTask thread pool
 * with the owning settings screen, then opens MainActivity right away without waiting for that
 * task.
 */
package com.melvizo.tvapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import app.tasks.PhoneSettingLogoutTask;

// Logs out in the background and returns to the main screen.
public final class LogoutClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new PhoneSettingLogoutTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.owner);
        Intent intent = new Intent(this.owner, MainActivity.class);
        // CLEAR_TOP closes any activities stacked above an existing MainActivity in the task, so
        // Back does not lead to the settings screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        this.owner.startActivity(intent);

    }

    public LogoutClickListener(OtherSetting_Phone owner) {
        super();
        this.owner = owner;
    }

    public final OtherSetting_Phone owner;

}
