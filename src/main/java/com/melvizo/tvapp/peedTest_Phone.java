/*
 * Runs the peedTestActivity speed test with a phone listener whose countdown is a
 * PhoneBestServerCountdown, which leads to showBestServerDialog. The dialog offers the faster
 * server: No goes to DialogClickListener, and OK hands the server id to DialogClickListener2.
 */
package com.melvizo.tvapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;

import com.putv.app.R;

import app.tasks.DialogClickListener;
import app.tasks.DialogClickListener2;
import speedtest.SpeedTestClient;

/**
 * Phone variant of peedTestActivity: the same test and layout. PhoneSpeedListener
 * offers the faster server through PhoneBestServerCountdown and a touch-styled dialog.
 */
public class peedTest_Phone extends peedTestActivity {

    @Override
    public SpeedTestClient.Listener listener() {
        return new PhoneSpeedListener();
    }

    public final class PhoneSpeedListener extends SpeedTestListener {

        final peedTest_Phone owner = peedTest_Phone.this;

        @Override
        public CountDownTimer countdown() {
            return new PhoneBestServerCountdown(this);
        }
    }

    /**
     * The message shows name, and only the OK listener receives id.
     */
    public static void showBestServerDialog(peedTest_Phone activity, String id, String name) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setMessage("Server " + name + " is Best Now!\n\nDo you really want to change to this server?");
        alert.setNegativeButton(activity.getResources().getString(R.string.generic_no), new DialogClickListener(activity, 4));
        alert.setPositiveButton(activity.getResources().getString(R.string.generic_ok), new DialogClickListener2(activity, id, 2));
        AlertDialog dialog = alert.create();
        dialog.show();
        // The buttons exist only after show() has run, so their touch background is set
        // afterwards; getButton before show() returns null.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundResource(R.drawable.buttons_touch);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundResource(R.drawable.buttons_touch);
    }
}
