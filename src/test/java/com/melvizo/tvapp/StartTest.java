/*
 * Checks the intro screen: once its videos finish, it starts the login screen and finishes itself.
 * It also saves the backend's base URL and the screen kind "phone" in ihdfiveUserInfo.
 */
package com.melvizo.tvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void introFetchesBaseUrlAndLeadsToLogin() throws Exception {
        // Starts the backend on port 18080, or resets it, before the intro's request reaches it.
        User.backend();
        IntroActivity intro = Host.open(IntroActivity.class, new Intent());
        Host.finishVideos(intro.getWindow().getDecorView());
        Activity next = Host.next(intro);
        assertTrue(next instanceof MainActivity);
        assertTrue(intro.isFinishing());
        assertEquals("http://127.0.0.1:18080/",
                intro.getSharedPreferences("ihdfiveUserInfo", 0).getString("base_url", ""));
        assertEquals("phone", intro.getSharedPreferences("ihdfiveUserInfo", 0).getString("screen", ""));
    }
}
