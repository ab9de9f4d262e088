/*
 * Fetches the user's package summary in the background and shows it in one of two places. On
 * tablets the pack_recap_v3 text goes into the supplied TextView. On other screens the
 * pack_recap_vertical text goes into the navigation drawer header, and the activity is registered
 * as the drawer's item listener. The two one-element arrays carry these values from doInBackground
 * to onPostExecute.
 */
package app.tasks;

import android.os.AsyncTask;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import com.melvizo.tvapp.ShortcutsActivity;
import com.putv.app.R;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class PackageSummaryTask extends AsyncTask<Object, Object, Object> {
    public final ShortcutsActivity activity;
    public final String[] recapV3;
    public final String[] recapVertical;
    public final TextView packageView;

    public PackageSummaryTask(ShortcutsActivity activity, String[] recapV3, String[] recapVertical, TextView packageView) {
        this.activity = activity;
        this.recapV3 = recapV3;
        this.recapVertical = recapVertical;
        this.packageView = packageView;
    }

    @Override
    public final Object doInBackground(Object[] params) {

            XmlFetcher parser = new XmlFetcher();

                String xmlURL = ShortcutsActivity.baseUrl
                        + "api-m/user/summary/?lang="
                        + ShortcutsActivity.language
                        + "&user_loggedsession="
                        + ShortcutsActivity.session;

                String XML = parser.fetchUrl(xmlURL);

                Document doc = null;
                try {
                    doc = parser.parseXml(XML);
                } catch (DOMException ignored) {
                }
                if (doc != null) {
                    NodeList nl;
                    nl = doc.getElementsByTagName("packages");

                    // Every packages element overwrites slot 0, so the last one wins; with no
                    // elements, the slots keep whatever the caller put there.
                    for (int i = 0; i < nl.getLength(); i++) {
                        Element e = (Element) nl.item(i);
                        recapV3[0] = parser.getChildText(e, "pack_recap_v3");
                        recapVertical[0] = parser.getChildText(e, "pack_recap_vertical");

                    }

                }


        return null;
    }

    @Override
    public final void onPostExecute(Object o) {
        super.onPostExecute(o);
        // Only the exact string "tablet" takes the TextView path; every other screen value uses
        // the drawer header.
        if(activity.screen.equals("tablet")){
            packageView.setText(recapV3[0]);

        }else{
            NavigationView bottomNavigationView = activity
                    .findViewById(R.id.nav_view);
            bottomNavigationView.setNavigationItemSelectedListener(activity);
            // This expects the drawer to have at least one header view at index 0, because the
            // package text view is looked up inside it.
            View headerLayout = bottomNavigationView.getHeaderView(0);
             activity.packageText = headerLayout.findViewById(R.id.accountText_phone_package);
            activity.packageText.setText(recapVertical[0]);
        }




    }
}
