/*
 * Fetches the private category list in the current language and appends one map per category to
 * the caller's list in the background. On the main thread it binds that list to categoryGallery
 * through ContentListAdapter and installs a selection listener. Each selection stores a random
 * token on the activity and schedules CategorySelectRunnable one second later with that token, the
 * list and the position, so the activity only keeps the token of the latest selection. The loader
 * is hidden last.
 */
package app.tasks;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.melvizo.tvapp.PrivateActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Loads the private categories into the shared list, binds the list to categoryGallery, then hides
 * the loader.
 */
public final class PrivateCategoryTask extends AsyncTask {
   public final PrivateActivity activity;
   public final ArrayList categories;

   public PrivateCategoryTask(PrivateActivity activity, ArrayList categories) {
      this.activity = activity;
      this.categories = categories;
   }

   @Override
   public final Object doInBackground(Object[] params) {
      StringBuilder builder = new StringBuilder();
      String apiBase = builder.append(PrivateActivity.baseUrl).append("api-m/").toString();
      XmlFetcher fetcher = new XmlFetcher();
      // Example: with language "en" the request goes to baseUrl followed by
      // api-m/cats/get/private/?lang=en.
      String url = new StringBuilder(apiBase).append("cats/get/private/?lang=").append(PrivateActivity.language).toString();
      String response = fetcher.fetchUrl(url);
      Log.e("XML", response);
      Document document = null;

      try {
         document = fetcher.parseXml(response);
      } catch (DOMException e) {
      }

      // Each category element becomes a map with "category_id" and "category_name". Entries are
      // appended, so a reused list keeps earlier ones.
      if (document != null) {
         NodeList nodes = document.getElementsByTagName("category");

         for(int i = 0; i < nodes.getLength(); ++i) {
            HashMap category = new HashMap();
            Element element = (Element)nodes.item(i);
            String categoryId = fetcher.getChildText(element, "category_id");
            category.put("category_id", categoryId);
            String categoryName = fetcher.getChildText(element, "category_name");
            category.put("category_name", categoryName);
            this.categories.add(category);
         }
      }

      return null;
   }

   @Override
   public final void onPostExecute(Object result) {
      super.onPostExecute(result);
      // The adapter gets the same list object that the background step filled, so the gallery
      // shows those maps directly.
      ContentListAdapter adapter = new ContentListAdapter(this.activity, this.categories, 0);
      this.activity.categoryGallery.setAdapter(adapter);
      this.activity.categoryGallery.setOnItemSelectedListener(new PrivateCategoryListener() {
         @Override
         public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Each selection draws a token in 99..9998 (nextInt(9900) gives 0..9899, plus 99) and
            // stores it in selectionToken. A quicker second selection replaces the stored token
            // before the first runnable's one-second delay ends.
            Random random = new Random();
            int token = random.nextInt(9900) + 99;
            activity.selectionToken = token;
            // new Handler() binds to the current thread's looper; onItemSelected runs on the main
            // thread, so the runnable runs there too.
            Handler handler = new Handler();
            // this is the anonymous listener, which gives the runnable a path to the task through
            // outer.
            handler.postDelayed(new CategorySelectRunnable(this, token, categories, position, 0), 1000L);
         }

         @Override
         public final void onNothingSelected(AdapterView<?> parent) {
         }
      });
      // The loader is hidden even when no categories arrived.
      this.activity.loader.setVisibility(View.GONE);
   }

   /**
    * The gallery's selection listener; CategorySelectRunnable reaches this task through outer.
    */
   public abstract class PrivateCategoryListener implements AdapterView.OnItemSelectedListener {
      public final PrivateCategoryTask outer = PrivateCategoryTask.this;
   }
}
