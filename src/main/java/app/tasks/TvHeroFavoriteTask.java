/*
 * Only the background step talks to the server, using Tv_Home's static baseUrl, lastChannel and
 * session. All screen changes happen after it in onPostExecute on the UI thread, based on the
 * local heroFavorite flag rather than on the response.
 */
package app.tasks;

import android.os.AsyncTask;

import com.melvizo.tvapp.Tv_Home;
import com.putv.app.R;

/**
 * Sends a favourite change with the given mode, then flips heroFavorite and the hero button label
 * between the add and remove texts, and reloads the favourites row.
 */
public final class TvHeroFavoriteTask extends AsyncTask {
   public final Tv_Home home;
   /**
    * Passed unchanged as the mode query value; this class never inspects it.
    */
   public final String mode;

   public TvHeroFavoriteTask(Tv_Home home, String mode) {
      this.home = home;
      this.mode = mode;
   }

   @Override
   public final Object doInBackground(Object[] params) {
      XmlFetcher fetcher = new XmlFetcher();
      String url = Tv_Home.baseUrl + "api-m/tv/fav/?channel_code=" + Tv_Home.lastChannel + "&mode=" + mode + "&user_loggedsession=" + Tv_Home.session;
      // The response is discarded, so onPostExecute flips the label whatever the server answered.
      fetcher.fetchUrl(url);
      return null;
   }

   @Override
   public final void onPostExecute(Object result) {
      super.onPostExecute(result);
      // A true heroFavorite becomes false and shows the add label; false becomes true and shows the
      // remove label.
      if (this.home.heroFavorite) {
         this.home.heroFavorite = false;
         this.home.heroFavButton.setText(this.home.getResources().getString(R.string.addfav));
      } else {
         this.home.heroFavorite = true;
         this.home.heroFavButton.setText(this.home.getResources().getString(R.string.remfav));
      }
      // Reloads the favourites row after the flag and label change, so the row reflects the
      // request that was just sent.
      this.home.loadCategory("fav");
   }
}
