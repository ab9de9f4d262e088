/*
 * Requests the account summary in the saved language, stores the raw reply on the OtherSetting
 * screen, and appends one map of four fields per packages element to the caller's list.
 * onPostExecute fills the name, phone and email fields from the first map and sets the payment
 * controls' visibility from its allow_tm value. Because maps are appended, a list that already
 * holds entries keeps showing its old first entry.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.melvizo.tvapp.OtherSetting;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Loads the account summary, keeps the raw XML on setting, and adds one map to list per packages
 * element. Only the first map is then shown.
 */
public final class OtherSettingSummaryTask extends AsyncTask {
    public final OtherSetting setting;
    public final ArrayList list;

    public OtherSettingSummaryTask(OtherSetting setting, ArrayList list) {
        this.setting = setting;
        this.list = list;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        XmlFetcher fetcher = new XmlFetcher();
        // Example: with language_saved "th" the query reads ?lang=th&user_loggedsession= followed
        // by the session.
        String summaryUrl = OtherSetting.baseUrl + "api-m/user/summary/?lang=" + OtherSetting.language_saved + "&user_loggedsession=" + OtherSetting.session;
        String xml = fetcher.fetchUrl(summaryUrl);
        // This is set from the background thread before parsing, so it holds the raw reply even
        // when parsing fails.
        setting.lastSummary = xml;
        Log.e("XML", String.valueOf(xml));
        Document doc = null;
        try {
            doc = fetcher.parseXml(xml);
        } catch (DOMException e) {
            // parse errors leave the document null
        }
        if (doc != null) {
            NodeList nodeList = doc.getElementsByTagName("packages");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element element = (Element) nodeList.item(i);
                HashMap map = new HashMap();
                map.put("username", fetcher.getChildText(element, "username"));
                map.put("phone", fetcher.getChildText(element, "phone"));
                map.put("email", fetcher.getChildText(element, "email"));
                map.put("allow_tm", fetcher.getChildText(element, "allow_tm"));
                // The list is filled on the background thread and only read in onPostExecute,
                // which AsyncTask runs after doInBackground has returned.
                list.add(map);
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        // Without a packages element the fields keep what they show.
        if (list.isEmpty()) return;
        // Only index 0 is read; maps from later packages elements are collected but never shown.
        String username = (String) ((HashMap) list.get(0)).get("username");
        String phone = (String) ((HashMap) list.get(0)).get("phone");
        String email = (String) ((HashMap) list.get(0)).get("email");

        // Concatenating with "" shows the text "null" for a missing field instead of throwing.
        setting.nameField.setText("" + username);
        setting.phoneField.setText("" + phone);
        setting.emailField.setText("" + email);

        // allow_tm must be present. "0" hides the TrueMoney toggle and its image, and any other
        // value shows them.
        if (((String) ((HashMap) list.get(0)).get("allow_tm")).equals("0")) {
            setting.payTmToggle.setVisibility(View.GONE);
            setting.tmButton.setVisibility(View.GONE);
        } else {
            setting.payTmToggle.setVisibility(View.VISIBLE);
            setting.tmButton.setVisibility(View.VISIBLE);
        }
    }
}
