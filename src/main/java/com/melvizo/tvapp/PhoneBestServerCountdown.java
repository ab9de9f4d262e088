/*
 * Waits one second after the phone speed test's last run, then compares the owner's two speeds and
 * opens the switch-server dialog for the faster one.
 */
package com.melvizo.tvapp;

import android.os.CountDownTimer;

public final class PhoneBestServerCountdown extends CountDownTimer {

    public final peedTest_Phone.PhoneSpeedListener listener;

    public PhoneBestServerCountdown(peedTest_Phone.PhoneSpeedListener listener) {
        super(1000, 1000);
        this.listener = listener;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        double speed1 = listener.owner.speed1;
        double speed2 = listener.owner.speed2;
        String id;
        String name;
        // Only a strictly greater first speed picks id "2"; equal speeds go to id "3".
        if (speed1 > speed2) {
            id = "2";
            name = "ISP A";
        } else {
            id = "3";
            name = "ISP B";
        }
        peedTest_Phone.showBestServerDialog(listener.owner, id, name);
    }
}
