/*
 * Queries a payment status URL in the background and shows the reply on the payment screen.
 * doInBackground copies the result and status children of each data element into two caller-owned
 * one-slot arrays. onPostExecute writes them into the error text as "status:result" and makes that
 * text visible.
 */
package app.tasks;

import android.os.AsyncTask;
import android.view.View;

import com.melvizo.tvapp.AccountPayTm;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;


public final class PaymentStatusTask extends AsyncTask {
    public final AccountPayTm payActivity;
    public final String url;
    public final String[] result;
    public final String[] status;

    public PaymentStatusTask(AccountPayTm payActivity, String url, String[] result, String[] status) {
        this.payActivity = payActivity;
        this.url = url;
        this.result = result;
        this.status = status;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        XmlFetcher fetcher = new XmlFetcher();
        String xml = fetcher.fetchUrl(url);
        Document doc = null;
        try {
            doc = fetcher.parseXml(xml);
        } catch (DOMException e) {
            // parse errors leave the document null
        }
        if (doc != null) {
            NodeList nodeList = doc.getElementsByTagName("data");
            // When several data elements are present, the last one overwrites both slots and wins.
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element element = (Element) nodeList.item(i);
                String res = fetcher.getChildText(element, "result");
                String statusText = fetcher.getChildText(element, "status");
                result[0] = res;
                status[0] = statusText;
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        // Shown for every outcome; for example, status "paid" and result "ok" display as
        // "paid:ok". If no data element came back, the slots keep what the caller put there, and
        // Java string joining renders a null slot as "null".
        payActivity.errorText.setText(status[0] + ":" + result[0]);
        payActivity.errorText.setVisibility(View.VISIBLE);
    }
}
