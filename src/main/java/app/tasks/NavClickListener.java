/*
 * Handles clicks on a hero play button for one of two host screens, chosen by kind. The
 * constructor's activity must match the kind, because each branch casts it. Kind 0 either starts
 * HeroPlayTask with three new one-element arrays or launches VodPlayer2 directly. Every other kind
 * rewrites Tv_Home's static last-channel fields and then asks that screen to play.
 */
package app.tasks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melvizo.tvapp.HomeActivity;
import com.melvizo.tvapp.Tv_Home;
import com.melvizo.tvapp.VodPlayer2;

/**
 * The hero play button. Kind 0 (HomeActivity) plays the hero movie: through HeroPlayTask and the
 * external player when that setting is on, else in VodPlayer2 from extra, its last position. Kind 1
 * (Tv_Home) makes the hero channel the last channel, extra being its icon, and plays it.
 */
public final class NavClickListener implements View.OnClickListener {
    public final Activity activity;
    public final String code, name, extra;
    public final int kind;

    public NavClickListener(Activity activity, String code, String name, String extra, int kind) {
        this.activity = activity;
        this.code = code;
        this.name = name;
        this.extra = extra;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                HomeActivity home = (HomeActivity) activity;
                if (home.extPlayerEnabled) {
                    // Each click makes new arrays that start as empty strings, so two clicks never
                    // share results.
                    new HeroPlayTask(home, code, new String[]{""}, new String[]{""}, new String[]{""}, name).execute();
                } else {
                    // As in MovieClickListener: a youtube id of "xxx" marks the item as "vip".
                    Intent intent = new Intent(home.getApplicationContext(), VodPlayer2.class);
                    // SERVER, SEASON and EPISODE are fixed at "0". TYPE comes from
                    // home.trailerUrl, not from this listener's fields.
                    intent.putExtra("TYPE", home.trailerUrl.equals("xxx") ? "vip" : "vod").putExtra("CODE", code).putExtra("SERVER", "0").putExtra("SEASON", "0").putExtra("EPISODE", "0").putExtra("LASTPOS_ID", extra);
                    home.startActivity(intent);
                }
                break;
            default:
                // Any kind other than 0 takes this path and casts activity to Tv_Home; the three
                // statics are written before playChannel is called.
                Tv_Home.lastChannel = code;
                Tv_Home.lastChannelName = name;
                Tv_Home.lastChannelIcon = extra;
                ((Tv_Home) activity).playChannel();
        }
    }
}
