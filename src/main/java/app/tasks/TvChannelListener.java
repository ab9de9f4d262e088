/*
 * Handles clicks and long presses on a channel row in Tv_Home's lists. A long press in any mode
 * reloads channels for the row's channel_code through Tv_Home.loadChannels. A click records the
 * channel's code, name and icon in Tv_Home's static fields, stores the row position and a category
 * number chosen by mode on the outer activity, and then calls playChannel. The channels list must
 * be the one backing the view, because rows are looked up by adapter position.
 */
package app.tasks;

import com.melvizo.tvapp.Tv_Home;

import java.util.ArrayList;
import java.util.HashMap;

public final class TvChannelListener implements it.sephiroth.android.library.widget.AdapterView.OnItemClickListener,
        it.sephiroth.android.library.widget.AdapterView.OnItemLongClickListener {
    /**
     * Mode maps to the category stored on a click: 0 to 5, 1 to 7, 2 to 8, 3 to 9 and anything
     * else to 10. Long presses ignore it.
     */
    public final int mode;
    public final Tv_Home.ChannelsTask owner;
    public final ArrayList channels;

    @Override
    public boolean onItemLongClick(it.sephiroth.android.library.widget.AdapterView<?> parent, android.view.View view, final int n, long id) {
        // Every branch, the default included, makes the same call, so the mode has no effect on
        // long presses.
        switch (this.mode) {
            case 5: {
                Tv_Home.loadChannels(this.owner.outer, (String) ((HashMap) this.channels.get(n)).get("channel_code"));
                break;
            }
            case 6: {
                Tv_Home.loadChannels(this.owner.outer, (String) ((HashMap) this.channels.get(n)).get("channel_code"));
                break;
            }
            case 7: {
                Tv_Home.loadChannels(this.owner.outer, (String) ((HashMap) this.channels.get(n)).get("channel_code"));
                break;
            }
            case 8: {
                Tv_Home.loadChannels(this.owner.outer, (String) ((HashMap) this.channels.get(n)).get("channel_code"));
                break;
            }
            case 9: {
                Tv_Home.loadChannels(this.owner.outer, (String) ((HashMap) this.channels.get(n)).get("channel_code"));
                break;
            }
            default: {
                Tv_Home.loadChannels(this.owner.outer, (String) ((HashMap) this.channels.get(n)).get("channel_code"));
                break;
            }
        }
        // Returning true consumes the long press, so the click handler does not also run.
        return true;
    }

    @Override
    public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, android.view.View view, final int n, long id) {
        switch (this.mode) {
            case 0: {
                // These fields are static, so the choice is visible to any code that reads
                // Tv_Home.lastChannel afterwards, including the other channel listener.
                Tv_Home.lastChannel = (String) ((HashMap) this.channels.get(n)).get("channel_code");
                Tv_Home.lastChannelName = (String) ((HashMap) this.channels.get(n)).get("channel_name");
                Tv_Home.lastChannelIcon = (String) ((HashMap) this.channels.get(n)).get("channel_icon");
                // Row and category are written before playChannel, which is always the last step
                // of a click.
                this.owner.outer.subCatPosition = n;
                this.owner.outer.catPosition = 5;
                this.owner.outer.playChannel();
                break;
            }
            case 1: {
                Tv_Home.lastChannel = (String) ((HashMap) this.channels.get(n)).get("channel_code");
                Tv_Home.lastChannelName = (String) ((HashMap) this.channels.get(n)).get("channel_name");
                Tv_Home.lastChannelIcon = (String) ((HashMap) this.channels.get(n)).get("channel_icon");
                this.owner.outer.subCatPosition = n;
                this.owner.outer.catPosition = 7;
                this.owner.outer.playChannel();
                break;
            }
            case 2: {
                Tv_Home.lastChannel = (String) ((HashMap) this.channels.get(n)).get("channel_code");
                Tv_Home.lastChannelName = (String) ((HashMap) this.channels.get(n)).get("channel_name");
                Tv_Home.lastChannelIcon = (String) ((HashMap) this.channels.get(n)).get("channel_icon");
                this.owner.outer.subCatPosition = n;
                this.owner.outer.catPosition = 8;
                this.owner.outer.playChannel();
                break;
            }
            case 3: {
                Tv_Home.lastChannel = (String) ((HashMap) this.channels.get(n)).get("channel_code");
                Tv_Home.lastChannelName = (String) ((HashMap) this.channels.get(n)).get("channel_name");
                Tv_Home.lastChannelIcon = (String) ((HashMap) this.channels.get(n)).get("channel_icon");
                this.owner.outer.subCatPosition = n;
                this.owner.outer.catPosition = 9;
                this.owner.outer.playChannel();
                break;
            }
            default: {
                Tv_Home.lastChannel = (String) ((HashMap) this.channels.get(n)).get("channel_code");
                Tv_Home.lastChannelName = (String) ((HashMap) this.channels.get(n)).get("channel_name");
                Tv_Home.lastChannelIcon = (String) ((HashMap) this.channels.get(n)).get("channel_icon");
                this.owner.outer.subCatPosition = n;
                // Any mode other than 0 to 3, including negative values, lands here with category
                // 10.
                this.owner.outer.catPosition = 10;
                this.owner.outer.playChannel();
                break;
            }
        }
    }

    /**
     * The mode is passed last but stored first, and it is fixed for the listener's lifetime.
     */
    public TvChannelListener(final Tv_Home.ChannelsTask owner, final ArrayList channels, final int mode) {
        this.mode = mode;
        this.owner = owner;
        this.channels = channels;
    }
}
