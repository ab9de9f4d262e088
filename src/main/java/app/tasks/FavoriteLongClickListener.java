package app.tasks;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.melvizo.tvapp.ChannelLoadTask;
import com.melvizo.tvapp.TvExoPlayerActivityNative;

import java.util.concurrent.Executor;

public final class FavoriteLongClickListener implements android.widget.AdapterView.OnItemLongClickListener
{
    public final ChannelLoadTask host;

    @Override
    public final boolean onItemLongClick(android.widget.AdapterView adapterView, View view, int position, long id)
    {
        TvExoPlayerActivityNative tvExoAct = host.activity;
        String channelCode = tvExoAct.categories.get(tvExoAct.channelGallery.getSelectedItemPosition()).get("channel_code");
        tvExoAct.progressBar.setVisibility(View.VISIBLE);
        String[] array = new String[1];
        FavoriteToggleTask2 favoriteableAPIConnectionTask = new FavoriteToggleTask2(tvExoAct, channelCode, array);
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        Object[] objectArray = new Object[1];
        objectArray[0] = tvExoAct;
        favoriteableAPIConnectionTask.executeOnExecutor(executor, objectArray);
        return true;
    }

    public FavoriteLongClickListener(ChannelLoadTask host)
    {
        this.host = host;
    }
}
