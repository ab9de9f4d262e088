package app.tasks;

import android.os.AsyncTask;
import android.widget.TextView;

import com.melvizo.tvapp.Tv_Home;
import com.putv.app.R;

/**
 * Sends a favourite change with the given mode, then flips pendingFlag and the hero button label
 * between the add and remove texts, and reloads the favourites row.
 */
public final class FavoriteToggleTask4 extends AsyncTask {
   public final Tv_Home home;
   public final String mode;

   public FavoriteToggleTask4(Tv_Home home, String mode) {
      this.home = home;
      this.mode = mode;
   }

   @Override
   public final Object doInBackground(Object[] params) {
      XmlFetcher fetcher = new XmlFetcher();
      String baseUrl = Tv_Home.baseUrl;
      String favMode = mode;
      String session = Tv_Home.session;
      String url = baseUrl + "api-m/tv/fav/?channel_code=" + Tv_Home.lastChannel + "&mode=" + favMode + "&user_loggedsession=" + session;
      // The response is discarded, so onPostExecute flips the label whatever the server answered.
      fetcher.fetchUrl(url);
      return null;
   }

   @Override
   public final void onPostExecute(Object result) {
      super.onPostExecute(result);
      // A true pendingFlag becomes false and shows the add label; false becomes true and shows the
      // remove label.
      if (this.home.pendingFlag) {
         this.home.pendingFlag = Boolean.FALSE;
         TextView favButton = this.home.heroFavButton;
         String label = this.home.getResources().getString(R.string.addfav);
         favButton.setText(label);
      } else {
         this.home.pendingFlag = Boolean.TRUE;
         TextView favButton = this.home.heroFavButton;
         String label = this.home.getResources().getString(R.string.remfav);
         favButton.setText(label);
      }
      this.home.loadCategory("fav");
   }
}
