/*
 * Exercises the series and reruns sections, serie details, episode playback and favourites against
 * the demo backend. The helpers form a chain: section logs in with or without the ALL30 package
 * and opens a drawer section; details taps a row to open SerieDetails; episode picks a season and
 * an episode; and player waits until the started VodPlayer2 has its ExoPlayer or has closed.
 * Answers arrive asynchronously, so pause moves the main looper on two seconds, and until repeats
 * settle up to forty times while a condition is false. A session is ended by a forced login
 * through the backend URL, and the end of playback is raised by calling the player's listeners
 * through reflection.
 */
package com.melvizo.tvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.putv.app.R;
import com.vhall.android.exoplayer2.Player;
import com.vhall.android.exoplayer2.SimpleExoPlayer;

import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class SeriesJobsTest {
    /** The user waits a moment (the category lists load a second after a selection). */
    static void pause() {
        // Two seconds covers the one-second load delay with room to spare; settle then lets the
        // requests that load started finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Host.settle();
    }

    /** Lets the app work until it has done what is asked (a slow answer takes more than one settle). */
    static void until(BooleanSupplier done) {
        // The condition is checked before each settle, so nothing runs if it already holds. After
        // 40 settles the loop gives up without failing, and the assertion that follows reports the
        // condition that never came true.
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) Host.settle();
    }

    /**
     * Collects every text shown in the window. The tests use it with containsAll, so order and
     * extra texts do not matter.
     */
    static List<String> texts(Activity a) {
        return Host.texts(a.getWindow().getDecorView());
    }

    /** Logs in (package given or taken) and opens a section from the phone drawer. */
    static Activity section(int navId, boolean paid) throws Exception {
        // The package state is set before login because the grant lives in the user's map as
        // _pkg_ALL30; removing that key makes playback refused.
        if (paid) User.backend().grantPackage("demo", "ALL30");
        else User.backend().user("demo").remove("_pkg_ALL30");
        HomeActivity home = (HomeActivity) User.loginDemo();
        // Calls the home's listener directly with the item found in its navigationView menu,
        // rather than firing the menu action.
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(navId));
        Activity a = Host.next(home);
        pause();
        return a;
    }

    /** The account logs in on another device: this one's session ends. */
    static void sessionEndsElsewhere() throws Exception {
        // forcelogin=1 logs the demo user in again from outside the app. Opening and closing the
        // stream is what sends the request, and the app's stored session then fails on its next
        // call.
        new URL(User.backend().base + "api-m/user/loginnew/?user_email=demo&user_password=demo123&forcelogin=1").openStream().close();
    }

    static SerieDetails details(Activity list, GridView grid, int position) throws Exception {
        // The view is null and the id is 0; only the position is used by the tests.
        grid.performItemClick(null, position, 0);
        return (SerieDetails) Host.next(list);
    }

    /** Opens season n of the serie and taps the episode at position. */
    static Activity episode(SerieDetails sd, int season, int position) throws Exception {
        // Seasons count from 1 but grid positions from 0, so season 2 is position 1. The wait
        // lasts until the episodes adapter has been set by the season answer.
        sd.seasonsGrid.performItemClick(null, season - 1, 0);
        until(() -> sd.episodesGrid.getAdapter() != null);
        sd.episodesGrid.performItemClick(null, position, 0);
        return player(sd);
    }

    /** The player that the screen opened, once it plays or has closed. */
    static Activity player(Activity from) throws Exception {
        Activity a = Host.next(from);
        // Any activity other than a VodPlayer2 is returned at once. A VodPlayer2 is waited on
        // until exoPlayer is set or the player finishes, as it does after a package refusal.
        until(() -> !(a instanceof VodPlayer2) || ((VodPlayer2) a).exoPlayer != null || a.isFinishing());
        return a;
    }

    @Test
    public void browseSeriesByCategory() throws Exception {
        SeriesActivity sa = (SeriesActivity) section(R.id.nav_series, false);
        assertTrue(texts(sa).containsAll(List.of("New Series", "Drama", "City Doctors", "Quiet Farm")));
        // Category 2 holds one serie, and category 3 (Favourites) is empty here and shows
        // noDataView; back at category 0, row 1 is Quiet Farm.
        sa.categoryGallery.setSelection(2);
        pause();
        assertEquals(1, sa.seriesGrid.getAdapter().getCount());
        sa.categoryGallery.setSelection(3);
        pause();
        assertEquals(View.VISIBLE, sa.noDataView.getVisibility());
        sa.categoryGallery.setSelection(0);
        pause();
        SerieDetails sd = details(sa, sa.seriesGrid, 1);
        assertTrue(texts(sd).containsAll(List.of("Quiet Farm", "2022 | Thailand | G", "Actor Eight", "Season 1")));
        // Once the session has ended elsewhere, the next category load shows the session toast,
        // finishes the list and starts MainActivity.
        sessionEndsElsewhere();
        sa.categoryGallery.setSelection(1);
        pause();
        assertEquals("Session Fail ,Please Login Again", ShadowToast.getTextOfLatestToast());
        assertTrue(sa.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(sa).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void browseRerunsByCategory() throws Exception {
        // The reruns section behaves like series: category 2 has one rerun, and the same
        // session-end path applies.
        RerunActivity ra = (RerunActivity) section(R.id.nav_rerun, false);
        assertTrue(texts(ra).containsAll(List.of("Latest Reruns", "Lakorn", "City Doctors", "Sunday Variety")));
        ra.categoryGallery.setSelection(2);
        pause();
        assertEquals(1, ra.rerunGrid.getAdapter().getCount());
        SerieDetails sd = details(ra, ra.rerunGrid, 0);
        assertTrue(texts(sd).containsAll(List.of("Rain Lakorn", "Actor Nine", "Season 1")));
        sessionEndsElsewhere();
        ra.categoryGallery.setSelection(1);
        pause();
        assertEquals("Session Fail ,Please Login Again", ShadowToast.getTextOfLatestToast());
        assertTrue(ra.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(ra).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp-land")
    public void tabletBrowsesFromTheMenuBarAndPlays() throws Exception {
        User.backend().grantPackage("demo", "ALL30");
        Activity home = User.loginDemo();
        home.findViewById(R.id.btnMenuRerun).performClick();
        RerunActivity ra = (RerunActivity) Host.next(home);
        pause();
        assertTrue(texts(ra).containsAll(List.of("Latest Reruns", "Sunday Variety")));
        ra.findViewById(R.id.btnMenuSeries).performClick();
        SeriesActivity sa = (SeriesActivity) Host.next(ra);
        pause();
        SerieDetails sd = details(sa, sa.seriesGrid, 0);
        assertTrue(texts(sd).containsAll(List.of("City Doctors", "Actor Seven", "Season 2")));
        // Season 2, position 1 is Ep.2; the title joins the serie name, the season and the
        // episode.
        VodPlayer2 vp = (VodPlayer2) episode(sd, 2, 1);
        assertEquals("City Doctors S2 Ep.2 Storm", vp.titleView.getText().toString());
    }

    @Test
    public void seasonShowsItsEpisodesAndCloseGoesBack() throws Exception {
        SeriesActivity sa = (SeriesActivity) section(R.id.nav_series, false);
        SerieDetails sd = details(sa, sa.seriesGrid, 0);
        // Index 1 is Season 2. The info label names it, the episodes grid lists its two episodes,
        // and close hides the grid and shows gridLayout again.
        sd.seasonsGrid.performItemClick(null, 1, 0);
        Host.settle();
        assertEquals("Season 2", sd.infoLabel.getText().toString());
        assertTrue(texts(sd).containsAll(List.of("Ep.1 New Wing", "Ep.2 Storm")));
        assertEquals(2, sd.episodesGrid.getAdapter().getCount());
        sd.closeButton.performClick();
        assertEquals(View.GONE, sd.episodesGrid.getVisibility());
        assertEquals(View.VISIBLE, sd.gridLayout.getVisibility());
    }

    @Test
    public void episodePlaysOnlyWithAPackage() throws Exception {
        SeriesActivity sa = (SeriesActivity) section(R.id.nav_series, false);
        SerieDetails sd = details(sa, sa.seriesGrid, 0);
        // Without a package the player opens, then refuses and finishes. After the grant the same
        // episode plays, and the last furl log line holds its stream path.
        Activity refused = episode(sd, 1, 1);
        assertEquals("You do not have a package for this content", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());
        User.backend().grantPackage("demo", "ALL30");
        VodPlayer2 vp = (VodPlayer2) episode(sd, 1, 1);
        assertFalse(vp.isFinishing());
        assertEquals("City Doctors S1 Ep.2 Night Call", vp.titleView.getText().toString());
        assertTrue(lastLog("furl").contains("/stream/serie/s1e102.m3u8"));
    }

    @Test
    public void episodeOpensInMxPlayerWhenChosen() throws Exception {
        SeriesActivity sa = (SeriesActivity) section(R.id.nav_series, true);
        // the user has chosen MX Player in the settings
        sa.getSharedPreferences("ihdfiveUserInfo", 0).edit().putBoolean("extplayer", true).commit();
        SerieDetails sd = details(sa, sa.seriesGrid, 0);
        sd.seasonsGrid.performItemClick(null, 1, 0);
        Host.settle();
        sd.episodesGrid.performItemClick(null, 0, 0);
        // The refusal to open MX Player shows as a toast that arrives asynchronously, so the wait
        // is on the toast count.
        until(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Please install MX Player", ShadowToast.getTextOfLatestToast());
        Intent store = shadowOf(sd).getNextStartedActivity();
        assertEquals("market://details?id=com.mxtech.videoplayer.ad", store.getDataString());
        assertEquals(null, store.getPackage());
        PackageInfo mx = new PackageInfo();
        // This time the ad package is installed, and the play intent names its ActivityScreen
        // component. Peeking first waits for the intent without using it up.
        mx.packageName = "com.mxtech.videoplayer.ad";
        shadowOf(sd.getPackageManager()).installPackage(mx);
        sd.episodesGrid.performItemClick(null, 0, 0);
        until(() -> shadowOf(sd).peekNextStartedActivity() != null);
        Intent play = shadowOf(sd).getNextStartedActivity();
        assertEquals("com.mxtech.videoplayer.ad.ActivityScreen", play.getComponent().getClassName());
        assertTrue(play.getDataString().contains("/stream/serie/s1e201.m3u8"));
        // With the grant removed, it is the details screen itself that finishes.
        User.backend().user("demo").remove("_pkg_ALL30");
        sd.episodesGrid.performItemClick(null, 0, 0);
        until(sd::isFinishing);
        assertEquals("You do not have a package for this content", ShadowToast.getTextOfLatestToast());
        assertTrue(sd.isFinishing());
    }

    @Test
    public void seriesResumesWhereItWasLeft() throws Exception {
        SeriesActivity sa = (SeriesActivity) section(R.id.nav_series, true);
        SerieDetails sd = details(sa, sa.seriesGrid, 1);
        assertEquals("Play", sd.playButton.getText().toString());
        VodPlayer2 vp = (VodPlayer2) episode(sd, 1, 1);
        // Thirty seconds of playback moves the position past 30000 ms before Back is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        vp.onBackPressed(); // the controls have hidden themselves: Back leaves
        Host.settle();
        assertTrue(vp.isFinishing());
        // Reopening the same serie now offers Resume, which starts the stored episode at a
        // position of at least 30000 ms.
        sd = details(sa, sa.seriesGrid, 1);
        assertEquals("Resume", sd.playButton.getText().toString());
        sd.playButton.performClick();
        vp = (VodPlayer2) player(sd);
        assertEquals("Quiet Farm S1 Ep.2 Harvest", vp.titleView.getText().toString());
        assertTrue(vp.resumePosition >= 30000);
        // the position reports end with the player
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(vp);
        // Timer.schedule throws IllegalStateException once the timer has been cancelled, so the
        // throw shows that destroy cancelled positionTimer.
        Timer reports = vp.positionTimer;
        assertThrows(IllegalStateException.class, () -> reports.schedule(new TimerTask() {
            public void run() {
            }
        }, 60000));
    }

    @Test
    public void seriesOpenedAfterTheSessionEndsSendsToLogin() throws Exception {
        SeriesActivity sa = (SeriesActivity) section(R.id.nav_series, false);
        sessionEndsElsewhere();
        // With the session ended before the details screen opens, that screen finishes and starts
        // MainActivity.
        SerieDetails sd = details(sa, sa.seriesGrid, 0);
        Host.settle();
        assertTrue(sd.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(sd).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nextPreviousAndTheNextOneWhenAnEpisodeEnds() throws Exception {
        SeriesActivity sa = (SeriesActivity) section(R.id.nav_series, true);
        VodPlayer2 vp = (VodPlayer2) episode(details(sa, sa.seriesGrid, 0), 1, 0);
        // Playback starts at Ep.1 (position 0), so prev stays on Ep.1; next moves to Ep.2 and prev
        // comes back, leaving episode as the text 1.
        vp.prevButton.performClick();
        Host.settle();
        assertEquals("City Doctors S1 Ep.1 First Shift", vp.titleView.getText().toString());
        vp.nextButton.performClick();
        until(() -> vp.titleView.getText().toString().contains("Ep.2"));
        assertEquals("City Doctors S1 Ep.2 Night Call", vp.titleView.getText().toString());
        vp.prevButton.performClick();
        until(() -> vp.titleView.getText().toString().contains("Ep.1"));
        assertEquals("1", vp.episode);
        // Each simulated end moves on one episode, from 1 to 2 to 3.
        ended(vp);
        until(() -> vp.titleView.getText().toString().contains("Ep.2"));
        ended(vp);
        until(() -> vp.titleView.getText().toString().contains("Ep.3"));
        assertEquals("City Doctors S1 Ep.3 The Transfer", vp.titleView.getText().toString());
        // a check that gets no answer leaves the player as it is
        String base = VodPlayer2.baseUrl;
        VodPlayer2.baseUrl = base + "nowhere/";
        vp.prevButton.performClick();
        Host.settle();
        ended(vp);
        Host.settle();
        VodPlayer2.baseUrl = base;
        assertFalse(vp.isFinishing());
        assertEquals("City Doctors S1 Ep.3 The Transfer", vp.titleView.getText().toString());
        // With the check answered again, the end of Ep.3 closes the player.
        ended(vp);
        until(vp::isFinishing);
        assertTrue(vp.isFinishing());
    }

    @Test
    public void markAndUnmarkAFavouriteSerie() throws Exception {
        SeriesActivity sa = (SeriesActivity) section(R.id.nav_series, false);
        SerieDetails sd = details(sa, sa.seriesGrid, 0);
        assertEquals("Add to favourites", sd.favButton.getText().toString());
        sd.favButton.performClick();
        Host.settle();
        assertEquals("Remove from favourites", sd.favButton.getText().toString());
        // Category 3 is Favourites and now lists the marked serie. Going to 2 and back reloads it,
        // and after the unmark it is empty.
        sa.categoryGallery.setSelection(3);
        pause();
        assertTrue(texts(sa).containsAll(List.of("Favourites", "City Doctors")));
        sd = details(sa, sa.seriesGrid, 0);
        assertEquals("Remove from favourites", sd.favButton.getText().toString());
        sd.favButton.performClick();
        Host.settle();
        assertEquals("Add to favourites", sd.favButton.getText().toString());
        sa.categoryGallery.setSelection(2);
        pause();
        sa.categoryGallery.setSelection(3);
        pause();
        assertEquals(View.VISIBLE, sa.noDataView.getVisibility());
    }

    /** The player reports the end of the stream to its listeners (the stand-in never reaches it alone). */
    @SuppressWarnings("unchecked")
    static void ended(VodPlayer2 vp) throws Exception {
        // listeners is a private field of SimpleExoPlayer, read by reflection; each listener is
        // given playWhenReady true with STATE_ENDED.
        Field f = SimpleExoPlayer.class.getDeclaredField("listeners");
        f.setAccessible(true);
        for (Player.EventListener l : (Iterable<Player.EventListener>) f.get(vp.exoPlayer)) l.onPlayerStateChanged(true, Player.STATE_ENDED);
    }

    /**
     * Returns the message of the newest entry under the tag; it throws IndexOutOfBoundsException
     * when nothing was logged under that tag.
     */
    static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }
}
