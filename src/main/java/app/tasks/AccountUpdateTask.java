/*
 * Sends an account update request off the UI thread and reports the outcome on the form.
 * doInBackground fetches the XML at url, parses it, and copies the result text of each data
 * element into result[0]. onPostExecute then reads result[0]: "ok" hides the error text, shows a
 * toast and closes the activity, and any other text is shown in the error field. The caller owns
 * the result array, which needs at least one slot.
 */
package app.tasks;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.melvizo.tvapp.AccountPayBank;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;


public final class AccountUpdateTask extends AsyncTask {
    private final AccountPayBank activity;
    private final String url;
    private final String[] result;

    public AccountUpdateTask(AccountPayBank activity, String url, String[] result) {
        super();
        this.activity = activity;
        this.url = url;
        this.result = result;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        XmlFetcher webFetcher = new XmlFetcher();
        Document doc;
        Element e;
        String xml = webFetcher.fetchUrl(url);
        doc = null;
        // A DOMException while parsing leaves doc null, so the loop is skipped and result[0] keeps
        // whatever the caller put there.
        try {
            doc = webFetcher.parseXml(xml);
        } catch (DOMException ignored) {
        }

        if (doc != null) {
            NodeList nl;
            nl = doc.getElementsByTagName("data");
            // looping through all data nodes <data>
            for (int i = 0; i < nl.getLength(); i++) {
                e = (Element) nl.item(i);
                // Each pass overwrites the same slot, so with several data elements only the last
                // one's result is kept.
                result[0] = webFetcher.getChildText(e, "result");

            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object resultObject) {
        super.onPostExecute(resultObject);

        if (result[0].equals("ok")) {

            activity.errorText.setVisibility(View.INVISIBLE);
            Toast
                    .makeText(
                            activity.getApplicationContext(),
                            "Your Account has Been updated",
                            Toast.LENGTH_LONG)
                    .show();
            activity.finish();

        } else {
            activity.errorText.setText(result[0]);
            activity.errorText.setVisibility(View.VISIBLE);

        }


    }
}
