/*
 * Robolectric tests that log in as the demo user and drive the home screens, checking which screen
 * each tap starts, what it shows and what the backend records. Each action helper does a click,
 * menu action or item click, calls Host.settle, and then reads the screens started since the last
 * read. That read empties the activity's queue of started intents, so each check sees only new
 * starts. Both the app and the get helper build their requests from the static
 * HomeActivity.baseUrl, so a test that changes it must restore it. Logouts are confirmed through
 * the keepalive call, and app exits through exitStatus, which turns System.exit into a returned
 * number.
 */
package com.melvizo.tvapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.putv.app.R;

import it.sephiroth.android.library.widget.HListView;

import java.net.URL;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.tasks.HomeRefreshTask;

import standin.Host;

/** The jobs of the home screens: rows and hero, sections, classic homes, titles, logout, session, exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Qualifiers for a wide landscape screen. Tests configured with it get the tablet layouts, so
     * they tap the btnMenu buttons of the menu bar instead of drawer items.
     */
    private static final String TABLET = "w1280dp-h720dp-land";

    /** The screens an activity started since the last look, oldest first. */
    static List<String> started(Activity a) {
        // Each intent taken from the shadow is put at index 0, so the list comes out in the
        // reverse of the order the shadow hands them over.
        List<String> l = new ArrayList<>();
        // The loop runs until the shadow returns null, which empties the queue; a later call
        // therefore sees only activities started after this one.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
            l.add(0, i.getComponent() == null ? i.getAction() : i.getComponent().getShortClassName().replace("com.melvizo.tvapp.", ""));
        // An intent with no component, such as the launcher intent of an exit, is listed by its
        // action. Otherwise the "com.melvizo.tvapp." prefix is stripped, so callers compare
        // against bare names like "HomeActivity".
        return l;
    }

    /**
     * Returns the newest started screen, or null when nothing was started. Because started empties
     * the whole queue, any older starts are dropped here too.
     */
    static String next(Activity a) {
        List<String> l = started(a);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /**
     * The tap-then-settle-then-next pattern used by all the action helpers; a null result means
     * the tap opened no screen.
     */
    static String tap(Activity a, int id) {
        a.findViewById(id).performClick();
        Host.settle();
        return next(a);
    }

    /**
     * Runs a drawer menu item as if it were chosen, with no drawer opening, and returns the screen
     * it started.
     */
    static String nav(Activity a, NavHolder n, int id) {
        n.view(a).getMenu().performIdentifierAction(id, 0);
        Host.settle();
        return next(a);
    }

    /**
     * HomeActivity and ShortcutsActivity each have their own navigationView field, so nav takes a
     * NavHolder to pick the right one.
     */
    interface NavHolder { android.support.design.widget.NavigationView view(Activity a); }

    /**
     * Each lambda casts the activity, so passing HOME with a ShortcutsActivity, or the reverse,
     * throws ClassCastException.
     */
    static final NavHolder HOME = a -> ((HomeActivity) a).navigationView, SHORTCUTS = a -> ((ShortcutsActivity) a).navigationView;

    static String rowClick(Activity a, it.sephiroth.android.library.widget.AdapterView<?> row, int pos) {
        // The position doubles as the item id. getChildAt uses the index among the laid-out
        // children, which matches the adapter position only while the row shows its first items.
        row.performItemClick(row.getChildAt(pos), pos, pos);
        Host.settle();
        return next(a);
    }

    /**
     * A depth-first search that returns the first TextView whose whole text equals t exactly, or
     * null when none does.
     */
    static View byText(View v, String t) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(t)) return v;
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            View r = byText(((ViewGroup) v).getChildAt(k), t);
            if (r != null) return r;
        }
        return null;
    }

    static String tapText(Activity a, String t) {
        // If no view carries the text, byText returns null and this line throws
        // NullPointerException.
        byText(a.getWindow().getDecorView(), t).performClick();
        Host.settle();
        return next(a);
    }

    /** The user leaves the screen and comes back to it. */
    static void resume(Activity a) {
        // Pausing and then resuming makes the activity run its resume work again. The session
        // checks and the rereading of the classic-home setting in these tests are both triggered
        // this way.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        Host.settle();
    }

    /**
     * Fetches a backend path relative to HomeActivity.baseUrl and returns the whole body as a
     * single string.
     */
    static String get(String path) throws Exception {
        try (Scanner sc = new Scanner(new URL(HomeActivity.baseUrl + path).openStream(), "UTF-8")) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the entire
            // stream as one token. An empty body makes next() throw NoSuchElementException.
            return sc.useDelimiter("\\A").next();
        }
    }

    static boolean alive(String session) throws Exception {
        // A session counts as alive when the keepalive reply contains ">ok<". The logout and exit
        // tests expect false for the session they captured before leaving.
        return get("api-m/user/keepalive/?user_loggedsession=" + session).contains(">ok<");
    }

    static void okOnLatestDialog() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Throws ClassCastException if the latest dialog is not an AlertDialog.
        Host.settle();
    }

    /** The login screen that a logout opens stays, filled in, and logs in nobody until Login is tapped. */
    static void loginStays(Activity loggedOut) {
        // The stored session is read before the login screen opens, so the final check can show
        // that opening it changed nothing.
        String session = loggedOut.getSharedPreferences("ihdfiveUserInfo", 0).getString("Session", "");
        // The field must be prefilled with "demo", no screen may start, and the stored session
        // must be unchanged. Together these show that the login screen does not log in by itself.
        MainActivity main = Host.open(MainActivity.class, new Intent());
        assertEquals("demo", ((TextView) main.findViewById(R.id.editText2)).getText().toString());
        assertNull(next(main));
        assertFalse(main.isFinishing());
        assertEquals(session, main.getSharedPreferences("ihdfiveUserInfo", 0).getString("Session", ""));
    }

    static int count(it.sephiroth.android.library.widget.AdapterView<?> row) {
        // A row with no adapter counts as empty instead of throwing.
        return row.getAdapter() == null ? 0 : row.getAdapter().getCount();
    }

    @Test
    public void phoneHomeShowsRowsAndHero() throws Exception {
        HomeActivity h = (HomeActivity) User.loginDemo();
        assertEquals("Sunrise Road", h.heroTitle.getText().toString());
        assertEquals(2, count(h.gridItems));
        assertEquals(4, count(h.tvList));
        assertEquals(3, count(h.tvLatestList));
        assertEquals(3, count(h.popularVodList));
        assertEquals(2, count(h.updateList));
        assertEquals(2, count(h.popularSeriesList));
        assertEquals(2, count(h.newSeriesList));
        assertEquals(1, count(h.seriesRerun1List) + count(h.seriesRerun2List) - count(h.seriesRerun3List));
        assertEquals("No package\n-", ((TextView) h.navigationView.getHeaderView(0).findViewById(R.id.accountText_phone_package)).getText().toString());
        // The hero buttons act on the hero's movie: Play starts VodPlayer2 and Trailer starts
        // TrailerActivity.
        assertEquals("VodPlayer2", tap(h, R.id.heroPlay));
        assertEquals("TrailerActivity", tap(h, R.id.heroTrailer));
        tap(h, R.id.heroFav);
        // The favourite call answers ">1<" when m1 is in the session's favourites, so this
        // confirms the Fav tap reached the backend.
        assertTrue(get("api-m/user/fav/get/vod/?movie_code=m1&user_loggedsession=" + HomeActivity.sessionId).contains(">1<"));
        // With no package, tapping a channel starts no screen and only shows the toast.
        assertNull(rowClick(h, h.tvList, 0));
        assertEquals("You do not have a package for this content", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeOpensWithNoNewMovies() throws Exception {
        // Every movie's "_cats" value has "new" replaced by "old" in the backend, leaving the
        // new-movies grid with nothing to show. The popular row keeps its 3 items.
        for (java.util.Map<String, String> m : User.backend().rows("movie")) m.put("_cats", m.get("_cats").replace("new", "old"));
        HomeActivity h = (HomeActivity) User.login(User.openApp(), "demo", "demo123");
        assertEquals(0, count(h.gridItems));
        assertEquals(3, count(h.popularVodList));
    }

    @Test
    public void phoneDrawerOpensEachSection() throws Exception {
        HomeActivity h = (HomeActivity) User.loginDemo();
        int[] ids = {R.id.nav_tv, R.id.nav_movie, R.id.nav_series, R.id.nav_rerun, R.id.nav_sport, R.id.nav_search, R.id.nav_private, R.id.nav_setting, R.id.nav_account, R.id.nav_home};
        String[] to = {"Tv_Home", "MovieActivity", "SeriesActivity", "RerunActivity", "SportActivity", "SearchActivity", "PinActivity", "SettingsActivity", "OtherSetting_Phone", "HomeActivity"};
        // The ids and screen names are paired by index, so the two arrays must keep the same
        // length and order.
        for (int k = 0; k < ids.length; k++) assertEquals(to[k], nav(h, HOME, ids[k]));
        // a phone's section screens show no menu bar
        h.navigationView.getMenu().performIdentifierAction(R.id.nav_tv, 0);
        assertFalse(Host.next(h).findViewById(R.id.btnMenuTv).isShown());
    }

    @Config(qualifiers = TABLET)
    @Test
    public void tabletHomeAndMenuBar() throws Exception {
        HomeActivity h = (HomeActivity) User.loginDemo();
        assertEquals(3, count(h.popularVodList));
        assertEquals("User: demo IP: 127.0.0.1", ((TextView) h.findViewById(R.id.textView2)).getText().toString());
        assertTrue(((TextView) h.findViewById(R.id.textView3)).getText().toString().startsWith("No package"));
        int[] ids = {R.id.mainLogo, R.id.btnMenuHome, R.id.btnMenuTv, R.id.btnMenuVod, R.id.btnMenuSeries, R.id.btnMenuRerun, R.id.btnMenuSport, R.id.btnMenuSearch, R.id.accountIcon, R.id.btnMenuAccount, R.id.btnMenuSetting};
        String[] to = {"HomeActivity", "HomeActivity", "Tv_Home", "MovieActivity", "SeriesActivity", "RerunActivity", "SportActivity", "SearchActivity", "OtherSetting", "OtherSetting", "OtherSetting"};
        for (int k = 0; k < ids.length; k++) assertEquals(to[k], tap(h, ids[k]));
        assertTrue(h.findViewById(R.id.btnMenuTv).isShown());
        h.findViewById(R.id.btnMenuSetting).performClick();
        OtherSetting os = (OtherSetting) Host.next(h);
        assertEquals(View.VISIBLE, os.settingLayout.getVisibility());
        assertEquals(View.GONE, os.accountLayout.getVisibility());
        // On a tablet the btnMenuXxx button stays hidden.
        assertEquals(View.GONE, h.findViewById(R.id.btnMenuXxx).getVisibility());
        // with no answer from the backend, a menu bar screen still opens and the account icon opens nothing
        String base = HomeActivity.baseUrl;
        // The base URL is changed both in the stored preferences and in the static field, so that
        // neither path reaches the backend. Both are restored below; a failure in between would
        // leave the broken URL for later code in this process.
        h.getSharedPreferences("ihdfiveUserInfo", 0).edit().putString("base_url", base + "nowhere/").commit();
        HomeActivity.baseUrl = base + "nowhere/";
        assertEquals("SearchActivity", tap(h, R.id.btnMenuSearch));
        Host.open(SearchActivity.class, new Intent());
        assertNull(tap(h, R.id.accountIcon));
        h.getSharedPreferences("ihdfiveUserInfo", 0).edit().putString("base_url", base).commit();
        HomeActivity.baseUrl = base;
        // with the session ended elsewhere, the account icon and button log out to the login screen
        get("api-m/user/loginnew/?user_email=demo&user_password=demo123&forcelogin=1");
        for (int id : new int[] {R.id.accountIcon, R.id.btnMenuAccount}) {
            assertEquals("MainActivity", tap(h, id));
            assertEquals("Session Fail ,Please Login Again", ShadowToast.getTextOfLatestToast());
        }
        // Views accept focus from requestFocus only outside touch mode. Moving focus from Home to
        // Tv then shows the focused button at full alpha and the one it left at about 0.6.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        h.findViewById(R.id.btnMenuHome).requestFocus();
        h.findViewById(R.id.btnMenuTv).requestFocus();
        assertEquals(1f, h.findViewById(R.id.btnMenuTv).getAlpha(), 0);
        assertEquals(.6f, h.findViewById(R.id.btnMenuHome).getAlpha(), 0.01);
    }

    @Test
    public void phoneClassicHomesAndSwitchBack() throws Exception {
        HomeActivity h = (HomeActivity) User.loginDemo();
        h.navigationView.getMenu().performIdentifierAction(R.id.nav_setting, 0);
        Activity settings = Host.next(h);
        // Turning toggleHome on, closing settings and resuming the home is the order needed for
        // the home to notice the switch. After it, the Home drawer item opens ShortcutsActivity
        // instead of HomeActivity.
        settings.findViewById(R.id.toggleHome).findViewById(R.id.on).performClick();
        settings.finish();
        resume(h);
        assertEquals("ShortcutsActivity", nav(h, HOME, R.id.nav_home));
        // The action is repeated so that Host.next returns the ShortcutsActivity object; the nav
        // call above only gave its name.
        h.navigationView.getMenu().performIdentifierAction(R.id.nav_home, 0);
        ShortcutsActivity sc = (ShortcutsActivity) Host.next(h);
        assertEquals("No package\n-", ((TextView) sc.navigationView.getHeaderView(0).findViewById(R.id.accountText_phone_package)).getText().toString());
        assertEquals("TvActivity", tapText(sc, "Live TV"));
        assertEquals("TvActivity", nav(sc, SHORTCUTS, R.id.nav_tv));
        assertEquals("OtherSetting_Phone", nav(sc, SHORTCUTS, R.id.nav_account));
        sc.navigationView.getMenu().performIdentifierAction(R.id.nav_movie, 0);
        Activity movies = Host.next(sc);
        movies.onBackPressed();
        // Back from a section opened from the classic home returns to ShortcutsActivity.
        assertEquals("ShortcutsActivity", next(movies));
        byText(sc.getWindow().getDecorView(), "Movies").performClick();
        ClassicHomeActivity ch = (ClassicHomeActivity) Host.next(sc);
        String[] cats = {"popmovies", "popseries", "rerun_2"};
        String[] first = {"Sunrise Road", "City Doctors", "Rain Lakorn"};
        String[] opens = {"MovieDetails", "SerieDetails", "SerieDetails"};
        for (int k = 0; k < cats.length; k++) {
            int pos = 0;
            while (!cats[k].equals(((java.util.Map<?, ?>) ((app.tasks.ContentListAdapter) ch.categoryGallery.getAdapter()).items.get(pos)).get("category_id"))) pos++;
            ch.categoryGallery.setSelection(pos);
            // The main looper's clock is advanced two seconds before settling, so the grid shows
            // the newly selected category when it is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Host.settle();
            assertTrue(Host.texts(ch.movieGrid).contains(first[k]));
            ch.movieGrid.performItemClick(ch.movieGrid.getChildAt(0), 0, 0);
            // For the two series categories the serie_name extra is checked with peek, which
            // leaves the intent queued for next to read on the following line.
            if (k > 0) assertEquals(first[k], shadowOf(ch).peekNextStartedActivity().getStringExtra("serie_name"));
            assertEquals(opens[k], next(ch));
        }
        ch.onBackPressed();
        assertEquals("ShortcutsActivity", next(ch));
        sc.navigationView.getMenu().performIdentifierAction(R.id.nav_setting, 0);
        settings = Host.next(sc);
        // With toggleHome turned back off, Back from the Sport section lands on HomeActivity
        // instead of ShortcutsActivity.
        settings.findViewById(R.id.toggleHome).findViewById(R.id.off).performClick();
        sc.navigationView.getMenu().performIdentifierAction(R.id.nav_sport, 0);
        Activity sport = Host.next(sc);
        sport.onBackPressed();
        assertEquals("HomeActivity", next(sport));
    }

    @Config(qualifiers = TABLET)
    @Test
    public void tabletSwitchToClassicAndLogOutFromAccount() throws Exception {
        HomeActivity h = (HomeActivity) User.loginDemo();
        h.findViewById(R.id.btnMenuSetting).performClick();
        Activity os = Host.next(h);
        os.findViewById(R.id.toggleHome).findViewById(R.id.on).performClick();
        os.finish();
        h.findViewById(R.id.btnMenuSeries).performClick();
        Activity series = Host.next(h);
        // Here the home is not resumed after the switch; Back from Series is what shows
        // ShortcutsActivity.
        series.onBackPressed();
        Activity sc = Host.next(series);
        assertTrue(sc instanceof ShortcutsActivity);
        // On the tablet the package text joins its two parts with "|", while the phone header uses
        // a line break.
        assertEquals("No package|-", ((TextView) sc.findViewById(R.id.textView3)).getText().toString());
        assertEquals("ClassicHomeActivity", tapText(sc, "Movies"));
        assertEquals("ShortcutsActivity", tap(sc, R.id.btnMenuHome));
        sc.findViewById(R.id.btnMenuAccount).performClick();
        Host.settle();
        // the account opens through the home's session check
        os = Host.next(HomeActivity.current);
        // The session id is captured before logout, so alive can test the old session afterwards.
        String session = HomeActivity.sessionId;
        tapText(os, "Logout");
        okOnLatestDialog();
        assertEquals("MainActivity", next(os));
        assertFalse(alive(session));
        loginStays(os);
    }

    @Test
    public void openTitlesFromRowsAndHero() throws Exception {
        HomeActivity h = (HomeActivity) User.loginDemo();
        // The hero starts on Sunrise Road, the movie at grid position 0, so its tap opens details
        // at once. The first tap on position 1 starts nothing and moves the hero to Harbour
        // Lights; the second tap on it opens details.
        assertEquals("MovieDetails", rowClick(h, h.gridItems, 0));
        assertNull(rowClick(h, h.gridItems, 1));
        assertEquals("Harbour Lights พากย์ไทย", h.heroTitle.getText().toString());
        assertEquals("MovieDetails", rowClick(h, h.gridItems, 1));
        assertEquals("MovieDetails", rowClick(h, h.popularVodList, 0));
        assertEquals("MovieDetails", rowClick(h, h.updateList, 0));
        for (HListView row : new HListView[] {h.popularSeriesList, h.newSeriesList, h.seriesRerun1List, h.seriesRerun2List, h.seriesRerun3List})
            assertEquals("SerieDetails", rowClick(h, row, 0));
    }

    @Test
    public void heroRotationActsOnTheMovieShown() throws Exception {
        User.loginDemo();
        get("api-m/vod/listener/?movie_code=m1&movie_lastposition=60000&user_loggedsession=" + HomeActivity.sessionId);
        HomeActivity h = (HomeActivity) User.loginDemo();
        HomeRefreshTask tick = new HomeRefreshTask(h);
        // Each run of the refresh task is one hero rotation step. Up to three steps are taken
        // until the Harbour title shows, and a missing title then fails on the assertions that
        // follow.
        for (int i = 0; i < 3 && !h.heroTitle.getText().toString().startsWith("Harbour"); i++) tick.run();
        assertEquals(View.GONE, h.heroTrailerButton.getVisibility());
        tap(h, R.id.heroFav);
        // The Fav tap went to the movie shown (m2-th), while m1 stays out of the favourites
        // (">0<").
        assertTrue(get("api-m/user/fav/get/vod/?movie_code=m2-th&user_loggedsession=" + HomeActivity.sessionId).contains(">1<"));
        assertTrue(get("api-m/user/fav/get/vod/?movie_code=m1&user_loggedsession=" + HomeActivity.sessionId).contains(">0<"));
        assertEquals(h.getString(R.string.remfav), h.heroFavButton.getText().toString());
        // back to Sunrise Road: its own Fav label, its trailer, and its position from this visit's list
        for (int i = 0; i < 3 && !h.heroTitle.getText().toString().equals("Sunrise Road"); i++) tick.run();
        assertEquals(h.getString(R.string.addfav), h.heroFavButton.getText().toString());
        assertEquals("TrailerActivity", tap(h, R.id.heroTrailer));
        // Play reads as resume because of the 60000 position stored for m1 before this home was
        // loaded.
        assertEquals(h.getString(R.string.play_resume_button), h.heroPlayButton.getText().toString());
    }

    @Test
    public void continueWatchingRow() throws Exception {
        User.loginDemo();
        String s = HomeActivity.sessionId;
        get("api-m/vod/listener/?movie_code=m3&movie_lastposition=60000&user_loggedsession=" + s);
        get("api-m/series/listener/?serie_code=s1&serie_season=1&serie_episode=2&movie_lastposition=60000&user_loggedsession=" + s);
        HomeActivity h = (HomeActivity) User.loginDemo();
        assertEquals(2, count(h.rerunList));
        h.rerunList.performItemClick(h.rerunList.getChildAt(0), 0, 0);
        // Item 0 is the series: its intent carries serie_country and opens SerieDetails, which
        // needs no package.
        assertEquals("Thailand", shadowOf(h).peekNextStartedActivity().getStringExtra("serie_country"));
        assertEquals("SerieDetails", next(h));
        assertNull(rowClick(h, h.rerunList, 1));
        assertEquals("You do not have a package for this content", ShadowToast.getTextOfLatestToast());
        // Granting ALL30 and logging in again lets the movie at item 1 open. The package key is
        // removed afterwards so that later tests start without it.
        User.backend().grantPackage("demo", "ALL30");
        h = (HomeActivity) User.loginDemo();
        assertEquals("MovieDetails", rowClick(h, h.rerunList, 1));
        User.backend().user("demo").remove("_pkg_ALL30");
    }

    @Test
    public void logOutFromDrawersAndAccount() throws Exception {
        HomeActivity h = (HomeActivity) User.loginDemo();
        String session = HomeActivity.sessionId;
        assertEquals("MainActivity", nav(h, HOME, R.id.nav_logout));
        // Logging out from the drawer finishes the home as well as opening the login screen.
        assertTrue(h.isFinishing());
        assertFalse(alive(session));
        loginStays(h);

        h = (HomeActivity) User.loginDemo();
        h.navigationView.getMenu().performIdentifierAction(R.id.nav_account, 0);
        Host.settle();
        Activity account = Host.next(h);
        session = HomeActivity.sessionId;
        tapText(account, "Logout");
        okOnLatestDialog();
        assertEquals("MainActivity", next(account));
        assertFalse(alive(session));
        loginStays(account);

        h = (HomeActivity) User.loginDemo();
        // Writes the classic-home flag straight into preferences. Resuming the home makes the Home
        // item open ShortcutsActivity, and a logout from there finishes both activities.
        h.getSharedPreferences("ihdfiveUserInfo", 0).edit().putBoolean("classichome", true).commit();
        resume(h);
        h.navigationView.getMenu().performIdentifierAction(R.id.nav_home, 0);
        ShortcutsActivity sc = (ShortcutsActivity) Host.next(h);
        session = HomeActivity.sessionId;
        assertEquals("MainActivity", nav(sc, SHORTCUTS, R.id.nav_logout));
        assertTrue(sc.isFinishing() && h.isFinishing());
        assertFalse(alive(session));
        loginStays(sc);
    }

    @Test
    public void sentOutWhenTheSessionEnds() throws Exception {
        HomeActivity h = (HomeActivity) User.loginDemo();
        get("api-m/user/loginnew/?user_email=demo&user_password=demo123&forcelogin=1");
        resume(h);
        // After the forced login elsewhere, the next resume shows the expiry toast, starts the
        // login screen and finishes the home.
        assertEquals("Session Expired, please log in again", ShadowToast.getTextOfLatestToast());
        assertEquals("MainActivity", next(h));
        assertTrue(h.isFinishing());
        loginStays(h);

        h = (HomeActivity) User.loginDemo();
        h.getSharedPreferences("ihdfiveUserInfo", 0).edit().putBoolean("classichome", true).commit();
        resume(h);
        h.navigationView.getMenu().performIdentifierAction(R.id.nav_home, 0);
        ShortcutsActivity sc = (ShortcutsActivity) Host.next(h);
        // The toast record is cleared so that the assertion below can only pass on a toast raised
        // by the shortcuts screen.
        ShadowToast.reset();
        get("api-m/user/loginnew/?user_email=demo&user_password=demo123&forcelogin=1");
        resume(sc);
        assertEquals("Session Expired, please log in again", ShadowToast.getTextOfLatestToast());
        assertEquals("MainActivity", next(sc));

        h = (HomeActivity) User.loginDemo();
        // An empty stored session makes the resume open ErrorActivity, whose reload button leads
        // to the login screen.
        h.getSharedPreferences("ihdfiveUserInfo", 0).edit().putString("Session", "").commit();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(h);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(h);
        Activity error = Host.next(h);
        assertTrue(error instanceof ErrorActivity);
        assertEquals("MainActivity", tap(error, R.id.reloadButton));
    }

    @Test
    public void backAsksThenLeavesTheApp() throws Exception {
        HomeActivity h = (HomeActivity) User.loginDemo();
        String session = HomeActivity.sessionId;
        h.onBackPressed();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(h.getString(R.string.app_close_title), shadowOf(d).getMessage().toString());
        // The negative button dismisses the exit question and keeps the home open.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(h.isFinishing());
        h.onBackPressed();
        // Confirming the exit calls System.exit(0). The settle inside okOnLatestDialog is skipped
        // when the exit throws, which is why a settle follows before the session is checked.
        assertEquals(0, exitStatus(() -> okOnLatestDialog()));
        assertTrue(h.isFinishing());
        Host.settle();
        assertFalse(alive(session));

        h = (HomeActivity) User.loginDemo();
        h.getSharedPreferences("ihdfiveUserInfo", 0).edit().putBoolean("classichome", true).commit();
        resume(h);
        h.navigationView.getMenu().performIdentifierAction(R.id.nav_home, 0);
        ShortcutsActivity sc = (ShortcutsActivity) Host.next(h);
        session = HomeActivity.sessionId;
        sc.onBackPressed();
        assertEquals(0, exitStatus(() -> okOnLatestDialog()));
        // the exit goes to the device's launcher, not to this app
        Intent launcher = shadowOf(sc).getNextStartedActivity();
        // The exit from the classic home starts the home launcher: ACTION_MAIN with CATEGORY_HOME
        // and no package set.
        assertEquals(Intent.ACTION_MAIN, launcher.getAction());
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
        assertNull(launcher.getPackage());
        assertTrue(sc.isFinishing());
        Host.settle();
        assertFalse(alive(session));
    }

    /** Runs the action and gives the status it exits the app with (System.exit is stopped). */
    static int exitStatus(Runnable action) {
        // The current manager is saved and put back in finally, so later tests are not left with
        // exits blocked.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Granting every permission keeps the rest of the test unaffected; only exit is
            // refused.
            @Override public void checkPermission(Permission p) { }
            // The exit status is carried out as the exception message and parsed back below.
            @Override public void checkExit(int status) { throw new SecurityException(String.valueOf(status)); }
        });
        try {
            action.run();
            // Returns -1 when the action finishes without calling exit.
            return -1;
        } catch (SecurityException e) {
            return Integer.parseInt(e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
    }
}
