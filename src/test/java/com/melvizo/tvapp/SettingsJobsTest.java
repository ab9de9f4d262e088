/*
 * Checks the settings screens: SettingsActivity, opened from the phone drawer, and OtherSetting,
 * opened from the tablet's account icon. Values the backend holds for the demo user are shown as
 * button labels. Choices made in list screens are sent back and show after a resume, and local
 * options land in the ihdfiveUserInfo preferences or in static fields. setServer writes the
 * backend map before login, choose drives one list screen, and assertShows compares all six
 * labels. speedTest runs the measurement, waiting on the activity's isIdle flag, and returns the
 * dialog that proposes the faster server.
 */
package com.melvizo.tvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.putv.app.R;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Landscape 1280 by 720 dp qualifiers that select the tablet layout with its menu bar.
     */
    static final String TABLET = "w1280dp-h720dp-land";

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static SharedPreferences prefs(Activity a) {
        return a.getSharedPreferences("ihdfiveUserInfo", 0);
    }

    /** The demo user's settings on the backend. */
    static Map<String, String> server() throws Exception {
        // This is the backend's own map for demo, so writes take effect on the next request and
        // reads see what the app sent.
        return User.backend().user("demo");
    }

    /** Phone: the home drawer's Settings item. */
    static SettingsActivity phoneSettings(Activity home) throws Exception {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_setting, 0);
        return (SettingsActivity) Host.next(home);
    }

    /** Tablet: the menu bar's account icon, then the Settings tab. */
    static OtherSetting tabletSettings() throws Exception {
        Activity home = User.loginDemo();
        home.findViewById(R.id.accountIcon).performClick();
        Host.settle();
        OtherSetting s = (OtherSetting) Host.next(home);
        // The Settings tab must make the setting panel visible before the tests look up its views.
        s.findViewById(R.id.btnSetting).performClick();
        assertEquals(View.VISIBLE, s.findViewById(R.id.setting).getVisibility());
        return s;
    }

    /** Taps the button that opens a list screen, then the row named name there. */
    static void choose(Activity settings, int button, String name) throws Exception {
        settings.findViewById(button).performClick();
        Activity list = Host.next(settings);
        ListView lv = list.findViewById(R.id.listView);
        // Each row is rendered through the adapter and matched by its texts, and every matching
        // row is tapped; the list screen must finish after the choice.
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (Host.texts(lv.getAdapter().getView(i, null, lv)).contains(name)) shadowOf(lv).performItemClick(i);
        Host.settle();
        assertTrue(list.isFinishing());
    }

    static void resume(Activity a) {
        // The screens read their values on resume, so the tests resume by hand after a list screen
        // has returned.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        Host.settle();
    }

    /**
     * Each label joins a fixed prefix to the display name of the stored value; for example,
     * v3_server 3 shows as TV server: ISP B.
     */
    static void assertShows(Activity s, String tvRes, String tvServer, String vodRes, String vodServer, String audio, String subs) {
        assertEquals("TV quality: " + tvRes, text(s, R.id.btnTvRes));
        assertEquals("TV server: " + tvServer, text(s, R.id.btnTvServer));
        assertEquals("VOD quality: " + vodRes, text(s, R.id.btnVodRes));
        assertEquals("VOD server: " + vodServer, text(s, R.id.btnVodServer));
        assertEquals("Audio: " + audio, text(s, R.id.btnVodAudio));
        assertEquals("Subtitles: " + subs, text(s, R.id.btnVodSub));
    }

    static void setServer(String tvRes, String tvServer, String vodRes, String vodServer, String audio, String subs) throws Exception {
        // Map.of rejects null keys and values, so every argument must be given.
        server().putAll(Map.of("v3_res", tvRes, "v3_server", tvServer, "vod_default_res", vodRes, "vod_server", vodServer,
                "vod_default_audio", audio, "vod_default_subs", subs));
    }

    static void key(Activity a, int code) {
        // Sends a key down and then a key up, like a real press, through dispatchKeyEvent so the
        // activity's own key handling runs.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /** Runs the speed test; gives the dialog that offers the best server. */
    static AlertDialog speedTest(peedTestActivity t) throws Exception {
        t.findViewById(R.id.btnStartTest).performClick();
        // Polls up to 3000 times, 10 ms apart (about 30 seconds), while isIdle is true, idling the
        // main looper so posted updates run. The loop ends once the test is under way, and a Back
        // press then is refused with a toast and leaves the screen open.
        for (int i = 0; i < 3000 && t.isIdle; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        key(t, KeyEvent.KEYCODE_BACK);
        assertEquals("Please Wait while the speedtest is completed...", ShadowToast.getTextOfLatestToast());
        assertFalse(t.isFinishing());
        Host.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("ISP A", text(t, R.id.txtServer1));
        assertEquals("ISP B", text(t, R.id.txtServer2));
        // The expected speed labels come from the activity's own formatSpeed, so only the
        // formatting of the measured speeds is checked, not fixed numbers.
        assertEquals(peedTestActivity.formatSpeed(t.speed1), text(t, R.id.txttime));
        assertEquals(peedTestActivity.formatSpeed(t.speed2), text(t, R.id.txttime2));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void phoneSettingsShowServerValues() throws Exception {
        // Stored 1080 shows as Full HD 1080p and server 3 as ISP B; textView50 shows the delay, 5
        // here.
        setServer("1080", "3", "720", "2", "Soundtrack", "English");
        SettingsActivity s = phoneSettings(User.loginDemo());
        assertShows(s, "Full HD 1080p", "ISP B", "HD 720p", "Server 2", "Soundtrack", "English");
        assertEquals("5", text(s, R.id.textView50));
    }

    @Test
    public void phoneChoicesAreSentAndShown() throws Exception {
        setServer("auto", "2", "auto", "1", "Thai", "Thai");
        Activity home = User.loginDemo();
        SettingsActivity s = phoneSettings(home);
        // Each choice goes through its own list screen; the labels update only after the resume
        // that follows.
        choose(s, R.id.btnTvRes, "HD 720p");
        choose(s, R.id.btnTvServer, "ISP B");
        choose(s, R.id.btnVodServer, "Server 2");
        choose(s, R.id.btnVodRes, "SD 480p");
        choose(s, R.id.btnVodAudio, "Soundtrack");
        choose(s, R.id.btnVodSub, "English");
        resume(s);
        assertShows(s, "HD 720p", "ISP B", "SD 480p", "Server 2", "Soundtrack", "English");
    }

    @Test
    public void phoneExtPlayerOnAndOff() throws Exception {
        Activity home = User.loginDemo();
        SettingsActivity s = phoneSettings(home);
        RadioGroup mx = s.findViewById(R.id.toggleMX);
        // The toggle writes extplayer at once. Settings reopened from home show on as checked, and
        // off writes false, which is read with a default of true to prove it was written.
        mx.findViewById(R.id.on).performClick();
        assertTrue(prefs(s).getBoolean("extplayer", false));
        s = phoneSettings(home);
        assertEquals(R.id.on, ((RadioGroup) s.findViewById(R.id.toggleMX)).getCheckedRadioButtonId());
        ((RadioGroup) s.findViewById(R.id.toggleMX)).findViewById(R.id.off).performClick();
        assertFalse(prefs(s).getBoolean("extplayer", true));
    }

    @Test
    public void phoneOverlayDelayAndRecordCommand() throws Exception {
        Activity home = User.loginDemo();
        SettingsActivity s = phoneSettings(home);
        ViewGroup delay = (ViewGroup) s.findViewById(R.id.textView50).getParent();
        // In the delay row, child 3 adds one and child 1 takes one away; six taps down from 6 stop
        // at 1.
        delay.getChildAt(3).performClick();
        assertEquals("6", text(s, R.id.textView50));
        for (int i = 0; i < 6; i++) delay.getChildAt(1).performClick();
        assertEquals("1", text(s, R.id.textView50));
        ((EditText) s.findViewById(R.id.txtFfmpeg)).setText("-c copy");
        ((ViewGroup) s.findViewById(R.id.txtFfmpeg).getParent()).getChildAt(1).performClick();
        assertTrue(s.isFinishing());
        resume(home);
        assertEquals(1000, HomeActivity.overlayDelay);
        s = phoneSettings(home);
        assertEquals("1", text(s, R.id.textView50));
        assertEquals("-c copy", text(s, R.id.txtFfmpeg));
    }

    @Test
    public void phoneSpeedTestSwitchesToBestServer() throws Exception {
        setServer("auto", "2", "auto", "1", "Thai", "Thai");
        Activity home = User.loginDemo();
        SettingsActivity s = phoneSettings(home);
        s.findViewById(R.id.btnSpeedtest).performClick();
        peedTest_Phone t = (peedTest_Phone) Host.next(s);
        AlertDialog d = speedTest(t);
        // The dialog names the faster server; ISP A is stored as v3_server 2 and ISP B as 3.
        String best = shadowOf(d).getMessage().toString().contains("ISP A") ? "2" : "3";
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertTrue(t.isFinishing());
        // The new server reaches the backend after the dialog has closed, so the stored value is
        // polled for up to about 30 seconds.
        for (int i = 0; i < 3000 && !server().get("v3_server").equals(best); i++) Thread.sleep(10);
        assertEquals(best, server().get("v3_server"));
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletSettingsShowValuesAndSetThem() throws Exception {
        setServer("1080", "3", "720", "2", "Soundtrack", "English");
        OtherSetting s = tabletSettings();
        assertShows(s, "Full HD 1080p", "ISP B", "HD 720p", "Server 2", "Soundtrack", "English");
        choose(s, R.id.btnTvServer, "ISP A");
        resume(s);
        assertEquals("TV server: ISP A", text(s, R.id.btnTvServer));
        ((RadioGroup) s.findViewById(R.id.toggleMX)).findViewById(R.id.on).performClick();
        assertTrue(prefs(s).getBoolean("extplayer", false));
        ViewGroup delay = (ViewGroup) s.findViewById(R.id.textView50).getParent();
        delay.getChildAt(3).performClick();
        assertEquals("6", text(s, R.id.textView50));
        ((EditText) s.findViewById(R.id.txtFfmpeg)).setText("-c copy");
        ((ViewGroup) s.findViewById(R.id.txtFfmpeg).getParent()).getChildAt(1).performClick();
        assertTrue(s.isFinishing());
        // The saved command is also kept in the static cmdFfmpeg.
        assertEquals("-c copy", OtherSetting.cmdFfmpeg);
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletSpeedTestNoKeepsServer() throws Exception {
        setServer("auto", "2", "auto", "1", "Thai", "Thai");
        OtherSetting s = tabletSettings();
        s.findViewById(R.id.btnSpeedtest).performClick();
        peedTestActivity t = (peedTestActivity) Host.next(s);
        // a second test measures the same two servers again
        speedTest(t).dismiss();
        AlertDialog d = speedTest(t);
        // The repeated test still lists exactly two servers. The negative button closes the screen
        // and keeps v3_server at 2.
        assertEquals(2, t.servers.size());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.settle();
        assertTrue(t.isFinishing());
        assertEquals("2", server().get("v3_server"));
    }
}
