/*
 * Routes a click on a list row to the action for one of several screens, picking the branch by the
 * integer kind passed at construction: 0 to 11 each have a case, and any other value takes the
 * default branch. Each branch casts owner to a specific screen or task type and items to its data.
 * For every kind but 11 that data is an ArrayList of HashMap rows keyed by strings; for 11 it is a
 * String array. The branch reads the clicked row at position and opens a details screen, asks for
 * confirmation, starts live playback, switches video quality, or sends a settings request and
 * closes the screen. The caller must pair kind, owner and items to match, because a mismatch only
 * shows up on the first click, as a ClassCastException. Kind 10 also writes static fields on
 * SportActivity that stay set after the click.
 */
package app.tasks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.melvizo.tvapp.ClassicHomeActivity;
import com.melvizo.tvapp.MovieDetails;
import com.melvizo.tvapp.PinActivity;
import com.melvizo.tvapp.SerieDetails;
import com.melvizo.tvapp.SettingsTvRes;
import com.melvizo.tvapp.SettingsVodAudio;
import com.melvizo.tvapp.SportActivity;
import com.melvizo.tvapp.SportChannelsActivity;
import com.melvizo.tvapp.TvExoPlayerActivityNative;
import com.melvizo.tvapp.VodPlayerClassic;
import com.melvizo.tvapp.ettingsVodActivity;
import com.putv.app.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Item click listener shared by several lists.
 * The 'kind' field determines which owner, list and behavior apply.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Chooses the branch in onItemClick and so fixes the types that owner and items must have;
     * values outside 0 to 11 fall to the default branch.
     */
    public final int kind;
    /**
     * Held as Object and cast per kind, for example to ClassicCategoryTask for 0, PackageListTask
     * for 4 and QualityPickerListener for 11; it supplies the Activity or view fields each branch
     * works on.
     */
    public final Object owner;
    /**
     * The adapter's data in the same order as the list, so position indexes it directly; for kind
     * 11 it is a String array of resolutions rather than a list of row maps.
     */
    public final Object items;

    /**
     * Stores the three values without checking them, so a wrong pairing is only caught by the
     * casts at click time.
     */
    public ItemClickListener(Object owner, Object items, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.items = items;
    }

    /**
     * Only position is read; parent, view and id are ignored. Each branch ends with return, so no
     * case runs into the next.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 0: {
                // ClassicCategoryTask listener
                ClassicCategoryTask task = (ClassicCategoryTask) owner;
                ArrayList movieList = (ArrayList) items;
                // Passes the row's fields to openMovieDetails in order, so an argument out of
                // place shifts every later field. Rows from this list carry resolutions under
                // "available_res", while kind 1 reads "content_available_res". Any absent key
                // gives a null argument, not an exception.
                task.activity.openMovieDetails((String) ((HashMap) movieList.get(position)).get("content_code"), (String) ((HashMap) movieList.get(position)).get("content_name_en"), (String) ((HashMap) movieList.get(position)).get("content_youtubeid"), (String) ((HashMap) movieList.get(position)).get("content_poster"), (String) ((HashMap) movieList.get(position)).get("content_background"), (String) ((HashMap) movieList.get(position)).get("content_director"), (String) ((HashMap) movieList.get(position)).get("content_actors"), (String) ((HashMap) movieList.get(position)).get("content_year"), (String) ((HashMap) movieList.get(position)).get("content_studio"), (String) ((HashMap) movieList.get(position)).get("content_runtime"), (String) ((HashMap) movieList.get(position)).get("content_rating"), (String) ((HashMap) movieList.get(position)).get("content_imdbrating"), (String) ((HashMap) movieList.get(position)).get("available_res"), (String) ((HashMap) movieList.get(position)).get("content_description"), (String) ((HashMap) movieList.get(position)).get("content_audio"), (String) ((HashMap) movieList.get(position)).get("content_audio_id"), (String) ((HashMap) movieList.get(position)).get("content_subtitles"), (String) ((HashMap) movieList.get(position)).get("content_lastpos"), (String) ((HashMap) movieList.get(position)).get("has_mkv"));
                return;
            }
            case 1: {
                // ContentListTask listener
                ContentListTask task = (ContentListTask) owner;
                // Rows here mix movies and series, told apart by their "content_type" value.
                ArrayList rows = (ArrayList) items;
                // Calls equals on the stored type, so every row needs a non-null "content_type" or
                // the click throws a NullPointerException.
                if (((String) ((HashMap) rows.get(position)).get("content_type")).equals("movie")) {
                    // Only a "have_package" value of exactly "1" opens the movie; any other value,
                    // such as "0", shows the toast below, and a missing value throws like the type
                    // check above.
                    if (((String) ((HashMap) rows.get(position)).get("have_package")).equals("1")) {
                        // Same argument order as kind 0, but resolutions are read from
                        // "content_available_res".
                        task.activity.openMovieDetails((String) ((HashMap) rows.get(position)).get("content_code"), (String) ((HashMap) rows.get(position)).get("content_name_en"), (String) ((HashMap) rows.get(position)).get("content_youtubeid"), (String) ((HashMap) rows.get(position)).get("content_poster"), (String) ((HashMap) rows.get(position)).get("content_background"), (String) ((HashMap) rows.get(position)).get("content_director"), (String) ((HashMap) rows.get(position)).get("content_actors"), (String) ((HashMap) rows.get(position)).get("content_year"), (String) ((HashMap) rows.get(position)).get("content_studio"), (String) ((HashMap) rows.get(position)).get("content_runtime"), (String) ((HashMap) rows.get(position)).get("content_rating"), (String) ((HashMap) rows.get(position)).get("content_imdbrating"), (String) ((HashMap) rows.get(position)).get("content_available_res"), (String) ((HashMap) rows.get(position)).get("content_description"), (String) ((HashMap) rows.get(position)).get("content_audio"), (String) ((HashMap) rows.get(position)).get("content_audio_id"), (String) ((HashMap) rows.get(position)).get("content_subtitles"), (String) ((HashMap) rows.get(position)).get("content_lastpos"), (String) ((HashMap) rows.get(position)).get("has_mkv"));
                    } else {
                        // Uses the application context so the toast does not depend on the
                        // Activity's window.
                        Toast.makeText(task.activity.getApplicationContext(), "You do not have a package for this content", Toast.LENGTH_SHORT).show();
                    }
                }
                // Tested after the movie check and on its own, so a "movie" row does not match
                // here. A row whose type is neither "movie", "serie" nor "series" does nothing.
                if (((String) ((HashMap) rows.get(position)).get("content_type")).equals("serie") || ((String) ((HashMap) rows.get(position)).get("content_type")).equals("series")) {
                    // Calls the static opener on ClassicHomeActivity with the task's activity as
                    // the first argument; the fields follow in the order that method takes them.
                    ClassicHomeActivity.openSerieDetails(task.activity, (String) ((HashMap) rows.get(position)).get("content_code"), (String) ((HashMap) rows.get(position)).get("content_name_en"), (String) ((HashMap) rows.get(position)).get("content_youtubeid"), (String) ((HashMap) rows.get(position)).get("content_poster"), (String) ((HashMap) rows.get(position)).get("content_background"), (String) ((HashMap) rows.get(position)).get("content_director"), (String) ((HashMap) rows.get(position)).get("content_actors"), (String) ((HashMap) rows.get(position)).get("content_year"), (String) ((HashMap) rows.get(position)).get("content_studio"), (String) ((HashMap) rows.get(position)).get("content_rating"), (String) ((HashMap) rows.get(position)).get("content_imdbrating"), (String) ((HashMap) rows.get(position)).get("content_studio"), (String) ((HashMap) rows.get(position)).get("content_audio"), (String) ((HashMap) rows.get(position)).get("content_subtitles"), (String) ((HashMap) rows.get(position)).get("content_description"), (String) ((HashMap) rows.get(position)).get("content_available_res"), (String) ((HashMap) rows.get(position)).get("content_seasons"), (String) ((HashMap) rows.get(position)).get("content_tags"));
                }
                return;
            }
            case 2: {
                // MovieCategoryTask listener
                MovieCategoryTask task = (MovieCategoryTask) owner;
                // Unlike kinds 0 and 1, this branch builds the MovieDetails intent itself instead
                // of calling an opener method.
                ArrayList movieListMc = (ArrayList) items;
                // The task's activity is the Context used both to build the intent and to start
                // it.
                Context context = task.activity;
                // Each field is read once into a local so the extras below can be set by name.
                // Resolutions come from "available_res" as in kind 0.
                String contentCode = (String) ((HashMap) movieListMc.get(position)).get("content_code");
                String contentNameEn = (String) ((HashMap) movieListMc.get(position)).get("content_name_en");
                String contentYoutubeid = (String) ((HashMap) movieListMc.get(position)).get("content_youtubeid");
                String contentPoster = (String) ((HashMap) movieListMc.get(position)).get("content_poster");
                String contentBackground = (String) ((HashMap) movieListMc.get(position)).get("content_background");
                String contentDirector = (String) ((HashMap) movieListMc.get(position)).get("content_director");
                String contentActors = (String) ((HashMap) movieListMc.get(position)).get("content_actors");
                String contentYear = (String) ((HashMap) movieListMc.get(position)).get("content_year");
                String contentStudio = (String) ((HashMap) movieListMc.get(position)).get("content_studio");
                String contentRuntime = (String) ((HashMap) movieListMc.get(position)).get("content_runtime");
                String contentRating = (String) ((HashMap) movieListMc.get(position)).get("content_rating");
                String contentImdbrating = (String) ((HashMap) movieListMc.get(position)).get("content_imdbrating");
                String availableRes = (String) ((HashMap) movieListMc.get(position)).get("available_res");
                String contentDescription = (String) ((HashMap) movieListMc.get(position)).get("content_description");
                String contentAudio = (String) ((HashMap) movieListMc.get(position)).get("content_audio");
                String contentAudioId = (String) ((HashMap) movieListMc.get(position)).get("content_audio_id");
                String contentSubtitles = (String) ((HashMap) movieListMc.get(position)).get("content_subtitles");
                String contentLastpos = (String) ((HashMap) movieListMc.get(position)).get("content_lastpos");
                String hasMkv = (String) ((HashMap) movieListMc.get(position)).get("has_mkv");
                // Extras are renamed from the row's "content_" keys to the "movie_" keys set here.
                // "available_res" and "has_mkv" keep their names, and the last position is stored
                // as plain "lastpos".
                Intent intent = new Intent(context, MovieDetails.class);
                intent.putExtra("movie_code", contentCode);
                intent.putExtra("movie_name_en", contentNameEn);
                intent.putExtra("movie_youtubeid", contentYoutubeid);
                intent.putExtra("movie_director", contentDirector);
                intent.putExtra("movie_actors", contentActors);
                intent.putExtra("movie_year", contentYear);
                intent.putExtra("movie_studio", contentStudio);
                intent.putExtra("movie_runtime", contentRuntime);
                intent.putExtra("movie_poster", contentPoster);
                intent.putExtra("movie_background", contentBackground);
                intent.putExtra("movie_rating", contentRating);
                intent.putExtra("movie_imdbrating", contentImdbrating);
                intent.putExtra("available_res", availableRes);
                intent.putExtra("movie_description", contentDescription);
                intent.putExtra("movie_audio", contentAudio);
                // Carries the audio track id alongside the audio value; the search branch (kind 6)
                // sets no such extra.
                intent.putExtra("movie_audio_id", contentAudioId);
                intent.putExtra("movie_subtitles", contentSubtitles);
                intent.putExtra("lastpos", contentLastpos);
                intent.putExtra("has_mkv", hasMkv);
                // Launches MovieDetails on top of the current activity; the task and list stay as
                // they are.
                context.startActivity(intent);
                return;
            }
            case 3: {
                // MovieListLoader listener
                MovieListLoader task = (MovieListLoader) owner;
                // These rows already use the "movie_" keys, and "lastpos" without a prefix.
                ArrayList movieListMl = (ArrayList) items;
                // Calls the static opener on MovieDetails with task.details as the host, so the
                // new details come from a list shown inside a details screen. No audio id is read
                // for this call.
                MovieDetails.openMovieDetails(task.details, (String) ((HashMap) movieListMl.get(position)).get("movie_code"), (String) ((HashMap) movieListMl.get(position)).get("movie_name_en"), (String) ((HashMap) movieListMl.get(position)).get("movie_youtubeid"), (String) ((HashMap) movieListMl.get(position)).get("movie_poster"), (String) ((HashMap) movieListMl.get(position)).get("movie_background"), (String) ((HashMap) movieListMl.get(position)).get("movie_director"), (String) ((HashMap) movieListMl.get(position)).get("movie_actors"), (String) ((HashMap) movieListMl.get(position)).get("movie_year"), (String) ((HashMap) movieListMl.get(position)).get("movie_studio"), (String) ((HashMap) movieListMl.get(position)).get("movie_runtime"), (String) ((HashMap) movieListMl.get(position)).get("movie_rating"), (String) ((HashMap) movieListMl.get(position)).get("movie_imdbrating"), (String) ((HashMap) movieListMl.get(position)).get("available_res"), (String) ((HashMap) movieListMl.get(position)).get("movie_description"), (String) ((HashMap) movieListMl.get(position)).get("movie_audio"), (String) ((HashMap) movieListMl.get(position)).get("movie_subtitles"), (String) ((HashMap) movieListMl.get(position)).get("lastpos"), (String) ((HashMap) movieListMl.get(position)).get("has_mkv"));
                return;
            }
            case 4: {
                // PackageListTask listener
                PackageListTask task = (PackageListTask) owner;
                // Each row needs at least "package_code" and "package_title"; the code goes to the
                // confirm action and the title is only shown.
                ArrayList packageList = (ArrayList) items;
                final String packageCode = (String) ((HashMap) packageList.get(position)).get("package_code");
                final String packageTitle = (String) ((HashMap) packageList.get(position)).get("package_title");
                // Builds the message as HTML, a bold title, two line breaks, then the confirm text
                // with the package title appended. toString keeps only the plain text from the
                // parsed markup, line breaks included.
                String confirmationMessage = Html.fromHtml(new StringBuilder("<b>").append(task.setting.getResources().getString(R.string.confirm_package_title)).append("</b><br><br>").append(task.setting.getResources().getString(R.string.confirm_package_text)).append(packageTitle).toString()).toString();
                // The dialog is built on task.setting, so that screen must still be alive when the
                // row is clicked.
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(task.setting);
                alertDialogBuilder.setMessage(confirmationMessage);
                // A null listener means "No" just closes the dialog with no further action.
                alertDialogBuilder.setNegativeButton(task.setting.getResources().getString(R.string.generic_no),
                        null);
                // Only the positive button acts, through ConfirmDialogListener2, which gets the
                // task and the chosen package code.
                alertDialogBuilder.setPositiveButton(task.setting.getResources().getString(R.string.generic_ok),
                        new ConfirmDialogListener2(task, packageCode));
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show must run before getButton, because the buttons are only created when the
                // dialog is shown; called earlier, getButton returns null and the calls below
                // throw.
                alertDialog.show();
                // Both buttons get the same drawable and are made focusable, which suits
                // navigation by remote or keys.
                View no = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                View yes = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                no.setBackgroundResource(R.drawable.buttons);
                no.setFocusable(true);
                // Focus starts on "No", so a confirm press straight after the dialog opens
                // dismisses it rather than accepting.
                no.requestFocus();
                yes.setBackgroundResource(R.drawable.buttons);
                yes.setFocusable(true);
                return;
            }
            case 5: {
                // RerunSeriesLoader listener
                RerunSeriesLoader task = (RerunSeriesLoader) owner;
                // Series rows use the "content_" keys, including "content_country",
                // "content_seasons" and "content_tags".
                ArrayList serieList = (ArrayList) items;
                // Builds the SerieDetails intent directly, as kind 2 does for movies.
                Context context1 = task.activity;
                String serie_code = (String) ((HashMap) serieList.get(position)).get("content_code");
                String serie_name = (String) ((HashMap) serieList.get(position)).get("content_name_en");
                String serie_youtubeid = (String) ((HashMap) serieList.get(position)).get("content_youtubeid");
                String serie_poster = (String) ((HashMap) serieList.get(position)).get("content_poster");
                String serie_background = (String) ((HashMap) serieList.get(position)).get("content_background");
                String serie_director = (String) ((HashMap) serieList.get(position)).get("content_director");
                String serie_actors = (String) ((HashMap) serieList.get(position)).get("content_actors");
                String serie_year = (String) ((HashMap) serieList.get(position)).get("content_year");
                String serie_studio = (String) ((HashMap) serieList.get(position)).get("content_studio");
                String serie_rating = (String) ((HashMap) serieList.get(position)).get("content_rating");
                String serie_imdbrating = (String) ((HashMap) serieList.get(position)).get("content_imdbrating");
                String serie_country = (String) ((HashMap) serieList.get(position)).get("content_country");
                String serie_audio = (String) ((HashMap) serieList.get(position)).get("content_audio");
                String serie_subtitles = (String) ((HashMap) serieList.get(position)).get("content_subtitles");
                String description = (String) ((HashMap) serieList.get(position)).get("content_description");
                // Resolutions are read from "available_res" here, while the series rows in kinds 1
                // and 6 use "content_available_res".
                String availableRes1 = (String) ((HashMap) serieList.get(position)).get("available_res");
                String serie_seasons = (String) ((HashMap) serieList.get(position)).get("content_seasons");
                String serie_tags = (String) ((HashMap) serieList.get(position)).get("content_tags");
                // Each field goes out under a "serie_" key, except "available_res", which keeps
                // its name.
                Intent intent1 = new Intent(context1, SerieDetails.class);
                intent1.putExtra("serie_code", serie_code);
                intent1.putExtra("serie_name", serie_name);
                intent1.putExtra("serie_youtubeid", serie_youtubeid);
                intent1.putExtra("serie_director", serie_director);
                intent1.putExtra("serie_actors", serie_actors);
                intent1.putExtra("serie_year", serie_year);
                intent1.putExtra("serie_studio", serie_studio);
                intent1.putExtra("serie_rating", serie_rating);
                intent1.putExtra("serie_poster", serie_poster);
                intent1.putExtra("serie_background", serie_background);
                intent1.putExtra("serie_imdbrating", serie_imdbrating);
                intent1.putExtra("serie_country", serie_country);
                intent1.putExtra("serie_audio", serie_audio);
                intent1.putExtra("serie_subtitles", serie_subtitles);
                intent1.putExtra("serie_description", description);
                intent1.putExtra("available_res", availableRes1);
                intent1.putExtra("serie_seasons", serie_seasons);
                intent1.putExtra("serie_tags", serie_tags);
                // Starts SerieDetails from the task's activity; nothing waits for a result.
                context1.startActivity(intent1);
                return;
            }
            case 6: {
                // SearchResultTask listener
                SearchResultTask task = (SearchResultTask) owner;
                // Search results mix movies and series, told apart by "content_type", which must
                // not be null.
                ArrayList searchRes = (ArrayList) items;
                // A "movie" row builds the same MovieDetails extras as kind 2 but takes
                // resolutions from "content_available_res" and sets no audio id.
                if (((String) ((HashMap) searchRes.get(position)).get("content_type")).equals("movie")) {
                    Context context = task.activity;
                    String contentCode = (String) ((HashMap) searchRes.get(position)).get("content_code");
                    String contentNameEn = (String) ((HashMap) searchRes.get(position)).get("content_name_en");
                    String contentYoutubeid = (String) ((HashMap) searchRes.get(position)).get("content_youtubeid");
                    String contentDirector = (String) ((HashMap) searchRes.get(position)).get("content_director");
                    String contentPoster = (String) ((HashMap) searchRes.get(position)).get("content_poster");
                    String contentBackground = (String) ((HashMap) searchRes.get(position)).get("content_background");
                    String contentActors = (String) ((HashMap) searchRes.get(position)).get("content_actors");
                    String contentYear = (String) ((HashMap) searchRes.get(position)).get("content_year");
                    String contentStudio = (String) ((HashMap) searchRes.get(position)).get("content_studio");
                    String contentRuntime = (String) ((HashMap) searchRes.get(position)).get("content_runtime");
                    String contentRating = (String) ((HashMap) searchRes.get(position)).get("content_rating");
                    String contentImdbrating = (String) ((HashMap) searchRes.get(position)).get("content_imdbrating");
                    String contentAvailableRes = (String) ((HashMap) searchRes.get(position)).get("content_available_res");
                    String contentDescription = (String) ((HashMap) searchRes.get(position)).get("content_description");
                    String contentAudio = (String) ((HashMap) searchRes.get(position)).get("content_audio");
                    String contentSubtitles = (String) ((HashMap) searchRes.get(position)).get("content_subtitles");
                    String contentLastpos = (String) ((HashMap) searchRes.get(position)).get("content_lastpos");
                    String hasMkv = (String) ((HashMap) searchRes.get(position)).get("has_mkv");
                    Intent intent = new Intent(context, MovieDetails.class);
                    intent.putExtra("movie_code", contentCode);
                    intent.putExtra("movie_name_en", contentNameEn);
                    intent.putExtra("movie_youtubeid", contentYoutubeid);
                    intent.putExtra("movie_director", contentDirector);
                    intent.putExtra("movie_poster", contentPoster);
                    intent.putExtra("movie_background", contentBackground);
                    intent.putExtra("movie_actors", contentActors);
                    intent.putExtra("movie_year", contentYear);
                    intent.putExtra("movie_studio", contentStudio);
                    intent.putExtra("movie_runtime", contentRuntime);
                    intent.putExtra("movie_rating", contentRating);
                    intent.putExtra("movie_imdbrating", contentImdbrating);
                    intent.putExtra("available_res", contentAvailableRes);
                    intent.putExtra("movie_description", contentDescription);
                    intent.putExtra("movie_audio", contentAudio);
                    intent.putExtra("movie_subtitles", contentSubtitles);
                    intent.putExtra("lastpos", contentLastpos);
                    intent.putExtra("has_mkv", hasMkv);
                    // Starts MovieDetails, then execution moves on to the series test, which a
                    // "movie" row fails.
                    context.startActivity(intent);
                }
                // Only the exact value "serie" matches here, not "series" as in kind 1, so a
                // "series" row does nothing in search.
                if (((String) ((HashMap) searchRes.get(position)).get("content_type")).equals("serie")) {
                    Context context = task.activity;
                    String contentCode = (String) ((HashMap) searchRes.get(position)).get("content_code");
                    String contentNameEn = (String) ((HashMap) searchRes.get(position)).get("content_name_en");
                    String contentYoutubeid = (String) ((HashMap) searchRes.get(position)).get("content_youtubeid");
                    String contentDirector = (String) ((HashMap) searchRes.get(position)).get("content_director");
                    String contentPoster = (String) ((HashMap) searchRes.get(position)).get("content_poster");
                    String contentBackground = (String) ((HashMap) searchRes.get(position)).get("content_background");
                    String contentActors = (String) ((HashMap) searchRes.get(position)).get("content_actors");
                    String contentYear = (String) ((HashMap) searchRes.get(position)).get("content_year");
                    String contentStudio = (String) ((HashMap) searchRes.get(position)).get("content_studio");
                    String contentRating = (String) ((HashMap) searchRes.get(position)).get("content_rating");
                    String contentImdbrating = (String) ((HashMap) searchRes.get(position)).get("content_imdbrating");
                    // Country, audio, subtitles, seasons and tags feed the same "serie_" extras as
                    // kind 5.
                    String serie_country = (String) ((HashMap) searchRes.get(position)).get("content_country");
                    String serie_audio = (String) ((HashMap) searchRes.get(position)).get("content_audio");
                    String serie_subtitles = (String) ((HashMap) searchRes.get(position)).get("content_subtitles");
                    String description = (String) ((HashMap) searchRes.get(position)).get("content_description");
                    String available_res = (String) ((HashMap) searchRes.get(position)).get("content_available_res");
                    String content_seasons = (String) ((HashMap) searchRes.get(position)).get("content_seasons");
                    String content_tags = (String) ((HashMap) searchRes.get(position)).get("content_tags");
                    // Same extras as kind 5; resolutions come from "content_available_res".
                    Intent intent2 = new Intent(context, SerieDetails.class);
                    intent2.putExtra("serie_code", contentCode);
                    intent2.putExtra("serie_name", contentNameEn);
                    intent2.putExtra("serie_youtubeid", contentYoutubeid);
                    intent2.putExtra("serie_director", contentDirector);
                    intent2.putExtra("serie_poster", contentPoster);
                    intent2.putExtra("serie_background", contentBackground);
                    intent2.putExtra("serie_actors", contentActors);
                    intent2.putExtra("serie_year", contentYear);
                    intent2.putExtra("serie_studio", contentStudio);
                    intent2.putExtra("serie_rating", contentRating);
                    intent2.putExtra("serie_imdbrating", contentImdbrating);
                    intent2.putExtra("serie_country", serie_country);
                    intent2.putExtra("serie_audio", serie_audio);
                    intent2.putExtra("serie_subtitles", serie_subtitles);
                    intent2.putExtra("serie_description", description);
                    intent2.putExtra("available_res", available_res);
                    intent2.putExtra("serie_seasons", content_seasons);
                    intent2.putExtra("serie_tags", content_tags);
                    // Starts SerieDetails, then falls through to the return below.
                    context.startActivity(intent2);
                }
                return;
            }
            case 7: {
                // SerieDetails listener
                SerieDetails task = (SerieDetails) owner;
                ArrayList serieEpisodes = (ArrayList) items;
                // Each season row gives only "season_number", which is used both for the label and
                // for the episode request.
                String season = (String) ((HashMap) serieEpisodes.get(position)).get("season_number");
                // The label reads "Season " plus the number, for example "Season 2".
                task.infoLabel.setText("Season " + season);
                // A new empty list per click, so episodes of one season do not mix with those of a
                // season picked earlier.
                ArrayList episodes = new ArrayList();
                // Fetches the chosen season's episodes in the background, filling the list passed
                // in.
                new SerieEpisodesTask(task, season, episodes).execute();
                // Hides the grid right away while the episode task runs.
                task.gridLayout.setVisibility(View.GONE);
                return;
            }
            case 8: {
                // SettingsTvRes listener
                SettingsTvRes task = (SettingsTvRes) owner;
                ArrayList resources = (ArrayList) items;
                XmlFetcher xmlFetcher = new XmlFetcher();
                // The request is the base URL, then "api-m/settings/?set=1&res_v3=", the row's
                // value, then "&user_loggedsession=" and the static session. For a row whose value
                // is "hd", the query ends "res_v3=hd&user_loggedsession=" followed by the session.
                xmlFetcher.fetchUrl((SettingsTvRes.baseUrl + "api-m/settings/?set=1&res_v3=") + ((String) ((HashMap) resources.get(position)).get("value")) + "&user_loggedsession=" + SettingsTvRes.session);
                // Closes the settings screen once the request has been handed to the fetcher, so
                // picking a row both saves and leaves.
                task.finish();
                return;
            }
            case 9: {
                // SettingsVodAudio listener
                SettingsVodAudio task = (SettingsVodAudio) owner;
                // Rows list audio languages, each with its code under "value".
                ArrayList audioLangs = (ArrayList) items;
                XmlFetcher xmlFetcher = new XmlFetcher();
                // Here the session comes before the value, as "preflang/set/?user_loggedsession="
                // plus the session, then "&lang=" plus the chosen language value.
                String xmlurl = ((SettingsVodAudio.baseUrl + "api-m/settings/preflang/set/?user_loggedsession=") + SettingsVodAudio.session) + "&lang=" + ((String) ((HashMap) audioLangs.get(position)).get("value"));
                xmlFetcher.fetchUrl(xmlurl);
                // Closes the screen once the request is made, as in kind 8.
                task.finish();
                return;
            }
            case 10: {
                // SportScheduleTask listener
                SportScheduleTask task = (SportScheduleTask) owner;
                // Each match row names two channels, their icons and a title.
                ArrayList matchList = (ArrayList) items;
                // Both channel keys must be present, because the single-channel test below calls
                // equals on each value.
                String channel1 = (String) ((HashMap) matchList.get(position)).get("match_channel1");
                String channel2 = (String) ((HashMap) matchList.get(position)).get("match_channel2");
                String matchIcon1 = (String) ((HashMap) matchList.get(position)).get("match_channel1_icon");
                String matchIcon2 = (String) ((HashMap) matchList.get(position)).get("match_channel2_icon");
                String matchTitle = (String) ((HashMap) matchList.get(position)).get("match_title");
                // If either channel is "na", the match is treated as single-channel and only the
                // other channel and its icon are used. Both channel values must be non-null,
                // because equals is called on them directly.
                if (channel1.equals("na") || channel2.equals("na")) {
                    // These static defaults are read again below, and they stay set on
                    // SportActivity after this click. lastChannelIcon holds the played channel's
                    // icon, not a second channel.
                    SportActivity.lastChannel = channel1.equals("na") ? channel2 : channel1;
                    SportActivity.lastChannelIcon = channel1.equals("na") ? matchIcon2 : matchIcon1;
                    // Reads the title again from the row; it is the same value as matchTitle
                    // above.
                    String defaultTitle = (String) ((HashMap) matchList.get(position)).get("match_title");
                    SportActivity.lastChannelName = defaultTitle;
                    // extPlayer selects playback through a background task instead of starting the
                    // native player screen.
                    if (task.activity.extPlayer) {
                        // A single empty string is handed to the play task in place of a list of
                        // extra entries.
                        String[] empty = {""};
                        // The task is built before the PIN check, but it only runs on the branches
                        // that execute it.
                        SportActivityPlayTask sportActivityPlayTask = new SportActivityPlayTask(task.activity, SportActivity.lastChannel, empty, SportActivity.lastChannelName);
                        // "xxx-" channels need the PIN unless private content is already unlocked
                        if (SportActivity.lastChannel.contains("xxx-")) {
                            if (!task.activity.privateEnabled) {
                                // When private content is locked, the PIN screen opens with "from"
                                // set to "tv", and this click starts no playback.
                                Intent intentGo = new Intent(task.activity, PinActivity.class);
                                intentGo.putExtra("from", "tv");
                                task.activity.startActivity(intentGo);
                                return;
                            } else {
                                // executeOnExecutor with the thread pool runs the task in parallel
                                // with other AsyncTasks instead of queuing it behind them on the
                                // default serial executor.
                                sportActivityPlayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, task.activity);
                                return;
                            }
                        } else {
                            sportActivityPlayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, task.activity);
                            return;
                        }
                    } else {
                        // Without an external player, the native player screen gets the channel
                        // and icon as extras. The PIN check above does not apply on this branch.
                        Intent showTvActivity = new Intent(task.activity, TvExoPlayerActivityNative.class);
                        // Logs at error level under the tag "sentdata", with channel and icon
                        // joined by a comma.
                        Log.e("sentdata", new StringBuilder().append(SportActivity.lastChannel).append(",").append(SportActivity.lastChannelIcon).toString());
                        showTvActivity.putExtra("LASTCHANNEL", SportActivity.lastChannel);
                        showTvActivity.putExtra("LASTCHANNELICON", SportActivity.lastChannelIcon);
                        task.activity.startActivity(showTvActivity);
                        return;
                    }
                } else {
                    // With two real channels, both channels, both icons and the title go to the
                    // channel chooser, which picks between them. The static SportActivity fields
                    // stay untouched.
                    Intent showTvActivity2 = new Intent(task.activity, SportChannelsActivity.class);
                    showTvActivity2.putExtra("CHANNELICON1", matchIcon1);
                    showTvActivity2.putExtra("CHANNELICON2", matchIcon2);
                    showTvActivity2.putExtra("match_channel1", channel1);
                    showTvActivity2.putExtra("match_channel2", channel2);
                    showTvActivity2.putExtra("match_title", matchTitle);
                    task.activity.startActivity(showTvActivity2);
                    return;
                }
            }
            case 11: {
                // QualityPickerListener (VodPlayerClassic stream task) listener
                QualityPickerListener listener = (QualityPickerListener) owner;
                // A plain String array with one entry per list row, so position picks the
                // resolution string directly.
                String[] availableResolutions = (String[]) items;
                VodPlayerClassic vod = listener.outer;
                // Sets the preferred resolution before anything else so the reload below requests
                // the new quality.
                vod.resolutionPref = availableResolutions[position];
                // Records the playback position from videoView before the stream is reloaded.
                vod.lastPosition = vod.videoView.getCurrentPosition();
                // The label becomes "Quality: " plus the choice, for example "Quality: 720p" when
                // that entry is picked.
                listener.outer.qualityText.setText(new StringBuilder("Quality: ").append(listener.outer.resolutionPref).toString());
                // Hides the list and moves focus back to the quality label, so the next key press
                // reaches the player controls.
                listener.outer.qualityList.setVisibility(View.GONE);
                listener.outer.qualityText.requestFocus();
                // Shows the buffering indicator before loadStreamInfo starts the reload with the
                // new resolution.
                listener.outer.bufferProgress.setVisibility(View.VISIBLE);
                listener.outer.loadStreamInfo();
                return;
            }
            default: {
                // ettingsVodActivity listener
                ettingsVodActivity task = (ettingsVodActivity) owner;
                ArrayList qualityList = (ArrayList) items;
                XmlFetcher xmlFetcher = new XmlFetcher();
                // The URL is the base URL, then "api-m/", then "settings/?set=1&sv=", the row's
                // value, then "&user_loggedsession=" and the session; for a value "2" the query
                // ends "sv=2&user_loggedsession=" plus the session.
                xmlFetcher.fetchUrl((new StringBuilder().append(ettingsVodActivity.baseUrl).append("api-m/").append("settings/?set=1&sv=").append((String) ((HashMap) qualityList.get(position)).get("value")) + "&user_loggedsession=") + ettingsVodActivity.session);
                // Closes the settings screen once the request is made, as in kinds 8 and 9.
                task.finish();
                return;
            }
        }
    }
}
