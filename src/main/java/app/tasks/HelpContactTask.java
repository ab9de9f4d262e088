/*
 * Loads the reseller contact for the help screen in two steps. The background step fetches XML
 * from the reseller_info endpoint, built from the shared base URL and session, and stores the
 * contact in the activity's note field. The UI-thread step then puts note into the contact view.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.melvizo.tvapp.HelpActivity;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

// Fetches reseller contact for help page. Writes activity.note; UI read back in
// onPostExecute.
public final class HelpContactTask extends AsyncTask {
    public final HelpActivity activity;

    public HelpContactTask(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        XmlFetcher fetcher = new XmlFetcher();
        String xml = fetcher.fetchUrl(
                HelpActivity.baseUrl + "api-m/user/reseller_info/?user_loggedsession=" + HelpActivity.session);
        Log.e("XML", String.valueOf(xml));
        Document doc = null;
        try {
            doc = fetcher.parseXml(xml);
        } catch (DOMException e) {
            // ignore; doc stays null
        }
        // If parsing threw a DOMException, doc stays null and note keeps whatever value it had
        // before.
        if (doc != null) {
            NodeList agentNodes = doc.getElementsByTagName("agent");
            // Each agent element overwrites note, so with several agents the last one's contact is
            // shown.
            for (int i = 0; i < agentNodes.getLength(); i++) {
                Element agent = (Element) agentNodes.item(i);
                activity.note = fetcher.getChildText(agent, "contact");
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
        // onPostExecute runs on the UI thread, so the view is touched only here and not in the
        // background step.
        activity.contactView.setText(activity.note);
    }
}
