/*
 * Sends a favourite change for HomeActivity's current hero content, then flips the hero button
 * between add and remove. The request uses currentContentCode, the mode passed to the constructor
 * and the static session id. The flip in onPostExecute depends only on heroFavorite, not on mode
 * or on the response.
 */
package app.tasks;

import android.os.AsyncTask;

import com.melvizo.tvapp.HomeActivity;
import com.putv.app.R;

public final class HeroFavoriteTask extends AsyncTask {
   public final HomeActivity activity;
   /**
    * Sent unchanged as the mode query parameter; this class does not check its value.
    */
   public final String mode;

   @Override
   public final Object doInBackground(Object[] params) {
      XmlFetcher fetcher = new XmlFetcher();
      // Runs off the UI thread. The response is not read, so onPostExecute runs the same way
      // whether or not the request succeeded.
      fetcher.fetchUrl(HomeActivity.baseUrl + "api-m/user/fav/set/vod/?movie_code=" + activity.currentContentCode + "&mode=" + mode + "&user_loggedsession=" + HomeActivity.sessionId);

      return null;
   }

   /**
    * Runs on the UI thread, so the button can be touched here. The flag flips on every completion.
    */
   @Override
   public final void onPostExecute(Object result) {
      super.onPostExecute(result);
      // Flip the favourite flag and relabel the button accordingly
      if (activity.heroFavorite) {
         activity.heroFavorite = false;
         activity.heroFavButton.setText(activity.getResources().getString(R.string.addfav));
      } else {
         activity.heroFavorite = true;
         activity.heroFavButton.setText(activity.getResources().getString(R.string.remfav));
      }
   }

   public HeroFavoriteTask(HomeActivity activity, String mode) {
      this.activity = activity;
      this.mode = mode;

   }
}
