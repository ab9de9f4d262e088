package app.tasks;

import android.content.Intent;
import android.os.AsyncTask;

import com.melvizo.tvapp.HomeActivity;
import com.melvizo.tvapp.MovieDetails;
import com.melvizo.tvapp.SportChannelsActivity;
import com.melvizo.tvapp.Tv_Home;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Item callbacks shared by several list screens. The host task cast in each branch must match the
 * task that built this listener, or a ClassCastException is thrown.
 */
public final class ContentItemClickListener2 implements it.sephiroth.android.library.widget.AdapterView.OnItemLongClickListener, it.sephiroth.android.library.widget.AdapterView.OnItemClickListener {
    public final int kind;

    public final AsyncTask host;

    public final ArrayList items;

    public ContentItemClickListener2(AsyncTask asyncTask, ArrayList arrayList, int i) {
        this.kind = i;
        this.host = asyncTask;
        this.items = arrayList;
    }

    /**
     * Always treats the host as a LatestContentTask, whatever kind holds. Only items whose
     * content_type is "tv" act, starting a URL task with their content_code; other types are
     * ignored.
     */
    @Override
    public final boolean onItemLongClick(it.sephiroth.android.library.widget.AdapterView<?> parent, android.view.View view, int i, long id) {
        LatestContentTask latestContentTask = (LatestContentTask) this.host;
        ArrayList arrayList = this.items;
        Objects.requireNonNull(latestContentTask);
        if (((String) ((HashMap) arrayList.get(i)).get("content_type")).equals("tv")) {
            HomeActivity.startUrlTask(latestContentTask.activity, (String) ((HashMap) arrayList.get(i)).get("content_code"));
        }
        return true;
    }

    @Override
    public final void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, android.view.View view, int i, long id) {
        // Kind 1 reads "content_" keys, kind 2 reads "movie_" keys, and any other kind reads match
        // fields.
        switch (this.kind) {
            case 1:
                HomeActivity.LoadContentTask contentTask = (HomeActivity.LoadContentTask) this.host;
                ArrayList arrayList = this.items;
                // Argument order must follow openMovieDetails' parameter list exactly. Every value
                // is passed as a String, and a key absent from the map passes null.
                contentTask.activity.openMovieDetails((String) ((HashMap) arrayList.get(i)).get("content_code"), (String) ((HashMap) arrayList.get(i)).get("content_name_en"), (String) ((HashMap) arrayList.get(i)).get("content_youtubeid"), (String) ((HashMap) arrayList.get(i)).get("content_poster"), (String) ((HashMap) arrayList.get(i)).get("content_background"), (String) ((HashMap) arrayList.get(i)).get("content_director"), (String) ((HashMap) arrayList.get(i)).get("content_actors"), (String) ((HashMap) arrayList.get(i)).get("content_year"), (String) ((HashMap) arrayList.get(i)).get("content_studio"), (String) ((HashMap) arrayList.get(i)).get("content_runtime"), (String) ((HashMap) arrayList.get(i)).get("content_rating"), (String) ((HashMap) arrayList.get(i)).get("content_imdbrating"), (String) ((HashMap) arrayList.get(i)).get("available_res"), (String) ((HashMap) arrayList.get(i)).get("content_description"), (String) ((HashMap) arrayList.get(i)).get("content_audio"), (String) ((HashMap) arrayList.get(i)).get("content_audio_id"), (String) ((HashMap) arrayList.get(i)).get("content_subtitles"), (String) ((HashMap) arrayList.get(i)).get("content_lastpos"), (String) ((HashMap) arrayList.get(i)).get("has_mkv"));
                return;
            case 2:
                MovieListLoader movieListLoader = (MovieListLoader) this.host;
                ArrayList arrayList2 = this.items;
                // Same order as kind 1 but with "movie_" keys and an unprefixed "lastpos". No
                // audio-id argument is passed on this path.
                MovieDetails.openMovieDetails(movieListLoader.details, (String) ((HashMap) arrayList2.get(i)).get("movie_code"), (String) ((HashMap) arrayList2.get(i)).get("movie_name_en"), (String) ((HashMap) arrayList2.get(i)).get("movie_youtubeid"), (String) ((HashMap) arrayList2.get(i)).get("movie_poster"), (String) ((HashMap) arrayList2.get(i)).get("movie_background"), (String) ((HashMap) arrayList2.get(i)).get("movie_director"), (String) ((HashMap) arrayList2.get(i)).get("movie_actors"), (String) ((HashMap) arrayList2.get(i)).get("movie_year"), (String) ((HashMap) arrayList2.get(i)).get("movie_studio"), (String) ((HashMap) arrayList2.get(i)).get("movie_runtime"), (String) ((HashMap) arrayList2.get(i)).get("movie_rating"), (String) ((HashMap) arrayList2.get(i)).get("movie_imdbrating"), (String) ((HashMap) arrayList2.get(i)).get("available_res"), (String) ((HashMap) arrayList2.get(i)).get("movie_description"), (String) ((HashMap) arrayList2.get(i)).get("movie_audio"), (String) ((HashMap) arrayList2.get(i)).get("movie_subtitles"), (String) ((HashMap) arrayList2.get(i)).get("lastpos"), (String) ((HashMap) arrayList2.get(i)).get("has_mkv"));
                return;
            default:
                SportScheduleTask2 sportScheduleTask2 = (SportScheduleTask2) this.host;
                ArrayList arrayList3 = this.items;
                int i2 = SportScheduleTask2.defaultFlag;
                Objects.requireNonNull(sportScheduleTask2);
                String str = (String) ((HashMap) arrayList3.get(i)).get("match_channel1");
                String str2 = (String) ((HashMap) arrayList3.get(i)).get("match_channel2");
                String str3 = (String) ((HashMap) arrayList3.get(i)).get("match_channel1_icon");
                String str4 = (String) ((HashMap) arrayList3.get(i)).get("match_channel2_icon");
                String str5 = (String) ((HashMap) arrayList3.get(i)).get("match_title");
                // If either channel is "na", the match plays directly on the other one. The Tv_Home
                // statics are assigned before playChannel() is called.
                if (str.equals("na") || str2.equals("na")) {
                    Tv_Home.lastChannel = str.equals("na") ? str2 : str;
                    Tv_Home.lastChannelName = (String) ((HashMap) arrayList3.get(i)).get("match_title");
                    Tv_Home.lastChannelIcon = str.equals("na") ? str4 : str3;
                    sportScheduleTask2.home.playChannel();
                    return;
                }
                // When both channels are present, the two channels, their icons and the title go
                // to SportChannelsActivity as extras.
                Intent intent = new Intent(sportScheduleTask2.home, SportChannelsActivity.class);
                intent.putExtra("CHANNELICON1", str3);
                intent.putExtra("CHANNELICON2", str4);
                intent.putExtra("match_channel1", str);
                intent.putExtra("match_channel2", str2);
                intent.putExtra("match_title", str5);
                sportScheduleTask2.home.startActivity(intent);
                return;

        }

    }
}
