/*
 * Requests the given URL on a background thread, parses the XML reply and copies the text of each
 * buypack element's result child into slot 0 of the caller's array. On the UI thread it then
 * toasts either the localized accUpdated text or the raw reply value, and asks ActivityPackage to
 * reload its summary.
 */
package app.tasks;

import android.os.AsyncTask;
import android.widget.Toast;

import com.melvizo.tvapp.ActivityPackage;
import com.putv.app.R;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;


public final class BuyPackageTask extends AsyncTask<ActivityPackage, Void, Void> {
    public final ActivityPackage packageActivity;
    /**
     * One-slot holder shared with the caller: written in doInBackground and read in onPostExecute.
     * If the reply is missing or has no buypack element, the slot keeps whatever the caller put
     * there.
     */
    public final String[] result;
    public final String url;

    public BuyPackageTask(ActivityPackage packageActivity, String url, String[] result) {
        this.packageActivity = packageActivity;
        this.url = url;
        this.result = result;
    }

    @Override
    public final Void doInBackground(ActivityPackage... params) {
        XmlFetcher xmlFetcher = new XmlFetcher();
        String xmlString = xmlFetcher.fetchUrl(url);

        Document document;
        try {
            document = xmlFetcher.parseXml(xmlString);
        } catch (DOMException e) {
            document = null;
        }

        if (document != null) {
            NodeList nodeList = document.getElementsByTagName("buypack");
            // With several buypack elements, each one overwrites slot 0, so the last one wins.
            for (int i = 0; i < nodeList.getLength(); ++i) {
                Element nodeItem = (Element) nodeList.item(i);
                String resultValue = xmlFetcher.getChildText(nodeItem, "result");
                result[0] = resultValue;
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        super.onPostExecute(result);
        Toast toast;
        // Only "success" shows the localized accUpdated text. Any other value, such as a server
        // message, is shown verbatim.
        if (this.result[0].equals("success")) {
            String resourceString = packageActivity.getResources().getString(R.string.accUpdated);
            toast = Toast.makeText(packageActivity.getApplicationContext(), resourceString, Toast.LENGTH_LONG);
        } else {
            toast = Toast.makeText(packageActivity.getApplicationContext(), this.result[0], Toast.LENGTH_LONG);
        }
        toast.show();
        // The summary is reloaded whatever the result was.
        packageActivity.loadSummary();
    }
}
