package app.tasks;

import com.melvizo.tvapp.HomeActivity;
import com.melvizo.tvapp.HomeActivity$ChannelListTask;

import java.util.ArrayList;
import java.util.HashMap;

public final class ChannelSelectListener implements it.sephiroth.android.library.widget.c_2.d_2 {
    public final int mode;
    public final HomeActivity$ChannelListTask holder;
    public final ArrayList channels;

    public ChannelSelectListener(HomeActivity$ChannelListTask holder, ArrayList channels, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.channels = channels;
    }

    @Override
    public final void a(int position) {
        if (this.mode == 0) {
            HomeActivity.startUrlTask(this.holder.outer, (String) (((HashMap) this.channels.get(position)).get("channel_code")));
        } else {
            HomeActivity.startUrlTask(this.holder.outer, (String) (((HashMap) this.channels.get(position)).get("channel_code")));
        }
    }
}
