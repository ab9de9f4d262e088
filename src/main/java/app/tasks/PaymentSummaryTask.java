/*
 * Fetches the user's payment summary as XML on a background thread and copies each "packages"
 * element's allow_tm value into the shared results list. When the task finishes, it uses the first
 * entry to set the step-back flag and to choose which payment views ActivityPay_phone shows.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.melvizo.tvapp.ActivityPay_phone;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class PaymentSummaryTask extends AsyncTask<Object, Object, Object> {
    public final ActivityPay_phone activity;
    public final ArrayList results;

    public PaymentSummaryTask(ActivityPay_phone activity, ArrayList results) {
        this.activity = activity;
        this.results = results;
    }

    @Override
    public final Object doInBackground(Object... objects) {
        XmlFetcher xmlFetcher = new XmlFetcher();
        // The request URL is built from the activity's static base URL, language and session, so
        // those must be set before the task runs.
        String xml = xmlFetcher.fetchUrl(ActivityPay_phone.baseUrl + "api-m/user/summary/?lang=" + ActivityPay_phone.language + "&user_loggedsession=" + ActivityPay_phone.session);
        Log.e("XML", String.valueOf(xml));
        Document doc = null;
        try {
            // A DOMException leaves doc null, and then nothing is added to results.
            doc = xmlFetcher.parseXml(xml);
        } catch (DOMException e) {
        }
        if (doc != null) {
            // Each "packages" element becomes one map that holds only its allow_tm text.
            NodeList nodes = doc.getElementsByTagName("packages");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                HashMap map = new HashMap();
                map.put("allow_tm", xmlFetcher.getChildText(e, "allow_tm"));
                this.results.add(map);
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        // Only the first package decides. The value "0" disables step-back, shows the detail view
        // and hides both pay buttons, and any other value enables step-back and shows both
        // buttons.
        if (((String) ((HashMap) this.results.get(0)).get("allow_tm")).equals("0")) {
            ActivityPay_phone.stepBackEnabled = Boolean.valueOf(false);
            this.activity.payCDetail.setVisibility(View.VISIBLE);
            this.activity.payTmButton.setVisibility(View.GONE);
            this.activity.payCButton.setVisibility(View.GONE);
        } else {
            ActivityPay_phone.stepBackEnabled = Boolean.valueOf(true);
            this.activity.payTmButton.setVisibility(View.VISIBLE);
            this.activity.payCButton.setVisibility(View.VISIBLE);
        }
    }
}
