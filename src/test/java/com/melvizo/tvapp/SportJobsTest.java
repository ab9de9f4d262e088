package com.melvizo.tvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.support.design.widget.NavigationView;
import android.view.KeyEvent;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.putv.app.R;

import it.sephiroth.android.library.widget.HListView;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Host;

/** Sport: the match schedule, a match's channels, played in the app or in MX Player. */
@RunWith(RobolectricTestRunner.class)
public class SportJobsTest {
    @After
    public void noPackage() throws Exception {
        // Removes every _pkg_ key, the form grantPackage writes, so a package granted in one test
        // (TV30 below) is gone from the demo user afterwards. backend() does not reset here,
        // because the application is still this test's.
        User.backend().user("demo").keySet().removeIf(k -> k.startsWith("_pkg_"));
    }

    static Activity openSport(Activity home) throws Exception {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_sport, 0);
        return Host.next(home);
    }

    static Intent started(Activity a, Class<?> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call checks the
        // next start. If nothing was started, it gives null and the next line throws a
        // NullPointerException instead of failing an assertion.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void scheduleOpensPlayerOrChannelChooser() throws Exception {
        // Match row 0 is set to have started a day ago and to last 72 hours, so the backend marks
        // it active when the schedule is fetched.
        Map<String, String> live = User.backend().rows("match").get(0);
        live.put("_day", "-1");
        live.put("_hours", "72");
        Activity sport = openSport(User.loginDemo());
        // The row is changed back only after the screen has loaded, and the list keeps the live
        // flag it was built with.
        live.put("_day", "0");
        live.put("_hours", "2");
        ListView list = sport.findViewById(R.id.ListSPL);
        // Two matches appear in backend order: row 0 is live, and row 1 is the Bangkok FC one.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(Host.texts(list.getAdapter().getView(0, null, list)).contains("LIVE NOW"));
        assertTrue(Host.texts(list.getAdapter().getView(1, null, list)).contains("Bangkok FC"));
        assertFalse(Host.texts(list.getAdapter().getView(1, null, list)).contains("LIVE NOW"));
        // Row 1 has a single channel, so clicking it plays sp-one at once, while clicking row 0
        // opens the chooser screen instead.
        shadowOf(list).performItemClick(1);
        assertEquals("sp-one", started(sport, TvExoPlayerActivityNative.class).getStringExtra("LASTCHANNEL"));
        shadowOf(list).performItemClick(0);
        Activity chooser = Host.next(sport);
        // imageButton2 picks the match's second channel, hd-ch3. Its icon is the backend's img
        // root plus /tv/png/hd-ch3.png, and the chooser finishes once it has started the player.
        chooser.findViewById(R.id.imageButton2).performClick();
        Intent play = started(chooser, TvExoPlayerActivityNative.class);
        assertEquals("hd-ch3", play.getStringExtra("LASTCHANNEL"));
        assertEquals(User.backend().img + "/tv/png/hd-ch3.png", play.getStringExtra("LASTCHANNELICON"));
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void matchPlaysInMxPlayerBehindPin() throws Exception {
        Backend backend = User.backend();
        // The schedule is fetched while row 1 is on channel xxx-red. sp-one is set back after the
        // screen opens, and the later stream URL still carries xxx-red from that fetch.
        backend.rows("match").get(1).put("match_channel1", "xxx-red");
        Activity home = User.loginDemo();
        // With extplayer set to true in the ihdfiveUserInfo preferences, playback goes to MX
        // Player instead of the in-app player.
        home.getSharedPreferences("ihdfiveUserInfo", 0).edit().putBoolean("extplayer", true).commit();
        Activity sport = openSport(home);
        backend.rows("match").get(1).put("match_channel1", "sp-one");
        ListView list = sport.findViewById(R.id.ListSPL);
        shadowOf(list).performItemClick(1);
        // The first click on this match opens the PIN screen. The keys 1, 2, 3 and 4 are typed,
        // button2 confirms, and settle lets the check finish.
        Activity pin = Host.next(sport);
        assertTrue(pin instanceof PinActivity);
        for (int key : new int[] {KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4})
            pin.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        pin.findViewById(R.id.button2).performClick();
        Host.settle();
        assertTrue(pin.isFinishing());
        // Resumes the sport screen as a return from the PIN screen would, before the next click.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(sport);

        shadowOf(list).performItemClick(1);
        Host.settle();
        // While the MX Player package is not installed, the click only shows a toast and opens the
        // player's market page.
        assertEquals("Please install MX Player", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.mxtech.videoplayer.ad", shadowOf(sport).getNextStartedActivity().getDataString());

        PackageInfo mx = new PackageInfo();
        mx.packageName = "com.mxtech.videoplayer.ad";
        // installPackage makes the package manager report MX Player as installed.
        shadowOf(sport.getPackageManager()).installPackage(mx);
        // The TV30 grant lasts 30 days from now, and the @After step removes it.
        backend.grantPackage("demo", "TV30");
        shadowOf(list).performItemClick(1);
        Host.settle();
        // MX Player is started for a result, with the stream URL as the data and "home - away" as
        // the title extra.
        Intent intent = shadowOf(sport).getNextStartedActivityForResult().intent;
        assertEquals("com.mxtech.videoplayer.ad", intent.getPackage());
        assertTrue(intent.getDataString().startsWith(backend.base + "stream/tv/xxx-red.m3u8"));
        assertEquals("Bangkok FC - Chiang Mai FC", intent.getStringExtra("title"));

        shadowOf(list).performItemClick(0);
        Activity chooser = Host.next(sport);
        // imageButton picks row 0's first channel, sp-one.
        chooser.findViewById(R.id.imageButton).performClick();
        Host.settle();
        intent = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertTrue(intent.getDataString().startsWith(backend.base + "stream/tv/sp-one.m3u8"));
        assertEquals("Reds - Blues", intent.getStringExtra("title"));
    }

    /**
     * The qualifiers give a 1280x720 dp landscape screen. Home is then driven through its
     * btnMenuSport and btnMenuTv buttons, and the sport screen asks for sensor landscape.
     */
    @Test
    @Config(qualifiers = "w1280dp-h720dp-land")
    public void tabletScheduleAndTvHomeSportRow() throws Exception {
        // the single-channel match is on its second channel
        User.backend().rows("match").get(1).put("match_channel1", "na");
        User.backend().rows("match").get(1).put("match_channel2", "sp-one");
        Activity home = User.loginDemo();
        home.findViewById(R.id.btnMenuSport).performClick();
        Activity sport = Host.next(home);
        ListView list = sport.findViewById(R.id.ListSPL);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, sport.getRequestedOrientation());
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        Intent play = started(sport, TvExoPlayerActivityNative.class);
        // The player gets sp-one, the channel that is not na, along with that channel's icon.
        assertEquals("sp-one", play.getStringExtra("LASTCHANNEL"));
        assertEquals(User.backend().img + "/tv/png/sp-one.png", play.getStringExtra("LASTCHANNELICON"));

        home.findViewById(R.id.btnMenuTv).performClick();
        Activity tvHome = Host.next(home);
        HListView row = tvHome.findViewById(R.id.ListCatSPL);
        // HListView's performItemClick runs its item listener with no view. Item 1 is the
        // single-channel match and item 0 the two-channel one, as on the sport screen.
        row.performItemClick(null, 1, 0);
        play = started(tvHome, TvExoPlayerActivityNative.class);
        assertEquals("sp-one", play.getStringExtra("LASTCHANNEL"));
        assertEquals(User.backend().img + "/tv/png/sp-one.png", play.getStringExtra("LASTCHANNELICON"));
        row.performItemClick(null, 0, 0);
        // The chooser started from the TV home row gets the match's channels as extras, with
        // match_channel2 being hd-ch3.
        assertEquals("hd-ch3", started(tvHome, SportChannelsActivity.class).getStringExtra("match_channel2"));
    }
}
