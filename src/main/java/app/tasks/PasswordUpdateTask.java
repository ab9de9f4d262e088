/*
 * Sends a request to url off the UI thread and reports the outcome on the pay-phone screen.
 * doInBackground fetches and parses an XML reply and writes the status text of each udata element
 * into result[0]. onPostExecute then runs on the UI thread, reads that slot, and shows either a
 * success line or a red refusal. The caller owns the result array, and it is the only link between
 * the two phases.
 */
package app.tasks;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;

import com.melvizo.tvapp.ActivityPay_phone;


import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class PasswordUpdateTask extends AsyncTask {
    public final ActivityPay_phone activity;
    public final String url;
    public final String[] result;

    @Override
    public Object doInBackground(final Object[] array) {
        final XmlFetcher fetcher = new XmlFetcher();
        final String fetchUrl = fetcher.fetchUrl(this.url);
        Document xml = null;
        try {
            xml = fetcher.parseXml(fetchUrl);
        }
        catch (DOMException ex) {}
        if (xml != null) {
            final NodeList elementsByTagName = xml.getElementsByTagName("udata");
            for (int i = 0; i < elementsByTagName.getLength(); ++i) {
                final Element element = (Element) elementsByTagName.item(i);
                // Each element overwrites the slot, so when there are several udata elements the
                // last one's status wins.
                this.result[0] = fetcher.getChildText(element, "status");
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(final Object result) {

        super.onPostExecute((Object) result);
        // Only the exact text "ok" counts as success; any other status leads to the red message.
        if (this.result[0].equals("ok")) {
            this.activity.progressBar.setVisibility(View.GONE);
            this.activity.errorTmText.setText(new StringBuilder("              ").append(this.result[0]).append(" :  Your Account has Been updated").toString());
        }
        else {
            this.activity.progressBar.setVisibility(View.GONE);
            this.activity.errorTmText.setTextColor(Color.parseColor("red"));
            this.activity.errorTmText.setText((CharSequence) ("              " + "Sorry! : Your password cannot be used. "));
        }
    }

    public PasswordUpdateTask(final ActivityPay_phone activity, final String url, final String[] result) {

        this.activity = activity;
        this.url = url;
        this.result = result;
    }
}
