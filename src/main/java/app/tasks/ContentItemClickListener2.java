/*
 * Handles taps and long presses on content grids whose rows are HashMaps of strings, all taken
 * from the same list the adapter shows. On a tap, the int kind chooses which task type the host is
 * cast to and which key set is read. Kind 1 opens details through a HomeActivity.LoadContentTask,
 * kind 2 through a MovieListLoader, and any other kind treats the row as a sports match from a
 * TvHomeSportTask. A long press ignores kind and always expects a LatestContentTask host. The host
 * type must fit the kind, or the cast throws ClassCastException.
 */
package app.tasks;

import android.content.Intent;
import android.os.AsyncTask;

import com.melvizo.tvapp.HomeActivity;
import com.melvizo.tvapp.MovieDetails;
import com.melvizo.tvapp.SportChannelsActivity;
import com.melvizo.tvapp.Tv_Home;

import java.util.ArrayList;
import java.util.HashMap;

public final class ContentItemClickListener2 implements it.sephiroth.android.library.widget.AdapterView.OnItemLongClickListener, it.sephiroth.android.library.widget.AdapterView.OnItemClickListener {
    /**
     * Selects the tap branch: 1 and 2 pick a details screen, and every other value picks the
     * sports-match branch.
     */
    public final int kind;

    /**
     * Task that built the list; each branch casts it to a concrete task type to reach that task's
     * activity or screen.
     */
    public final AsyncTask host;

    /**
     * Same list instance the adapter displays, so the position i reported by the AdapterView
     * indexes the row that was pressed.
     */
    public final ArrayList items;

    public ContentItemClickListener2(AsyncTask host, ArrayList items, int kind) {
        this.kind = kind;
        this.host = host;
        this.items = items;
    }

    @Override
    public final boolean onItemLongClick(it.sephiroth.android.library.widget.AdapterView<?> parent, android.view.View view, int i, long id) {
        // Only a row whose content_type is exactly "tv" starts the URL task with its content_code;
        // other rows do nothing, yet true is still returned, so the long press is consumed either
        // way.
        LatestContentTask latestContentTask = (LatestContentTask) this.host;
        if (((String) ((HashMap) items.get(i)).get("content_type")).equals("tv")) {
            HomeActivity.startUrlTask(latestContentTask.activity, (String) ((HashMap) items.get(i)).get("content_code"));
        }
        return true;
    }

    @Override
    public final void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, android.view.View view, int i, long id) {
        switch (this.kind) {
            case 1:
                HomeActivity.LoadContentTask contentTask = (HomeActivity.LoadContentTask) this.host;
                // Passes the content_-prefixed fields in the fixed order openMovieDetails takes; a
                // key absent from the map is passed on as null, since HashMap.get returns null for
                // it.
                contentTask.activity.openMovieDetails((String) ((HashMap) items.get(i)).get("content_code"), (String) ((HashMap) items.get(i)).get("content_name_en"), (String) ((HashMap) items.get(i)).get("content_youtubeid"), (String) ((HashMap) items.get(i)).get("content_poster"), (String) ((HashMap) items.get(i)).get("content_background"), (String) ((HashMap) items.get(i)).get("content_director"), (String) ((HashMap) items.get(i)).get("content_actors"), (String) ((HashMap) items.get(i)).get("content_year"), (String) ((HashMap) items.get(i)).get("content_studio"), (String) ((HashMap) items.get(i)).get("content_runtime"), (String) ((HashMap) items.get(i)).get("content_rating"), (String) ((HashMap) items.get(i)).get("content_imdbrating"), (String) ((HashMap) items.get(i)).get("available_res"), (String) ((HashMap) items.get(i)).get("content_description"), (String) ((HashMap) items.get(i)).get("content_audio"), (String) ((HashMap) items.get(i)).get("content_audio_id"), (String) ((HashMap) items.get(i)).get("content_subtitles"), (String) ((HashMap) items.get(i)).get("content_lastpos"), (String) ((HashMap) items.get(i)).get("has_mkv"));
                return;
            case 2:
                MovieListLoader movieListLoader = (MovieListLoader) this.host;
                // Movie rows use movie_-prefixed keys plus the unprefixed lastpos, available_res
                // and has_mkv; unlike kind 1 there is no audio-id field, so one string fewer is
                // passed.
                MovieDetails.openMovieDetails(movieListLoader.details, (String) ((HashMap) items.get(i)).get("movie_code"), (String) ((HashMap) items.get(i)).get("movie_name_en"), (String) ((HashMap) items.get(i)).get("movie_youtubeid"), (String) ((HashMap) items.get(i)).get("movie_poster"), (String) ((HashMap) items.get(i)).get("movie_background"), (String) ((HashMap) items.get(i)).get("movie_director"), (String) ((HashMap) items.get(i)).get("movie_actors"), (String) ((HashMap) items.get(i)).get("movie_year"), (String) ((HashMap) items.get(i)).get("movie_studio"), (String) ((HashMap) items.get(i)).get("movie_runtime"), (String) ((HashMap) items.get(i)).get("movie_rating"), (String) ((HashMap) items.get(i)).get("movie_imdbrating"), (String) ((HashMap) items.get(i)).get("available_res"), (String) ((HashMap) items.get(i)).get("movie_description"), (String) ((HashMap) items.get(i)).get("movie_audio"), (String) ((HashMap) items.get(i)).get("movie_subtitles"), (String) ((HashMap) items.get(i)).get("lastpos"), (String) ((HashMap) items.get(i)).get("has_mkv"));
                return;
            default:
                TvHomeSportTask sportScheduleTask2 = (TvHomeSportTask) this.host;
                String channel1 = (String) ((HashMap) items.get(i)).get("match_channel1");
                String channel2 = (String) ((HashMap) items.get(i)).get("match_channel2");
                String icon1 = (String) ((HashMap) items.get(i)).get("match_channel1_icon");
                String icon2 = (String) ((HashMap) items.get(i)).get("match_channel2_icon");
                String title = (String) ((HashMap) items.get(i)).get("match_title");
                // If either channel is "na", the match plays directly on the other one. The Tv_Home
                // statics are assigned before playChannel() is called.
                if (channel1.equals("na") || channel2.equals("na")) {
                    // Example: channel1 "na" with channel2 "ch7" stores "ch7" and icon2, while
                    // channel1 "ch3" with channel2 "na" stores "ch3" and icon1.
                    Tv_Home.lastChannel = channel1.equals("na") ? channel2 : channel1;
                    Tv_Home.lastChannelName = (String) ((HashMap) items.get(i)).get("match_title");
                    Tv_Home.lastChannelIcon = channel1.equals("na") ? icon2 : icon1;
                    sportScheduleTask2.home.playChannel();
                    return;
                }
                // Both channels are real here, so the choice goes to SportChannelsActivity, which
                // gets both channel codes, both icons and the match title as extras.
                Intent intent = new Intent(sportScheduleTask2.home, SportChannelsActivity.class);
                intent.putExtra("CHANNELICON1", icon1);
                intent.putExtra("CHANNELICON2", icon2);
                intent.putExtra("match_channel1", channel1);
                intent.putExtra("match_channel2", channel2);
                intent.putExtra("match_title", title);
                sportScheduleTask2.home.startActivity(intent);
                return;

        }

    }
}
