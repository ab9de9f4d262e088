/*
 * Opens the series detail screen for a tapped grid entry. It reads the entry's fields from the map
 * stored at the clicked position in items and passes them, in a fixed order, to
 * HomeActivity.openSerieDetails. The HomeActivity comes from the owning LoadContentTask. The mode
 * value is stored here but never read.
 */
package app.tasks;

import com.melvizo.tvapp.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class ContentItemClickListener implements it.sephiroth.android.library.widget.AdapterView.OnItemClickListener {
    public final HomeActivity.LoadContentTask owner;
    public final int mode;
    /**
     * This is a raw list: each element must be a HashMap with String values, or the casts in
     * onItemClick throw a ClassCastException.
     */
    public final ArrayList items;

    public ContentItemClickListener(HomeActivity.LoadContentTask owner, ArrayList items, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
            // Argument order must match the parameter list of openSerieDetails exactly. Keys are
            // looked up as written, including "available_res" without the content_ prefix, and a
            // missing key passes null for that argument.
            HomeActivity.openSerieDetails(owner.homeActivity,
                    (String) ((HashMap) items.get(position)).get("content_code"),
                    (String) ((HashMap) items.get(position)).get("content_name_en"),
                    (String) ((HashMap) items.get(position)).get("content_youtubeid"),
                    (String) ((HashMap) items.get(position)).get("content_poster"),
                    (String) ((HashMap) items.get(position)).get("content_background"),
                    (String) ((HashMap) items.get(position)).get("content_director"),
                    (String) ((HashMap) items.get(position)).get("content_actors"),
                    (String) ((HashMap) items.get(position)).get("content_year"),
                    (String) ((HashMap) items.get(position)).get("content_studio"),
                    (String) ((HashMap) items.get(position)).get("content_rating"),
                    (String) ((HashMap) items.get(position)).get("content_imdbrating"),
                    (String) ((HashMap) items.get(position)).get("content_country"),
                    (String) ((HashMap) items.get(position)).get("content_audio"),
                    (String) ((HashMap) items.get(position)).get("content_subtitles"),
                    (String) ((HashMap) items.get(position)).get("content_description"),
                    (String) ((HashMap) items.get(position)).get("available_res"),
                    (String) ((HashMap) items.get(position)).get("content_seasons"),
                    (String) ((HashMap) items.get(position)).get("content_tags"));

    }
}
