/*
 * Fetches subscription packages from a URL the caller supplies and fills a grid on the
 * OtherSetting screen. In the background, each package element becomes a HashMap with code, price,
 * image, a localized month label, and a title and description chosen by the saved language.
 * onPostExecute binds that same list to packGrid and attaches a click listener of kind 4.
 */
package app.tasks;

import android.os.AsyncTask;

import com.melvizo.tvapp.OtherSetting;
import com.putv.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class PackageListTask extends AsyncTask<Object, Object, Object> {

    public static final int INDEX_NONE = 0;

    public final OtherSetting setting;

    /**
     * Shared with the adapter and the click listener; entries are appended here, never cleared.
     */
    public final ArrayList list;

    public final String url;

    public PackageListTask(OtherSetting setting, String url, ArrayList list) {
        this.setting = setting;
        this.url = url;
        this.list = list;
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] objArr) {
        XmlFetcher xmlFetcher = new XmlFetcher();
        String xml = xmlFetcher.fetchUrl(this.url);
        Document document = null;
        try {
            // A parse failure leaves document null, so no rows are added and the grid is bound to
            // the list as it already stands.
            document = xmlFetcher.parseXml(xml);
        } catch (DOMException e) {
        }
        if (document != null) {
            NodeList elementsByTagName = document.getElementsByTagName("package");
            for (int i = 0; i < elementsByTagName.getLength(); i++) {
                Element element = (Element) elementsByTagName.item(i);
                HashMap hashMap = new HashMap();
                hashMap.put("package_code", xmlFetcher.getChildText(element, "package_code"));
                hashMap.put("package_price", xmlFetcher.getChildText(element, "package_price"));
                hashMap.put("package_image", xmlFetcher.getChildText(element, "package_image"));
                // The same resource text is copied into every row so the adapter can read it from
                // the map.
                hashMap.put("string_month", this.setting.getString(R.string.month));
                // Objects.equals is null-safe: an unset language_saved gives the English fields,
                // and only exactly "th" picks the _th fields.
                if (Objects.equals(OtherSetting.language_saved, "th")) {
                    hashMap.put("package_desc", xmlFetcher.getChildText(element, "package_desc_th"));
                    hashMap.put("package_title", xmlFetcher.getChildText(element, "package_title_th"));
                } else {
                    hashMap.put("package_desc", xmlFetcher.getChildText(element, "package_desc_en"));
                    hashMap.put("package_title", xmlFetcher.getChildText(element, "package_title_en"));
                }
                this.list.add(hashMap);
            }
        }
        return null;
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        this.setting.packGrid.setFocusable(true);
        this.setting.packGrid.setAdapter(new ChannelPackageAdapter(this.setting.getApplicationContext(), this.list, 0));
        this.setting.packGrid.setOnItemClickListener(new ItemClickListener(this, this.list, 4));
    }
}
