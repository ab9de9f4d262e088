/*
 * Reads the user's base URL, language and session from the "ihdfiveUserInfo" preferences and
 * fetches the settings XML. Six values from each result element are copied into the values array,
 * which onPostExecute writes into the labelled setting buttons. values is the only data passed
 * between the two methods. With several result elements the last one overwrites the others; with
 * none the entries stay null and each label ends in "null". The overlay delay from HomeActivity is
 * also shown in seconds.
 */
package app.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.melvizo.tvapp.HomeActivity;
import com.putv.app.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class SettingsLoader extends AsyncTask
{
    // SettingsActivity or OtherSetting: both layouts hold the same setting ids
    public final Activity settingsActivity;
    public final ArrayList results;
    /**
     * Index order is 0 v3_server, 1 v3_res, 2 vod_server, 3 vod_default_res, 4 vod_default_audio,
     * 5 vod_default_subs. onPostExecute reads them in a different order to match each button.
     */
    public final String[] values = new String[6];

    public SettingsLoader(Activity settingsActivity, ArrayList results)
    {
        super();
        this.settingsActivity = settingsActivity;
        this.results = results;
    }

    @Override
    public final Object doInBackground(Object[] params)
    {
        XmlFetcher xmlFetcher = new XmlFetcher();
        SharedPreferences prefs = settingsActivity.getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);
        // Missing preferences fall back to an empty base URL and the language "th".
        String baseUrl = prefs.getString("base_url", ""), languageSaved = prefs.getString("languagesaved", "th");
        String url = baseUrl + "api-m/settings/?lang=" + languageSaved + "&user_loggedsession=" + prefs.getString("Session", "");
        String xml = xmlFetcher.fetchUrl(url);
        Log.e("XMLURL", baseUrl + "api-m/settings/?lang=" + languageSaved + "&user_loggedsession=***");
        // String.valueOf turns a null reply into the text "null" for the log line.
        Log.e("XML", String.valueOf(xml));
        Document doc = null;
        try {
            // A DOMException leaves doc null, so the loop is skipped and values keeps its null
            // entries.
            doc = xmlFetcher.parseXml(xml);
        } catch (DOMException ignored) {}

        if (doc != null) {
            NodeList nl = doc.getElementsByTagName("result");
            for (int i = 0; i < nl.getLength(); i++) {
                // One empty map is added to results per result element, so results' size counts
                // the elements while the data itself goes into values.
                HashMap map = new HashMap();
                Element e = (Element) nl.item(i);
                values[0] = xmlFetcher.getChildText(e, "v3_server");
                values[1] = xmlFetcher.getChildText(e, "v3_res");
                values[2] = xmlFetcher.getChildText(e, "vod_server");
                values[3] = xmlFetcher.getChildText(e, "vod_default_res");
                values[4] = xmlFetcher.getChildText(e, "vod_default_audio");
                values[5] = xmlFetcher.getChildText(e, "vod_default_subs");
                results.add(map);
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result)
    {
        // Each label is the resource string, a space, then the value. For example,
        // values[1]="720p" gives the DefaultQuality text followed by " 720p". overlayDelay / 1000
        // uses integer division, so 5500 shows as "5".
        super.onPostExecute(result);
        ((TextView) settingsActivity.findViewById(R.id.btnTvRes)).setText(settingsActivity.getResources().getString(R.string.DefaultQuality) + " " + values[1]);
        ((TextView) settingsActivity.findViewById(R.id.btnTvServer)).setText(settingsActivity.getResources().getString(R.string.DefaultServer) + " " + values[0]);
        ((TextView) settingsActivity.findViewById(R.id.btnVodRes)).setText(settingsActivity.getResources().getString(R.string.VODQuality) + " " + values[3]);
        ((TextView) settingsActivity.findViewById(R.id.btnVodServer)).setText(settingsActivity.getResources().getString(R.string.VODServer) + " " + values[2]);
        ((TextView) settingsActivity.findViewById(R.id.btnVodAudio)).setText(settingsActivity.getResources().getString(R.string.audio) + " " + values[4]);
        ((TextView) settingsActivity.findViewById(R.id.btnVodSub)).setText(settingsActivity.getResources().getString(R.string.subs) + " " + values[5]);

        ((TextView) settingsActivity.findViewById(R.id.textView50)).setText(String.valueOf(HomeActivity.overlayDelay / 1000));
    }
}
