/*
 * Abstract AsyncTask base that holds one VodPlayer2 activity in both owner and outer for its
 * subclasses and adds no behaviour of its own.
 */
package app.tasks;

import android.os.AsyncTask;

import com.melvizo.tvapp.VodPlayer2;

/**
 * VodPlayer2.loadMovieData's play-data task. The menu listeners it creates (VodChoiceClickListener,
 * ItemClickHandler2 kind 7) reach the player through owner or outer, which are the same activity.
 */
public abstract class VodPlayerInner extends AsyncTask<Void, Void, String> {
    public final VodPlayer2 owner;
    public final VodPlayer2 outer;

    public VodPlayerInner(VodPlayer2 player) {
        this.owner = player;
        this.outer = player;
    }
}
