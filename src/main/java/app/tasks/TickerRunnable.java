/*
 * Runs one step of a periodic UI update per call, and target's class depends on type: a
 * HomeRefreshTask for 0, a UiTickTask for 1, a VodPlayerClassic for 2. A mismatched pair fails on
 * the cast. Only type 1 schedules its own next run, through a fresh Timer; the other types run
 * again only when something else schedules them.
 */
package app.tasks;

import android.net.TrafficStats;
import android.widget.TextView;

import com.melvizo.tvapp.HomeActivity;
import com.melvizo.tvapp.VodPlayerClassic;
import com.putv.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;


/**
 * One Runnable for several timed jobs, chosen by type: 0 advances the home hero carousel, 1
 * updates the bitrate and elapsed clock, 2 shows the VOD position.
 */
public final class TickerRunnable implements Runnable {
    public final int type;
    public final Object target;

    @Override
    public final void run() {
        int type = this.type;
        int index;
        switch (type) {
            case 0: {
                HomeRefreshTask task = (HomeRefreshTask) this.target;
                // No step happens while the hero play button has focus, or when the first cached
                // content row is missing or empty; counter is then left unchanged.
                if (!task.activity.heroPlayButton.hasFocus() && !HomeActivity.contentCache.isEmpty() && !HomeActivity.contentCache.get(0).isEmpty()) {
                    ArrayList<HashMap<String, String>> mvdata = HomeActivity.contentCache.get(0);
                    // counter wraps here rather than after the increment: with 3 items and counter
                    // 3, item 0 is shown and counter becomes 1.
                    if (task.activity.counter >= mvdata.size()) {
                        task.activity.counter = 0;
                    }
                    HashMap<String, String> item = mvdata.get(task.activity.counter);
                    task.activity.showHeroBanner((String) item.get("content_code"), (String)item.get("content_name_en") ,(String) item.get("content_youtubeid"), (String) item.get("content_background"), (String)item.get("content_description"), (String)item.get("content_lastpos"));

                    // All visible children are cleared first, so only the current item keeps the
                    // focus background.
                    for (index = 0; index < task.activity.gridItems.getChildCount(); ++index) {
                        if (task.activity.gridItems.getChildAt(index) != null) {
                            task.activity.gridItems.getChildAt(index).setBackgroundResource(android.R.color.transparent);
                        }
                    }
                    // A null child, for example when counter is past the visible children, skips
                    // the highlight and selection, but counter still advances.
                    if (task.activity.gridItems != null && task.activity.gridItems.getChildAt(task.activity.counter) != null) {
                        task.activity.gridItems.getChildAt(task.activity.counter).setBackgroundResource(R.drawable.focus_round);
                        task.activity.gridItems.setSelection(task.activity.counter);
                    }
                    task.activity.counter++;
                }
                return;
            }
            case 1: {
                UiTickTask task = (UiTickTask) this.target;
                ++task.activity.elapsedSeconds;
                TextView textView = task.activity.bitrateText;
                long total_sent = TrafficStats.getTotalTxBytes();
                long total_received = TrafficStats.getTotalRxBytes();
                long time = System.currentTimeMillis();
                // Rates are measured from the activity's start time and start byte counters, so
                // they average over the whole run rather than the last second.
                double timeTaken = time - task.activity.startTime;
                double kbpsSent = total_sent - task.activity.startTxBytes;
                double kbpsFeeds = total_received - task.activity.startRxBytes;
                String bitrateTxt = "No uploaded or downloaded bytes.";
                // Text appears only when both sent and received bytes have changed; the rate shown
                // uses sent bytes alone.
                if (kbpsSent != 0.0D && kbpsFeeds != 0.0D) {
                    double bitrate = (kbpsSent / (timeTaken / 1000) / 1024);
                    String bitrateFormat = String.format("%.2f", bitrate);
                    bitrateTxt = bitrateFormat + "Mbps.";
                }
                textView.setText(bitrateTxt);
                TextView elapsedView = task.activity.elapsedText;
                String msg = "";
                long elapsed = task.activity.elapsedSeconds;
                // Non-negative values get a leading space and negatives a minus sign; zero is
                // replaced below by 00:00:00 with neither.
                if(elapsed >= 0L) {
                    msg = msg + " ";
                } else {
                    msg = msg + "-";
                }

                elapsed = Math.abs(elapsed);
                if(elapsed > 0L) {
                    // Example: 3725 seconds gives 1 hour, remainder 125, 2 minutes and 5 seconds,
                    // shown as " 01:02:05" with the leading space. Hours of 100 or more print all
                    // their digits.
                    long hours = elapsed / 3600L;
                    long seconds = elapsed % 3600L;
                    long minutes = seconds / 60L;
                    seconds %= 60L;
                    if(hours < 10L) {
                        msg = new StringBuilder(msg).append("0").append(String.valueOf(hours)).toString();
                    } else {
                        msg = msg + String.valueOf(hours);
                    }

                    msg = new StringBuilder(msg).append(":").append("").toString();
                    if(minutes < 10L) {
                        msg = msg + "0" + String.valueOf(minutes);
                    } else {
                        msg = msg + String.valueOf(minutes);
                    }

                    msg = new StringBuilder(msg).append(":").append("").toString();
                    if(seconds < 10L) {
                        msg = msg + "0" + String.valueOf(seconds);
                    } else {
                        msg = msg + String.valueOf(seconds);
                    }
                } else {
                    msg = "00:00:00";
                }
                elapsedView.setText(msg);

                // Each tick schedules the next one-second tick on a new Timer stored on the
                // activity, so stopping the chain means cancelling the latest tickTimer.
                task.activity.tickTimer = new Timer();
                task.activity.tickTimer.schedule(new UiTickTask(task.activity), 1000L);
                return;
            }
            case 2: {
                VodPlayerClassic context = (VodPlayerClassic) this.target;
                // Position arrives in milliseconds and is truncated to whole seconds, so 3725500
                // ms shows as 1:02:05. Hours wrap at 24 and are not zero-padded.
                Long time = (long)(context.videoView.getCurrentPosition() / 1000.0D);
                Long sec = time % 60L;
                Long min = time / 60L % 60L;
                Long hrs = time / 3600L % 24L;
                String remainingTimeStr = String.format("%d:%02d:%02d", hrs, min, sec);
                context.positionText.setText(remainingTimeStr);
                // The seek bar takes the raw millisecond position, so its maximum must be in
                // milliseconds too.
                context.seekBar.setProgress(context.videoView.getCurrentPosition());
                return;
            }
        }
    }

    public TickerRunnable(Object object, int value) {
        this.type = value;
        this.target = object;
    }
}
