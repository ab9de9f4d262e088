/*
 * Binds a list of HashMap rows to list rows in one of two layouts, chosen by the mode fixed at
 * construction. Mode 0 renders payment packages: an icon loaded through ImageLoader with a random
 * query suffix, then title, description and a price line. Any other mode renders channels: a name,
 * an icon loaded with Glide, and a status tag plus a dimmed icon when channel_status is "0".
 * getCount returns the list size in every mode, while getItem and getItemId return fixed values,
 * so rows are reached only through the items field.
 */
package app.tasks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.putv.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public final class ChannelPackageAdapter extends BaseAdapter {
   /**
    * Used only by the mode 0 branch of getView.
    */
   public ImageLoader imageLoader;
   /**
    * Each element is cast to a HashMap keyed by strings. It must be non-null, because getCount
    * calls size on it.
    */
   public ArrayList items;
   /**
    * 0 selects the package layout; every other value selects the channel layout.
    */
   public final int mode;
   public Context context;

   /**
    * Both branches store the same fields and build an ImageLoader, so every mode ends up with
    * identical state.
    */
   public ChannelPackageAdapter(Context context, ArrayList items, int mode) {
      this.mode = mode;
      switch (mode) {
         case 1:
            this.context = context;
            this.items = items;
            this.imageLoader = new ImageLoader(this.context);
            break;
         default:
            this.context = context;
            this.items = items;
            this.imageLoader = new ImageLoader(this.context);
      }
   }

   @Override
   public final int getCount() {
      // Both branches return the list size, so the mode does not change the row count.
      switch (mode) {
         case 0:
            return this.items.size();
         default:
            return this.items.size();
      }
   }

   @Override
   public final Object getItem(int position) {
      // Returns null for every position, so callers cannot read row data through the adapter.
      return null;
   }

   @Override
   public final long getItemId(int position) {
      // Every row reports id 0.
      return 0L;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      // A recycled row is reused as is; a new one is inflated only when convertView is null.
      View view = convertView;
      switch (mode) {
         case 0:
            if (view == null) {
               view = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ad_payment, null);
            }

            Random random = new Random();
            // nextInt(9934) yields 0 to 9933, so the suffix runs from 65 to 9998. For example, 123
            // turns "…/p.png" into "…/p.png?r=123", so the URL differs from one bind to the next.
            int cacheBuster = random.nextInt(9934) + 65;
            ImageView packageIcon = (ImageView)view.findViewById(R.id.packageIcon);
            String imageUrl = (String)((HashMap) this.items.get(position)).get("package_image") + "?r=" + cacheBuster;
            this.imageLoader.displayImage(imageUrl, packageIcon);
            TextView packageTitle = (TextView)view.findViewById(R.id.packageTitle);
            TextView packageDesc = (TextView)view.findViewById(R.id.packageDesc);
            TextView packagePrice = (TextView)view.findViewById(R.id.packagePrice);
            packageTitle.setText((CharSequence) ((HashMap) this.items.get(position)).get("package_title"));
            packageDesc.setText((CharSequence) ((HashMap) this.items.get(position)).get("package_desc"));
            // Joins price and period with a literal "B / "; for example, package_price "199" and
            // string_month "month" give "199B / month".
            packagePrice.setText((String)((HashMap) this.items.get(position)).get("package_price") + "B / " + (String)((HashMap) this.items.get(position)).get("string_month"));
            return view;
         default:
            if (view == null) {
               // The channel branch inflates its own layout, so recycled views are assumed to come
               // from rows in the same mode.
               view = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.channels_list, null);
            }

            ImageView channelIcon = (ImageView)view.findViewById(R.id.icon_image);
            TextView channelTitle = (TextView)view.findViewById(R.id.txt_title);
            TextView statusTag = (TextView)view.findViewById(R.id.statusTag);

            // Any exception, such as a missing key or a non-string value, is swallowed. The row is
            // then returned with whatever was bound before the failure.
            try {
               // The tag is hidden and the icon made opaque first on every bind, since a recycled
               // row may still show them from an earlier channel.
               statusTag.setVisibility(View.GONE);
               channelIcon.setAlpha(1.0F);
               String iconUrl = (String)((HashMap) this.items.get(position)).get("channel_icon");
               channelTitle.setText((CharSequence) ((HashMap) this.items.get(position)).get("channel_name"));
               // transchannel is shown until the icon loads; the request caches everything on
               // disk.
               RequestBuilder<Drawable> request = Glide.with(this.context.getApplicationContext()).load(iconUrl)
                       .placeholder(R.drawable.transchannel).centerCrop();
               request.transition(DrawableTransitionOptions.withCrossFade());
               request.diskCacheStrategy(DiskCacheStrategy.ALL).into(channelIcon);
               // Logs the channel code and its raw status on each bind.
               Log.d("status", (String)((HashMap) this.items.get(position)).get("channel_code") + ": " + (String)((HashMap) this.items.get(position)).get("channel_status"));
               // Only the exact string "0" marks a channel as off: the tag is shown and the icon
               // dimmed to 30% opacity. Any other value keeps the reset state set above.
               if (((String)((HashMap) this.items.get(position)).get("channel_status")).equals("0")) {
                  statusTag.setVisibility(View.VISIBLE);
                  channelIcon.setAlpha(0.3F);
               }
            } catch (Exception ignored) {
            }
            // Returned in every case, including after a swallowed exception.
            return view;
      }
   }
}
