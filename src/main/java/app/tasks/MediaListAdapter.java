/*
 * Builds list and grid rows in five layouts from a list of HashMap rows whose keys differ by
 * layout, and viewType, fixed at construction, chooses the layout: 0 for category names, 1 for
 * channels, 2 for episodes with watch progress, 3 for mixed content cards and any other value for
 * movie cards with quality tags. getView reuses convertView when one is given and otherwise
 * inflates the layout. It then fills text, badges and progress from the row and starts a Glide
 * load of the thumbnail with a placeholder, center crop and full disk caching. Progress bars treat
 * runtimes as minutes and last positions as milliseconds.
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.melvizo.tvapp.HomeActivity;
import com.putv.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public final class MediaListAdapter extends BaseAdapter {
    /**
     * Chosen once per adapter, so every row of one list uses the same layout.
     */
    public final int viewType;
    public Context context;
    /**
     * Rows are HashMaps whose values are cast to String. Any key that is compared or parsed must
     * be present, because a null value throws NullPointerException.
     */
    public ArrayList items;

    /**
     * getView reads rows straight from items, not through getItem or getItemId.
     */
    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    public MediaListAdapter(Context context, ArrayList items, int viewType) {
        this.viewType = viewType;
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        // Every view type returns the full item count, so the switch doesn't change the result.
        switch (this.viewType) {
            case 1:
                return this.items.size();
            case 2:
                return this.items.size();
        }
        return this.items.size();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RequestBuilder<Drawable> r;
        DiskCacheStrategy imageOptions;

        // Each branch reuses convertView as it comes. This holds because one adapter uses a single
        // layout and reports one view type.
        switch (this.viewType) {
            // Category rows show only category_name.
            case 0: {
                View view = convertView;
                if (view == null) {
                    view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cats_row_cats_tv, null);
                }
                TextView txt = (TextView) view.findViewById(R.id.txtCatName);
                txt.setText((CharSequence) ((HashMap) this.items.get(position)).get("category_name"));

                return view;
            }
            // Channel rows show channel_name and load channel_icon as an image URL.
            case 1: {
                View row = convertView;
                if (row == null) {
                    row = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.channels_list_player, null);
                }
                ImageView imageIcon = (ImageView) row.findViewById(R.id.icon_image);
                TextView txtChTitle = (TextView) row.findViewById(R.id.txt_title);
                String icon = (String) ((HashMap) this.items.get(position)).get("channel_icon");
                txtChTitle.setText((CharSequence) ((HashMap) this.items.get(position)).get("channel_name"));

                RequestBuilder<Drawable> img;
                // The application context ties the image request to the app's lifetime instead of
                // an activity's.
                img = Glide.with(this.context.getApplicationContext()).load(icon);
                img = img.placeholder(R.drawable.transchannel);
                r = img.centerCrop();

                imageOptions = DiskCacheStrategy.ALL;
                r.transition(DrawableTransitionOptions.withCrossFade());
                r = r.diskCacheStrategy(imageOptions);
                r.into(imageIcon);

                return row;
            }
            // Episode rows set the title as Ep. followed by the number and title, so ep_number 3
            // and ep_title Pilot give "Ep.3 Pilot".
            case 2: {
                View epRow = convertView;
                if (epRow == null) {
                    epRow = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ep_list, null);
                }
                TextView txtEpisodeInfo = (TextView) epRow.findViewById(R.id.txtEpTitle);
                ImageView imageEpThumb = (ImageView) epRow.findViewById(R.id.icon_image);
                SeekBar barEpProgress = (SeekBar) epRow.findViewById(R.id.barProgress);
                String thumb = (String) ((HashMap) this.items.get(position)).get("ep_thumbnail");
                txtEpisodeInfo.setText(new StringBuilder("Ep.").append((String) ((HashMap) this.items.get(position)).get("ep_number")).append(" ").append((String) ((HashMap) this.items.get(position)).get("ep_title")).toString());

                // The bar hides when the duration is NA or nothing has been watched. Otherwise
                // both values must parse as integers, or parseInt throws NumberFormatException.
                if (((String) ((HashMap) this.items.get(position)).get("ep_duration")).equals("NA") || ((String) ((HashMap) this.items.get(position)).get("episode_lastposition")).equals("0")) {
                    barEpProgress.setVisibility(View.GONE);
                } else {
                    barEpProgress.setVisibility(View.VISIBLE);
                    // Converts minutes to milliseconds to match the last position. For example, 45
                    // gives 2,700,000, so a last position of 1,350,000 fills half the bar. The int
                    // stays in range up to 35791 minutes.
                    int dur = Integer.parseInt((String) ((HashMap) this.items.get(position)).get("ep_duration")) * 60 * 1000;
                    int lastpos = Integer.parseInt((String) ((HashMap) this.items.get(position)).get("episode_lastposition"));
                    barEpProgress.setMax(dur);
                    barEpProgress.setProgress(lastpos);
                }

                RequestBuilder<Drawable> iconImg = Glide.with(this.context).load(thumb).centerCrop();
                iconImg.transition(DrawableTransitionOptions.withCrossFade());
                DiskCacheStrategy imageOpts = DiskCacheStrategy.ALL;
                iconImg = iconImg.diskCacheStrategy(imageOpts).placeholder(R.drawable.epplaceholder);
                iconImg = iconImg.diskCacheStrategy(imageOpts);
                iconImg.into(imageEpThumb);

                return epRow;

            }
            // Mixed content cards, where content_type picks the thumbnail path and which overlays
            // show.
            case 3: {
                View grid = convertView;

                SeekBar barProgress;
                ImageView imgGradient;

                String imgUrl;
                ImageView imgThumb;

                TextView langTag;

                if (grid == null) {
                    grid = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.gen_list_tvmode, null);
                }
                ImageView img = (ImageView) grid.findViewById(R.id.icon_image);
                ImageView imgTag = (ImageView) grid.findViewById(R.id.imgtag);
                imgGradient = (ImageView) grid.findViewById(R.id.imgGradient);
                TextView txtTitle = (TextView) grid.findViewById(R.id.txt_title);
                TextView txtProgress = (TextView) grid.findViewById(R.id.txtWatchedString);
                barProgress = (SeekBar) grid.findViewById(R.id.barProgress);
                langTag = (TextView) grid.findViewById(R.id.langTag);
                TextView versionTag = (TextView) grid.findViewById(R.id.versionTag);

                // TV items use a PNG logo named by content_code and hide the tag, progress,
                // remaining time and gradient.
                if (((String) ((HashMap) this.items.get(position)).get("content_type")).equals("tv")) {
                    imgUrl = HomeActivity.imageUrl + "/tv/png/" + (String) ((HashMap) this.items.get(position)).get("content_code") + ".png";
                    imgThumb = img;
                    imgTag.setVisibility(View.INVISIBLE);
                    langTag.setVisibility(View.INVISIBLE);
                    barProgress.setVisibility(View.GONE);
                    txtProgress.setVisibility(View.GONE);
                    imgGradient.setVisibility(View.GONE);
                } else if (((String) ((HashMap) this.items.get(position)).get("content_type")).equals("movie")) {
                    // Movie thumbnails are JPEGs under /vod/thumbs/ named by content_code.
                    imgUrl = new StringBuilder().append(HomeActivity.imageUrl).append("/vod/thumbs/").append((String) ((HashMap) this.items.get(position)).get("content_code")).append(".jpg").toString();
                    imgThumb = img;
                    // Same rule as episodes: runtime is in minutes and content_lastpos in
                    // milliseconds. "NA" or "0" hides the bar, the remaining time and the gradient.
                    if (((String) ((HashMap) this.items.get(position)).get("content_runtime")).equals("NA") || ((String) ((HashMap) this.items.get(position)).get("content_lastpos")).equals("0")) {
                        barProgress.setVisibility(View.GONE);
                        txtProgress.setVisibility(View.GONE);
                        imgGradient.setVisibility(View.GONE);
                    } else {
                        imgGradient.setVisibility(View.VISIBLE);
                        barProgress.setVisibility(View.VISIBLE);
                        int dur2 = Integer.parseInt((String) ((HashMap) this.items.get(position)).get("content_runtime")) * 60 * 1000;
                        int lastpos2 = Integer.parseInt((String) ((HashMap) this.items.get(position)).get("content_lastpos"));
                        barProgress.setMax(dur2);
                        barProgress.setProgress(lastpos2);
                        Log.e("progress", new StringBuilder().append(lastpos2).append("/").append(dur2).toString());
                        txtProgress.setVisibility(View.VISIBLE);
                        // Splits the remaining milliseconds into hours, minutes and seconds. For
                        // runtime 90, dur2 is 5,400,000, and with lastpos2 at 1,234,000 the
                        // remaining 4,166,000 ms gives 1 hour, 69 minus 60 = 9 minutes and 4166
                        // minus 4140 = 26 seconds, shown as "01:09:26 left".
                        txtProgress.setText(String.format("%02d:%02d:%02d left", TimeUnit.MILLISECONDS.toHours((long) (dur2 - lastpos2)), TimeUnit.MILLISECONDS.toMinutes((long) (dur2 - lastpos2)) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours((long) (dur2 - lastpos2))), TimeUnit.MILLISECONDS.toSeconds((long) (dur2 - lastpos2)) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) (dur2 - lastpos2)))));
                    }
                    // A tag1 containing NA hides the tag. Otherwise the tag keeps its current
                    // visibility.
                    if (((String) ((HashMap) this.items.get(position)).get("tag1")).contains("NA")) {
                        imgTag.setVisibility(View.GONE);
                    }
                } else if (((String) ((HashMap) this.items.get(position)).get("content_type")).equals("serie")) {
                    imgGradient.setVisibility(View.VISIBLE);
                    // Series thumbnails sit in one folder per content_code, as thumb.jpg.
                    imgUrl = HomeActivity.imageUrl + "/series/thumbs/" + (String) ((HashMap) this.items.get(position)).get("content_code") + "/thumb.jpg";
                    imgThumb = img;
                    imgTag.setVisibility(View.INVISIBLE);
                    langTag.setVisibility(View.INVISIBLE);
                    imgGradient.setVisibility(View.INVISIBLE);
                    barProgress.setVisibility(View.GONE);
                    txtProgress.setVisibility(View.GONE);
                } else if (((String) ((HashMap) this.items.get(position)).get("content_type")).equals("xxx")) {
                    // xxx items load a JPEG from /xxx/thumbs/ named by content_code.
                    imgUrl = new StringBuilder().append(HomeActivity.imageUrl).append("/xxx/thumbs/").append((String) ((HashMap) this.items.get(position)).get("content_code")).append(".jpg").toString();
                    imgThumb = img;
                } else {
                    // Any other content_type gives an empty image URL.
                    imgUrl = "";
                    imgThumb = img;
                }
                // The language badge is decided below from content_name_en for every type, so it
                // replaces whatever the branch above set.
                langTag.setVisibility(View.INVISIBLE);

                // Checked as an if/else chain, so a name containing both markers shows only the
                // first badge.
                if (((String) ((HashMap) this.items.get(position)).get("content_name_en")).contains("พากย์ไทย")) {
                    langTag.setVisibility(View.VISIBLE);
                    langTag.setText("พากย์ไทย");
                    langTag.setBackground(this.context.getResources().getDrawable(R.drawable.badge_success));
                } else if (((String) ((HashMap) this.items.get(position)).get("content_name_en")).contains("ซับไทย")) {
                    langTag.setVisibility(View.VISIBLE);
                    langTag.setText("ซับไทย");
                    langTag.setBackground(this.context.getResources().getDrawable(R.drawable.badge_primary));
                } else {
                    langTag.setVisibility(View.INVISIBLE);
                }
                versionTag.setVisibility(View.INVISIBLE);
                // The ZOOM badge matches in any letter case, so "Zoom" and "ZOOM" both show it.
                if (((String) ((HashMap) this.items.get(position)).get("content_name_en")).toLowerCase().contains("zoom")) {
                    versionTag.setVisibility(View.VISIBLE);
                    versionTag.setText("ZOOM");
                    versionTag.setBackground(this.context.getResources().getDrawable(R.drawable.badge_danger));
                } else {
                    versionTag.setVisibility(View.INVISIBLE);
                }
                RequestBuilder<Drawable> iconImg = Glide.with(this.context.getApplicationContext()).load(imgUrl).placeholder(R.drawable.placeholder);
                RequestBuilder<Drawable> iconImg2 = iconImg.centerCrop();
                iconImg2.transition(DrawableTransitionOptions.withCrossFade());
                DiskCacheStrategy imageOpts = DiskCacheStrategy.ALL;
                RequestBuilder<Drawable> iconImg3 = iconImg2.diskCacheStrategy(imageOpts);
                iconImg3.into(imgThumb);
                txtTitle.setText((String) ((HashMap) this.items.get(position)).get("content_name_en"));

                return grid;
            }
        }
        // Any viewType other than 0 to 3 reaches here and builds a movie card from movie_* keys.
        View grid2 = convertView;

        int ribbonVisibility;

        ImageView imgRibbon;

        SeekBar barProgress2;

        String imgUrl2;

        TextView txtProgress2;

        if (grid2 == null) {
            grid2 = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mov_list_tvmode, null);
        }
        ImageView img2 = (ImageView) grid2.findViewById(R.id.icon_image);
        ImageView imgTag2 = (ImageView) grid2.findViewById(R.id.imgtag);
        imgRibbon = (ImageView) grid2.findViewById(R.id.imgRibbon);
        ImageView imgGradient2 = (ImageView) grid2.findViewById(R.id.imgGradient);
        TextView txtTitle2 = (TextView) grid2.findViewById(R.id.txt_title);
        txtProgress2 = (TextView) grid2.findViewById(R.id.txtWatchedString);
        barProgress2 = (SeekBar) grid2.findViewById(R.id.barProgress);
        // A movie_youtubeid equal to xxx moves the thumbnail lookup from /vod/thumbs/ to
        // /xxx/thumbs/.
        if (((String) ((HashMap) this.items.get(position)).get("movie_youtubeid")).equals("xxx")) {
            imgUrl2 = new StringBuilder().append(HomeActivity.imageUrl).append("/xxx/thumbs/").append((String) ((HashMap) this.items.get(position)).get("movie_code")).append(".jpg").toString();
        } else {
            imgUrl2 = new StringBuilder().append(HomeActivity.imageUrl).append("/vod/thumbs/").append((String) ((HashMap) this.items.get(position)).get("movie_code")).append(".jpg").toString();
        }
        RequestBuilder<Drawable> iconImg5 = Glide.with(this.context.getApplicationContext()).load(imgUrl2).placeholder(R.drawable.placeholder);
        RequestBuilder<Drawable> iconImg6 = iconImg5.centerCrop();
        iconImg6.transition(DrawableTransitionOptions.withCrossFade());
        DiskCacheStrategy imageOpts2 = DiskCacheStrategy.ALL;
        RequestBuilder<Drawable> iconImg7 = iconImg6.diskCacheStrategy(imageOpts2);
        iconImg7.into(img2);
        txtTitle2.setText((String) ((HashMap) this.items.get(position)).get("movie_name_en"));

        // A movie_code containing -th or -rong, such as abc-th, shows the ribbon. The values 0 and
        // 4 are View.VISIBLE and View.INVISIBLE.
        if (((String) ((HashMap) this.items.get(position)).get("movie_code")).contains("-th") || ((String) ((HashMap) this.items.get(position)).get("movie_code")).contains("-rong")) {
            imgRibbon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ribbon_master));
            ribbonVisibility = 0;
        } else {
            ribbonVisibility = 4;
        }
        imgRibbon.setVisibility(ribbonVisibility);

        // These checks run in order and the last match wins, so the priority is zone1 over 4k over
        // 3d over fhd over hd over zoom. "fhd" also contains "hd", so the fhd check must stay
        // after the hd check. A tag1 that matches nothing hides the tag.
        if (((String) ((HashMap) this.items.get(position)).get("tag1")).contains("NA")) {
            imgTag2.setVisibility(View.GONE);
        } else {
            imgTag2.setVisibility(View.GONE);
            if (((String) ((HashMap) this.items.get(position)).get("tag1")).contains("zoom")) {
                imgTag2.setImageDrawable(this.context.getResources().getDrawable(R.drawable.zoom));
                imgTag2.setVisibility(View.VISIBLE);
            }
            if (((String) ((HashMap) this.items.get(position)).get("tag1")).contains("hd")) {
                imgTag2.setImageDrawable(this.context.getResources().getDrawable(R.drawable.hd));
                imgTag2.setVisibility(View.VISIBLE);
            }
            if (((String) ((HashMap) this.items.get(position)).get("tag1")).contains("fhd")) {
                imgTag2.setImageDrawable(this.context.getResources().getDrawable(R.drawable.fhd));
                imgTag2.setVisibility(View.VISIBLE);
            }
            if (((String) ((HashMap) this.items.get(position)).get("tag1")).contains("3d")) {
                imgTag2.setImageDrawable(this.context.getResources().getDrawable(R.drawable.tag3d));
                imgTag2.setVisibility(View.VISIBLE);
            }
            if (((String) ((HashMap) this.items.get(position)).get("tag1")).contains("4k")) {
                imgTag2.setImageDrawable(this.context.getResources().getDrawable(R.drawable.tag4k));
                imgTag2.setVisibility(View.VISIBLE);
            }
            if (((String) ((HashMap) this.items.get(position)).get("tag1")).contains("zone1")) {
                imgTag2.setImageDrawable(this.context.getResources().getDrawable(R.drawable.zone1));
                imgTag2.setVisibility(View.VISIBLE);
            }
        }
        // Same NA and zero rule as the other cards, here using movie_runtime and lastpos.
        if (((String) ((HashMap) this.items.get(position)).get("movie_runtime")).equals("NA") || ((String) ((HashMap) this.items.get(position)).get("lastpos")).equals("0")) {
            barProgress2.setVisibility(View.GONE);
            txtProgress2.setVisibility(View.GONE);
            return grid2;
        } else {
            barProgress2.setVisibility(View.VISIBLE);
            imgGradient2.setVisibility(View.VISIBLE);
            txtProgress2.setVisibility(View.VISIBLE);
            int dur3 = Integer.parseInt((String) ((HashMap) this.items.get(position)).get("movie_runtime")) * 60 * 1000;
            int lastpos3 = Integer.parseInt((String) ((HashMap) this.items.get(position)).get("lastpos"));
            barProgress2.setMax(dur3);
            barProgress2.setProgress(lastpos3);
            Log.e("progress", new StringBuilder().append(lastpos3).append("/").append(dur3).toString());
            // For example, runtime 120 gives dur3 = 7,200,000, and with lastpos3 at 600,000 the
            // remaining 6,600,000 ms is 1 hour, 110 minus 60 = 50 minutes and 0 seconds, shown as
            // "01:50:00 left".
            txtProgress2.setText(String.format("%02d:%02d:%02d left", TimeUnit.MILLISECONDS.toHours((long) (dur3 - lastpos3)), TimeUnit.MILLISECONDS.toMinutes((long) (dur3 - lastpos3)) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours((long) (dur3 - lastpos3))), TimeUnit.MILLISECONDS.toSeconds((long) (dur3 - lastpos3)) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) (dur3 - lastpos3)))));
            return grid2;
        }
    }
}
