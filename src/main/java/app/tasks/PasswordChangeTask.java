/*
 * Calls a caller-built password-change URL and reads the result text from the reply. On ok it
 * closes the activity; otherwise it shows the text as an error. The one-element result array is
 * the only channel between the background step and onPostExecute.
 */
package app.tasks;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.melvizo.tvapp.AccountPassActivity;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;


public final class PasswordChangeTask extends AsyncTask {
    public final AccountPassActivity activity;
    public final String url;
    /**
     * A holder shared with the caller; index 0 carries the server's result string.
     */
    public final String[] result;

    @Override
    public final Object doInBackground(Object[] args) {
        String PREFIXCHANGEPASSWORD = this.url;
        XmlFetcher parser = new XmlFetcher();
        String xml = parser.fetchUrl(PREFIXCHANGEPASSWORD);
        Document doc = null;
        try {
            doc = parser.parseXml(xml);
        } catch (DOMException ignored) {
        }
        if (doc != null) {
            NodeList passNodes = doc.getElementsByTagName("changepass");
            // Each changepass element overwrites result[0], so with several the last one wins.
            // With none, result[0] keeps the caller's value and onPostExecute compares that
            // instead.
            for (int i = 0; i < passNodes.getLength(); ++i) {
                Element passNode = (Element) passNodes.item(i);
                this.result[0] = parser.getChildText(passNode, "result");
            }
        }
        return null;
    }

    public PasswordChangeTask(AccountPassActivity activity, String url, String[] result) {
        this.activity = activity;
        this.url = url;
        this.result = result;
    }

    @Override
    public final void onPostExecute(Object object) {
        super.onPostExecute(object);
        if (this.result[0].equals("ok")) {
            // The error line is hidden before the activity closes.
            this.activity.errorText.setVisibility(View.INVISIBLE);
            Toast.makeText(this.activity.getApplicationContext(), "Password Changed", Toast.LENGTH_LONG).show();
            this.activity.finish();
        } else {
            this.activity.errorText.setText(this.result[0]);
            this.activity.errorText.setVisibility(View.VISIBLE);
        }
    }
}
