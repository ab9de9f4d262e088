/*
 * Loads TV categories for the current language and the activity's privateEnabled flag and turns
 * each category element into a map of category_id and category_name in the caller's list. It then
 * binds that list to the category gallery. Each gallery selection stores a new random counter in
 * the activity's selectedPosition and posts a CategorySelectRunnable one second later. The
 * runnable carries that counter, the list and the position, so several quick selections schedule
 * several runnables that each hold a different counter.
 */
package app.tasks;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.melvizo.tvapp.TvActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class TvCategoryTask extends AsyncTask {
    public final TvActivity activity;
    /**
     * A list owned by the caller. It is filled on the background thread and afterwards read by the
     * adapter and by every CategorySelectRunnable, so all of them share the same positions.
     */
    public final ArrayList results;

    public TvCategoryTask(TvActivity activity, ArrayList results) {
        this.activity = activity;
        this.results = results;
    }

    @Override
    public final Object doInBackground(Object... objects) {
        XmlFetcher xmlFetcher = new XmlFetcher();
        // vip carries the activity's privateEnabled value as text, so the server gets the
        // categories for that mode.
        String xml = xmlFetcher.fetchUrl(TvActivity.baseUrl + "api-m/cats/get/tv_v3/?lang=" + TvActivity.language + "&vip=" + this.activity.privateEnabled);
        Log.e("XML", String.valueOf(xml));
        Document doc = null;
        try {
            doc = xmlFetcher.parseXml(xml);
        } catch (DOMException e) {
        }
        if (doc != null) {
            NodeList nodes = doc.getElementsByTagName("category");
            // Entries are appended and never cleared, so a reused list keeps its earlier
            // categories ahead of the new ones.
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                HashMap map = new HashMap();
                map.put("category_id", xmlFetcher.getChildText(e, "category_id"));
                map.put("category_name", xmlFetcher.getChildText(e, "category_name"));
                this.results.add(map);

            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        // Kind 0 is the same adapter kind that VodCategoryTask uses for its category gallery.
        ContentListAdapter adapter = new ContentListAdapter(this.activity, this.results, 0);
        this.activity.categoryGallery.setAdapter(adapter);
        this.activity.categoryGallery.setOnItemSelectedListener(new TvCategoryListener() {
            @Override
            public final void onNothingSelected(AdapterView<?> adapterView) {
            }

            @Override
            public final void onItemSelected(AdapterView<?> adapterView, final View view, int position, long id) {
                Random random = new Random();
                // nextInt(9900) returns 0 to 9899, so the counter lies in 99 to 9998; a draw of 0
                // gives 99. Two selections can draw the same value.
                final int myLoadCounter = random.nextInt(9900) + 99;
                TvCategoryTask.this.activity.selectedPosition = myLoadCounter;

                // Only the latest selection (matching selectedPosition) is meant to load after the
                // delay
                new Handler().postDelayed(new CategorySelectRunnable(this, myLoadCounter, TvCategoryTask.this.results, position, 2), 1000L);
            }
        });

        // Hidden after the gallery is bound, even when no categories arrived.
        this.activity.progressBar.setVisibility(View.GONE);
    }

    /**
     * The gallery's selection listener; CategorySelectRunnable reaches this task through outer.
     */
    public abstract class TvCategoryListener implements AdapterView.OnItemSelectedListener {
        /**
         * Keeps an explicit reference to the enclosing task so the runnable can reach its activity
         * and list through the listener.
         */
        public final TvCategoryTask outer = TvCategoryTask.this;
    }
}
