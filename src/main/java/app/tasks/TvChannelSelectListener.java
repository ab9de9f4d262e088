/*
 * Handles clicks and long presses on channel rows for Tv_Home, with its own mode-to-category table
 * and a two-step select for mode 0. A long press always reloads channels for the row's code. In
 * mode 0, a first click on a channel not already selected previews it with showHero, but only if
 * the row's have_package is "1"; a second click plays it. The other modes record the channel and
 * play it at once. Channel state lives in Tv_Home's static fields and in the outer activity's
 * category and row positions.
 */
package app.tasks;

import android.widget.Toast;

import com.melvizo.tvapp.Tv_Home;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public final class TvChannelSelectListener implements it.sephiroth.android.library.widget.AdapterView.OnItemClickListener,
        it.sephiroth.android.library.widget.AdapterView.OnItemLongClickListener {
    /**
     * Mode 0 is the preview-then-play case. On a click, the other categories map 6 to 1, 7 to 6, 8
     * to 2 and 9 to 3, and every other mode, 1 to 5 included, maps to 4.
     */
    public final int mode;
    public final Tv_Home.ChannelsTask owner;
    public final ArrayList channels;

    @Override
    public boolean onItemLongClick(it.sephiroth.android.library.widget.AdapterView<?> parent, android.view.View view, final int n, long id) {

        // All branches call loadChannels with the row's channel_code, so the result is the same
        // for every mode.
        switch (this.mode) {
            case 1: {
                Tv_Home.loadChannels(this.owner.outer, (String) ((HashMap) this.channels.get(n)).get("channel_code"));
                break;
            }
            case 2: {
                Tv_Home.loadChannels(this.owner.outer, (String) ((HashMap) this.channels.get(n)).get("channel_code"));
                break;
            }
            case 3: {
                Tv_Home.loadChannels(this.owner.outer, (String) ((HashMap) this.channels.get(n)).get("channel_code"));
                break;
            }
            case 4: {
                Tv_Home.loadChannels(this.owner.outer, (String) ((HashMap) this.channels.get(n)).get("channel_code"));
                break;
            }
            default: {
                Tv_Home.loadChannels(this.owner.outer, (String) ((HashMap) this.channels.get(n)).get("channel_code"));
                break;
            }
        }
        // Returning true marks the long press as handled, so no click is dispatched after it.
        return true;
    }

    @Override
    public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, android.view.View view, final int n, long id) {

        switch (this.mode) {
            case 0: {
                // a different channel shows its preview first, the same channel again starts playback
                if (!Objects.equals(Tv_Home.lastChannel, ((HashMap) this.channels.get(n)).get("channel_code"))) {
                    // Only the exact string "1" allows a preview. Any other value shows the
                    // no-package toast and leaves lastChannel and the positions unchanged, so the
                    // next click on the row is checked again.
                    if (((String) ((HashMap) this.channels.get(n)).get("have_package")).equals("1")) {
                        Tv_Home.lastChannel = (String) ((HashMap) this.channels.get(n)).get("channel_code");
                        Tv_Home.lastChannelName = (String) ((HashMap) this.channels.get(n)).get("channel_name");
                        Tv_Home.lastChannelIcon = (String) ((HashMap) this.channels.get(n)).get("channel_icon");
                        this.owner.outer.subCatPosition = n;
                        this.owner.outer.catPosition = 0;
                        // The preview receives the row's code, name, icon, screenshot and
                        // is_favorite values in that order.
                        this.owner.outer.showHero((String) ((HashMap) this.channels.get(n)).get("channel_code"), (String) ((HashMap) this.channels.get(n)).get("channel_name"), (String) ((HashMap) this.channels.get(n)).get("channel_icon"), (String) ((HashMap) this.channels.get(n)).get("channel_screenshot"), (String) ((HashMap) this.channels.get(n)).get("is_favorite"));
                    }
                    else {
                        Toast.makeText(this.owner.outer.getApplicationContext(), "You do not have a package for this content", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    // This path starts playback without checking have_package; lastChannel may
                    // also have been set by another listener, such as a click handled by
                    // TvChannelListener.
                    Tv_Home.lastChannel = (String) ((HashMap) this.channels.get(n)).get("channel_code");
                    Tv_Home.lastChannelName = (String) ((HashMap) this.channels.get(n)).get("channel_name");
                    Tv_Home.lastChannelIcon = (String) ((HashMap) this.channels.get(n)).get("channel_icon");
                    this.owner.outer.subCatPosition = n;
                    this.owner.outer.catPosition = 0;
                    this.owner.outer.playChannel();
                }
                break;
            }
            case 6: {
                Tv_Home.lastChannel = (String) ((HashMap) this.channels.get(n)).get("channel_code");
                Tv_Home.lastChannelName = (String) ((HashMap) this.channels.get(n)).get("channel_name");
                Tv_Home.lastChannelIcon = (String) ((HashMap) this.channels.get(n)).get("channel_icon");
                this.owner.outer.subCatPosition = n;
                this.owner.outer.catPosition = 1;
                this.owner.outer.playChannel();
                break;
            }
            case 7: {
                Tv_Home.lastChannel = (String) ((HashMap) this.channels.get(n)).get("channel_code");
                Tv_Home.lastChannelName = (String) ((HashMap) this.channels.get(n)).get("channel_name");
                Tv_Home.lastChannelIcon = (String) ((HashMap) this.channels.get(n)).get("channel_icon");
                this.owner.outer.subCatPosition = n;
                this.owner.outer.catPosition = 6;
                this.owner.outer.playChannel();
                break;
            }
            case 8: {
                Tv_Home.lastChannel = (String) ((HashMap) this.channels.get(n)).get("channel_code");
                Tv_Home.lastChannelName = (String) ((HashMap) this.channels.get(n)).get("channel_name");
                Tv_Home.lastChannelIcon = (String) ((HashMap) this.channels.get(n)).get("channel_icon");
                this.owner.outer.subCatPosition = n;
                this.owner.outer.catPosition = 2;
                this.owner.outer.playChannel();
                break;
            }
            case 9: {
                Tv_Home.lastChannel = (String) ((HashMap) this.channels.get(n)).get("channel_code");
                Tv_Home.lastChannelName = (String) ((HashMap) this.channels.get(n)).get("channel_name");
                Tv_Home.lastChannelIcon = (String) ((HashMap) this.channels.get(n)).get("channel_icon");
                this.owner.outer.subCatPosition = n;
                this.owner.outer.catPosition = 3;
                this.owner.outer.playChannel();
                break;
            }
            // Modes 1 to 5 and any other unnamed value reach this branch with category 4.
            default: {
                Tv_Home.lastChannel = (String) ((HashMap) this.channels.get(n)).get("channel_code");
                Tv_Home.lastChannelName = (String) ((HashMap) this.channels.get(n)).get("channel_name");
                Tv_Home.lastChannelIcon = (String) ((HashMap) this.channels.get(n)).get("channel_icon");
                this.owner.outer.subCatPosition = n;
                this.owner.outer.catPosition = 4;
                this.owner.outer.playChannel();
                break;
            }
        }
    }

    public TvChannelSelectListener(final Tv_Home.ChannelsTask owner, final ArrayList channels, final int mode) {
        this.mode = mode;
        this.owner = owner;
        this.channels = channels;
    }
}
