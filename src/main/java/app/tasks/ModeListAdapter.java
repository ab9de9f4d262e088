/*
 * Binds HashMap rows to single-text list rows: mode 0 shows EPG entries as time and title, and any
 * other mode shows a row's public_name. The constructor also builds a MemoryCache, a synchronized
 * weak map, a Handler and a five-thread pool, and asks for a cache directory to be created, but
 * keeps none of these objects. Its only lasting effects are the stored context and items and that
 * directory on disk. getItem and getItemId return fixed values, so rows are read only from items.
 */
package app.tasks;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.putv.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;

public final class ModeListAdapter extends BaseAdapter {
   public ArrayList items;
   public final int mode;
   public Context context;

   /**
    * Both branches run the same steps. Because a Handler is built with the no-argument
    * constructor, the adapter must be created on a thread that has a Looper, such as the main
    * thread.
    */
   public ModeListAdapter(Context context, ArrayList items, int mode) {
      this.mode = mode;
      switch (mode) {
         case 1:
            this.context = context;
            this.items = items;
            new MemoryCache();
            Collections.synchronizedMap(new WeakHashMap());
            new Handler();
            File cacheDir;
            // When external storage is mounted, the directory is "LazyList" under its root;
            // otherwise the app's cache directory is used.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
               cacheDir = new File(Environment.getExternalStorageDirectory(), "LazyList");
            } else {
               cacheDir = this.context.getCacheDir();
            }

            // The result of mkdirs is ignored, so a failure to create the directory goes
            // unnoticed.
            if (!cacheDir.exists()) {
               cacheDir.mkdirs();
            }

            Executors.newFixedThreadPool(5);
            break;
         default:
            this.context = context;
            this.items = items;
            new MemoryCache();
            Collections.synchronizedMap(new WeakHashMap());
            new Handler();
            File defaultCacheDir;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
               defaultCacheDir = new File(Environment.getExternalStorageDirectory(), "LazyList");
            } else {
               defaultCacheDir = this.context.getCacheDir();
            }

            if (!defaultCacheDir.exists()) {
               defaultCacheDir.mkdirs();
            }

            Executors.newFixedThreadPool(5);
      }
   }

   @Override
   public final int getCount() {
      // Both branches return the list size.
      switch (mode) {
         case 0:
            return this.items.size();
         default:
            return this.items.size();
      }
   }

   @Override
   public final Object getItem(int position) {
      // Returns null for every position.
      return null;
   }

   @Override
   public final long getItemId(int position) {
      return 0L;
   }

   @Override
   public final View getView(int position, View view, ViewGroup parent) {
      switch (mode) {
         case 0:
            // Row text is "No EPG Data Found" when start_time_human equals "na", otherwise
            // "<start_time_human>: <title_name_tha>". For example, "20:00" and "News" give "20:00:
            // News". A missing start_time_human makes the equals call throw.
            if (view == null) {
               view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.epg_data, null);
            }

            ((TextView) view.findViewById(R.id.txtData)).setText(((String)((HashMap) items.get(position)).get("start_time_human")).equals("na") ? "No EPG Data Found" : (String)((HashMap) items.get(position)).get("start_time_human") + ": " + (String)((HashMap) items.get(position)).get("title_name_tha"));
            return view;
         default:
            // Any mode other than 0 uses a separate layout and shows only public_name.
            if (view == null) {
               view = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fuadapter, null);
            }

            ((TextView)view.findViewById(R.id.textView33)).setText((String)((HashMap)this.items.get(position)).get("public_name"));
            return view;
      }
   }
}
