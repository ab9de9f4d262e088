/*
 * Checks that list adapters reset per-row state when Android hands them a view made for an earlier
 * row. Rows are built as HashMaps from "key=value" strings. recycled() renders row 0, then passes
 * that view to getView for row 1 as its convertView. Each test makes row 0 set something, such as
 * dimmed alpha, watched progress, a tag, or a live match, that row 1 must not show.
 */
package com.melvizo.tvapp;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.putv.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.tasks.ChannelPackageAdapter;
import app.tasks.ContentListAdapter;
import app.tasks.MatchListAdapter;
import app.tasks.MediaListAdapter;

/** A list row that scrolls out and comes back for another item shows that item's state alone. */
@RunWith(RobolectricTestRunner.class)
public class RecycledRowsTest {
    /**
     * The adapters inflate their rows with the Robolectric application context.
     */
    static final Context APP = RuntimeEnvironment.getApplication();

    /** Rows from key=value pairs, one array a row. */
    static ArrayList<HashMap<String, String>> rows(String[]... rows) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        for (String[] row : rows) {
            HashMap<String, String> map = new HashMap<>();
            // Splits at the first '=', so "channel_icon=" gives an empty value; a pair without '='
            // makes substring throw.
            for (String kv : row) map.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
            list.add(map);
        }
        return list;
    }

    /** The first row's view, shown again for the second row. */
    static View recycled(BaseAdapter adapter) {
        // Row 0's view is passed as convertView for row 1, so an adapter that reuses it must undo
        // row 0's settings.
        return adapter.getView(1, adapter.getView(0, null, null), null);
    }

    /**
     * Sets both content_ and movie_ keys, so ContentListAdapter and MediaListAdapter each find the
     * fields they read.
     */
    static String[] movie(String runtime, String lastpos, String tag) {
        return new String[] {"content_type=movie", "content_code=m1", "content_name_en=Road", "content_runtime=" + runtime,
                "content_lastpos=" + lastpos, "tag1=" + tag, "movie_code=m1", "movie_name_en=Road", "movie_youtubeid=yt",
                "movie_runtime=" + runtime, "lastpos=" + lastpos};
    }

    static String[] channel(String status) {
        return new String[] {"channel_code=hd-ch3", "channel_name=Channel 3", "channel_icon=", "channel_status=" + status};
    }

    @Test
    public void channelRowsComeBackOpaque() {
        List<HashMap<String, String>> channels = rows(channel("0"), channel("1"));
        // Row 0 has status "0" and row 1 status "1"; the reused icon must end fully opaque,
        // compared with no tolerance.
        assertEquals(1f, recycled(new ContentListAdapter(APP, new ArrayList<>(channels), 2)).findViewById(R.id.icon_image).getAlpha(), 0);
        assertEquals(1f, recycled(new ChannelPackageAdapter(APP, new ArrayList<>(channels), 1)).findViewById(R.id.icon_image).getAlpha(), 0);
    }

    @Test
    public void movieCardsLoseTheProgressAndTagOfTheMovieBefore() {
        // Row 0 has a runtime and a nonzero position with tag "hd"; row 1 has runtime "NA",
        // position 0 and tag "sd".
        ArrayList<HashMap<String, String>> movies = rows(movie("90", "1800000", "hd"), movie("NA", "0", "sd"));
        for (BaseAdapter adapter : new BaseAdapter[] {new ContentListAdapter(APP, movies, 4), new MediaListAdapter(APP, movies, 3)}) {
            View card = recycled(adapter);
            // Row 1 has nothing watched, so the progress text and its gradient must be gone even
            // though row 0 showed them.
            assertEquals(View.GONE, card.findViewById(R.id.txtWatchedString).getVisibility());
            assertEquals(View.GONE, card.findViewById(R.id.imgGradient).getVisibility());
        }
        View card = recycled(new ContentListAdapter(APP, movies, 5));
        // The tag image row 0 showed must be hidden for row 1.
        assertEquals(View.GONE, card.findViewById(R.id.imgtag).getVisibility());
        card = recycled(new MediaListAdapter(APP, movies, 4));
        assertEquals(View.GONE, card.findViewById(R.id.imgtag).getVisibility());
    }

    @Test
    public void aMatchNotLiveShowsItsDate() {
        String[] match = {"match_home=Reds", "match_away=Blues", "match_league=League", "match_country=England",
                "match_date=2024-01-05 20:00", "match_channel1=sp-one", "match_channel2=na", "match_channel1_icon=", "match_channel2_icon="};
        ArrayList<HashMap<String, String>> matches = rows(match, match);
        matches.get(0).put("match_active", "active");
        matches.get(1).put("match_active", "inactive");
        // Row 0 is live and row 1 is not; the reused view must show row 1's date again.
        assertEquals(View.VISIBLE, recycled(new MatchListAdapter(APP, matches)).findViewById(R.id.match_date).getVisibility());
    }
}
