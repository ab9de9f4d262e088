/*
 * Loads the home categories for ClassicHomeActivity. The background step fetches the category XML
 * for the activity's language and appends a map of category_id and category_name for each category
 * element to the shared list, skipping the one whose id is poptv. onPostExecute binds the list to
 * the category gallery through a ContentListAdapter, installs a selection listener and hides the
 * loader. Each selection stores a random token in selectedIndex and schedules a CategorySelectTask
 * one second later with that token, the list and the position.
 */
package app.tasks;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.melvizo.tvapp.ClassicHomeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class HomeCategoryTask extends AsyncTask {
    public final ClassicHomeActivity activity;
    public final ArrayList categories;

    public HomeCategoryTask(ClassicHomeActivity activity, ArrayList categories) {
        this.activity = activity;
        this.categories = categories;
    }

    public Object doInBackground(Object[] arr) {
        XmlFetcher xmlFetcher = new XmlFetcher();
        String res = xmlFetcher.fetchUrl(activity.baseUrl + "api-m/cats/get/homeuser/?lang=" + activity.language);
        Log.e("XML", res);
        Document doc = null;
        try {
            doc = xmlFetcher.parseXml(res);
        } catch (DOMException unused) {
        }
        // If parsing fails, doc stays null and the gallery is bound to an empty list.
        if (doc != null) {
            NodeList categoryNodes = doc.getElementsByTagName("category");
            for (int i = 0; i < categoryNodes.getLength(); i++) {
                HashMap map = new HashMap();
                Element element = (Element) categoryNodes.item(i);
                if (!"poptv".equals(xmlFetcher.getChildText(element, "category_id"))) {
                    map.put("category_id", xmlFetcher.getChildText(element, "category_id"));
                    map.put("category_name", xmlFetcher.getChildText(element, "category_name"));
                    this.categories.add(map);
                }
            }
        }
        return null;
    }

    public void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        ContentListAdapter adapter = new ContentListAdapter(activity, categories, 0);
        activity.categoryGallery.setAdapter(adapter);
        activity.categoryGallery.setOnItemSelectedListener(new CategoryItemListener() {
            public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // nextInt(9900) + 99 gives 99 to 9998; for example, nextInt returning 0 gives 99
                // and returning 9899 gives 9998.
                int random = new Random().nextInt(9900) + 99;
                HomeCategoryTask.this.activity.selectedIndex = random;
                // new Handler() binds to the looper of the thread running this callback, the UI
                // thread here, so the task runs there after 1000 ms.
                new Handler().postDelayed(new CategorySelectTask(this, random, HomeCategoryTask.this.categories, position, 0), 1000L);
            }

            public final void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        activity.loader.setVisibility(View.GONE);
    }

    /**
     * The gallery's selection listener; CategorySelectTask reaches this task through outer.
     */
    public abstract class CategoryItemListener implements AdapterView.OnItemSelectedListener {
        public final HomeCategoryTask outer = HomeCategoryTask.this;
    }
}
