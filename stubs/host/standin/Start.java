/*
 * Walks the app from its launcher activity through each activity it starts, saving a screenshot
 * and the visible texts of each screen and ending the videos first; the loop stops once a screen
 * starts no further activity.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.melvizo.tvapp.IntroActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, run in its host (Robolectric): starts the stand-in backend, opens the launcher
 * activity, plays the intro to its end and opens each activity that the app starts in turn, saving a
 * PNG of each screen under target/screens and printing its visible texts.
 * Run: mvn -B test -Dtest=Start (add -Drobolectric.qualifiers=... for another screen).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Backend.startOnce();
        // A screen given on the command line (-Drobolectric.qualifiers=...), as for a tablet or TV box.
        RuntimeEnvironment.setQualifiers(System.getProperty("robolectric.qualifiers", ""));
        // The user allows the storage permissions that the app asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Host.open(IntroActivity.class, new Intent());
        for (int screen = 1; activity != null; screen++) {
            File png = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
            Host.screenshot(activity, png);
            System.out.println(png + ": " + Host.texts(activity.getWindow().getDecorView()));
            Host.finishVideos(activity.getWindow().getDecorView());
            activity = Host.next(activity);
        }
    }
}
