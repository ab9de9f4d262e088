/*
 * Applies the result of a channel lookup to the TV player, but only if its id still equals the
 * activity's pendingChannelToken. A result of "na" reports the typed digits as having no channel.
 * Any other value becomes the shown channel, and for the "zapid" tag the digits are kept as the
 * current zap code; the digit input is cleared either way.
 */
package app.tasks;

import com.melvizo.tvapp.TvExoPlayerActivityNative;

public final class ZapResultRunnable implements Runnable {
    public final TvExoPlayerActivityNative.ZapCallback task;
    public final int id;
    public final String[] result;
    public final String tag;
    
    @Override
    public final void run() {
        TvExoPlayerActivityNative.ZapCallback callback = this.task;
        int task_id = this.id;
        String[] result = this.result;
        String tag = this.tag;

        // Example: requests 3 and 4 were sent, so the token is 4; a late result for 3 returns here
        // and is not used.
        if (callback.activity.pendingChannelToken != task_id) {
            return;
        }

        String result_ch = result[0];

        if (result_ch.equals("na")) {
            String digitInput = callback.activity.digitInput;
            callback.activity.dateTitleText.setText(digitInput + ": no channel");
            callback.activity.progressBar.setVisibility(android.view.View.GONE);
            callback.activity.digitInput = "";
            return;
        }

        callback.activity.lastChannel = result_ch;
        callback.activity.showChannel(result_ch);

        // This has to run before digitInput is cleared below, because it copies the typed digits.
        if (tag.equals("zapid")) {
            callback.activity.currentZapCode = callback.activity.digitInput;
        }
        callback.activity.digitInput = "";
    }


    public ZapResultRunnable(TvExoPlayerActivityNative.ZapCallback task, int id, String[] result, String tag) {
        this.task = task;
        this.id = id;
        this.result = result;
        this.tag = tag;
    }
}
