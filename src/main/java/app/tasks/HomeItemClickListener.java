/*
 * Handles clicks on the home screen's content row. The clicked position indexes the shared list of
 * maps built for that row, and that map's content_ fields go either to the hero banner or to the
 * details screen. In mode 0 a first click previews an item and a second click on it opens its
 * details; every other mode opens details at once. The list must stay in the same order as the
 * items the view shows, or a click reads the wrong map.
 */
package app.tasks;

import com.melvizo.tvapp.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class HomeItemClickListener implements it.sephiroth.android.library.widget.AdapterView.OnItemClickListener {
    /**
     * 0 selects the preview-then-open behaviour; any other value opens details directly.
     */
    public final int mode;
    public final HomeActivity.LoadContentTask owner;
    /**
     * Shared with the adapter; position is used as a direct index, so a position past its end
     * throws IndexOutOfBoundsException.
     */
    public final ArrayList items;

    @Override
    public final void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        switch (mode) {
            case 0: {
                // Clicking the item that is already shown opens its details; any other item is shown first
                if (((HashMap) items.get(position)).get("content_code") == owner.activity.currentContentCode) {
                    // openMovieDetails takes nineteen fields in a fixed order; any key absent from
                    // the map, such as content_audio_id when the loader does not set it, arrives
                    // as null.
                    owner.activity.openMovieDetails((String) ((HashMap) items.get(position)).get("content_code"), (String) ((HashMap) items.get(position)).get("content_name_en"), (String) ((HashMap) items.get(position)).get("content_youtubeid"), (String) ((HashMap) items.get(position)).get("content_poster"), (String) ((HashMap) items.get(position)).get("content_background"), (String) ((HashMap) items.get(position)).get("content_director"), (String) ((HashMap) items.get(position)).get("content_actors"), (String) ((HashMap) items.get(position)).get("content_year"), (String) ((HashMap) items.get(position)).get("content_studio"), (String) ((HashMap) items.get(position)).get("content_runtime"), (String) ((HashMap) items.get(position)).get("content_rating"), (String) ((HashMap) items.get(position)).get("content_imdbrating"), (String) ((HashMap) items.get(position)).get("available_res"), (String) ((HashMap) items.get(position)).get("content_description"), (String) ((HashMap) items.get(position)).get("content_audio"), (String) ((HashMap) items.get(position)).get("content_audio_id"), (String) ((HashMap) items.get(position)).get("content_subtitles"), (String) ((HashMap) items.get(position)).get("content_lastpos"), (String) ((HashMap) items.get(position)).get("has_mkv"));

                }else {
                    // showHeroBanner records the code, so the next click on this same item opens its
                    // details.
                    owner.activity.showHeroBanner((String) ((HashMap) items.get(position)).get("content_code"), (String) ((HashMap) items.get(position)).get("content_name_en"), (String) ((HashMap) items.get(position)).get("content_youtubeid"), (String) ((HashMap) items.get(position)).get("content_background"), (String) ((HashMap) items.get(position)).get("content_description"), (String) ((HashMap) items.get(position)).get("content_lastpos"));
                }
                return;
            }
            default: {
                // Same argument list as the mode 0 open path; keep the two in step when the
                // details signature changes.
                owner.activity.openMovieDetails((String) ((HashMap) items.get(position)).get("content_code"), (String) ((HashMap) items.get(position)).get("content_name_en"), (String) ((HashMap) items.get(position)).get("content_youtubeid"), (String) ((HashMap) items.get(position)).get("content_poster"), (String) ((HashMap) items.get(position)).get("content_background"), (String) ((HashMap) items.get(position)).get("content_director"), (String) ((HashMap) items.get(position)).get("content_actors"), (String) ((HashMap) items.get(position)).get("content_year"), (String) ((HashMap) items.get(position)).get("content_studio"), (String) ((HashMap) items.get(position)).get("content_runtime"), (String) ((HashMap) items.get(position)).get("content_rating"), (String) ((HashMap) items.get(position)).get("content_imdbrating"), (String) ((HashMap) items.get(position)).get("available_res"), (String) ((HashMap) items.get(position)).get("content_description"), (String) ((HashMap) items.get(position)).get("content_audio"), (String) ((HashMap) items.get(position)).get("content_audio_id"), (String) ((HashMap) items.get(position)).get("content_subtitles"), (String) ((HashMap) items.get(position)).get("content_lastpos"), (String) ((HashMap) items.get(position)).get("has_mkv"));
                return;
            }
        }
    }

    /**
     * Argument order differs from field order: owner, then list, then mode.
     */
    public HomeItemClickListener(HomeActivity.LoadContentTask owner, ArrayList items, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.items = items;
    }
}
