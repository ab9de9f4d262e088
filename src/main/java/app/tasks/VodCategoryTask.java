/*
 * Loads the VOD categories for MovieActivity.languageCode and binds them to the activity's
 * catGallery, hiding the loader afterwards. Each selection stores a random counter in the
 * activity's pageIndex and posts a CategorySelectTask with kind 1 one second later, carrying that
 * counter, the category list and the position. It mirrors TvCategoryTask but sends no vip
 * parameter and uses pageIndex in place of selectedPosition.
 */
package app.tasks;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.melvizo.tvapp.MovieActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class VodCategoryTask extends AsyncTask {
    public final MovieActivity activity;
    /**
     * The caller's list. It is appended to on the background thread and later read by the adapter
     * and by each CategorySelectTask.
     */
    public final ArrayList categories;

    @Override
    public Object doInBackground(final Object[] array) {
        final XmlFetcher fetcher = new XmlFetcher();
        // Only the language is sent; unlike the TV category request there is no vip flag.
        final String xml = fetcher.fetchUrl(MovieActivity.baseUrl + "api-m/cats/get/vod/?lang=" + MovieActivity.languageCode);
        Log.e("XML", xml);
        Document doc = null;
        try {
            doc = fetcher.parseXml(xml);
        }
        catch (DOMException ex) {}
        if (doc != null) {
            final NodeList nodeList = doc.getElementsByTagName("category");
            for (int i = 0; i < nodeList.getLength(); ++i) {
                // Each entry holds exactly two keys, category_id and category_name, which is the
                // shape the kind 0 adapter and the selection task read.
                final HashMap<String, String> map = new HashMap<String, String>();
                final Element element = (Element) nodeList.item(i);
                map.put("category_id", fetcher.getChildText(element, "category_id"));
                map.put("category_name", fetcher.getChildText(element, "category_name"));
                this.categories.add(map);
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(final Object o) {

        super.onPostExecute(o);
        // Kind 0 is the same category adapter kind that TvCategoryTask uses.
        final ContentListAdapter adapter = new ContentListAdapter(this.activity, this.categories, 0);
        this.activity.catGallery.setAdapter(adapter);
        this.activity.catGallery.setOnItemSelectedListener(new MovieCategoryItemListener() {
            @Override
            public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                final Random random = new Random();
                // nextInt(9900) gives 0 to 9899, so pageIndex ranges from 99 to 9998; for example
                // a draw of 500 stores 599.
                final int pageIndex = random.nextInt(9900) + 99;
                VodCategoryTask.this.activity.pageIndex = pageIndex;
                // Kind 1 is passed where TvCategoryTask passes kind 2 to its runnable. The
                // listener itself is passed, and the task reaches this VodCategoryTask through its
                // outer field.
                new Handler().postDelayed(new CategorySelectTask(this, pageIndex, categories, position, 1), 1000L);
            }

            @Override
            public void onNothingSelected(final AdapterView<?> adapterView) {
            }
        });
        // The loader is hidden once the gallery is bound, whether or not any categories arrived.
        this.activity.loader.setVisibility(View.GONE);
    }

    public VodCategoryTask(final MovieActivity activity, final ArrayList categories) {
        this.activity = activity;
        this.categories = categories;
    }

    /**
     * The gallery's selection listener; CategorySelectTask reaches this task through outer.
     */
    public abstract class MovieCategoryItemListener implements AdapterView.OnItemSelectedListener {
        /**
         * An explicit handle on the enclosing task, read by CategorySelectTask.
         */
        public final VodCategoryTask outer = VodCategoryTask.this;
    }
}
