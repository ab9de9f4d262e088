/*
 * Drives a Robolectric run in place of a device: settle pumps the main looper until it and the
 * AsyncTask pool stay quiet; open, next and finishVideos each end by calling it, and screenshot
 * draws the window it has laid out.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.Robolectric;

/**
 * Stand-in for the part of the Android host that the app leaves to it, run in Robolectric: it runs
 * the main looper while the app's background tasks answer, opens the activities that the app starts
 * (create, start, resume), reports a video as played to its end (nothing is rendered), and saves
 * what a screen shows as a PNG with its visible texts. Like Android, it puts Bouncy Castle first
 * among the crypto providers (the desktop JDK's Blowfish refuses a key named "AES").
 */
public final class Host {
    static {
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    /** Runs the main looper until it and the AsyncTask threads have been idle for a while. */
    public static void settle() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Unlike a device, waiting stops after 15 seconds even if work remains, 400 ms of an idle
        // looper and empty pool counts as done, and an interrupt also ends it without error.
        long quietSince = System.currentTimeMillis(), end = quietSince + 15000;
        while (System.currentTimeMillis() < end) {
            if (!shadowOf(Looper.getMainLooper()).isIdle() || tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 400) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Opens an activity as Android does and lets it load. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Opens the next activity that this one started, or gives null when it started none. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        return open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** The videos on the screen play to their end. */
    public static void finishVideos(View view) {
        if (view instanceof VideoView && shadowOf((VideoView) view).getOnCompletionListener() != null) {
            // The listener gets null here, where Android passes the video's MediaPlayer.
            shadowOf((VideoView) view).getOnCompletionListener().onCompletion(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                finishVideos(((ViewGroup) view).getChildAt(i));
            }
        }
        settle();
    }

    /** The texts that a person sees on the screen. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
