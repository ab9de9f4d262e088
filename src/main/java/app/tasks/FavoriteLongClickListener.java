/*
 * On a long press in the channel gallery, reads channel_code from the player activity's categories
 * at the gallery's selected position, not at the pressed position argument. It shows the progress
 * bar and starts PlayerFavoriteTask for that code on the thread pool. Returning true consumes the
 * long press, so no ordinary click follows.
 */
package app.tasks;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.melvizo.tvapp.ChannelLoadTask;
import com.melvizo.tvapp.TvExoPlayerActivityNative;


public final class FavoriteLongClickListener implements android.widget.AdapterView.OnItemLongClickListener
{
    public final ChannelLoadTask host;

    @Override
    public final boolean onItemLongClick(android.widget.AdapterView adapterView, View view, int position, long id)
    {
        TvExoPlayerActivityNative tvExoAct = host.activity;
        String channelCode = tvExoAct.categories.get(tvExoAct.channelGallery.getSelectedItemPosition()).get("channel_code");
        tvExoAct.progressBar.setVisibility(View.VISIBLE);
        new PlayerFavoriteTask(tvExoAct, channelCode, new String[1]).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tvExoAct);
        return true;
    }

    public FavoriteLongClickListener(ChannelLoadTask host)
    {
        this.host = host;
    }
}
