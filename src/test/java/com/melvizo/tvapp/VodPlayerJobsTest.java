package com.melvizo.tvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.putv.app.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** The in-app VOD player: play with resume and position reports, controls, quality, audio, subtitles. */
@RunWith(RobolectricTestRunner.class)
public class VodPlayerJobsTest {
    static VodPlayer2 play(MovieDetails details) throws Exception {
        // Taps play and takes the screen it started. The cast fails if that screen is anything
        // other than the player.
        details.btnPlay.performClick();
        return (VodPlayer2) Host.next(details);
    }

    /** The stream URL the player was given last. */
    static String stream() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("furl");
        // Takes the newest entry. If nothing was logged, size() - 1 is -1 and get throws.
        return logs.get(logs.size() - 1).msg;
    }

    static void seconds(int n) {
        // idleFor moves Robolectric's main looper clock forward n seconds, running every task that
        // falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    @Test
    public void playMovieWithResumeAndControls() throws Exception {
        User.loginDemo();
        // Removing ALL30 makes the first play attempt end in a toast and a finishing player.
        User.backend().user("demo").remove("_pkg_ALL30");
        MovieDetails details = MovieJobsTest.openMovie(3, 0);
        VodPlayer2 player = play(details);
        assertEquals("You do not have a package for this content", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());

        User.backend().grantPackage("demo", "ALL30");
        player = play(details);
        assertEquals("Iron Valley", player.titleView.getText().toString());
        // The URL is passed as the assertion message so that a failure shows it.
        assertTrue(stream(), stream().startsWith(User.backend().base + "stream/movie/m3.m3u8?"));
        assertEquals(View.GONE, player.bufferSpinner.getVisibility());
        // This tap pauses playback, which is why the position after 5 s is exactly 30 000 ms past
        // start. Rewind then brings it straight back to start.
        player.playPauseButton.performClick();
        long start = player.exoPlayer.getCurrentPosition();
        player.forwardButton.performClick();
        seconds(5);
        assertEquals(start + 30000, player.exoPlayer.getCurrentPosition());
        player.rewindButton.performClick();
        assertEquals(start, player.exoPlayer.getCurrentPosition());
        // Play for 5 s, then pause, so the position is at least 5 000 ms past start.
        player.playPauseButton.performClick();
        seconds(5);
        player.playPauseButton.performClick();
        long at = player.exoPlayer.getCurrentPosition();
        assertTrue(at >= start + 5000);
        // One tap shows Stretch, and two more taps reach Original.
        player.aspectMenu.performClick();
        assertEquals("Aspect Ratio: Stretch", player.aspectMenu.getText().toString());
        player.aspectMenu.performClick();
        player.aspectMenu.performClick();
        assertEquals("Aspect Ratio: Original", player.aspectMenu.getText().toString());
        player.findViewById(R.id.btnBack).performClick();
        Host.settle();
        assertTrue(player.isFinishing());
        // Leaving with Back saves the paused position, and the same movie opened again starts
        // within 1 000 ms of it.
        assertEquals(String.valueOf(at), MovieJobsTest.lastpos("cat_ac", "m3"));

        player = play(MovieJobsTest.openMovie(3, 0));
        assertEquals(at, player.exoPlayer.getCurrentPosition(), 1000);
        player.findViewById(R.id.btnBack).performClick();
        Host.settle();
    }

    @Test
    public void changeQualityAudioAndSubtitles() throws Exception {
        User.loginDemo();
        User.backend().grantPackage("demo", "ALL30");
        VodPlayer2 player = play(MovieJobsTest.openMovie(0, 0));
        player.forwardButton.performClick();
        player.playPauseButton.performClick();
        long at = player.exoPlayer.getCurrentPosition();
        player.qualityMenu.performClick();
        assertEquals(View.VISIBLE, player.qualityList.getVisibility());
        // Item 1 of the quality list is the 720 option. Reloading restarts the stream, and the
        // position it reports must still be the position from before the switch.
        player.qualityList.performItemClick(null, 1, 1);
        Host.settle();
        assertEquals("Quality: 720", player.qualityMenu.getText().toString());
        // The position report of the reloaded stream reaches the backend at once.
        assertEquals(at, Long.parseLong(MovieJobsTest.lastpos("new", "m1")), 1000);

        player.audioMenu.performClick();
        player.audioList.performItemClick(null, 1, 1);
        Host.settle();
        assertEquals("Audio: English", player.audioMenu.getText().toString());
        player.subtitleMenu.performClick();
        // Item 2 gives English because the subtitle list begins with the "off" entry that the
        // backend puts first.
        player.subtitleList.performItemClick(null, 2, 2);
        Host.settle();
        assertEquals("Subtitles: English", player.subtitleMenu.getText().toString());
        // The choices travel as the res, audio and subs query values of the newest stream URL.
        assertTrue(stream(), stream().contains("m1.m3u8?res=720&audio=en&subs=en&"));
        player.onBackPressed();
        player.onBackPressed();
        Host.settle();
        assertTrue(player.isFinishing());
    }
}
