/*
 * Asks the favourites API whether the movie in MovieDetails is a favourite, then updates the
 * screen's flag and button label. The answer passes from the background thread to onPostExecute
 * through element 0 of a caller-owned array, where 0 means not a favourite.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.melvizo.tvapp.MovieDetails;
import com.putv.app.R;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class FavoriteCheckTask extends AsyncTask {
        public final MovieDetails details;
        public final String[] favState;


        public final Object doInBackground(Object[] params) {

            XmlFetcher parser = new XmlFetcher();

            String movie_url = MovieDetails.baseUrl + "api-m/user/fav/get/vod/?movie_code=" + details.movieCode + "&user_loggedsession=" + MovieDetails.session;
            String xml = parser.fetchUrl(movie_url);
            // Reset before parsing, so a failed parse leaves the not-favourite state rather than a
            // stale value.
            favState[0] = "0";


            // the session id is left out of the log
            Log.e("XMLURL", MovieDetails.baseUrl + "api-m/user/fav/get/vod/?movie_code=" + details.movieCode);
            Log.e("XML", String.valueOf(xml));

            Document doc = null;
            try {
                doc = parser.parseXml(xml);
            } catch (DOMException e) {
                return null;
            }

            if (doc != null) {

                NodeList nl = doc.getElementsByTagName("movie");
                // If several movie elements come back, the isfav of the last one wins.
                for (int i = 0; i < nl.getLength(); i++) {

                    Element element = (Element) nl.item(i);
                    favState[0] = parser.getChildText(element, "isfav");
                }
            }

            return null;
        }


        /**
         * favState must have at least one element and is shared with the caller.
         */
        public FavoriteCheckTask(MovieDetails details, String[] favState) {
            this.details = details;
            this.favState = favState;
        }


        public final void onPostExecute(Object result) {

            super.onPostExecute(result);


            // Any value other than 0 counts as a favourite and shows the remove label.
            if (favState[0].equals("0")) {
                this.details.isFavorite = false;
                this.details.btnFav.setText(this.details.getResources().getString(R.string.addfav));


            } else {
                this.details.isFavorite = true;
                this.details.btnFav.setText(this.details.getResources().getString(R.string.remfav));
            }
        }
    }
