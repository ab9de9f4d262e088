/*
 * Sends a PIN change request off the UI thread and shows the outcome on the PIN screen.
 * doInBackground fetches the XML at url and copies the result child of each changevipcode element
 * into the caller's result array. onPostExecute reads that slot: "ok" closes the screen with a
 * toast, and any other text is shown as the error message.
 */
package app.tasks;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.melvizo.tvapp.AccountPinActivity;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;


public final class ChangePinTask extends AsyncTask {
    public final AccountPinActivity activity;
    public final String url;
    /**
     * Caller-owned array of at least one slot; the background step writes slot 0 and the UI step
     * reads it.
     */
    public final String[] result;

    public ChangePinTask(AccountPinActivity activity, String url, String[] result) {
        this.activity = activity;
        this.url = url;
        this.result = result;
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
            NodeList nodeList = doc.getElementsByTagName("changevipcode");
            // Each changevipcode element overwrites slot 0, so when there are several, the last
            // one decides the outcome.
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element element = (Element) nodeList.item(i);
                result[0] = fetcher.getChildText(element, "result");
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        // Only the exact, case-sensitive text "ok" counts as success.
        if (result[0].equals("ok")) {
            activity.errorText.setVisibility(View.INVISIBLE);
            Toast.makeText(activity.getApplicationContext(), "PIN Changed", Toast.LENGTH_LONG).show();
            activity.finish();
        } else {
            // The server's own result text becomes the message; for example, a reply of "wrong
            // pin" is shown unchanged.
            activity.errorText.setText(result[0]);
            activity.errorText.setVisibility(View.VISIBLE);
        }
    }
}
