package com.melvizo.tvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.putv.app.R;

import it.sephiroth.android.library.widget.HListView;

import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** Live TV: the TV home, the classic list, the players (in-app and MX Player) and favourites. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvJobsTest {
    /**
     * The toast shown when a channel is refused for lack of a package.
     */
    static final String NO_PACKAGE = "You do not have a package for this content";

    @Before
    public void setUp() {
        // a Gallery selects its item when laid out, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void tearDown() throws Exception {
        // The TV30 key is removed from the demo user so that a package granted in one test does
        // not carry over to the next.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        User.backend().user("demo").remove("_pkg_TV30");
    }

    static void wait(int ms) {
        // Advances the main looper's clock by ms so that due delayed tasks run, then settles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Host.settle();
    }

    /** The section the home screen's menu opens: the drawer on a phone, the menu bar on a tablet. */
    static Activity nav(Activity home, int item, int button) throws Exception {
        // findViewById returns null on the tablet layout, which has no drawer, so the menu bar
        // button is clicked instead.
        NavigationView drawer = home.findViewById(R.id.nav_view);
        if (drawer != null) drawer.getMenu().performIdentifierAction(item, 0);
        else home.findViewById(button).performClick();
        Host.settle();
        return Host.next(home);
    }

    static void click(HListView row, int i) {
        // Uses the position as the item id, as the HomeJobsTest rowClick helper does.
        row.performItemClick(row.getChildAt(i), i, i);
        Host.settle();
    }

    static void longPress(HListView row, int i) {
        // The item is selected first, because the long press of the centre key acts on the row's
        // selected item.
        row.setSelection(i);
        row.onKeyLongPress(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        Host.settle();
    }

    static Object code(HListView row, int i) {
        // Reads the channel_code of the adapter item at position i, used to check that two rows
        // hold the same channel.
        return ((java.util.Map<?, ?>) ((app.tasks.ContentListAdapter) row.getAdapter()).items.get(i)).get("channel_code");
    }

    static void key(Activity a, int code) {
        // Sends both key down and key up, so handlers listening for either one see the press.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        Host.settle();
    }

    /** The stream URL that the player was given. */
    static String streamUrl(TvExoPlayerActivityNative p) throws Exception {
        // getDeclaredField looks only at the player's exact class, so it throws
        // NoSuchFieldException if mediaSource is declared elsewhere or under another name.
        Field source = p.player.getClass().getDeclaredField("mediaSource");
        source.setAccessible(true);
        Object s = source.get(p.player);
        Field uri = s.getClass().getDeclaredField("uri");
        uri.setAccessible(true);
        // String.valueOf turns a null uri into the text "null" instead of throwing.
        return String.valueOf(uri.get(s));
    }

    static void grantTv() throws Exception {
        User.backend().grantPackage("demo", "TV30");
    }

    @Test
    public void tvHomeRowsHeroPreviewAndPlay() throws Exception {
        Activity home = User.loginDemo();
        Tv_Home tv = (Tv_Home) nav(home, R.id.nav_tv, R.id.btnMenuTv);
        assertEquals(4, tv.listCatTv.getAdapter().getCount());
        assertEquals(2, tv.listCatSpl.getAdapter().getCount());
        assertEquals(2, tv.listCatNw.getAdapter().getCount());
        assertEquals(0, tv.listCatFv.getAdapter().getCount());
        assertEquals("Channel 3", tv.heroTitleView.getText().toString());
        assertTrue(tv.epg1.getText().toString().startsWith("LIVE - "));
        // without a package: no preview, and the player refuses
        click(tv.listCatTv, 1);
        assertEquals(NO_PACKAGE, ShadowToast.getTextOfLatestToast());
        assertEquals("Channel 3", tv.heroTitleView.getText().toString());
        tv.heroPlayButton.performClick();
        // The player activity still opens from the hero, then shows the refusal and finishes
        // itself.
        Activity refused = Host.next(tv);
        assertEquals(NO_PACKAGE, ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());
        grantTv();
        // The TV home is opened again after the grant, so that the new screen sees the package.
        tv = (Tv_Home) nav(home, R.id.nav_tv, R.id.btnMenuTv);
        // The first click on a channel shows it in the hero and starts nothing; a second click on
        // the same channel opens the player.
        click(tv.listCatTv, 2);
        assertEquals("Channel 7", tv.heroTitleView.getText().toString());
        assertNull(shadowOf(tv).getNextStartedActivity());
        click(tv.listCatTv, 2);
        TvExoPlayerActivityNative p = (TvExoPlayerActivityNative) Host.next(tv);
        assertTrue(streamUrl(p).startsWith("http://127.0.0.1:18080/stream/tv/hd-ch7.m3u8"));
        assertTrue(p.channelTitle.getText().toString().startsWith("NOW: "));
        // the session ends elsewhere: the TV home sends to the login screen once
        new URL(User.backend().base + "api-m/user/loginnew/?user_email=demo&user_password=demo123&forcelogin=1").openStream().close();
        Tv_Home ended = (Tv_Home) nav(home, R.id.nav_tv, R.id.btnMenuTv);
        int logins = 0;
        // Every queued start is counted, and exactly one of them must be MainActivity, so the
        // login screen is opened only once.
        for (Intent i; (i = shadowOf(ended).getNextStartedActivity()) != null; )
            if (i.getComponent().getClassName().equals(MainActivity.class.getName())) logins++;
        assertEquals(1, logins);
        assertTrue(ended.isFinishing());
    }

    @Test
    public void playerListsZapOverlayVolumeAndLeave() throws Exception {
        grantTv();
        Tv_Home tv = (Tv_Home) nav(User.loginDemo(), R.id.nav_tv, R.id.btnMenuTv);
        click(tv.listCatTv, 0);
        TvExoPlayerActivityNative p = (TvExoPlayerActivityNative) Host.next(tv);
        assertTrue(streamUrl(p).contains("/tv/hd-ch3.m3u8"));
        // overlay lists: the News category, then its second channel; a long press favourites it
        p.categoryGallery.setSelection(p.categoryGallery.getSelectedItemPosition() + 2);
        // The short wait lets the gallery be laid out and report its selection; the longer one
        // lets the News channels load, giving 4.
        wait(50); // laid out, the gallery reports the selection
        wait(600);
        assertEquals(4, p.channelGallery.getCount());
        p.channelGallery.setSelection(1);
        p.channelGallery.performItemClick(p.channelGallery.getSelectedView(), 1, 1);
        Host.settle();
        assertTrue(streamUrl(p).contains("/tv/nw-24.m3u8"));
        // The long-click listener is called directly for the selected view. The first call adds
        // the channel to favourites and the second removes it.
        p.channelGallery.getOnItemLongClickListener().onItemLongClick(p.channelGallery, p.channelGallery.getSelectedView(), 1, 1);
        Host.settle();
        assertEquals("Channel Added to Favorites", ShadowToast.getTextOfLatestToast());
        p.channelGallery.getOnItemLongClickListener().onItemLongClick(p.channelGallery, p.channelGallery.getSelectedView(), 1, 1);
        Host.settle();
        assertEquals("Channel Removed to Favorites", ShadowToast.getTextOfLatestToast());
        // zap: the remote's previous and next keys ask for the previous and next numbers, typed
        // digits for that number
        key(p, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals("7", p.currentZapCode);
        wait(1000);
        assertTrue(streamUrl(p).contains("/tv/hd-ch7.m3u8"));
        key(p, KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals("9", p.currentZapCode);
        wait(1000);
        assertTrue(streamUrl(p).contains("/tv/nw-24.m3u8"));
        // Typing 0 then 5 zaps to hd-ch5. A lone 4 names no channel, so the date title shows "4:
        // no channel" and the stream stays on hd-ch5.
        key(p, KeyEvent.KEYCODE_0);
        key(p, KeyEvent.KEYCODE_5);
        wait(1000);
        assertTrue(streamUrl(p).contains("/tv/hd-ch5.m3u8"));
        key(p, KeyEvent.KEYCODE_4);
        wait(1000);
        assertEquals("4: no channel", p.dateTitleText.getText().toString());
        assertTrue(streamUrl(p).contains("/tv/hd-ch5.m3u8"));
        // the overlay hides after the delay; Enter shows it with now and next
        wait(HomeActivity.overlayDelay);
        assertEquals(View.INVISIBLE, p.overlayLayout.getVisibility());
        key(p, KeyEvent.KEYCODE_ENTER);
        assertEquals(View.VISIBLE, p.overlayLayout.getVisibility());
        assertTrue(Host.texts(p.overlayLayout).get(0).startsWith("NOW: "));
        // volume and mute
        int volume = p.volumeBar.getProgress();
        // Two volume-up presses and one DPAD_DOWN leave the bar one step above where it started,
        // since DPAD_DOWN lowers it by one.
        key(p, KeyEvent.KEYCODE_VOLUME_UP);
        key(p, KeyEvent.KEYCODE_VOLUME_UP);
        key(p, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(volume + 1, p.volumeBar.getProgress());
        key(p, KeyEvent.KEYCODE_MUTE);
        assertEquals(0, p.volumeBar.getProgress());
        // Back first hides the overlay, then leaves
        p.onBackPressed();
        assertEquals(View.INVISIBLE, p.overlayLayout.getVisibility());
        p.onBackPressed();
        assertTrue(p.isFinishing());
    }

    @Test
    public void tvHomeFavouritesAndHeroFavourite() throws Exception {
        Tv_Home tv = (Tv_Home) nav(User.loginDemo(), R.id.nav_tv, R.id.btnMenuTv);
        // private content is off: no private row
        assertEquals(View.GONE, tv.findViewById(R.id.textCatXX).getVisibility());
        // Long-pressing channel 1 adds it to the favourites row, and a long press on that row
        // removes it again, even without a package.
        longPress(tv.listCatTv, 1);
        assertEquals("Channel Added to Favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(1, tv.listCatFv.getAdapter().getCount());
        longPress(tv.listCatFv, 0);
        assertEquals("Channel Removed from Favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(0, tv.listCatFv.getAdapter().getCount());
        // a refused channel leaves the hero, and its Fav, on the channel it shows
        click(tv.listCatTv, 1);
        assertEquals(NO_PACKAGE, ShadowToast.getTextOfLatestToast());
        // After the refused click the hero still shows channel 0. Its Fav button therefore
        // favourites that channel, as the matching channel codes confirm.
        tv.heroFavButton.performClick();
        Host.settle();
        assertEquals(tv.getString(R.string.remfav), tv.heroFavButton.getText().toString());
        assertEquals(1, tv.listCatFv.getAdapter().getCount());
        assertEquals(code(tv.listCatTv, 0), code(tv.listCatFv, 0));
        // Reloading a category keeps the hero's Fav label as remove, because the channel is still
        // a favourite.
        tv.loadCategory("pop");
        Host.settle();
        assertEquals(tv.getString(R.string.remfav), tv.heroFavButton.getText().toString());
        longPress(tv.listCatFv, 0);
        assertEquals(0, tv.listCatFv.getAdapter().getCount());
    }

    @Test
    public void homeRowsPlayAndFavourite() throws Exception {
        HomeActivity home = (HomeActivity) User.loginDemo();
        click(home.tvList, 0);
        assertEquals(NO_PACKAGE, ShadowToast.getTextOfLatestToast());
        longPress(home.tvList, 0);
        assertEquals("Channel Added to Favorites", ShadowToast.getTextOfLatestToast());
        longPress(home.tvList, 0);
        assertEquals("Channel Removed to Favorites", ShadowToast.getTextOfLatestToast());
        grantTv();
        // Logging in again after the grant gives a home whose TV row plays channels.
        home = (HomeActivity) User.loginDemo();
        click(home.tvList, 1);
        TvExoPlayerActivityNative p = (TvExoPlayerActivityNative) Host.next(home);
        assertTrue(streamUrl(p).contains("/tv/hd-ch5.m3u8"));
    }

    @Test
    public void classicListBrowsePlayAndFavourite() throws Exception {
        MainActivity main = User.openApp();
        // Classic home is set before login, so the TV section opens TvActivity with a grid instead
        // of Tv_Home.
        main.getSharedPreferences("ihdfiveUserInfo", 0).edit().putBoolean("classichome", true).commit();
        Activity home = User.login(main, "demo", "demo123");
        TvActivity tv = (TvActivity) nav(home, R.id.nav_tv, R.id.btnMenuTv);
        // As in the player test, the short wait lets the gallery report its selection and the
        // longer one lets its channels load.
        wait(50);
        wait(1000);
        GridView grid = tv.channelGrid;
        assertEquals(4, grid.getCount());
        // The grid's click and long-click paths are driven with a null view, so they must work
        // from the position alone.
        grid.performItemClick(null, 0, 0);
        assertEquals(NO_PACKAGE, ShadowToast.getTextOfLatestToast());
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        Host.settle();
        assertEquals("Channel Added to Favorites", ShadowToast.getTextOfLatestToast());
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        Host.settle();
        assertEquals("Channel Removed from Favorites", ShadowToast.getTextOfLatestToast());
        grantTv();
        // Selecting category 2 and waiting again reloads the grid, this time with 2 channels; item
        // 1 plays nw-24.
        tv.categoryGallery.setSelection(2);
        wait(50);
        wait(1000);
        assertEquals(2, grid.getCount());
        grid.performItemClick(null, 1, 1);
        TvExoPlayerActivityNative p = (TvExoPlayerActivityNative) Host.next(tv);
        assertTrue(streamUrl(p).contains("/tv/nw-24.m3u8"));
        // with the external player on and no MX Player: the store
        tv.getSharedPreferences("ihdfiveUserInfo", 0).edit().putBoolean("extplayer", true).commit();
        tv = (TvActivity) nav(home, R.id.nav_tv, R.id.btnMenuTv);
        wait(50);
        wait(1000);
        tv.channelGrid.performItemClick(null, 0, 0);
        Host.settle();
        assertEquals("Please install MX Player", ShadowToast.getTextOfLatestToast());
        Intent store = shadowOf(tv).getNextStartedActivity();
        assertEquals("market://details?id=com.mxtech.videoplayer.ad", store.getDataString());
        assertNull(store.getPackage());
    }

    @Test
    public void mxPlayerFromHomeRowsAndTvHome() throws Exception {
        grantTv();
        MainActivity main = User.openApp();
        main.getSharedPreferences("ihdfiveUserInfo", 0).edit().putBoolean("extplayer", true).commit();
        HomeActivity home = (HomeActivity) User.login(main, "demo", "demo123");
        click(home.tvList, 0);
        assertEquals("Please install MX Player", ShadowToast.getTextOfLatestToast());
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=com.mxtech.videoplayer.ad", store.getDataString());
        assertNull(store.getPackage());
        PackageInfo mx = new PackageInfo();
        mx.packageName = "com.mxtech.videoplayer.ad";
        // Registering MX Player's package with the package manager makes the next plays go to it,
        // with the package set on the intent and the stream URL as its data.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(mx);
        click(home.tvList, 1);
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals("com.mxtech.videoplayer.ad", play.getPackage());
        assertTrue(play.getDataString().startsWith("http://127.0.0.1:18080/stream/tv/hd-ch5.m3u8"));
        Tv_Home tv = (Tv_Home) nav(home, R.id.nav_tv, R.id.btnMenuTv);
        click(tv.listCatTv, 0);
        play = shadowOf(tv).getNextStartedActivity();
        assertEquals("com.mxtech.videoplayer.ad", play.getPackage());
        assertTrue(play.getDataString().startsWith("http://127.0.0.1:18080/stream/tv/hd-ch3.m3u8"));
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp-land")
    public void tabletTvHomeHeroAndSportRow() throws Exception {
        grantTv();
        Tv_Home tv = (Tv_Home) nav(User.loginDemo(), R.id.nav_tv, R.id.btnMenuTv);
        // On the wide layout the TV home reports its screenType as "tablet".
        assertEquals("tablet", tv.screenType);
        tv.heroPlayButton.performClick();
        TvExoPlayerActivityNative p = (TvExoPlayerActivityNative) Host.next(tv);
        assertTrue(streamUrl(p).contains("/tv/hd-ch3.m3u8"));
        // In the sport row, item 1 plays sp-one directly, while item 0 opens SportChannelsActivity
        // with hd-ch3 as match_channel2.
        click(tv.listCatSpl, 1);
        p = (TvExoPlayerActivityNative) Host.next(tv);
        assertTrue(streamUrl(p).contains("/tv/sp-one.m3u8"));
        click(tv.listCatSpl, 0);
        SportChannelsActivity two = (SportChannelsActivity) Host.next(tv);
        assertTrue(two.getIntent().getStringExtra("match_channel2").equals("hd-ch3"));
    }
}
