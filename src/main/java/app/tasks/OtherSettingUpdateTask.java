/*
 * Requests the update URL the caller built, copies the result text from the reply's udata elements
 * into results[0], and then, on the main thread, either closes the settings screen after a
 * confirmation toast or shows that text in errorTextC. results[0] must hold a non-null string
 * before execution, in case the reply has no udata element.
 */
package app.tasks;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;


import com.melvizo.tvapp.OtherSetting;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class OtherSettingUpdateTask extends AsyncTask<Object, Object, Object> {
    public final OtherSetting setting;
    public final String url;
    public final String[] results;

    public OtherSettingUpdateTask(OtherSetting setting, String url, String[] results) {
        this.setting = setting;
        this.url = url;
        this.results = results;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        XmlFetcher xmlFetcher = new XmlFetcher();
        String xml = xmlFetcher.fetchUrl(this.url);
        Document document = null;
        try {
            document = xmlFetcher.parseXml(xml);
        } catch (DOMException e) {
        }
        if (document != null) {
            NodeList nodeList = document.getElementsByTagName("udata");
            for (int i = 0; i < nodeList.getLength(); i++) {
                // With several udata elements the last result wins.
                this.results[0] = xmlFetcher.getChildText((Element) nodeList.item(i), "result");
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        // Only the exact text "ok" counts as success; any other text is shown as the error message
        // and the screen stays open.
        if (this.results[0].equals("ok")) {
            this.setting.errorTextC.setVisibility(View.INVISIBLE);
            Toast.makeText(this.setting.getApplicationContext(), "Your Account has Been updated", Toast.LENGTH_LONG).show();
            this.setting.finish();
            return;
        }
        this.setting.errorTextC.setText(this.results[0]);
        this.setting.errorTextC.setVisibility(View.VISIBLE);
    }
}
