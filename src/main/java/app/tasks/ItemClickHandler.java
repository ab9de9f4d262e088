/*
 * Turns a tapped row of HashMap rows into navigation from the home screen. Channel rows (kinds 0
 * and 1, handled identically) check "have_package". With access, a channel row records its code,
 * icon and name in HomeActivity's static fields, stores the row position on the owning activity
 * and opens live TV; otherwise it shows a toast. Latest-content rows dispatch on "content_type". A
 * tv row behaves like a channel, a movie row opens movie details from the row's fields, and a
 * serie or series row opens series details.
 */
package app.tasks;

import android.os.AsyncTask;
import android.widget.Toast;

import com.melvizo.tvapp.HomeActivity;

import java.util.ArrayList;

/**
 * Position callback for a list widget. Kinds 0 and 1 treat owner as a HomeActivity.ChannelListTask; any other
 * kind treats it as a LatestContentTask. The position indexes items, so it must be in range.
 */
public final class ItemClickHandler implements it.sephiroth.android.library.widget.AdapterView.OnItemClickListener {
    public final int kind;
    /**
     * Cast in onItemClick to the type that matches kind, so the constructor's owner and kind must
     * agree.
     */
    public final AsyncTask owner;
    /**
     * Each row read must be a HashMap whose looked-up values are Strings, or the casts throw
     * ClassCastException.
     */
    public final ArrayList items;

    public ItemClickHandler(AsyncTask owner, ArrayList items, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        switch (kind) {
            case 0:
                // --- HomeActivity.ChannelListTask ---
                HomeActivity.ChannelListTask listener = (HomeActivity.ChannelListTask) owner;
                ArrayList items = this.items;
                // Only the exact string "1" grants access. "0", "" or any other value shows the
                // toast, and a missing key throws NullPointerException.
                if (((String) ((java.util.HashMap<?, ?>) items.get(position)).get("have_package")).equals("1")) {
                    // These HomeActivity static fields are shared by all its instances and are
                    // filled before openLiveTv is called.
                    HomeActivity.lastChannel = (String) ((java.util.HashMap<?, ?>) items.get(position)).get("channel_code");
                    HomeActivity.lastChannelIcon = (String) ((java.util.HashMap<?, ?>) items.get(position)).get("channel_icon");
                    HomeActivity.lastChannelName = (String) ((java.util.HashMap<?, ?>) items.get(position)).get("channel_name");
                    // The tapped position is stored on the enclosing activity of the channel task
                    // before live TV opens.
                    listener.outer.subCategoryPosition = position;
                    listener.outer.openLiveTv();
                } else {
                    Toast.makeText(listener.outer.getApplicationContext(), "You do not have a package for this content", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                // --- HomeActivity.ChannelListTask (2nd) ---
                HomeActivity.ChannelListTask listener2 = (HomeActivity.ChannelListTask) owner;
                ArrayList items2 = this.items;
                if (((String) ((java.util.HashMap<?, ?>) items2.get(position)).get("have_package")).equals("1")) {
                    HomeActivity.lastChannel = (String) ((java.util.HashMap<?, ?>) items2.get(position)).get("channel_code");
                    HomeActivity.lastChannelIcon = (String) ((java.util.HashMap<?, ?>) items2.get(position)).get("channel_icon");
                    HomeActivity.lastChannelName = (String) ((java.util.HashMap<?, ?>) items2.get(position)).get("channel_name");
                    listener2.outer.subCategoryPosition = position;
                    listener2.outer.openLiveTv();
                } else {
                    Toast.makeText(listener2.outer.getApplicationContext(), "You do not have a package for this content", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // --- LatestContentTask ---
                LatestContentTask task = (LatestContentTask) owner;
                ArrayList items3 = this.items;

                // The three content_type checks are separate ifs, but each tests a different
                // value, so at most one runs. An unknown type such as "radio" does nothing, and a
                // missing type throws NullPointerException here.
                if (((String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_type")).equals("tv")) {
                    if (((String) ((java.util.HashMap<?, ?>) items3.get(position)).get("have_package")).equals("1")) {
                        // For tv rows the content fields fill the channel slots: content_code
                        // becomes the channel code, content_poster the icon and content_name the
                        // name.
                        HomeActivity.lastChannel = (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_code");
                        HomeActivity.lastChannelIcon = (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_poster");
                        HomeActivity.lastChannelName = (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_name");
                        // Unlike the channel kinds, this path opens live TV through the task's
                        // activity field and leaves subCategoryPosition unchanged.
                        task.activity.openLiveTv();
                    } else {
                        Toast.makeText(task.activity.getApplicationContext(), "You do not have a package for this content", Toast.LENGTH_SHORT).show();
                    }
                }
                if (((String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_type")).equals("movie")) {
                    if (((String) ((java.util.HashMap<?, ?>) items3.get(position)).get("have_package")).equals("1")) {
                        // Arguments are positional, so their order must match openMovieDetails'
                        // parameter list. A key missing from the row passes null rather than
                        // throwing.
                        task.activity.openMovieDetails(
                                (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_code"),
                                (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_name_en"),
                                (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_youtubeid"),
                                (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_poster"),
                                (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_background"),
                                (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_director"),
                                (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_actors"),
                                (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_year"),
                                (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_studio"),
                                (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_runtime"),
                                (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_rating"),
                                (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_imdbrating"),
                                (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_available_res"),
                                (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_description"),
                                (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_audio"),
                                (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_audio_id"),
                                (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_subtitles"),
                                (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_lastpos"),
                                (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("has_mkv")
                        );
                    } else {
                        Toast.makeText(task.activity.getApplicationContext(), "You do not have a package for this content", Toast.LENGTH_SHORT).show();
                    }
                }
                // Series rows open details directly; no "have_package" value is read for them.
                // Both "serie" and "series" are accepted.
                if (((String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_type")).equals("serie") ||
                        ((String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_type")).equals("series")) {
                    // Static call with the activity as first argument. Unlike the movie call, it
                    // passes content_country, content_seasons and content_tags, and omits runtime,
                    // audio id, last position and has_mkv.
                    HomeActivity.openSerieDetails(task.activity,
                            (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_code"),
                            (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_name_en"),
                            (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_youtubeid"),
                            (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_poster"),
                            (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_background"),
                            (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_director"),
                            (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_actors"),
                            (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_year"),
                            (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_studio"),
                            (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_rating"),
                            (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_imdbrating"),
                            (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_country"),
                            (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_audio"),
                            (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_subtitles"),
                            (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_description"),
                            (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_available_res"),
                            (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_seasons"),
                            (String) ((java.util.HashMap<?, ?>) items3.get(position)).get("content_tags")
                    );
                }
                break;
        }
    }
}
