/*
 * Fetches the TV category list for TvPlayerClassicActivity's language and parses each category
 * element into a map appended to the activity's categoryList. onPostExecute then wraps that list
 * in a ContentListAdapter and attaches a ChannelItemClickListener that points back at this task,
 * so a tap reaches the activity through task.activity. The activity comes from the constructor,
 * and the varargs passed to execute are not read.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.melvizo.tvapp.TvPlayerClassicActivity;

import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Loads TV categories into activity.categoryList off the main thread, then binds them to
 * categoryListView once loading ends.
 */
public final class ClassicTvCategoryTask extends AsyncTask<TvPlayerClassicActivity, Void, Void> {
    public final TvPlayerClassicActivity activity;

    public ClassicTvCategoryTask(TvPlayerClassicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Void doInBackground(TvPlayerClassicActivity... params) {
        XmlFetcher xmlFetcher = new XmlFetcher();
        String xmlString = xmlFetcher.fetchUrl(TvPlayerClassicActivity.baseUrl + "api-m/tv/cats/get/?lang="
                + TvPlayerClassicActivity.language);
        // String.valueOf turns a null response into the text null, so logging does not throw.
        Log.e("XML", String.valueOf(xmlString));

        Document document;
        try {
            // A parse failure leaves document null, so no categories are added, and the adapter is
            // still bound to whatever the list already held.
            document = xmlFetcher.parseXml(xmlString);
        } catch (DOMException e) {
            document = null;
        }

        if (document != null) {
            NodeList nodeList = document.getElementsByTagName("category");

            for (int i = 0; i < nodeList.getLength(); ++i) {
                // Each map holds two string keys, category_id and category_name.
                // ChannelItemClickListener reads category_id back by row position.
                HashMap item = new HashMap();
                Element element = (Element) nodeList.item(i);

                String categoryId = xmlFetcher.getChildText(element, "category_id");
                item.put("category_id", categoryId);

                String categoryName = xmlFetcher.getChildText(element, "category_name");
                item.put("category_name", categoryName);

                // Items are appended to the activity's list from the worker thread. The list is
                // never cleared here, so each run adds its categories again.
                activity.categoryList.add(item);
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The adapter is created only after loading finishes, so the view never sees the list
        // while it is still being filled.
        ContentListAdapter adapter = new ContentListAdapter(activity.getApplicationContext(), activity.categoryList, 1);
        activity.categoryListView.setAdapter(adapter);
        // The listener receives this task rather than the activity and reaches the activity and
        // its list through the task's field.
        activity.categoryListView.setOnItemClickListener(new ChannelItemClickListener(this));
    }
}
