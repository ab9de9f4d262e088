/*
 * Handles one click for one of five screens, chosen by the integer action fixed at construction.
 * Action 0 validates and saves the account form. Actions 1 to 3 toggle a movie, series or
 * home-hero favorite. Any other action handles back in the video player. The stored activity is
 * cast to the screen that matches the action, so the two must agree or onClick throws
 * ClassCastException. Favorite toggles for the movie and home screens run as background tasks on
 * AsyncTask's thread pool executor. The account and player cases act directly on the activity's
 * views and methods.
 */
package app.tasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.melvizo.tvapp.AccountActivity;
import com.melvizo.tvapp.MovieDetails;
import com.melvizo.tvapp.SerieDetails;
import com.melvizo.tvapp.Tv_Home;
import com.melvizo.tvapp.VodPlayer2;

public final class ActivityClickListener implements View.OnClickListener {
    public final int action;
    public final Activity activity;

    public ActivityClickListener(Activity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 expects an AccountActivity, 1 a MovieDetails, 2 a SerieDetails, 3 a Tv_Home,
        // and any other value a VodPlayer2.
        switch (action) {
            case 0: {
                // --- AccountActivity ---
                AccountActivity acc = (AccountActivity) activity;

                // Clears the previous error message so only the result of this validation is
                // shown.
                acc.errorText.setText("");
                String newPhone = acc.phoneField.getText().toString();
                String newEmail = acc.emailField.getText().toString();
                String oldPass = acc.oldPassField.getText().toString();
                String newPass = acc.newPassField.getText().toString();
                String confirmPass = acc.confirmPassField.getText().toString();

                // All three password fields filled: the save runs only when the new and confirm
                // values match exactly, otherwise the confirm field is flagged and nothing is
                // saved.
                if (!oldPass.equals("") && !newPass.equals("") && !confirmPass.equals("")) {
                    if (newPass.equals(confirmPass)) {
                        acc.saveAccount(newPhone, newEmail, oldPass, newPass, confirmPass);
                    } else {
                        acc.confirmPassField.setError("Password is not match ");
                    }
                } else if (oldPass.equals("") && newPass.equals("") && confirmPass.equals("")) {
                    acc.saveAccount(newPhone, newEmail, oldPass, newPass, confirmPass);
                } else if (!newPass.equals("") && confirmPass.equals("")) {
                    acc.confirmPassField.setError("Password is empty");
                } else if (newPass.equals("") && !confirmPass.equals("")) {
                    acc.newPassField.setError("Password is empty");
                } else if (!oldPass.equals("") && newPass.equals("") && confirmPass.equals("")) {
                    acc.newPassField.setError("Password is empty");
                    acc.confirmPassField.setError("Password is empty");
                    return;
                } else if (!oldPass.equals("") && !newPass.equals("") && confirmPass.equals("")) {
                    acc.newPassField.setError("Password is empty");
                    return;
                } else if (!oldPass.equals("") && newPass.equals("") && !confirmPass.equals("")) {
                    acc.confirmPassField.setError("Password is not match ");
                    return;
                } else if (oldPass.equals("") && !newPass.equals("") && !confirmPass.equals("")) {
                    acc.oldPassField.setError("Password is not match ");
                    return;
                } else {
                    return;
                }
                break;
            }
            case 1: {
                // --- MovieDetails ---
                MovieDetails md = (MovieDetails) activity;
                // The current isFavorite flag picks the request: "rem" when the movie is already a
                // favorite, "add" otherwise. The same activity is passed both to the constructor
                // and as the execute parameter.
                if (md.isFavorite) {
                    new FavoriteToggleTask(md, "rem").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, md);
                } else {
                    new FavoriteToggleTask(md, "add").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, md);
                }
                break;
            }
            case 2: {
                // --- SerieDetails ---
                SerieDetails sd = (SerieDetails) activity;
                // If isFavorite is true, the click sends "rem"; otherwise it sends "add".
                sd.updateFavorite(sd.isFavorite ? "rem" : "add");
                break;
            }
            case 3: {
                // --- Tv_Home ---
                Tv_Home th = (Tv_Home) activity;
                // Same add/remove choice, driven by the home screen's heroFavorite flag.
                if (th.heroFavorite) {
                    new TvHeroFavoriteTask(th, "rem").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, th);
                } else {
                    new TvHeroFavoriteTask(th, "add").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, th);
                }
                break;
            }
            default: {
                // --- VodPlayer2 ---
                VodPlayer2 vp = (VodPlayer2) activity;
                // Overlay hidden means back leaves the player. The position is read while the
                // player still exists, and the periodic position timer is cancelled so it cannot
                // report again. The position is then reported, the player released and the
                // activity finished, in that order.
                if (vp.overlay.getVisibility() != View.VISIBLE) {
                    String positionStr = String.valueOf(vp.exoPlayer.getCurrentPosition());
                    if (vp.positionTimer != null) {
                        vp.positionTimer.cancel();
                    }
                    vp.reportPosition(positionStr);
                    vp.releasePlayer();
                    vp.finish();
                } else {
                    // Overlay shown: an open quality, subtitle or audio list closes first and
                    // focus returns to its menu entry. The pending hide timer is cancelled so that
                    // startHideTimer below starts a fresh countdown.
                    if (vp.qualityList.getVisibility() == View.VISIBLE) {
                        vp.qualityList.setVisibility(View.GONE);
                        vp.qualityMenu.requestFocus();
                        if (vp.hideTimer != null) vp.hideTimer.cancel();
                    } else if (vp.subtitleList.getVisibility() == View.VISIBLE) {
                        vp.subtitleList.setVisibility(View.GONE);
                        vp.subtitleMenu.requestFocus();
                        if (vp.hideTimer != null) vp.hideTimer.cancel();
                    } else if (vp.audioList.getVisibility() == View.VISIBLE) {
                        vp.audioList.setVisibility(View.GONE);
                        vp.audioMenu.requestFocus();
                        if (vp.hideTimer != null) vp.hideTimer.cancel();
                    } else {
                        // With no list open, the menus are hidden and this case returns without
                        // restarting the hide timer.
                        vp.hideMenus();
                        return;
                    }
                    vp.startHideTimer();
                }
                break;
            }
        }
    }
}
