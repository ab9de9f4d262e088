/*
 * Sends a PIN change request to a prepared URL and reports the outcome on the settings screen. The
 * background step reads each changevipcode element's result text into a map and adds it to the
 * caller's results list. The UI-thread step reads the first entry and shows either a white "PIN
 * Changed" message or the server's result text in red. The results list belongs to the caller and
 * is only appended to here.
 */
package app.tasks;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;

import com.melvizo.tvapp.OtherSetting;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

// Requests a PIN change at the given URL and shows the changevipcode result
// on the settings screen.
public final class PinChangeTask extends AsyncTask {
    public final OtherSetting settings;
    public final String url;
    /**
     * Each entry is a HashMap with the single key "result".
     */
    public final ArrayList results;

    public PinChangeTask(OtherSetting settings, String url,
            ArrayList results) {
        this.settings = settings;
        this.url = url;
        this.results = results;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        XmlFetcher fetcher = new XmlFetcher();
        String xml = fetcher.fetchUrl(url);
        Document doc = null;
        try {
            doc = fetcher.parseXml(xml);
        } catch (DOMException e) {
            // ignore
        }
        if (doc != null) {
            NodeList nodes = doc.getElementsByTagName("changevipcode");
            // One map is added for each changevipcode element, but onPostExecute looks only at the
            // first.
            for (int i = 0; i < nodes.getLength(); i++) {
                Element el = (Element) nodes.item(i);
                HashMap map = new HashMap();
                map.put("result", fetcher.getChildText(el, "result"));
                results.add(map);
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Expects at least one entry with a non-null result. Only the exact, case-sensitive text
        // "ok" counts as success.
        if (((HashMap) results.get(0)).get("result").equals("ok")) {
            settings.pinErrorText.setVisibility(View.VISIBLE);
            settings.pinErrorText.setTextColor(Color.parseColor("white"));
            settings.pinErrorText.setText("PIN Changed");
        } else {
            // Any other result text is shown unchanged as the error message.
            settings.pinErrorText.setText(
                    (String) ((HashMap) results.get(0)).get("result"));
            settings.pinErrorText.setTextColor(Color.parseColor("red"));
            settings.pinErrorText.setVisibility(View.VISIBLE);
        }
    }
}
