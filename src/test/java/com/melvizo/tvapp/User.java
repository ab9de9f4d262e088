package com.melvizo.tvapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.putv.app.R;

import org.robolectric.RuntimeEnvironment;

import standin.Backend;
import standin.Host;

/** What a user does in tests: opens the app, leaves the intro and logs in. */
public final class User {
    /** Opens the app from its launcher and leaves the intro: gives the login screen. */
    public static MainActivity openApp() throws Exception {
        Backend.startOnce();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IntroActivity intro = Host.open(IntroActivity.class, new Intent());
        Host.finishVideos(intro.getWindow().getDecorView());
        return (MainActivity) Host.next(intro);
    }

    /** Types the user name and password on the login screen, taps Login and gives the next screen. */
    public static Activity login(MainActivity main, String name, String password) throws Exception {
        ((EditText) main.findViewById(R.id.editText2)).setText(name);
        ((EditText) main.findViewById(R.id.editText3)).setText(password);
        main.findViewById(R.id.button11).performClick();
        Host.settle();
        return Host.next(main);
    }

    /** Opens the app and logs in as the demo user: gives the home screen. */
    public static Activity loginDemo() throws Exception {
        return login(openApp(), "demo", "demo123");
    }
}
