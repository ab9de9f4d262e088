/*
 * Maps a fixed menu slot number to the screen it opens, taking the host activity and the
 * classicHome layout flag from the HomeMenu it was built with. Most slots set a target class and
 * share the single startActivity at the end. Slot 0 may divert to the PIN screen, slot 4 hands off
 * to HomeActivity.current, and slot 10 writes the static HomeMenu.region first. Slots 5 and 6 and
 * any unlisted number fall into the default branch.
 */
package app.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melvizo.tvapp.HomeActivity;
import com.melvizo.tvapp.MovieActivity;
import com.melvizo.tvapp.OtherSetting;
import com.melvizo.tvapp.PinActivity;
import com.melvizo.tvapp.PrivateActivity;
import com.melvizo.tvapp.RerunActivity;
import com.melvizo.tvapp.SearchActivity;
import com.melvizo.tvapp.SeriesActivity;
import com.melvizo.tvapp.ShortcutsActivity;
import com.melvizo.tvapp.SportActivity;
import com.melvizo.tvapp.Tv_Home;
import com.melvizo.tvapp.TvActivity;

/**
 * Clicks on the menu bar of HomeMenu (tablet layouts): 0 xxx, 1 tv, 2 search, 3 sport, 4 account
 * icon, 5 home, 6 logo, 7 vod, 8 series, 9 rerun, 10 settings (the settings part of
 * OtherSetting). The targets are those of the phone drawer in
 * HomeActivity.
 */
public final class MenuNavListener implements View.OnClickListener {
    public final HomeMenu menu;
    public final int kind;

    public MenuNavListener(HomeMenu menu, int kind) {
        this.menu = menu;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = menu.activity;
        Class<?> target;
        switch (kind) {
            case 0:
                // Without private content enabled the PIN screen opens first.
                if (!activity.getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE).getBoolean("private_enabled", false)) {
                    // The from extra is always "tv" here, and the method returns without opening
                    // PrivateActivity.
                    activity.startActivity(new Intent(activity, PinActivity.class).putExtra("from", "tv"));
                    return;
                }
                target = PrivateActivity.class;
                break;
            case 1:
                // classicHome chooses between the two TV screens; the default branch uses the same
                // flag to choose the home screen.
                target = menu.classicHome ? TvActivity.class : Tv_Home.class;
                break;
            case 2:
                target = SearchActivity.class;
                break;
            case 3:
                target = SportActivity.class;
                break;
            case 4:
                // The account opens through the home's session check.
                HomeActivity.current.openAccountSettings();
                return;
            case 7:
                target = MovieActivity.class;
                break;
            case 8:
                target = SeriesActivity.class;
                break;
            case 9:
                target = RerunActivity.class;
                break;
            case 10:
                // region is written before startActivity, so it is already in place when
                // OtherSetting is created.
                HomeMenu.region = "OpenSetting";
                target = OtherSetting.class;
                break;
            default:
                target = menu.classicHome ? ShortcutsActivity.class : HomeActivity.class;
        }
        activity.startActivity(new Intent(activity, target));
    }
}
