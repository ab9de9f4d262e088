/*
 * Fetches the rerun category list, fills the caller's list with one map per category (id and
 * name), and binds it to the activity's category gallery. Selecting a gallery item does not act at
 * once. It stamps a random token into the activity's curIdx and posts a CategorySelectTask one
 * second later with that token, the list and the position, so a newer selection replaces the token
 * first.
 */
package app.tasks;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.melvizo.tvapp.RerunActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class RerunCategoryTask extends AsyncTask {
    public final RerunActivity activity;
    /**
     * Caller-owned and only appended to here; the adapter and the delayed task share this same
     * object.
     */
    public final ArrayList categories;

    public RerunCategoryTask(RerunActivity activity, ArrayList categories) {
        this.activity = activity;
        this.categories = categories;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        String XMLUrl;
        XmlFetcher parser = new XmlFetcher();
        XMLUrl = RerunActivity.baseUrl + "api-m/cats/get/reruns/?lang=" + RerunActivity.language;
        String xml = parser.fetchUrl(XMLUrl);
        Log.e("XML", String.valueOf(xml));
        Document doc = null;
        try {
            doc = parser.parseXml(xml);
        } catch (DOMException ignored) {
        }
        // A DOMException from parsing leaves doc null, and no categories are added.
        if (doc != null) {
            NodeList categoryNodes = doc.getElementsByTagName("category");
            for (int i = 0; i < categoryNodes.getLength(); ++i) {
                HashMap map = new HashMap();
                Element categoryNode = (Element) categoryNodes.item(i);
                map.put("category_id", parser.getChildText(categoryNode, "category_id"));
                map.put("category_name", parser.getChildText(categoryNode, "category_name"));
                this.categories.add(map);
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
        ContentListAdapter adapter = new ContentListAdapter(this.activity, this.categories, 0);
        this.activity.categoryGallery.setAdapter(adapter);
        this.activity.categoryGallery.setOnItemSelectedListener(new RerunItemListener() {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View view1, int position, final long id) {
                // Each selection stores a new random token from 99 to 9998 in curIdx. The
                // runnable posted one second later gets the same token.
                Random positionRandom = new Random();
                final int newPosition = positionRandom.nextInt(9900) + 99;
                activity.curIdx = newPosition;
                // new Handler() binds to the looper of the calling thread, here the thread that
                // delivers the selection.
                Handler handler = new Handler();
                final ArrayList catsNod = categories;
                handler.postDelayed(new CategorySelectTask(this, newPosition, catsNod, position, 2), 1000L);
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The gallery's selection listener; CategorySelectTask reaches this task through outer.
     */
    public abstract class RerunItemListener implements AdapterView.OnItemSelectedListener {
        /**
         * Captured when the anonymous listener is created, so it always refers to the task that
         * installed that listener.
         */
        public final RerunCategoryTask outer = RerunCategoryTask.this;
    }
}
