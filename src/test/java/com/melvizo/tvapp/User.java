/*
 * Gives every test the same start. On its first call in a test, backend() resets the shared
 * server, openApp goes through the intro to the login screen, and login types the credentials in.
 * loginDemo chains openApp and login, then pins the home hero so assertions do not depend on the
 * clock.
 */
package com.melvizo.tvapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.putv.app.R;

import java.io.IOException;

import org.robolectric.RuntimeEnvironment;

import app.tasks.HomeRefreshTask;

import standin.Backend;
import standin.Host;

/** What a user does in tests: opens the app, leaves the intro and logs in. */
public final class User {
    /**
     * The application seen at the last backend() call. Robolectric gives each test a new one, so a
     * mismatch marks the start of a new test.
     */
    private static Object testApp;

    /** The stand-in backend, back to its data file's state at the start of each test. */
    public static Backend backend() throws IOException {
        // startOnce keeps a single server on port 18080 for the whole run, so only its data is
        // reset between tests.
        Backend backend = Backend.startOnce();
        if (testApp != RuntimeEnvironment.getApplication()) {
            testApp = RuntimeEnvironment.getApplication();
            backend.reset();
            // An earlier test's screens keep their session checks running on these static timers.
            if (HomeActivity.refreshTimer != null) HomeActivity.refreshTimer.cancel();
            if (ShortcutsActivity.refreshTimer != null) ShortcutsActivity.refreshTimer.cancel();
        }
        return backend;
    }

    /** Opens the app from its launcher and leaves the intro: gives the login screen. */
    public static MainActivity openApp() throws Exception {
        backend();
        // Grants both storage permissions before the intro starts, so the app finds them already
        // granted.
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
        // Lets the login request and its callbacks finish before the started screen is read.
        Host.settle();
        return Host.next(main);
    }

    /**
     * Opens the app and logs in as the demo user: gives the home screen, its hero held on the first
     * movie (the hero moves on every 10 s of the machine's clock, which a test does not follow).
     */
    public static Activity loginDemo() throws Exception {
        Activity home = login(openApp(), "demo", "demo123");
        // Applies only when login reached HomeActivity with a running content timer and cached
        // content. For example, a wrong password returns its screen unchanged.
        if (home instanceof HomeActivity && ((HomeActivity) home).contentTimer != null && !HomeActivity.contentCache.isEmpty()) {
            HomeActivity h = (HomeActivity) home;
            // Cancelling the timer stops the hero from moving by wall clock.
            h.contentTimer.cancel();
            Host.settle();
            Object first = HomeActivity.contentCache.get(0).get(0).get("content_code");
            // Runs the refresh task by hand, at most three times, until the hero shows the first
            // item of the first cached row. If that item is not reached, the screen is returned as
            // it stands.
            for (int i = 0; i < 3 && !first.equals(h.currentContentCode); i++) new HomeRefreshTask(h).run();
        }
        return home;
    }
}
