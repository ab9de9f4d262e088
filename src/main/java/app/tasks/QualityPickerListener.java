/*
 * Abstract AsyncTask base that only stores one VodPlayerClassic in two fields for its subclasses,
 * leaving the String result and all behaviour to them.
 */
package app.tasks;

import android.os.AsyncTask;

import com.melvizo.tvapp.VodPlayerClassic;

/**
 * VodPlayerClassic.loadStreamInfo's stream task. The list handlers it creates (ItemClickHandler2
 * kind 8, ItemClickHandler3, ItemClickListener kind 11) reach the player through outer or player,
 * which are the same activity.
 */
public abstract class QualityPickerListener extends AsyncTask<Void, Void, String> {
    public final VodPlayerClassic outer;
    public final VodPlayerClassic player;

    public QualityPickerListener(VodPlayerClassic player) {
        this.outer = player;
        this.player = player;
    }
}
