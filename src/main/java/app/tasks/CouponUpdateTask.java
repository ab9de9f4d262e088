/*
 * Runs one request for AccountPayCoupons. doInBackground fetches the given URL, parses the XML and
 * stores the result text of each data element in slot 0 of the shared array. onPostExecute reads
 * that slot on the UI thread. On "ok" it hides the error text, shows a confirmation toast and
 * closes the screen; for any other value the screen stays open and shows the server's text.
 */
package app.tasks;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.melvizo.tvapp.AccountPayCoupons;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;


/**
 * Sends an account update request to url and shows the server's result on the coupons screen.
 */
public final class CouponUpdateTask extends AsyncTask<Object, Object, Object> {
    /**
     * Shared with the caller. Only slot 0 is used, so a one-slot array is enough.
     */
    public final String[] result;
    public final AccountPayCoupons coupons;
    /**
     * The complete request URL, built by the caller; this task adds nothing to it.
     */
    public final String url;



    public CouponUpdateTask(AccountPayCoupons coupons, String url, String[] result) {
        this.coupons = coupons;
        this.url = url;
        this.result = result;
    }

    
    @Override
    public final Object doInBackground(Object[] params) {
        XmlFetcher fetcher = new XmlFetcher();
        String xmlString = fetcher.fetchUrl(this.url);
        Document document = null;

        try {
            // A DOMException during parsing is ignored and leaves document null, so result[0]
            // stays as the caller passed it in.
            document = fetcher.parseXml(xmlString);
        } catch (DOMException ex) {

        }

        if (document != null) {
            NodeList data = document.getElementsByTagName("data");
            for (int i = 0; i < data.getLength(); i++) {
                Element element = (Element) data.item(i);
                // If several data elements arrive, the last one's result wins.
                result[0]=fetcher.getChildText(element,"result");

            }
        }
        return null;

    }


    
    @Override
    public final void onPostExecute(Object resultObject) {
        super.onPostExecute(resultObject);
        // result[0] is only set when a data element was parsed; if it is still null, equals throws
        // here.
        if (this.result[0].equals("ok")) {
            this.coupons.errorText.setVisibility(View.INVISIBLE);
            Toast.makeText(coupons.getApplicationContext(), "Your Account has Been updated", Toast.LENGTH_LONG).show();
            // The coupons screen is closed only on the "ok" branch.
            this.coupons.finish();
        } else {
            // Any result other than "ok" is shown verbatim as the error text.
            this.coupons.errorText.setText(result[0]);
            this.coupons.errorText.setVisibility(View.VISIBLE);
        }
    }
}
