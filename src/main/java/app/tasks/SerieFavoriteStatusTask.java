/*
 * Asks the server whether the shown series is a favorite, then sets the details screen's flag and
 * button label to match. doInBackground presets status[0] to 0, fetches the favorite lookup for
 * the series code and session, and copies each serie element's isfav into status[0]. onPostExecute
 * reads that slot on the UI thread and picks the add or remove label.
 */
package app.tasks;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.melvizo.tvapp.SerieDetails;
import com.putv.app.R;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class SerieFavoriteStatusTask extends AsyncTask {
    public final SerieDetails serie;
    /**
     * One-slot array whose slot 0 ends up holding the last serie element's isfav, or 0 when there
     * is none.
     */
    public final String[] status;

    public SerieFavoriteStatusTask(SerieDetails serieDetails, String[] status) {
        this.serie = serieDetails;
        this.status = status;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        XmlFetcher xml = new XmlFetcher();
        String url = SerieDetails.baseUrl + "api-m/user/fav/get/serie/?serie_code=" + this.serie.serieCode + "&user_loggedsession=" + SerieDetails.session;
        String xmlData = xml.fetchUrl(url);
        // The preset means a failed fetch, a parse failure or an empty reply all read as not a
        // favorite.
        this.status[0] = "0";
        // The session token is kept out of the log
        Log.e("XMLURL", url.substring(0, url.indexOf("&user_loggedsession=")));
        Log.e("XML", String.valueOf(xmlData));
        Document doc = null;
        try {
            // A DOMException leaves doc null and keeps the preset 0.
            doc = xml.parseXml(xmlData);
        } catch (DOMException e) {
        }
        if (doc != null) {
            NodeList seriesList = doc.getElementsByTagName("serie");
            for (int i = 0; i < seriesList.getLength(); i++) {
                Element series = (Element) seriesList.item(i);
                // getChildText may yield null, which onPostExecute treats the same as 0.
                this.status[0] = xml.getChildText(series, "isfav");
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
        TextView favoriteButton;
        Resources resources;
        int stringId;
        // Only "0" or no answer means not a favorite and shows the add label. Any other isfav
        // value shows the remove label.
        if (this.status[0] == null || this.status[0].equals("0")) {
            // isFavorite is set together with the label, so the flag always matches the label
            // shown.
            this.serie.isFavorite = Boolean.FALSE;
            favoriteButton = this.serie.favButton;
            resources = this.serie.getResources();
            stringId = R.string.addfav;
        } else {
            this.serie.isFavorite = Boolean.TRUE;
            favoriteButton = this.serie.favButton;
            resources = this.serie.getResources();
            stringId = R.string.remfav;
        }
        // The label is read from string resources, addfav for a non-favorite and remfav for a
        // favorite.
        favoriteButton.setText(resources.getString(stringId));
    }
}
