/*
 * Downloads url in 8 KB reads on a thread of its own and posts every callback to listener through
 * the activity's UI thread. Percent is the bytes read over the Content-Length. A report goes out
 * only when that percent rises and stays below 100, and one report at 100 follows the end of the
 * stream. listener and url must be set before start().
 */
package speedtest;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's own speed test: downloads url on a background thread and reports progress and the
 * transfer rate to listener on the activity's UI thread. The last report has percent 100. A failed
 * download is retried while attempt is below 2, then reported through onError.
 */
public final class SpeedTestClient implements Runnable {

    public interface Listener {
        void onProgress(SpeedTestReport report);
        void onStart();
        void onError();
    }

    public final Activity activity;
    public Listener listener;
    public String url;
    public int attempt;

    public SpeedTestClient(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        new Thread(this).start();
    }

    @Override
    public void run() {
        activity.runOnUiThread(listener::onStart);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            long total = c.getContentLengthLong(), done = 0, start = System.nanoTime();
            int shown = 0;
            try (InputStream in = c.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    done += n;
                    // An unknown length (-1) or a zero length keeps percent at 0, so only the
                    // final report at 100 appears. With 10,000 bytes in total, 2,500 read gives
                    // 25.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent > shown && percent < 100) {
                        shown = percent;
                        report(percent, done, start);
                    }
                }
            }
            report(100, done, start);
        } catch (IOException e) {
            // Attempts 0 and 1 rerun the whole download, onStart included, so there are at most
            // three tries before onError.
            if (attempt++ < 2) {
                run();
            } else {
                activity.runOnUiThread(listener::onError);
            }
        }
    }

    private void report(float percent, long bytes, long start) {
        // Bytes times 1e9 over elapsed nanoseconds gives bytes per second: 4,000,000 bytes in 2e9
        // ns gives 2,000,000. The max(1) keeps the divisor above zero.
        SpeedTestReport report = new SpeedTestReport(percent, bytes * 1e9 / Math.max(1, System.nanoTime() - start));
        activity.runOnUiThread(() -> listener.onProgress(report));
    }
}
