/*
 * Drives the app through Robolectric the way a user would. It opens screens from the phone drawer
 * or the tablet menu bar, types search terms, enters the PIN and taps grid rows, then checks the
 * activities started, their intent extras, the toasts and the ihdfiveUserInfo preferences. The
 * static helpers chain together: nav or a menu click opens a screen, search submits a term and
 * returns the results grid, and click taps a row and returns the activity that row started. Every
 * test begins and ends with the demo user's package grants stripped from the backend, so a package
 * granted in one test never reaches the next.
 */
package com.melvizo.tvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.putv.app.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Host;

/** Search movies and series; private content: on with the PIN and off, browsed and played. */
@RunWith(RobolectricTestRunner.class)
public class SearchPrivateJobsTest {
    /**
     * Runs both before and after each test, and is also called in the middle of one. Removing
     * through keySet removes the entries from the user's map itself, so every _pkg_ key, such as
     * _pkg_ALL30, is gone and content that needs a package is refused until a test grants one
     * again.
     */
    @Before
    @After
    public void noPackage() throws Exception {
        User.backend().user("demo").keySet().removeIf(k -> k.startsWith("_pkg_"));
    }

    /**
     * Fires the drawer item with the given menu id as if it had been tapped, then returns the
     * activity this started; flag 0 passes no extra options.
     */
    static Activity nav(Activity home, int item) throws Exception {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return Host.next(home);
    }

    /**
     * The term is set before the click so the click handler reads it. The settle lets the search
     * answer arrive before the grid is returned; when no search ran, as with a too-short term, the
     * grid's adapter is still null.
     */
    static GridView search(Activity search, String term) {
        ((EditText) search.findViewById(R.id.txtSearch)).setText(term);
        search.findViewById(R.id.btnSearch).performClick();
        Host.settle();
        return search.findViewById(R.id.gridItems);
    }

    /**
     * The grid's context is the activity that holds it, so the activity started by the tap is
     * looked up from that screen.
     */
    static Activity click(GridView grid, int position) throws Exception {
        shadowOf(grid).performItemClick(position);
        Host.settle();
        return Host.next((Activity) grid.getContext());
    }

    /**
     * Gives private_enabled as the text true or false, with false when it was never written, so
     * the tests compare it as a string.
     */
    static String pref(Activity a) {
        return String.valueOf(a.getSharedPreferences("ihdfiveUserInfo", 0).getBoolean("private_enabled", false));
    }

    @Test
    public void searchResultsOpenTheirDetails() throws Exception {
        Activity search = nav(User.loginDemo(), R.id.nav_search);
        // The term road matches one movie; tapping it opens MovieDetails with the code m1.
        GridView grid = search(search, "road");
        assertEquals(1, grid.getAdapter().getCount());
        Activity details = click(grid, 0);
        assertTrue(details instanceof MovieDetails);
        assertEquals("m1", details.getIntent().getStringExtra("movie_code"));
        // The second search reuses the same screen and grid. The keyboard Search action submits
        // like the button does, and row 0 is now a serie whose details get its code and country as
        // extras.
        EditText input = search.findViewById(R.id.txtSearch);
        input.setText("Doctors");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.settle();
        details = click(grid, 0);
        assertTrue(details instanceof SerieDetails);
        assertEquals("s1", details.getIntent().getStringExtra("serie_code"));
        assertEquals("Thailand", details.getIntent().getStringExtra("serie_country"));
    }

    @Test
    public void shortTermAndNoResultsShowMessages() throws Exception {
        Activity search = nav(User.loginDemo(), R.id.nav_search);
        // A two-letter term is refused with a toast and sets no adapter; a four-letter term with
        // no match sets an empty adapter and a toast that quotes the term.
        GridView grid = search(search, "ro");
        assertEquals("Search term too short", ShadowToast.getTextOfLatestToast());
        assertEquals(null, grid.getAdapter());
        assertEquals(0, search(search, "zzzz").getAdapter().getCount());
        assertEquals("No Results Found for &quot;zzzz&quot; ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pinTurnsPrivateOnAndSettingsTurnItOff() throws Exception {
        Activity settings = nav(User.loginDemo(), R.id.nav_setting);
        Button vip = settings.findViewById(R.id.btnVip);
        assertEquals("VIP OFF", vip.getText().toString());
        vip.performClick();
        PinActivity pin = (PinActivity) Host.next(settings);
        // A wrong PIN shows the message, empties the field and leaves the preference false.
        pin.pinInput.setText("1111");
        pin.findViewById(R.id.button2).performClick();
        Host.settle();
        assertEquals(View.VISIBLE, pin.messageView.getVisibility());
        assertEquals("Wrong PIN", pin.messageView.getText().toString());
        assertEquals("", pin.pinInput.getText().toString());
        assertEquals("false", pref(pin));
        // Typing the digits as key events hides the old error message; the PIN 1234 is then
        // accepted, which finishes the PIN screen and stores true.
        for (int key : new int[] {KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4})
            pin.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        assertEquals(View.INVISIBLE, pin.messageView.getVisibility());
        pin.findViewById(R.id.button2).performClick();
        Host.settle();
        assertTrue(pin.isFinishing());
        assertEquals("true", pref(pin));
        // Settings reads the flag on resume, so resume is called by hand to refresh the button
        // label.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(settings);
        assertEquals("VIP ON", vip.getText().toString());
        // Turning private mode off needs no PIN: no activity is started and the flag goes straight
        // back to false.
        vip.performClick();
        assertEquals("VIP OFF", vip.getText().toString());
        assertEquals("false", pref(settings));
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void privateContentPlaysWithPackageInAppOrMx() throws Exception {
        Backend backend = User.backend();
        Activity home = User.loginDemo();
        // Private mode is switched on directly in the preferences, and home is resumed so it picks
        // up the flag before the private item is used.
        home.getSharedPreferences("ihdfiveUserInfo", 0).edit().putBoolean("private_enabled", true).commit();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        Activity vip = nav(home, R.id.nav_private);
        // The private list loads after a delay, so the looper is moved on one second before
        // settling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Host.settle();
        GridView grid = vip.findViewById(R.id.movieList);
        assertEquals("[Velvet Night]", Host.texts(grid.getAdapter().getView(0, null, grid)).toString());
        // Without a package the player still opens with code x1 and type vip, then shows the
        // refusal toast and finishes itself.
        Activity player = click(grid, 0);
        assertEquals("x1 vip", player.getIntent().getStringExtra("CODE") + " " + player.getIntent().getStringExtra("TYPE"));
        assertEquals("You do not have a package for this content", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());

        // Once ALL30 is granted, the same row plays in the app and the player's window shows the
        // title.
        backend.grantPackage("demo", "ALL30");
        player = click(grid, 0);
        assertFalse(player.isFinishing());
        assertTrue(Host.texts(player.getWindow().getDecorView()).contains("Velvet Night"));

        // With extplayer on, the tap goes to MX Player instead; with none installed, the store
        // page is opened and the intent names no package.
        vip.getSharedPreferences("ihdfiveUserInfo", 0).edit().putBoolean("extplayer", true).commit();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(vip);
        shadowOf(grid).performItemClick(0);
        Host.settle();
        assertEquals("Please install MX Player", ShadowToast.getTextOfLatestToast());
        Intent store = shadowOf(vip).getNextStartedActivity();
        assertEquals("market://details?id=com.mxtech.videoplayer.ad", store.getDataString());
        assertEquals(null, store.getPackage());
        // Installing the pro package is enough: the play intent is started for result, targets
        // that package, and carries the title extra and an m3u8 URL under the backend base.
        PackageInfo mx = new PackageInfo();
        mx.packageName = "com.mxtech.videoplayer.pro";
        shadowOf(vip.getPackageManager()).installPackage(mx);
        shadowOf(grid).performItemClick(0);
        Host.settle();
        Intent intent = shadowOf(vip).getNextStartedActivityForResult().intent;
        assertEquals("com.mxtech.videoplayer.pro", intent.getPackage());
        assertTrue(intent.getDataString().startsWith(backend.base + "stream/xxx/x1.m3u8"));
        assertEquals("Velvet Night", intent.getStringExtra("title"));

        // With the grant removed mid-test, the next tap shows the refusal and the private list
        // screen itself finishes.
        noPackage();
        shadowOf(grid).performItemClick(0);
        Host.settle();
        assertEquals("You do not have a package for this content", ShadowToast.getTextOfLatestToast());
        assertTrue(vip.isFinishing());
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp-land")
    public void tabletSearchAndPrivateFromMenuBar() throws Exception {
        // On a landscape 1280 by 720 dp screen the menu bar takes the drawer's place for search,
        // the account screen's VIP button and the Xxx button.
        Activity home = User.loginDemo();
        home.findViewById(R.id.btnMenuSearch).performClick();
        assertEquals(1, search(Host.next(home), "farm").getAdapter().getCount());

        home.findViewById(R.id.accountIcon).performClick();
        Host.settle();
        Activity account = Host.next(home);
        account.findViewById(R.id.btnVip).performClick();
        PinActivity pin = (PinActivity) Host.next(account);
        pin.pinInput.setText("1234");
        pin.findViewById(R.id.button2).performClick();
        Host.settle();
        assertEquals("true", pref(pin));
        // Home has to resume after the PIN is accepted before the Xxx button is checked.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnMenuXxx).getVisibility());
        home.findViewById(R.id.btnMenuXxx).performClick();
        Activity vip = Host.next(home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Host.settle();
        assertTrue(click(vip.findViewById(R.id.movieList), 0) instanceof VodPlayer2);
    }
}
