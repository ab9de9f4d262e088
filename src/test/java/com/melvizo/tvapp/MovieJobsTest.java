/*
 * Checks the movie screens against the backend after a demo login: category browsing, details,
 * related movies, favourites, the trailer player and playback in MX Player. Each test opens
 * MovieActivity, picks a category in its gallery and taps grid items. It then follows the
 * activities started by each tap through Host.next. Because loading is posted with delays,
 * waitLoad advances the main looper a second before settling tasks, and movies() calls it after
 * both opening and selecting. lastpos asks the backend directly for a stored position, so a test
 * can compare what the app reports with what the backend saved.
 */
package com.melvizo.tvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.putv.app.R;

import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** Movies: browse, details, MX Player, favourites, trailer and related movies. */
@RunWith(RobolectricTestRunner.class)
public class MovieJobsTest {
    /** Lets the delayed posts (gallery selection, category load) run, then the tasks. */
    static void waitLoad() {
        // Advancing the paused main looper by one second runs posts delayed up to that long;
        // Host.settle then finishes the work they start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Host.settle();
    }

    /** Opens the movies screen and chooses a category in its gallery. */
    static MovieActivity movies(int category) {
        MovieActivity movies = Host.open(MovieActivity.class, new Intent());
        waitLoad();
        movies.catGallery.setSelection(category);
        // A second round lets posts queued while the first round ran get their turn before the
        // grid is read.
        waitLoad();
        waitLoad();
        return movies;
    }

    /** Taps a movie of a category: gives its details. */
    static MovieDetails openMovie(int category, int item) throws Exception {
        MovieActivity movies = movies(category);
        movies.movieGrid.performItemClick(null, item, item);
        // The details screen is the activity the grid tap starts.
        return (MovieDetails) Host.next(movies);
    }

    /** The position the backend keeps for the demo user's movie (categories: new, cat_ac). */
    static String lastpos(String cat, String code) throws Exception {
        // Uses the session that the login stored, so the backend answers for the demo user.
        String session = RuntimeEnvironment.getApplication().getSharedPreferences("ihdfiveUserInfo", 0).getString("Session", "");
        // The \A delimiter makes the Scanner return the whole response as one token.
        Scanner in = new Scanner(new URL(User.backend().base + "api-m/vod/get/cat/?catid=" + cat + "&user_loggedsession=" + session).openStream(), "UTF-8");
        // Without DOTALL, .*? does not cross line breaks, so the movie code and its lastpos must
        // sit on one line of the reply; no match gives "".
        Matcher m = Pattern.compile("<movie_code>" + code + "</movie_code>.*?<lastpos>(\\d+)").matcher(in.useDelimiter("\\A").next());
        return m.find() ? m.group(1) : "";
    }

    static String text(View v) {
        return String.join("|", Host.texts(v));
    }

    @Test
    public void browseMoviesByCategory() throws Exception {
        User.loginDemo();
        MovieActivity movies = movies(3);
        // The gallery holds six categories; index 3 is the one whose grid begins with Iron Valley.
        assertEquals(6, movies.catGallery.getCount());
        // The grid's text is passed as the failure message so a mismatch shows what was listed.
        assertTrue(text(movies.movieGrid), text(movies.movieGrid).matches("Iron Valley\\|.*Paper Kites.*"));
        movies.movieGrid.performItemClick(null, 1, 1);
        assertEquals("Paper Kites", ((MovieDetails) Host.next(movies)).titleView.getText().toString());

        // A session the server no longer knows: back to the login screen.
        movies.getSharedPreferences("ihdfiveUserInfo", 0).edit().putString("Session", "expired").commit();
        movies = movies(0);
        assertEquals("Session Fail ,Please Login Again", ShadowToast.getTextOfLatestToast());
        assertTrue(movies.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(movies).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void seeMovieDetails() throws Exception {
        User.loginDemo();
        MovieDetails details = openMovie(3, 0);
        String shown = text(details.getWindow().getDecorView());
        // Year, runtime and rating sit in one view whose own text contains " | ", besides the "|"
        // that text() puts between views.
        assertTrue(shown, shown.contains("Iron Valley|2024 | 128 min | R|C. Director|Actor Four, Actor Five|A town stands"));
        assertEquals(2, details.gridViewPhone.getAdapter().getCount());
        // A stored position of "0" means the Play label; any other answer, including "" when none
        // is found, means the resume label.
        assertEquals(details.getString(lastpos("cat_ac", "m3").equals("0") ? R.string.play_button : R.string.play_resume_button), details.btnPlay.getText().toString());

        // The session is gone when the details open: the error screen.
        MovieActivity movies = movies(3);
        movies.getSharedPreferences("ihdfiveUserInfo", 0).edit().putString("Session", "").commit();
        movies.movieGrid.performItemClick(null, 0, 0);
        // The tap opens details, and the details screen, finding no session, starts ErrorActivity.
        assertTrue(Host.next(Host.next(movies)) instanceof ErrorActivity);
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp-land")
    public void tabletBrowseDetailsAndRelated() throws Exception {
        User.loginDemo();
        MovieDetails details = openMovie(3, 0);
        assertEquals("Iron Valley", details.titleView.getText().toString());
        // With tablet qualifiers the related movies appear in a two-column gridView instead of
        // gridViewPhone.
        assertEquals(2, details.gridView.getNumColumns());
        details.gridView.performItemClick(null, 1, 1);
        MovieDetails related = (MovieDetails) Host.next(details);
        assertEquals("Harbour Lights พากย์ไทย", related.titleView.getText().toString());
        // Opening a related movie finishes the details screen it came from, so back does not
        // return to it.
        assertTrue(details.isFinishing());
    }

    @Test
    public void openRelatedMovie() throws Exception {
        User.loginDemo();
        MovieDetails details = openMovie(3, 0);
        details.gridViewPhone.performItemClick(null, 0, 0);
        MovieDetails related = (MovieDetails) Host.next(details);
        assertEquals("Sunrise Road", related.titleView.getText().toString());
        assertTrue(details.isFinishing());
    }

    @Test
    public void markFavouriteFromDetailsAndHero() throws Exception {
        Activity home = User.loginDemo();
        Button heroFav = home.findViewById(R.id.heroFav);
        // The hero's button on the home screen marks the demo user's featured movie, which is also
        // the first movie of category 0.
        heroFav.performClick();
        Host.settle();
        assertEquals("Remove from favourites", heroFav.getText().toString());
        MovieDetails details = openMovie(0, 0);
        assertEquals("Sunrise Road", details.titleView.getText().toString());
        assertEquals("Remove from favourites", details.btnFav.getText().toString());
        details.btnFav.performClick();
        Host.settle();
        assertEquals("Add to favourites", details.btnFav.getText().toString());
        // Reopening the movie shows the favourite state the backend now holds, so the test ends
        // with the favourite removed as it began.
        assertEquals("Add to favourites", openMovie(0, 0).btnFav.getText().toString());
    }

    @Test
    public void watchTrailer() throws Exception {
        User.loginDemo();
        MovieDetails details = openMovie(3, 0);
        details.btnTrailer.performClick();
        TrailerActivity trailer = (TrailerActivity) Host.next(details);
        assertTrue(shadowOf(trailer.videoView).getVideoURIString().endsWith("/stream/trailer/yt-iron.m3u8"));
        // The shadow VideoView never prepares on its own, so the test fires onPrepared to hide the
        // spinner.
        shadowOf(trailer.videoView).getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, trailer.progressBar.getVisibility());
        Host.finishVideos(trailer.getWindow().getDecorView());
        assertTrue(trailer.isFinishing());
        // A trailer that the server does not find closes its screen.
        assertTrue(Host.open(TrailerActivity.class, new Intent().putExtra("movie_youtubeid", "yt-gone")).isFinishing());
        // A movie without a trailer ("NA") has no trailer button.
        assertEquals(View.GONE, openMovie(3, 1).btnTrailer.getVisibility());
    }

    @Test
    public void playInMxPlayer() throws Exception {
        Activity home = User.loginDemo();
        // Removing the demo user's package makes the external play refuse; extplayer selects MX
        // Player instead of the built-in one.
        User.backend().user("demo").remove("_pkg_ALL30");
        home.getSharedPreferences("ihdfiveUserInfo", 0).edit().putBoolean("extplayer", true).commit();
        MovieDetails details = openMovie(3, 1);
        details.btnPlay.performClick();
        Host.settle();
        assertEquals("You do not have a package for this content", ShadowToast.getTextOfLatestToast());
        assertTrue(details.isFinishing());

        User.backend().grantPackage("demo", "ALL30");
        details = openMovie(3, 1);
        details.btnPlay.performClick();
        Host.settle();
        assertEquals("Please install MX Player", ShadowToast.getTextOfLatestToast());
        // Without the player installed, the app sends the user to its store page.
        assertEquals("market://details?id=com.mxtech.videoplayer.ad", shadowOf(details).getNextStartedActivity().getDataString());

        PackageInfo mx = new PackageInfo();
        mx.packageName = "com.mxtech.videoplayer.ad";
        shadowOf(details.getPackageManager()).installPackage(mx);
        details.btnPlay.performClick();
        Host.settle();
        Intent play = shadowOf(details).getNextStartedActivity();
        assertEquals("com.mxtech.videoplayer.ad", play.getPackage());
        assertTrue(play.getDataString().contains("/stream/movie/m4.m3u8"));
        // Adds 42000 to whatever position the app sent, e.g. a start at 0 is reported back as
        // 42000.
        int at = play.getIntExtra("position", -1) + 42000;
        shadowOf(details).receiveResult(play, Activity.RESULT_OK, new Intent().putExtra("position", at));
        Host.settle();
        // The position returned by the player must reach the backend as the movie's lastpos.
        assertEquals(String.valueOf(at), lastpos("cat_ac", "m4"));
        details.btnPlay.performClick();
        Host.settle();
        // The next play starts MX Player at the position just saved.
        assertEquals(at, shadowOf(details).getNextStartedActivity().getIntExtra("position", -1));
    }
}
