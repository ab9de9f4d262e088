/*
 * Loads the logged-in user's summary for AccountActivity. The background step fetches the summary
 * XML for the activity's language and session and keeps the raw text on the activity. It then
 * turns each packages element into a map of username, phone and email, appended to the caller's
 * list. onPostExecute copies the first map's values into the activity's fields and text views on
 * the UI thread.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.melvizo.tvapp.AccountActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class AccountSummaryTask extends AsyncTask {
    public final AccountActivity activity;
    public final ArrayList summaries;

    /**
     * The caller owns the list, which is filled in place and never cleared, so reusing a list
     * appends to earlier results.
     */
    public AccountSummaryTask(AccountActivity activity, ArrayList summaries) {
        this.activity = activity;
        this.summaries = summaries;
    }

    public Object doInBackground(Object[] obj) {
        XmlFetcher xmlFetcher = new XmlFetcher();
        activity.responseXml = xmlFetcher.fetchUrl(activity.baseUrl + "api-m/user/summary/?lang=" + activity.language + "&user_loggedsession=" + activity.session);
        Log.e("XML", String.valueOf(activity.responseXml));
        Document doc = null;
        try {
            doc = xmlFetcher.parseXml(activity.responseXml);
        } catch (DOMException unused) {
        }
        // A DOMException leaves doc null, so nothing is added and onPostExecute returns early on
        // the empty list.
        if (doc != null) {
            NodeList packages = doc.getElementsByTagName("packages");
            for (int i = 0; i < packages.getLength(); i++) {
                Element element = (Element) packages.item(i);
                HashMap map = new HashMap();
                map.put("username", xmlFetcher.getChildText(element, "username"));
                map.put("phone", xmlFetcher.getChildText(element, "phone"));
                map.put("email", xmlFetcher.getChildText(element, "email"));
                this.summaries.add(map);
            }
        }
        return null;
    }

    public void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        // Only the first entry is used; with no entries, the activity's fields and views keep
        // their previous values.
        if (this.summaries.isEmpty()) return;
        activity.userName = (String) ((HashMap) this.summaries.get(0)).get("username");
        activity.userPhone = (String) ((HashMap) this.summaries.get(0)).get("phone");
        activity.userEmail = (String) ((HashMap) this.summaries.get(0)).get("email");
        // Concatenating with an empty string turns a null value into the text null instead of
        // throwing.
        activity.nameField.setText("" + activity.userName);
        activity.phoneField.setText("" + activity.userPhone);
        activity.emailField.setText("" + activity.userEmail);
    }
}
