/*
 * Drives the intro, login, register, forgotten-password and feedback screens under Robolectric the
 * way a user would, then checks what the user would see. Each test types into fields, clicks
 * buttons or dialog buttons, and settles through Host. It then checks the "ihdfiveUserInfo"
 * preferences, the latest dialog or toast, and which activity was started next. The helpers carry
 * the shared steps: login fills both fields and reads the started screen, press clicks a button of
 * the latest alert dialog, and opened takes the next started intent. Tests that change rows of
 * User.backend() put them back in finally blocks, so later tests find the demo user and the app
 * row unchanged.
 */
package com.melvizo.tvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.putv.app.R;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** Jobs of the intro and login screens, run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * The full class name that opened() returns when a login reaches the home screen.
     */
    private static final String HOME = HomeActivity.class.getName();

    private static SharedPreferences prefs(Activity a) {
        // Mode 0 is Context.MODE_PRIVATE; every test reads the session, credentials, screen and
        // language keys from this one file.
        return a.getSharedPreferences("ihdfiveUserInfo", 0);
    }

    private static String dialogText() {
        // Reads the message of whichever alert dialog was shown last, so it must be called after
        // the step that shows the dialog.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void press(int button) {
        // The button constants are DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE; settling
        // afterwards lets the work the click starts finish before the caller asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Host.settle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types and taps Login; gives the screen that the login screen opens (not opened here). */
    private static String login(MainActivity main, String name, String password) {
        // Username goes to editText2 and password to editText3, the same order texts() lists them.
        type(main, R.id.editText2, name);
        type(main, R.id.editText3, password);
        main.findViewById(R.id.button11).performClick();
        Host.settle();
        // Returns null when the login started nothing, which is how the refusal tests tell a
        // refused login from an accepted one.
        return opened(main);
    }

    private static void back(Activity a) {
        // Both a down and an up event are sent, so the screen's back handling runs whichever of
        // the two it reacts to.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The login screen's labels and hints, without the version number. */
    private static List<String> texts(Activity a) {
        List<String> texts = new java.util.ArrayList<>();
        // The order of these ids is the order of the expected label lists in
        // languageSwitchesBetweenEnglishAndThai.
        for (int id : new int[] {R.id.editText2, R.id.editText3, R.id.button11, R.id.btnUpdate, R.id.btnReg, R.id.btnForgetPass, R.id.btnFeedback, R.id.icoLang}) {
            TextView v = a.findViewById(id);
            // Empty input fields show their hint rather than their text, so EditTexts give the
            // hint and buttons give their label.
            texts.add((v instanceof EditText ? v.getHint() : v.getText()).toString());
        }
        return texts;
    }

    /** The login screen downloaded the update, handed it to the installer and closed. */
    private static void assertHandedToInstaller(MainActivity main) {
        Intent install = shadowOf(main).getNextStartedActivity();
        // The downloaded file must go out as a content URI through the file provider, not as a
        // file path.
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("content://com.putv.app.fileprovider/download/app.apk", install.getData().toString());
        // The saved APK under the app's external Download directory must be exactly 65536 bytes
        // long, so a partial download fails here.
        assertEquals(65536, new File(main.getExternalFilesDir("Download"), "putv/app.apk").length());
        assertTrue(main.isFinishing());
    }

    private static String opened(Activity a) {
        // Robolectric's getNextStartedActivity removes the intent from the queue of started
        // activities, so a second call sees only starts made after the first.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void introIsLeftByKeysAndTouchButNotBack() throws Exception {
        User.backend();
        IntroActivity intro = Host.open(IntroActivity.class, new Intent());
        // Back must leave the intro running; only DPAD_CENTER, ENTER or a touch move on.
        back(intro);
        assertFalse(intro.isFinishing());
        intro.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(Host.next(intro) instanceof MainActivity);
        intro = Host.open(IntroActivity.class, new Intent());
        intro.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(Host.next(intro) instanceof MainActivity);
        intro = Host.open(IntroActivity.class, new Intent());
        // A single ACTION_DOWN at (1, 1) on the video is enough; the intro finishes itself as well
        // as starting the login screen.
        intro.findViewById(R.id.videoView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(intro.isFinishing());
        assertTrue(Host.next(intro) instanceof MainActivity);
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp-land")
    public void tabletIntroSavesScreenAndLoginRunsInLandscape() throws Exception {
        // At w1280dp with the default mdpi density, the saved values are 160 dpi and 1280 dp ×
        // 160/160 = 1280 pixels wide.
        MainActivity main = User.openApp();
        assertEquals("tablet", prefs(main).getString("screen", ""));
        assertEquals(160, prefs(main).getInt("screen_scale", 0));
        assertEquals(1280, prefs(main).getInt("screen_width", 0));
        // A tablet-sized screen asks for sensor landscape, while the default screen in
        // loginSavesSessionAndOpensHome stays portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, main.getRequestedOrientation());
        assertEquals(HOME, login(main, "demo", "demo123"));
    }

    @Test
    public void updateIsDownloadedAndHandedToTheInstaller() throws Exception {
        // A first login stores the session and credentials before the app row is changed.
        login(User.openApp(), "demo", "demo123");
        Map<String, String> app = User.backend().rows("app").get(0);
        // Any value above the app's own version makes the login screen offer an update; 109 is put
        // back in finally so later tests open the app without the dialog.
        app.put("last_version", "110");
        try {
            MainActivity main = User.openApp();
            assertEquals(main.getString(R.string.new_version_title), dialogText());
            // While the update dialog is up, no other screen is started.
            assertNull(opened(main));
            // No: the login screen stays, and its Update button updates by hand; OK updates at once.
            press(DialogInterface.BUTTON_NEGATIVE);
            assertNull(opened(main));
            main.findViewById(R.id.btnUpdate).performClick();
            Host.settle();
            assertHandedToInstaller(main);
            main = User.openApp();
            press(DialogInterface.BUTTON_POSITIVE);
            assertHandedToInstaller(main);
            // A download that fails installs nothing, and the login screen stays.
            main = User.openApp();
            // Pointing apk_url at a path the backend does not serve makes the download fail.
            prefs(main).edit().putString("apk_url", User.backend().base + "nowhere.apk").commit();
            press(DialogInterface.BUTTON_POSITIVE);
            // A failed download shows a toast and neither hands anything to the installer nor
            // closes the screen.
            assertEquals("Update error!", ShadowToast.getTextOfLatestToast());
            assertNull(opened(main));
            assertFalse(main.isFinishing());
        } finally {
            app.put("last_version", "109");
        }
    }

    @Test
    @Config(qualifiers = "ldpi")
    public void lowDensityIntroSavesItsScreen() throws Exception {
        User.backend();
        IntroActivity intro = Host.open(IntroActivity.class, new Intent());
        // The ldpi qualifier gives a density of 120 dpi, and the saved width follows the display's
        // pixel width, not a fixed number.
        assertEquals(120, prefs(intro).getInt("screen_scale", 0));
        assertEquals(intro.getResources().getDisplayMetrics().widthPixels, prefs(intro).getInt("screen_width", 0));
    }

    @Test
    public void loginBackgroundsRotate() throws Exception {
        MainActivity main = User.openApp();
        ViewSwitcher switcher = main.findViewById(R.id.switcher);
        // The switcher starts on child 1, whose overlay already has an image.
        assertEquals(1, switcher.getDisplayedChild());
        assertNotNull(((ImageView) main.findViewById(R.id.bg_overlay2)).getDrawable());
        // Settles again and again until the switcher flips to child 0, giving up after 30000 ms of
        // wall-clock time; the assert below then fails if it never flipped.
        for (long end = System.currentTimeMillis() + 30000; switcher.getDisplayedChild() == 1 && System.currentTimeMillis() < end; ) {
            Host.settle();
        }
        assertEquals(0, switcher.getDisplayedChild());
        assertNotNull(((ImageView) main.findViewById(R.id.bg_overlay)).getDrawable());
    }

    @Test
    public void loginSavesSessionAndOpensHome() throws Exception {
        MainActivity main = User.openApp();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        assertEquals(HOME, login(main, "demo", "demo123"));
        assertTrue(main.isFinishing());
        // A successful login stores the plain username and password next to the session the server
        // returned.
        assertEquals("demo", prefs(main).getString("Username", ""));
        assertEquals("demo123", prefs(main).getString("Password", ""));
        assertTrue(prefs(main).getString("Session", "").length() > 3);
    }

    @Test
    public void loginRefusalsShowTheirMessages() throws Exception {
        MainActivity main = User.openApp();
        assertNull(login(main, "demo", "wrong"));
        // A wrong password shows the auth title and the auth message joined by one space.
        assertEquals(main.getString(R.string.err_auth_box_title) + " " + main.getString(R.string.err_auth_user), dialogText());
        // 0 is View.VISIBLE, so the buttons stay usable after a refusal.
        assertEquals(0, main.findViewById(R.id.buttonLayout).getVisibility());
        Map<String, String> demo = User.backend().user("demo");
        login(main, "demo", "demo123");
        // put returns the previous _device value, which finally puts back; setting _onedevice
        // makes the backend refuse a login from a second device.
        String device = demo.put("_device", "another-box");
        demo.put("_onedevice", "1");
        try {
            main = User.openApp();
            assertNull(login(main, "demo", "demo123"));
            assertEquals(main.getString(R.string.alreadylogged), dialogText());
        } finally {
            demo.put("_device", device);
            demo.remove("_onedevice");
        }
        // a login that gets no answer is refused too
        main = User.openApp();
        // Appending a path the server does not answer makes the login request fail, and the screen
        // shows the same message as for a wrong password.
        main.baseUrl += "nowhere/";
        assertNull(login(main, "demo", "demo123"));
        assertEquals(main.getString(R.string.err_auth_box_title) + " " + main.getString(R.string.err_auth_user), dialogText());
    }

    @Test
    public void languageSwitchesBetweenEnglishAndThai() throws Exception {
        MainActivity main = User.openApp();
        TextView lang = main.findViewById(R.id.icoLang);
        // On the English screen the language button offers Thai.
        assertEquals(main.getString(R.string.lang_th), lang.getText().toString());
        lang.performClick();
        assertEquals(main.getString(R.string.changelangconfirm), dialogText());
        // No keeps the same screen running and changes nothing.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        lang.performClick();
        // Yes saves "th", sets the process default locale and starts a fresh MainActivity built
        // with that locale.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("th", prefs(main).getString("languagesaved", ""));
        assertEquals("th", Locale.getDefault().getLanguage());
        MainActivity thai = (MainActivity) Host.next(main);
        assertEquals("th", thai.getResources().getConfiguration().locale.getLanguage());
        // The same eight labels as the English list below, in texts() order, rendered in Thai.
        assertEquals(List.of("ชื่อผู้ใช้", "รหัสผ่าน", "เข้าสู่ระบบ", "อัปเดต", "สมัครสมาชิก", "ลืมรหัสผ่าน", "แจ้งปัญหา", "ภาษาอังกฤษ"),
                texts(thai));
        thai.findViewById(R.id.icoLang).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // The preferences are shared across activities, so reading them through the first screen
        // sees what the Thai screen saved.
        assertEquals("en", prefs(main).getString("languagesaved", ""));
        assertEquals(List.of("Username", "Password", "Login", "Update", "Register", "Forgot password", "Feedback", "Thai"),
                texts(Host.next(thai)));
    }

    @Test
    public void registerCreatesAccountAndShowsServerChecks() throws Exception {
        MainActivity main = User.openApp();
        main.findViewById(R.id.btnReg).performClick();
        RegisterActivity reg = (RegisterActivity) Host.next(main);
        // Fields in order: username, phone, password, password again, email; pw1 and pw2 differ on
        // purpose.
        type(reg, R.id.editText9, "newuser");
        type(reg, R.id.editText10, "0899999999");
        type(reg, R.id.editText11, "pw1");
        type(reg, R.id.editText12, "pw2");
        type(reg, R.id.editText13, "new@example.com");
        reg.findViewById(R.id.button2).performClick();
        Host.settle();
        // The mismatch is reported in the screen's error text and nothing is created.
        assertEquals("Passwords do not match", reg.txtErr.getText().toString());
        // With matching passwords and the existing name "demo", the backend's refusal shows in the
        // same error text.
        type(reg, R.id.editText9, "demo");
        type(reg, R.id.editText12, "pw1");
        reg.findViewById(R.id.button2).performClick();
        Host.settle();
        assertEquals("Username already exists", reg.txtErr.getText().toString());
        type(reg, R.id.editText9, "newuser");
        reg.findViewById(R.id.button2).performClick();
        Host.settle();
        assertEquals("SUCCESS", ShadowToast.getTextOfLatestToast());
        assertTrue(reg.isFinishing());
        Map<String, String> user = User.backend().user("newuser");
        assertEquals("pw1", user.get("password"));
        assertEquals("0899999999", user.get("phone"));
        // The new account is removed so the next run can register "newuser" again.
        User.backend().rows("user").remove(user);
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        MainActivity main = User.openApp();
        main.findViewById(R.id.btnForgetPass).performClick();
        ForgetPassActivity forget = (ForgetPassActivity) Host.next(main);
        type(forget, R.id.editText6, "demo");
        // The contact must match the user's stored email; a wrong one leaves the screen open with
        // an error.
        type(forget, R.id.editText7, "nobody@example.com");
        forget.findViewById(R.id.button2).performClick();
        Host.settle();
        assertEquals("User or contact not found", forget.errorText.getText().toString());
        Map<String, String> demo = User.backend().user("demo");
        type(forget, R.id.editText7, "demo@example.com");
        forget.findViewById(R.id.button2).performClick();
        Host.settle();
        try {
            assertEquals("SUCCESS", ShadowToast.getTextOfLatestToast());
            assertTrue(forget.isFinishing());
            // The backend replaces the password, so it no longer equals demo123; finally restores
            // it for the other tests' logins.
            assertFalse("demo123".equals(demo.get("password")));
        } finally {
            demo.put("password", "demo123");
        }
    }

    @Test
    public void feedbackIsSentFromTheLoginScreen() throws Exception {
        MainActivity main = User.openApp();
        main.findViewById(R.id.btnFeedback).performClick();
        FeedbackActivity feedback = (FeedbackActivity) Host.next(main);
        type(feedback, R.id.editText4, "no_sound");
        type(feedback, R.id.edit_texto, "No sound & no picture");
        feedback.findViewById(R.id.button13).performClick();
        Host.settle();
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        List<Map<String, String>> sent = User.backend().rows("feedback");
        // The last feedback row holds what was typed in editText4 as its sender field.
        assertEquals("no_sound", sent.get(sent.size() - 1).get("from"));
        String report = sent.get(sent.size() - 1).get("msg");
        assertTrue(report.startsWith("appversion: "));
        // The report starts with an app-version header and ends with the typed message after a
        // "MESSAGE:" line, using the platform line separator.
        assertTrue(report.endsWith("MESSAGE:" + System.lineSeparator() + "No sound & no picture"));
    }

    @Test
    public void backAsksBeforeLeavingTheApp() throws Exception {
        MainActivity main = User.openApp();
        back(main);
        // Back on the login screen does not leave at once but shows the close dialog.
        assertEquals(main.getString(R.string.app_close_title), dialogText());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        back(main);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }
}
