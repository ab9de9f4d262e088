/*
 * Routes list item clicks by kind. Kind 0 on ActivityPay opens one of three payment screens for
 * the first three rows, or a web page for later rows. Kind 1 shows the tapped channel on the
 * native ExoPlayer activity. Any other kind, on the classic player's channel list, plays the
 * channel if it was already selected and otherwise loads its guide through EpgLoadTask, then
 * records it as current.
 */
package app.tasks;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.melvizo.tvapp.AccountPayBank;
import com.melvizo.tvapp.AccountPayCoupons;
import com.melvizo.tvapp.AccountPayTm;
import com.melvizo.tvapp.ActivityPay;
import com.melvizo.tvapp.ChannelLoadTask;
import com.melvizo.tvapp.TvExoPlayerActivityNative;
import com.melvizo.tvapp.TvPlayerClassicActivity;

import java.util.ArrayList;
import java.util.Objects;

public final class ItemClickListener2 implements AdapterView.OnItemClickListener {
    public final Object target;
    public final int kind;

    public ItemClickListener2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 0: {
                ActivityPay a = (ActivityPay) target;
                // Rows count from 1: position 0 opens coupons with mode c, 1 the bank screen with
                // mode b, 2 the tm screen with mode tm, and 3 or more an ACTION_VIEW of the web
                // page.
                int itemP = position + 1;
                Intent intent;

                if (itemP == 1) {
                    intent = new Intent(a, AccountPayCoupons.class);
                    intent.putExtra("mode", "c");
                } else if (itemP == 2) {
                    intent = new Intent(a, AccountPayBank.class);
                    intent.putExtra("mode", "b");

                } else if (itemP == 3) {
                    intent = new Intent(a, AccountPayTm.class);
                    intent.putExtra("mode", "tm");
                } else {
                    intent = (new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tvportal.example")));
                }
                a.startActivity(intent);
                break;
            }
            case 1: {
                ChannelLoadTask c = (ChannelLoadTask) target;
                TvExoPlayerActivityNative a = c.activity;
                String channelByPosition = a.categories.get(position).get("channel_code");
                // requireNonNull throws NullPointerException when the row has no channel_code, so
                // showChannel is never called with null.
                Objects.requireNonNull(channelByPosition);
                a.showChannel(channelByPosition);
                break;
            }
            default: {
                TvPlayerClassicActivity.ChannelListTask a = (TvPlayerClassicActivity.ChannelListTask) target;
                // Selecting the channel that is already highlighted plays it; otherwise its programme guide is loaded.
                if (a.outer.currentChannelCode.equals(a.outer.channels.get(position).get("channel_code"))) {
                    String channelCode = a.outer.channels.get(position).get("channel_code");
                    a.outer.showChannel(channelCode);
                } else {
                    // Seconds since the epoch, sent as the guide's time parameter; for example
                    // 12345678 ms becomes 12345.
                    long currentTime = System.currentTimeMillis() / 1000;

                    String channelCode = a.outer.channels.get(position).get("channel_code");

                    ArrayList shows = new ArrayList();
                    String time = String.valueOf(currentTime);

                    a.outer.progressBar.setVisibility(View.VISIBLE);

                    EpgLoadTask epgLoad = new EpgLoadTask(a.outer, channelCode, time, shows);
                    // The thread pool lets guide loads run beside other tasks; each click starts a
                    // new task with its own empty list.
                    epgLoad.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, a.outer);
                }
                // Set after both branches, so a second click on the same row plays it: the first
                // click on a row loads its guide and marks it current, the next one plays that
                // channel.
                a.outer.currentChannelCode = a.outer.channels.get(position).get("channel_code");
                break;
            }
        }
    }
}
