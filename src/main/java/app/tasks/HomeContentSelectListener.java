/*
 * Opens the series details screen for the item clicked in a home screen row. position indexes
 * items, a list of string-keyed maps, and that map's 18 content fields are passed with
 * owner.activity to HomeActivity.openSerieDetails. All three branches make the same call, so the
 * branch value does not change what opens.
 */
package app.tasks;

import com.melvizo.tvapp.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class HomeContentSelectListener implements it.sephiroth.android.library.widget.AdapterView.OnItemClickListener {
    /**
     * Stored and switched on, but all cases run identical code.
     */
    private final int branch;
    /**
     * Only its activity field is read, as the context for openSerieDetails.
     */
    private final HomeActivity.LoadContentTask owner;
    /**
     * Each entry must be a HashMap with String values, or the casts below throw
     * ClassCastException.
     */
    private final ArrayList items;

    public HomeContentSelectListener(HomeActivity.LoadContentTask owner, ArrayList items, int branch) {

        this.branch = branch;
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        // The arguments must keep the parameter order of HomeActivity.openSerieDetails. Every
        // argument is a String pulled by key, so a swapped key compiles fine and shows the wrong
        // field.
        switch (branch) {
            case 0:
                // position must be a valid index into items, which therefore has to match the
                // order of the clicked rows, or get throws IndexOutOfBoundsException. A key
                // missing from the map is passed on as null rather than failing here. The list is
                // indexed again for every argument, so each of the 18 lookups reads the same map.
                HomeActivity.openSerieDetails(owner.activity, (String) ((HashMap) items.get(position)).get("content_code"),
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
                        (String) ((HashMap) items.get(position)).get("content_tags")
                );
                break;
            // Same call and same argument order as case 0.
            case 1:
                HomeActivity.openSerieDetails(owner.activity, (String) ((HashMap) items.get(position)).get("content_code"),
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
                        (String) ((HashMap) items.get(position)).get("content_tags")
                );
                break;
            default:
                // Reached for any branch other than 0 or 1, with the same call again.
                HomeActivity.openSerieDetails(owner.activity, (String) ((HashMap) items.get(position)).get("content_code"),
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
                        (String) ((HashMap) items.get(position)).get("content_tags")
                );
                break;
        }
    }
}
