/*
 * Routes clicks from several screens through one View.OnClickListener. The constructor stores an
 * owner object and an int kind, and onClick switches on kind to cast the owner and run that
 * screen's action. Kinds 0 to 7 each expect one owner type. Every other kind falls through to the
 * VodPlayerClassic branch, so an unknown kind with a different owner fails at the cast. Kinds 3
 * and 4 reach SerieDetails through a task's field rather than directly, and kind 5 ignores owner
 * and uses HomeActivity.current instead.
 */
package app.tasks;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melvizo.tvapp.HomeActivity;
import com.melvizo.tvapp.SearchActivity;
import com.melvizo.tvapp.SerieDetails;
import com.melvizo.tvapp.TrailerActivity;
import com.melvizo.tvapp.TvExoPlayerActivityNative;
import com.melvizo.tvapp.VodPlayer2;
import com.melvizo.tvapp.VodPlayerClassic;

/**
 * One click listener for several owners. The kind decides what the owner is cast to, so it must
 * match the owner passed in or the cast throws ClassCastException.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value outside 0 to 7 takes the default branch.
     */
    public final int kind;
    /**
     * Read only when a click arrives, so it must still be the right screen or task at that time;
     * kind 5 never reads it.
     */
    public final Object owner;

    public ActionClickListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // HomeActivity hero trailer: trailerUrl holds the YouTube id of the hero item.
                HomeActivity home = (HomeActivity) owner;
                // trailerUrl is read at click time, not when the listener is built, and is passed
                // under the extra key movie_youtubeid.
                home.startActivity(new Intent(home, TrailerActivity.class).putExtra("movie_youtubeid", home.trailerUrl));
                break;
            }
            case 1: {
                // SearchActivity search field: focusability is restored (Back turns it off) and
                // the keyboard is shown, as for scan code 138 in onKeyDown.
                SearchActivity search = (SearchActivity) owner;
                search.searchInput.setFocusable(true);
                search.searchInput.setFocusableInTouchMode(true);
                search.searchInput.requestFocus();
                // The keyboard is requested only after requestFocus, because the input method
                // serves the focused view.
                InputMethodManager imm = (InputMethodManager) search.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(search.searchInput, InputMethodManager.SHOW_IMPLICIT);
                break;
            }
            case 2: {
                // SerieDetails trailer button
                ((SerieDetails) owner).btnTrailerClick(view);
                break;
            }
            case 3: {
                // SeriesResumeTask: plays the episode the resume call returned, from its position.
                SerieDetails sd = ((SeriesResumeTask) owner).details;
                // All six arguments come from SerieDetails fields, so the resume call must have
                // set them before the user clicks.
                sd.playEpisode(sd.serieCode, sd.serieName, sd.selectedSeason, sd.selectedEpisode, sd.selectedEpisodeId, sd.selectedEpisodeThumb);
                break;
            }
            case 4: {
                // SerieEpisodesTask close button: back from the episode list to the seasons.
                SerieDetails sd = ((SerieEpisodesTask) owner).serieDetails;
                sd.episodesGrid.setVisibility(View.GONE);
                sd.closeButton.setVisibility(View.GONE);
                sd.gridLayout.setVisibility(View.VISIBLE);
                // Focus moves to seasonsGrid because the hidden episodes grid and close button can
                // no longer hold it.
                sd.seasonsGrid.requestFocus();
                break;
            }
            case 5: {
                // HomeMenu account button: the account opens through the home's session check.
                HomeActivity.current.openAccountSettings();
                break;
            }
            case 6: {
                // TvExoPlayerActivityNative player click shows the full overlay.
                ((TvExoPlayerActivityNative) owner).showOverlay(false);
                break;
            }
            case 7: {
                // VodPlayer2 back button leaves the player. The position is read and the position
                // timer cancelled before releasePlayer and finish run.
                VodPlayer2 vp = (VodPlayer2) owner;
                // getCurrentPosition gives milliseconds, and reportPosition receives them as a
                // decimal string, for example "90500" for 1 minute 30.5 seconds.
                String positionStr = String.valueOf(vp.exoPlayer.getCurrentPosition());
                // positionTimer can be null, and then only the report, release and finish steps
                // run.
                if (vp.positionTimer != null) {
                    vp.positionTimer.cancel();
                }
                vp.reportPosition(positionStr);
                vp.releasePlayer();
                vp.finish();
                break;
            }
            default: {
                // VodPlayerClassic overlay click closes the open list or the overlay, as Back does.
                ((VodPlayerClassic) owner).handleBack();
                break;
            }
        }
    }
}
