package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.melvizo.tvapp.HomeActivity;
import com.melvizo.tvapp.SettingsActivity;
import com.putv.app.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class SettingsLoader extends AsyncTask
{
    public final SettingsActivity settingsActivity;
    public final ArrayList results;

    public SettingsLoader(SettingsActivity settingsActivity, ArrayList results)
    {
        super();
        this.settingsActivity = settingsActivity;
        this.results = results;
    }

    @Override
    public final Object doInBackground(Object[] params)
    {
        XmlFetcher xmlFetcher = new XmlFetcher();
        String url = SettingsActivity.baseUrl + "api-m/settings/?lang=" + SettingsActivity.languageSaved + "&user_loggedsession=" + SettingsActivity.sessionToken;
        String xml = xmlFetcher.fetchUrl(url);
        Log.e("XMLURL", SettingsActivity.baseUrl + "api-m/settings/?lang=" + SettingsActivity.languageSaved + "&user_loggedsession=***");
        Log.e("XML", xml);
        Document doc = null;
        try {
            doc = xmlFetcher.parseXml(xml);
        } catch (DOMException ignored) {}

        if (doc != null) {
            NodeList nl = doc.getElementsByTagName("result");
            for (int i = 0; i < nl.getLength(); i++) {
                HashMap map = new HashMap();
                Element e = (Element) nl.item(i);
                settingsActivity.spareString1 = xmlFetcher.getChildText(e, "v3_server");
                settingsActivity.spareString2 = xmlFetcher.getChildText(e, "v3_res");
                settingsActivity.spareString3 = xmlFetcher.getChildText(e, "vod_server");
                settingsActivity.spareString4 = xmlFetcher.getChildText(e, "vod_default_res");
                settingsActivity.spareString5 = xmlFetcher.getChildText(e, "vod_default_audio");
                settingsActivity.spareString6 = xmlFetcher.getChildText(e, "vod_default_subs");
                results.add(map);
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        settingsActivity.tvResButton.setText(settingsActivity.getResources().getString(R.string.DefaultQuality) + " " + settingsActivity.spareString2);
        settingsActivity.tvServerButton.setText(settingsActivity.getResources().getString(R.string.DefaultServer) + " " + settingsActivity.spareString1);
        settingsActivity.vodResButton.setText(settingsActivity.getResources().getString(R.string.VODQuality) + " " + settingsActivity.spareString4);
        settingsActivity.vodServerButton.setText(settingsActivity.getResources().getString(R.string.VODServer) + " " + settingsActivity.spareString3);
        settingsActivity.vodAudioButton.setText(settingsActivity.getResources().getString(R.string.audio) + " " + settingsActivity.spareString5);
        settingsActivity.vodSubButton.setText(settingsActivity.getResources().getString(R.string.subs) + " " + settingsActivity.spareString6);

        settingsActivity.delayLabel.setText(String.valueOf(HomeActivity.overlayDelay / 1000));
    }
}
