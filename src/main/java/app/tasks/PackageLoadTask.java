/*
 * Loads the package list for ActivityPackage. In the background it fetches the XML at url and
 * turns each package element into a map of code, price, image, month label, title and description.
 * On the UI thread it binds those maps to the package grid through ChannelPackageAdapter and
 * attaches an item click handler. Title and description come from the Thai or the English fields,
 * depending on ActivityPackage.language.
 */
package app.tasks;

import android.os.AsyncTask;

import com.melvizo.tvapp.ActivityPackage;
import com.putv.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;


public final class PackageLoadTask extends AsyncTask<ActivityPackage, Void, Void> {
    public final ActivityPackage activity;
    public final String url;
    /**
     * Raw list of HashMap entries, filled in doInBackground and then shared with the adapter and
     * the click handler. Entries are appended, so a list that already holds items keeps them.
     */
    public final ArrayList items;

    public PackageLoadTask(ActivityPackage activity, String url, ArrayList items) {
        this.activity = activity;
        this.url = url;
        this.items = items;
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
            NodeList nodeList3 = document.getElementsByTagName("package");
            for (int i = 0; i < nodeList3.getLength(); ++i) {
                Element nodeItem = (Element) nodeList3.item(i);
                HashMap nodeData = new HashMap();
                nodeData.put("package_code", xmlFetcher.getChildText(nodeItem, "package_code"));
                nodeData.put("package_price", xmlFetcher.getChildText(nodeItem, "package_price"));
                nodeData.put("package_image", xmlFetcher.getChildText(nodeItem, "package_image"));
                nodeData.put("string_month", activity.getString(R.string.month));
                // Objects.equals tolerates a null language, which picks the English fields like
                // any value other than th.
                if (Objects.equals(ActivityPackage.language, "th")) {
                    nodeData.put("package_desc", xmlFetcher.getChildText(nodeItem, "package_desc_th"));
                    nodeData.put("package_title", xmlFetcher.getChildText(nodeItem, "package_title_th"));
                } else {
                    nodeData.put("package_desc", xmlFetcher.getChildText(nodeItem, "package_desc_en"));
                    nodeData.put("package_title", xmlFetcher.getChildText(nodeItem, "package_title_en"));
                }
                items.add(nodeData);
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The adapter is built even when the fetch failed, so the grid then shows whatever the
        // list already held.
        ChannelPackageAdapter adapter = new ChannelPackageAdapter(activity.getApplicationContext(), items, 0);
        activity.packageGrid.setAdapter(adapter);
        activity.packageGrid.setOnItemClickListener(new ItemClickHandler2(this, items, 0));
    }
}
