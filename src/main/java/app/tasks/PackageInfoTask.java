/*
 * Fetches the user's account summary and shows its package recap text in the home screen's
 * navigation area. The background step copies the pack_recap_v3 and pack_recap_vertical values
 * into element 0 of two caller-owned arrays. onPostExecute chooses one of them by
 * HomeActivity.screenType: tablets write into the supplied TextView, while other screens look up
 * the package TextView in the navigation header, store it on the activity and register the
 * activity as the item listener.
 */
package app.tasks;

import android.os.AsyncTask;
import android.support.design.widget.NavigationView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.melvizo.tvapp.HomeActivity;
import com.putv.app.R;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class PackageInfoTask extends AsyncTask {

    public final HomeActivity activity;
    public final String[] recapV3;
    public final String[] recapVertical;
    public final TextView textView;


    public final Object doInBackground(Object[] params) {

        //2. XMLParser Class Object
        XmlFetcher parser = new XmlFetcher();

        //3. Get Data
        String xml = parser.fetchUrl(HomeActivity.baseUrl + "api-m/user/summary/?lang=" + HomeActivity.language + "&user_loggedsession=" + HomeActivity.sessionId);

        //4. Data from XML
        Document doc = null;
        try {
            doc = parser.parseXml(xml);
        } catch (DOMException e) {
            // On a parse error both arrays keep whatever the caller put in them.
            return null;
        }


        if (doc != null) {

            NodeList nl = doc.getElementsByTagName("packages");
            // With several packages elements, the values of the last one remain.
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                recapV3[0] = parser.getChildText(e, "pack_recap_v3");
                recapVertical[0] = parser.getChildText(e, "pack_recap_vertical");

            }

            return null;

        } else {

            return null;

        }


    }


    public PackageInfoTask(HomeActivity activity, String[] recapV3, String[] recapVertical, TextView textView) {
        this.activity = activity;
        this.recapV3 = recapV3;
        this.recapVertical = recapVertical;
        this.textView = textView;
    }


    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
        Log.d("Nav screen", HomeActivity.screenType);
        // Only the exact string tablet selects the v3 recap; every other screen type uses the
        // vertical one.
        if (HomeActivity.screenType.equals("tablet")) {
            Log.d("package", recapV3[0]);
            textView.setText(recapV3[0]);
        } else {
            Log.d("package", recapVertical[0]);
            NavigationView navigationView = (NavigationView) activity.findViewById(R.id.nav_view);

            // The activity becomes the navigation item listener only here, so on non-tablet
            // screens it takes effect once this task finishes.
            navigationView.setNavigationItemSelectedListener(activity);
            // Index 0 is the first header view of the navigation drawer.
            View header = navigationView.getHeaderView(0);
            activity.textPopularA = (TextView) header.findViewById(R.id.accountText_phone_package);

            activity.textPopularA.setText(recapVertical[0]);
        }
    }
}
