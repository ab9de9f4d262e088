/*
 * Fetches the reseller contact for the settings screen. The background step requests the
 * reseller_info endpoint with the settings screen's base URL and session, parses the XML, and
 * writes each agent's contact text into the first slot of the caller's array. The UI-thread step
 * shows that slot in the reseller contact view.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.melvizo.tvapp.OtherSetting;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

// Fetches the reseller contact and shows it in the settings screen's contact
// view.
public final class ResellerInfoTask extends AsyncTask {
    public final OtherSetting settings;
    /**
     * A one-slot array shared with the caller; only index 0 is written and read.
     */
    public final String[] contact;

    public ResellerInfoTask(OtherSetting settings, String[] contact) {
        this.settings = settings;
        this.contact = contact;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        XmlFetcher fetcher = new XmlFetcher();
        String xml = fetcher.fetchUrl(
                OtherSetting.baseUrl + "api-m/user/reseller_info/?user_loggedsession=" + OtherSetting.session);
        Log.e("XML", String.valueOf(xml));
        Document doc = null;
        try {
            doc = fetcher.parseXml(xml);
        } catch (DOMException e) {
            // ignore
        }
        if (doc != null) {
            NodeList nodes = doc.getElementsByTagName("agent");
            // With several agent elements the last contact overwrites the earlier ones; with none,
            // slot 0 keeps whatever the caller put there.
            for (int i = 0; i < nodes.getLength(); i++) {
                Element el = (Element) nodes.item(i);
                contact[0] = fetcher.getChildText(el, "contact");
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
        settings.resellerContact.setText(contact[0]);
    }
}
