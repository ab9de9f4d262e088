package app.tasks;

import android.os.AsyncTask;
import android.view.View;

import com.melvizo.tvapp.HomeActivity;

/**
 * One listener class serves two buttons: mode 0 opens account settings, and any other value
 * toggles the favorite.
 */
public final class HomeClickListener implements View.OnClickListener {
    public final int mode; // 0 = openAccountSettings, otherwise favorite toggle
    public final HomeActivity activity;

    public HomeClickListener(HomeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                activity.openAccountSettings();
                return;
            }
            default: {
                // A hero item that is a favorite (heroFavorite) is removed ("rem"); otherwise it is
                // added ("add"). The favorite task receives the action word.
                if (!activity.heroFavorite) {
                    new HeroFavoriteTask(activity, "add").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity);
                } else {
                    new HeroFavoriteTask(activity, "rem").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity);
                }
            }
        }
    }
}
