/*
 * Handles long presses on a channel list: it reads the channel_code of the pressed row from the
 * shared list and passes it, with the ChannelListTask's outer HomeActivity, to
 * HomeActivity.startUrlTask.
 */
package app.tasks;

import com.melvizo.tvapp.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class ChannelSelectListener implements it.sephiroth.android.library.widget.AdapterView.OnItemLongClickListener {
    public final int mode;
    public final HomeActivity.ChannelListTask holder;
    public final ArrayList channels;

    public ChannelSelectListener(HomeActivity.ChannelListTask holder, ArrayList channels, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.channels = channels;
    }

    @Override
    public final boolean onItemLongClick(it.sephiroth.android.library.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        if (this.mode == 0) {
            // position must index channels, whose entries are maps keyed by channel_code; both
            // mode values lead to the same call.
            HomeActivity.startUrlTask(this.holder.outer, (String) (((HashMap) this.channels.get(position)).get("channel_code")));
        } else {
            HomeActivity.startUrlTask(this.holder.outer, (String) (((HashMap) this.channels.get(position)).get("channel_code")));
        }
        // Returning true reports the long press as handled.
        return true;
    }
}
