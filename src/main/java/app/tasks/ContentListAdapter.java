/*
 * Turns a list of string-keyed HashMaps into Android list or grid rows, with one layout per
 * adapter chosen by viewType: category names (0 and 1), channel icons with a status dot (2), a
 * bare dots row (3), content cards (4), movie cards (5), season thumbnails (6) and, for any other
 * value, match schedule rows. getView either rebinds a recycled convertView or inflates the
 * viewType's layout and binds it, and both halves read the same map keys for the same viewType.
 * Images load through Glide with center crop, cross-fade and full disk caching. Thumbnail URLs are
 * built by appending a path to the shared HomeActivity.imageUrl. items is read on every getView
 * and getCount call, so it must stay non-null and hold HashMaps whose values for the keys used are
 * Strings.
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

/**
 * Keeps no per-row state of its own. Every bind reads items.get(index) afresh, so changing items
 * and then notifying the list is enough to refresh the rows.
 */
public final class ContentListAdapter extends BaseAdapter {
    /**
     * Set once in the constructor; it picks the layout and the map keys for every row. Because it
     * cannot change and BaseAdapter reports a single view type by default, any convertView this
     * adapter receives was inflated by the same case of getView.
     */
    public final int viewType;
    /**
     * Used for the inflater, for resources and for Glide. The channel, content and movie rows give
     * Glide its application context, while the season and schedule rows pass this context
     * directly.
     */
    public Context context;
    /**
     * A raw list whose elements are cast to HashMap at each use. A non-HashMap element throws
     * ClassCastException, and an index past its end throws from get.
     */
    public ArrayList items;

    /**
     * Row data stays in items and is read only inside getView; this override hands no item object
     * out, whatever items holds.
     */
    @Override
    public final Object getItem(int position) {
        return null;
    }

    /**
     * Every row reports the same id, so ids cannot tell rows apart; BaseAdapter's hasStableIds
     * stays false by default.
     */
    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    /**
     * Builds the row for index in two mirrored halves. With a recycled convertView it looks up the
     * existing child views and overwrites their content; otherwise it inflates the viewType's
     * layout first. Each recycled case must write or reset every view whose state depends on the
     * item, because a reused row still shows whatever its previous item left. The view returned is
     * either convertView itself or the newly inflated root.
     */
    @Override
    public final View getView( final int index, View convertView, ViewGroup parent) {
        ImageView MainImage;
        // Reused by the channel and season cases in both halves; each assignment starts a new
        // Glide request.
        RequestBuilder<Drawable> MainImageRequest;

        // Looked up on every call. Only cases 0, 1 and 2 of the inflate half use it; the other
        // cases fetch the same service again themselves.
        LayoutInflater mInflater = (LayoutInflater)
                this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Starts as the recycled row and is replaced in the inflate half, so it is the single
        // value returned on both paths.
        View listRow = convertView;
        if (convertView != null) {
            // Rebind the recycled row
            TextView main;
            // Each case here must use the same view ids as the layout that its twin case in the
            // inflate half inflates.
            switch(this.viewType) {
                case 0:
                    // Category rows carry only a name. A missing category_name gives null, and
                    // TextView shows null as empty text.
                    main = listRow.findViewById(R.id.txtCatName_list);
                    main.setText((CharSequence)((HashMap) items.get(index)).get("category_name"));
                    break;
                case 1:
                    // Same binding as case 0, but against the classic layout's own text id.
                    main = listRow.findViewById(R.id.txtCatNameclassic);
                    main.setText((CharSequence)((HashMap) items.get(index)).get("category_name"));
                    break;
                case 2:
                    MainImage = ((ImageView)listRow.findViewById(R.id.icon_image));
                    TextView main2 = ((TextView)listRow.findViewById(R.id.txt_title));
                    TextView mdot = (TextView)listRow.findViewById(R.id.statusTag);
                    // Hidden and opaque first so a recycled row does not keep the dot or the fade
                    // from its previous item. Only a channel_status of exactly "0" shows the dot
                    // again and sets the icon to 30% alpha.
                    mdot.setVisibility(View.GONE);
                    MainImage.setAlpha(1.0F);
                    // channel_icon goes to Glide as a complete URL, unlike the content cases,
                    // which build their URLs from imageUrl.
                    String url = (String)((HashMap) items.get(index)).get("channel_icon");
                    main2.setText((CharSequence)((HashMap)this.items.get(index)).get("channel_name"));
                    // The transchannel drawable fills the icon until the image arrives. Glide's
                    // into replaces any load still pending on this ImageView, so during a fast
                    // scroll the previous channel's icon does not land late on this row.
                    MainImageRequest = Glide.with(this.context.getApplicationContext()).load(url).placeholder(R.drawable.transchannel).centerCrop();
                    MainImageRequest.transition(DrawableTransitionOptions.withCrossFade());
                    MainImageRequest.diskCacheStrategy(DiskCacheStrategy.ALL).into(MainImage);
                    // channel_status must be present. A missing key returns null, and the equals
                    // call below then throws NullPointerException.
                    String status = (String)((HashMap) this.items.get(index)).get("channel_status");
                    if (status.equals("0")) {
                        mdot.setVisibility(View.VISIBLE);
                        MainImage.setAlpha(0.30F);
                    }
                    break;
                case 3:
                    // The dots row has nothing to bind
                    break;
                case 4:
                    // Big content card. Every view is looked up first, because the reset and the
                    // type branches below switch the visibility of several of them.
                    ImageView image = convertView.findViewById(R.id.icon_image);
                    ImageView image2 = convertView.findViewById(R.id.imgGradient);
                    TextView text = convertView.findViewById(R.id.txt_title);
                    final TextView txtwatchedstring = convertView.findViewById(R.id.txtWatchedString);
                    final SeekBar progress = convertView.findViewById(R.id.barProgress);
                    final TextView txtlangtag = convertView.findViewById(R.id.langTag);
                    final TextView txtversiontag = convertView.findViewById(R.id.versionTag);

                    String url2 = "";
                    // content_type must be present, or the first equals call throws. Any value
                    // other than tv, movie, serie or xxx sets no image path and leaves the reset
                    // state in place.
                    String contentType = (String)((HashMap)this.items.get(index)).get("content_type");
                    // Hidden first so a recycled card does not keep its previous item's progress.
                    progress.setVisibility(View.GONE);
                    txtwatchedstring.setVisibility(View.GONE);
                    image2.setVisibility(View.GONE);
                    // tv cards never show progress. The poster is a PNG under /tv/png_poster/; for
                    // example, content_code "abc" gives imageUrl + "/tv/png_poster/abc.png".
                    if (contentType.equals("tv")) {
                        url2 = HomeActivity.imageUrl + "/tv/png_poster/" + ((HashMap)this.items.get(index)).get("content_code") + ".png";
                        progress.setVisibility(View.GONE);
                        // This language-tag setting is overwritten by the name check further down,
                        // which runs for every content type.
                        txtlangtag.setVisibility(View.INVISIBLE);
                        txtwatchedstring.setVisibility(View.GONE);
                        image2.setVisibility(View.GONE);
                    } else if (contentType.equals("movie")) {
                        // Movie thumbs are JPGs under /vod/thumbs/; for example, content_code
                        // "abc" gives imageUrl + "/vod/thumbs/abc.jpg".
                        url2 = new StringBuilder().append(HomeActivity.imageUrl).append("/vod/thumbs/").append((String)((HashMap)this.items.get(index)).get("content_code")).append(".jpg").toString();
                        // Progress shows only when content_runtime is not "NA" and content_lastpos
                        // is not "0". A missing key throws NullPointerException at equals. Both
                        // values must then parse as decimal ints, or Integer.parseInt throws
                        // NumberFormatException.
                        if (!((HashMap)this.items.get(index)).get("content_runtime").equals("NA") && !((HashMap)this.items.get(index)).get("content_lastpos").equals("0")) {
                            image2.setVisibility(View.VISIBLE);
                            progress.setVisibility(View.VISIBLE);
                            int max = Integer.parseInt((String)((HashMap)this.items.get(index)).get("content_runtime"));
                            // content_runtime is treated as minutes and converted so that the
                            // SeekBar max and its progress are both in milliseconds. For example,
                            // runtime "120" gives 7,200,000. The int product overflows once the
                            // runtime exceeds 35,791 minutes.
                            int max2 = max * 60 * 1000;
                            int lastpos = Integer.parseInt((String)((HashMap)this.items.get(index)).get("content_lastpos"));
                            progress.setMax(max2);
                            progress.setProgress(lastpos);
                            // Remaining time in milliseconds. It goes negative when lastpos is
                            // past the converted runtime.
                            int temp2 = max2 - lastpos;
                            // Logged at error level under the tag "progress" as position over max,
                            // for example "3600000/7200000".
                            Log.e("progress", lastpos + "/" + max2);
                            txtwatchedstring.setVisibility(View.VISIBLE);
                            TimeUnit ms = TimeUnit.MILLISECONDS;
                            // Splits the remaining milliseconds into hours, leftover minutes and
                            // leftover seconds. For 5,025,000 ms: toHours is 1; toMinutes is 83,
                            // minus 60, giving 23; toSeconds is 5,025, minus 83×60, giving 45. The
                            // text is "01:23:45 left". Hours are not capped, so 100 hours or more
                            // prints three digits.
                            txtwatchedstring.setText(String.format("%02d:%02d:%02d left", ms.toHours((long)temp2), ms.toMinutes((long)temp2) - TimeUnit.HOURS.toMinutes(ms.toHours((long)temp2)), ms.toSeconds((long)temp2) - TimeUnit.MINUTES.toSeconds(ms.toMinutes((long)temp2))));
                        } else {
                            // Only the bar is hidden here. The watched text and the gradient were
                            // already hidden by the reset above, so this card shows no stale
                            // progress.
                            progress.setVisibility(View.GONE);
                        }
                    } else if (contentType.equals("serie")) {
                        image2.setVisibility(View.VISIBLE);
                        // Series thumbs sit in a folder per series; for example, content_code
                        // "abc" gives imageUrl + "/series/thumbs/abc/thumb.jpg".
                        url2 = HomeActivity.imageUrl + "/series/thumbs/" + ((HashMap)this.items.get(index)).get("content_code") + "/thumb.jpg";
                        txtlangtag.setVisibility(View.INVISIBLE);
                        // For series the gradient ends INVISIBLE and keeps its space in the
                        // layout, whereas tv cards and movies without progress use GONE.
                        image2.setVisibility(View.INVISIBLE);
                        progress.setVisibility(View.GONE);
                        txtwatchedstring.setVisibility(View.GONE);
                    } else if (contentType.equals("xxx")) {
                        // xxx cards only set the URL; progress, the watched text and the gradient
                        // stay hidden from the reset above.
                        url2 = new StringBuilder().append(HomeActivity.imageUrl).append("/xxx/thumbs/").append((String)((HashMap)this.items.get(index)).get("content_code")).append(".jpg").toString();
                    }

                    // The language tag depends only on the display name and is decided after
                    // content_type, whatever that was. The first label wins when the name contains
                    // both labels, and the second label is checked only otherwise. When neither
                    // matches, the tag stays INVISIBLE. content_name_en must be present, or
                    // contains throws.
                    txtlangtag.setVisibility(View.INVISIBLE);
                    String temp = (String)((HashMap)this.items.get(index)).get("content_name_en");
                    if (temp.contains("พากย์ไทย")) {
                        txtlangtag.setVisibility(View.VISIBLE);
                        txtlangtag.setText("พากย์ไทย");
                        // The badge_success and badge_primary backgrounds tell the two labels
                        // apart.
                        txtlangtag.setBackground(this.context.getResources().getDrawable(R.drawable.badge_success));
                    } else {
                        String temp3 = (String)((HashMap)this.items.get(index)).get("content_name_en");
                        if (temp3.contains("ซับไทย")) {
                            txtlangtag.setVisibility(View.VISIBLE);
                            txtlangtag.setText("ซับไทย");
                            txtlangtag.setBackground(this.context.getResources().getDrawable(R.drawable.badge_primary));
                        } else {
                            txtlangtag.setVisibility(View.INVISIBLE);
                        }
                    }

                    txtversiontag.setVisibility(View.INVISIBLE);
                    String tempv = (String)((HashMap)this.items.get(index)).get("content_name_en");
                    // Lower-casing first makes "Zoom", "ZOOM" and "zoom" in the name all match,
                    // unlike the case-sensitive tag1 test of the movie card.
                    if (tempv.toLowerCase().contains("zoom")) {
                        txtversiontag.setVisibility(View.VISIBLE);
                        txtversiontag.setText("ZOOM");
                        txtversiontag.setBackground(this.context.getResources().getDrawable(R.drawable.badge_danger));
                    } else {
                        txtversiontag.setVisibility(View.INVISIBLE);
                    }

                    // Cards use the generic placeholder drawable, not the channel one, while the
                    // poster loads. Glide's into drops any earlier load on this view.
                    RequestBuilder<Drawable> contentlistimagerequest = Glide.with(this.context.getApplicationContext()).load(url2).placeholder(R.drawable.placeholder).centerCrop();
                    contentlistimagerequest.transition(DrawableTransitionOptions.withCrossFade());
                    contentlistimagerequest.diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
                    // The title is the raw content_name_en, labels included; the tags above only
                    // add badges and take no text out.
                    text.setText((String)((HashMap)this.items.get(index)).get("content_name_en"));
                    break;
                case 5:
                    // Movie card. It reads different keys from case 4 (movie_code, movie_name_en,
                    // movie_runtime, lastpos, tag1 and movie_youtubeid), and each must be present
                    // because each is dereferenced.
                    ImageView imgThumb = ((ImageView)convertView.findViewById(R.id.icon_image));
                    ImageView imgTag = ((ImageView)convertView.findViewById(R.id.imgtag));
                    ImageView watermark = ((ImageView)convertView.findViewById(R.id.imgRibbon));
                    ImageView gradient1 = ((ImageView)convertView.findViewById(R.id.imgGradient));
                    TextView text2 = ((TextView)convertView.findViewById(R.id.txt_title));
                    TextView txtwatchedstring2 = ((TextView)convertView.findViewById(R.id.txtWatchedString));
                    SeekBar progress2 = (SeekBar)convertView.findViewById(R.id.barProgress);
                    String url3 = "";
                    // A movie_youtubeid of exactly "xxx" moves the thumb to /xxx/thumbs/, so code
                    // "abc" gives imageUrl + "/xxx/thumbs/abc.jpg". Every other value uses
                    // /vod/thumbs/.
                    if (((String)((HashMap)this.items.get(index)).get("movie_youtubeid")).equals("xxx")) {
                        url3 = new StringBuilder().append(HomeActivity.imageUrl).append("/xxx/thumbs/").append((String)((HashMap)this.items.get(index)).get("movie_code")).append(".jpg").toString();
                    } else {
                        url3 = new StringBuilder().append(HomeActivity.imageUrl).append("/vod/thumbs/").append((String)((HashMap)this.items.get(index)).get("movie_code")).append(".jpg").toString();
                    }

                    RequestBuilder<Drawable> MainImageRequest1 = Glide.with(this.context.getApplicationContext()).load(url3).placeholder(R.drawable.placeholder).centerCrop();
                    MainImageRequest1.transition(DrawableTransitionOptions.withCrossFade());
                    MainImageRequest1.diskCacheStrategy(DiskCacheStrategy.ALL).into(imgThumb);
                    text2.setText((String)((HashMap)this.items.get(index)).get("movie_name_en"));
                    // The ribbon shows when movie_code contains "-th" or "-rong" anywhere, as in
                    // "abc-th" or "abc-rong2". Otherwise it is made INVISIBLE, so a recycled card
                    // never keeps the previous movie's ribbon.
                    if (((String)((HashMap)this.items.get(index)).get("movie_code")).contains("-th") || ((String)((HashMap)this.items.get(index)).get("movie_code")).contains("-rong")) {
                        watermark.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ribbon_master));
                        watermark.setVisibility(View.VISIBLE);
                    } else {
                        watermark.setVisibility(View.INVISIBLE);
                    }

                    // Any tag1 that contains "NA" hides the tag image, whatever else it contains,
                    // and so does a tag1 that matches none of the tags below. tag1 must be present.
                    if (((String)((HashMap)this.items.get(index)).get("tag1")).contains("NA")) {
                        imgTag.setVisibility(View.GONE);
                    } else {
                        imgTag.setVisibility(View.GONE);
                        // The tests are not exclusive and run in order, so the last match wins.
                        // For example, tag1 "fhd" also contains "hd": the hd image is set first
                        // and then replaced by fhd. A tag1 of "hd 4k" ends with the 4k image.
                        // Matching is case-sensitive, so "HD" matches none of the tests.
                        if (((String)((HashMap)this.items.get(index)).get("tag1")).contains("zoom")) {
                            imgTag.setImageDrawable(this.context.getResources().getDrawable(R.drawable.zoom));
                            imgTag.setVisibility(View.VISIBLE);
                        }

                        if (((String)((HashMap)this.items.get(index)).get("tag1")).contains("hd")) {
                            imgTag.setImageDrawable(this.context.getResources().getDrawable(R.drawable.hd));
                            imgTag.setVisibility(View.VISIBLE);
                        }

                        if (((String)((HashMap)this.items.get(index)).get("tag1")).contains("fhd")) {
                            imgTag.setImageDrawable(this.context.getResources().getDrawable(R.drawable.fhd));
                            imgTag.setVisibility(View.VISIBLE);
                        }

                        if (((String)((HashMap)this.items.get(index)).get("tag1")).contains("3d")) {
                            imgTag.setImageDrawable(this.context.getResources().getDrawable(R.drawable.tag3d));
                            imgTag.setVisibility(View.VISIBLE);
                        }

                        if (((String)((HashMap)this.items.get(index)).get("tag1")).contains("4k")) {
                            imgTag.setImageDrawable(this.context.getResources().getDrawable(R.drawable.tag4k));
                            imgTag.setVisibility(View.VISIBLE);
                        }

                        // zone1 is tested last, so it overrides any other tag found in the same
                        // tag1.
                        if (((String)((HashMap)this.items.get(index)).get("tag1")).contains("zone1")) {
                            imgTag.setImageDrawable(this.context.getResources().getDrawable(R.drawable.zone1));
                            imgTag.setVisibility(View.VISIBLE);
                        }
                    }

                    // Same rule as the content card, but using movie_runtime and lastpos: both
                    // keys present, runtime not "NA" and lastpos not "0". For example, runtime
                    // "90" and lastpos "1800000" give a max of 5,400,000 and 3,600,000 ms left,
                    // shown as "01:00:00 left".
                    if (!((HashMap)this.items.get(index)).get("movie_runtime").equals("NA") && !((HashMap)this.items.get(index)).get("lastpos").equals("0")) {
                        progress2.setVisibility(View.VISIBLE);
                        gradient1.setVisibility(View.VISIBLE);
                        txtwatchedstring2.setVisibility(View.VISIBLE);
                        int max = Integer.parseInt((String)((HashMap)this.items.get(index)).get("movie_runtime"));
                        int max2 = max * 60 * 1000;
                        // lastpos is already in milliseconds and must parse as an int.
                        int lastpos = Integer.parseInt((String)((HashMap)this.items.get(index)).get("lastpos"));
                        progress2.setMax(max2);
                        progress2.setProgress(lastpos);
                        int temp1 = max2 - lastpos;
                        Log.e("progress", lastpos + "/" + max2);
                        TimeUnit ms = TimeUnit.MILLISECONDS;
                        txtwatchedstring2.setText(String.format("%02d:%02d:%02d left", ms.toHours((long)temp1), ms.toMinutes((long)temp1) - TimeUnit.HOURS.toMinutes(ms.toHours((long)temp1)), ms.toSeconds((long)temp1) - TimeUnit.MINUTES.toSeconds(ms.toMinutes((long)temp1))));
                    } else {
                        progress2.setVisibility(View.GONE);
                        txtwatchedstring2.setVisibility(View.GONE);
                    }
                    break;
                case 6:
                    View seasonView = convertView;
                    ImageView img = ((ImageView)seasonView.findViewById(R.id.icon_image));
                    TextView title = ((TextView)seasonView.findViewById(R.id.txt_title));
                    // Season thumbs are keyed by series and season number; for example, serie_code
                    // "abc" and season_number "2" give imageUrl +
                    // "/series/thumbs/abc/S2/thumb.jpg".
                    String url1 = new StringBuilder().append(HomeActivity.imageUrl).append("/series/thumbs/").append((String)((HashMap)this.items.get(index)).get("serie_code")).append("/S").append((String)((HashMap)this.items.get(index)).get("season_number")).append("/thumb.jpg").toString();
                    // Passes the adapter's own context rather than the application context, so
                    // when that context is an Activity, Glide ties this load to the Activity's
                    // lifecycle.
                    MainImageRequest = Glide.with(this.context).load(url1).centerCrop();
                    MainImageRequest.transition(DrawableTransitionOptions.withCrossFade());
                    MainImageRequest.placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
                    // season_title is shown as given; a missing key gives empty text.
                    title.setText((CharSequence)((HashMap)this.items.get(index)).get("season_title"));
                    break;
                // Any viewType outside 0 to 6, negative values included, binds a match schedule
                // row.
                default:
                    View gridView = convertView;
                    TextView league = ((TextView)gridView.findViewById(R.id.name_league));
                    TextView country = ((TextView)gridView.findViewById(R.id.name_country));
                    ImageView homeLogo = ((ImageView)gridView.findViewById(R.id.icon_home));
                    ImageView awayLogo = ((ImageView)gridView.findViewById(R.id.icon_away));
                    TextView homeTeam = ((TextView)gridView.findViewById(R.id.txt_home));
                    TextView awayTeam = ((TextView)gridView.findViewById(R.id.txt_away));
                    ImageView channel1 = ((ImageView)gridView.findViewById(R.id.ch_live1));
                    ImageView channel2 = ((ImageView)gridView.findViewById(R.id.ch_live2));
                    TextView txtdate = ((TextView)gridView.findViewById(R.id.date));
                    TextView txttime = ((TextView)gridView.findViewById(R.id.time));
                    TextView textLive = ((TextView)gridView.findViewById(R.id.textLiveNow));
                    league.setText((CharSequence)((HashMap)this.items.get(index)).get("match_league"));
                    country.setText((CharSequence)((HashMap)this.items.get(index)).get("match_country"));
                    homeTeam.setText((CharSequence)((HashMap)this.items.get(index)).get("match_home"));
                    awayTeam.setText((CharSequence)((HashMap)this.items.get(index)).get("match_away"));
                    String homeTeamLogo = (String)((HashMap)this.items.get(index)).get("match_home_logo");
                    String awayTeamLogo = (String)((HashMap)this.items.get(index)).get("match_away_logo");
                    String matchDate = (String)((HashMap)this.items.get(index)).get("match_date");
                    String stringChannel1 = (String)((HashMap)this.items.get(index)).get("match_channel1");
                    String stringChannel1Logo = (String)((HashMap)this.items.get(index)).get("match_channel1_icon");
                    String stringChannel2 = (String)((HashMap)this.items.get(index)).get("match_channel2");
                    String stringChannel2Logo = (String)((HashMap)this.items.get(index)).get("match_channel2_icon");
                    // match_active must be present, and so must match_date when the match is not
                    // active, because both are dereferenced below. match_channel2 may be missing.
                    String matchActive = (String)((HashMap)this.items.get(index)).get("match_active");

                    // Only the exact value "active" shows the live label instead of the date and
                    // time; any other value shows both.
                    if (matchActive.equals("active")) {
                        textLive.setVisibility(View.VISIBLE);
                        txtdate.setVisibility(View.GONE);
                        txttime.setVisibility(View.GONE);
                    } else {
                        textLive.setVisibility(View.GONE);
                        txtdate.setVisibility(View.VISIBLE);
                        txttime.setVisibility(View.VISIBLE);
                        // match_date must contain a space. The part before the first space becomes
                        // the date and the next part the time, so "D T" gives "Date D" and "Time
                        // T". With no space, split returns a single element and values[1] throws
                        // ArrayIndexOutOfBoundsException. Any parts after the second are dropped.
                        String[] values = matchDate.split(" ");
                        txtdate.setText(new StringBuilder("Date ").append(values[0]).toString());
                        txttime.setText("Time " + values[1]);
                    }

                    // Team and channel logos are complete URLs taken from the map, loaded without
                    // a placeholder.
                    RequestBuilder<Drawable> homeLogoRequest = Glide.with(context).load(homeTeamLogo).centerCrop();
                    homeLogoRequest.transition(DrawableTransitionOptions.withCrossFade());
                    homeLogoRequest.diskCacheStrategy(DiskCacheStrategy.ALL).into(homeLogo);
                    RequestBuilder<Drawable> awayLogoRequest = Glide.with(context).load(awayTeamLogo).centerCrop();
                    awayLogoRequest.transition(DrawableTransitionOptions.withCrossFade());
                    awayLogoRequest.diskCacheStrategy(DiskCacheStrategy.ALL).into(awayLogo);
                    RequestBuilder<Drawable> channel1LogoRequest = Glide.with(context).load(stringChannel1Logo).centerCrop();
                    channel1LogoRequest.transition(DrawableTransitionOptions.withCrossFade());
                    channel1LogoRequest.diskCacheStrategy(DiskCacheStrategy.ALL).into(channel1);
                    // The second channel shows only when match_channel2 is present and is not
                    // lower-case "na"; "NA" counts as a channel.
                    if (stringChannel2 != null && !stringChannel2.equals("na")) {
                        channel1.setVisibility(View.VISIBLE);
                        channel2.setVisibility(View.VISIBLE);
                        RequestBuilder<Drawable> channel2LogoRequest = Glide.with(context).load(stringChannel2Logo).centerCrop();
                        channel2LogoRequest.transition(DrawableTransitionOptions.withCrossFade());
                        channel2LogoRequest.diskCacheStrategy(DiskCacheStrategy.ALL).into(channel2);
                    } else {
                        channel1.setVisibility(View.VISIBLE);
                        // channel1 is made visible in both branches, so a recycled row never keeps
                        // it hidden.
                        channel2.setVisibility(View.GONE);
                    }
            }
        } else {
            // Inflate a fresh row for this view type and bind it
            switch(this.viewType) {
                case 0:
                    // Inflated without a parent view. The returned row becomes the view the list
                    // hands back as convertView for later positions.
                    listRow = mInflater.inflate(R.layout.cats_row_cats, null);
                    View categoryView = listRow;
                    TextView txtCatName_list = ((TextView)categoryView.findViewById(R.id.txtCatName_list));
                    txtCatName_list.setText((CharSequence)((HashMap) items.get(index)).get("category_name"));
                    break;
                case 1:
                    listRow = mInflater.inflate(R.layout.cats_row_cats_tv_classic, null);
                    View categoryView1 = listRow;
                    TextView catName = ((TextView)categoryView1.findViewById(R.id.txtCatNameclassic));
                    catName.setText((CharSequence)((HashMap) items.get(index)).get("category_name"));
                    break;
                case 2:
                    // The status dot starts hidden and the icon at the layout's own opacity. Only
                    // a channel_status of "0" shows the dot and dims the icon to 30%.
                    listRow = mInflater.inflate(R.layout.channels_list_home, null);
                    View channelView = listRow;
                    ImageView icon = ((ImageView)channelView.findViewById(R.id.icon_image));
                    TextView txt = ((TextView)channelView.findViewById(R.id.txt_title));
                    TextView mdot = (TextView)channelView.findViewById(R.id.statusTag);
                    mdot.setVisibility(View.GONE);
                    String url = (String)((HashMap) items.get(index)).get("channel_icon");
                    txt.setText((CharSequence)((HashMap)this.items.get(index)).get("channel_name"));
                    MainImageRequest = Glide.with(this.context.getApplicationContext()).load(url).placeholder(R.drawable.transchannel).centerCrop();
                    MainImageRequest.transition(DrawableTransitionOptions.withCrossFade());
                    MainImageRequest.diskCacheStrategy(DiskCacheStrategy.ALL).into(icon);
                    // Same rule as the recycled row: channel_status must be present.
                    String status = (String)((HashMap) items.get(index)).get("channel_status");
                    if (status.equals("0")) {
                        mdot.setVisibility(View.VISIBLE);
                        icon.setAlpha(0.3F);
                    }
                    break;
                case 3:
                    // The dots row reads no data, so the item at index is never touched, though
                    // getCount still counts it.
                    LayoutInflater GridDotsInflatter = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View gridDots = GridDotsInflatter.inflate(R.layout.gen_list_dots, null);
                    listRow = gridDots;
                    break;
                case 4:
                    LayoutInflater bigCardInflatter = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Same bindings as the recycled card. A fresh layout has no stale state, so
                    // there is no reset pass before the type branches.
                    View bigCard = bigCardInflatter.inflate(R.layout.gen_list_big, null);
                    listRow = bigCard;
                    ImageView iconImage =  listRow.findViewById(R.id.icon_image);
                    ImageView overlay = (ImageView)listRow.findViewById(R.id.imgGradient);
                    TextView txtTitle = (TextView) listRow.findViewById(R.id.txt_title);
                    TextView txtwatchedstring1 = (TextView)listRow.findViewById(R.id.txtWatchedString);
                    SeekBar progress = (SeekBar)listRow.findViewById(R.id.barProgress);
                    TextView lang = (TextView)listRow.findViewById(R.id.langTag);
                    TextView version = (TextView)listRow.findViewById(R.id.versionTag);

                    String url2 = "";
                    String contentType = (String)((HashMap)this.items.get(index)).get("content_type");
                    if (contentType.equals("tv")) {
                        url2 = HomeActivity.imageUrl + "/tv/png_poster/" + ((HashMap)this.items.get(index)).get("content_code") + ".png";
                        progress.setVisibility(View.GONE);
                        lang.setVisibility(View.INVISIBLE);
                        txtwatchedstring1.setVisibility(View.GONE);
                        overlay.setVisibility(View.GONE);
                    } else if (contentType.equals("movie")) {
                        url2 = new StringBuilder().append(HomeActivity.imageUrl).append("/vod/thumbs/").append((String)((HashMap)this.items.get(index)).get("content_code")).append(".jpg").toString();
                        if (!((HashMap)this.items.get(index)).get("content_runtime").equals("NA") && !((HashMap)this.items.get(index)).get("content_lastpos").equals("0")) {
                            overlay.setVisibility(View.VISIBLE);
                            progress.setVisibility(View.VISIBLE);
                            int max = Integer.parseInt((String)((HashMap)this.items.get(index)).get("content_runtime"));
                            // Minutes to milliseconds again; for example, runtime "45" gives
                            // 2,700,000. A lastpos beyond that leaves a negative remainder.
                            int max2 = max * 60 * 1000;
                            int lastpos = Integer.parseInt((String)((HashMap)this.items.get(index)).get("content_lastpos"));
                            progress.setMax(max2);
                            progress.setProgress(lastpos);
                            int temp2 = max2 - lastpos;
                            Log.e("progress", lastpos + "/" + max2);
                            txtwatchedstring1.setVisibility(View.VISIBLE);
                            TimeUnit ms = TimeUnit.MILLISECONDS;
                            // For example, 61,000 ms left: toHours is 0, toMinutes is 1 and
                            // toSeconds is 61 minus 60, so the text is "00:01:01 left".
                            txtwatchedstring1.setText(String.format("%02d:%02d:%02d left", ms.toHours((long)temp2), ms.toMinutes((long)temp2) - TimeUnit.HOURS.toMinutes(ms.toHours((long)temp2)), ms.toSeconds((long)temp2) - TimeUnit.MINUTES.toSeconds(ms.toMinutes((long)temp2))));
                        } else {
                            progress.setVisibility(View.GONE);
                        }
                    } else if (contentType.equals("serie")) {
                        overlay.setVisibility(View.VISIBLE);
                        url2 = HomeActivity.imageUrl + "/series/thumbs/" + ((HashMap)this.items.get(index)).get("content_code") + "/thumb.jpg";
                        lang.setVisibility(View.INVISIBLE);
                        overlay.setVisibility(View.INVISIBLE);
                        progress.setVisibility(View.GONE);
                        txtwatchedstring1.setVisibility(View.GONE);
                    } else if (contentType.equals("xxx")) {
                        // A content_type matching none of the four branches leaves the views at
                        // their inflated layout defaults.
                        url2 = new StringBuilder().append(HomeActivity.imageUrl).append("/xxx/thumbs/").append((String)((HashMap)this.items.get(index)).get("content_code")).append(".jpg").toString();
                    }

                    // The language and version tags follow the same name rules as the recycled
                    // card, so both paths label a title alike.
                    lang.setVisibility(View.INVISIBLE);
                    String str = (String)((HashMap)this.items.get(index)).get("content_name_en");
                   if (str.contains("พากย์ไทย")) {
                        lang.setVisibility(View.VISIBLE);
                        lang.setText("พากย์ไทย");
                       lang.setBackground(this.context.getResources().getDrawable(R.drawable.badge_success));
                   } else {
                       String str2 = (String)((HashMap)this.items.get(index)).get("content_name_en");
                        if (str2.contains("ซับไทย")) {
                            lang.setVisibility(View.VISIBLE);
                            lang.setText("ซับไทย");
                            lang.setBackground(this.context.getResources().getDrawable(R.drawable.badge_primary));
                        } else {
                            lang.setVisibility(View.INVISIBLE);
                        }
                   }

                    version.setVisibility(View.INVISIBLE);
                    String str3 = (String)((HashMap)this.items.get(index)).get("content_name_en");
                    if (str3.toLowerCase().contains("zoom")) {
                        version.setVisibility(View.VISIBLE);
                        version.setText("ZOOM");
                        version.setBackground(this.context.getResources().getDrawable(R.drawable.badge_danger));
                    } else {
                        version.setVisibility(View.INVISIBLE);
                    }

                    RequestBuilder<Drawable> contentlistimagerequest = Glide.with(this.context.getApplicationContext()).load(url2).placeholder(R.drawable.placeholder).centerCrop();
                    contentlistimagerequest.transition(DrawableTransitionOptions.withCrossFade());
                    contentlistimagerequest.diskCacheStrategy(DiskCacheStrategy.ALL).into(iconImage);
                    txtTitle.setText((String)((HashMap)this.items.get(index)).get("content_name_en"));
                    break;
                case 5:
                    LayoutInflater inflater1 = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Movie card layout. The tag, ribbon and progress views start at their layout
                    // defaults and change only where the branches below set them.
                    View listCard = inflater1.inflate(R.layout.mov_list_big, null);
                    listRow = listCard;
                    ImageView image = listCard.findViewById(R.id.icon_image);
                    ImageView tag = (ImageView)listCard.findViewById(R.id.imgtag);
                    ImageView foreground = (ImageView)listCard.findViewById(R.id.imgRibbon);
                    ImageView overlay1 = (ImageView)listCard.findViewById(R.id.imgGradient);
                    TextView txtTitle1 = (TextView)listCard.findViewById(R.id.txt_title);
                    TextView txtwatchedstring = (TextView)listCard.findViewById(R.id.txtWatchedString);
                    SeekBar progress1 = (SeekBar)listCard.findViewById(R.id.barProgress);

                    String url1 = "";
                    // movie_youtubeid must be present; its equals call throws on null.
                    if (((String)((HashMap)this.items.get(index)).get("movie_youtubeid")).equals("xxx")) {
                        url1 = new StringBuilder().append(HomeActivity.imageUrl).append("/xxx/thumbs/").append((String)((HashMap)this.items.get(index)).get("movie_code")).append(".jpg").toString();
                    } else {
                        url1 = new StringBuilder().append(HomeActivity.imageUrl).append("/vod/thumbs/").append((String)((HashMap)this.items.get(index)).get("movie_code")).append(".jpg").toString();
                    }

                    RequestBuilder<Drawable> MainImageRequest2 = Glide.with(this.context.getApplicationContext()).load(url1).placeholder(R.drawable.placeholder).centerCrop();
                    MainImageRequest2.transition(DrawableTransitionOptions.withCrossFade());
                    MainImageRequest2.diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
                    txtTitle1.setText((String)((HashMap)this.items.get(index)).get("movie_name_en"));
                    // Same ribbon rule as the recycled card: a movie_code containing "-th" or
                    // "-rong" shows the master ribbon.
                    if (((String)((HashMap)this.items.get(index)).get("movie_code")).contains("-th") || ((String)((HashMap)this.items.get(index)).get("movie_code")).contains("-rong")) {
                        foreground.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ribbon_master));
                        foreground.setVisibility(View.VISIBLE);
                    } else {
                        foreground.setVisibility(View.INVISIBLE);
                    }

                    if (((String)((HashMap)this.items.get(index)).get("tag1")).contains("NA")) {
                        tag.setVisibility(View.GONE);
                    } else {
                        // The tests run in order and the last match wins, as in the recycled card.
                        // For example, tag1 "3d fhd" sets hd, then fhd, then 3d, and ends on 3d.
                        if (((String)((HashMap)this.items.get(index)).get("tag1")).contains("zoom")) {
                            tag.setImageDrawable(this.context.getResources().getDrawable(R.drawable.zoom));
                            tag.setVisibility(View.VISIBLE);
                        }

                        if (((String)((HashMap)this.items.get(index)).get("tag1")).contains("hd")) {
                            tag.setImageDrawable(this.context.getResources().getDrawable(R.drawable.hd));
                            tag.setVisibility(View.VISIBLE);
                        }

                        if (((String)((HashMap)this.items.get(index)).get("tag1")).contains("fhd")) {
                            tag.setImageDrawable(this.context.getResources().getDrawable(R.drawable.fhd));
                            tag.setVisibility(View.VISIBLE);
                        }

                        if (((String)((HashMap)this.items.get(index)).get("tag1")).contains("3d")) {
                            tag.setImageDrawable(this.context.getResources().getDrawable(R.drawable.tag3d));
                            tag.setVisibility(View.VISIBLE);
                        }

                        if (((String)((HashMap)this.items.get(index)).get("tag1")).contains("4k")) {
                            tag.setImageDrawable(this.context.getResources().getDrawable(R.drawable.tag4k));
                            tag.setVisibility(View.VISIBLE);
                        }

                        if (((String)((HashMap)this.items.get(index)).get("tag1")).contains("zone1")) {
                            tag.setImageDrawable(this.context.getResources().getDrawable(R.drawable.zone1));
                            tag.setVisibility(View.VISIBLE);
                        }
                    }

                    // For example, movie_runtime "100" with lastpos "0" skips this block, because
                    // only the exact string "0" counts as not started; "00" enters the block and
                    // parses to 0.
                    if (!((HashMap)this.items.get(index)).get("movie_runtime").equals("NA") && !((HashMap)this.items.get(index)).get("lastpos").equals("0")) {
                        progress1.setVisibility(View.VISIBLE);
                        overlay1.setVisibility(View.VISIBLE);
                        txtwatchedstring.setVisibility(View.VISIBLE);
                        int max = Integer.parseInt((String)((HashMap)this.items.get(index)).get("movie_runtime"));
                        int max2 = max * 60 * 1000;
                        int lastpos = Integer.parseInt((String)((HashMap)this.items.get(index)).get("lastpos"));
                        progress1.setMax(max2);
                        progress1.setProgress(lastpos);
                        int temp1 = max2 - lastpos;
                        Log.e("progress", lastpos + "/" + max2);
                        TimeUnit ms = TimeUnit.MILLISECONDS;
                        txtwatchedstring.setText(String.format("%02d:%02d:%02d left", ms.toHours((long)temp1), ms.toMinutes((long)temp1) - TimeUnit.HOURS.toMinutes(ms.toHours((long)temp1)), ms.toSeconds((long)temp1) - TimeUnit.MINUTES.toSeconds(ms.toMinutes((long)temp1))));
                    } else {
                        progress1.setVisibility(View.GONE);
                        txtwatchedstring.setVisibility(View.GONE);
                    }
                    break;
                case 6:
                    LayoutInflater seasonInflatter = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View seasonView = seasonInflatter.inflate(R.layout.season_list, null);
                    listRow = seasonView;
                    ImageView img = (ImageView)listRow.findViewById(R.id.icon_image);
                    TextView title = (TextView)listRow.findViewById(R.id.txt_title);
                    // url is the local declared in the channel case and reused here, because all
                    // cases of one switch share a single scope in Java.
                    url = new StringBuilder().append(HomeActivity.imageUrl).append("/series/thumbs/").append((String)((HashMap)this.items.get(index)).get("serie_code")).append("/S").append((String)((HashMap)this.items.get(index)).get("season_number")).append("/thumb.jpg").toString();
                    // Like the recycled season row, this passes the adapter's context to Glide,
                    // not the application context.
                    MainImageRequest = Glide.with(this.context).load(url).centerCrop();
                    MainImageRequest.transition(DrawableTransitionOptions.withCrossFade());
                    MainImageRequest.placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
                    title.setText((CharSequence)((HashMap)this.items.get(index)).get("season_title"));
                    break;
                default:
                    // Schedule row layout, used for every viewType outside 0 to 6.
                    LayoutInflater scheduleInflatter = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View scheduleItem = scheduleInflatter.inflate(R.layout.sportshcedule_list_, null);
                    listRow = scheduleItem;
                    TextView name_country = (TextView)listRow.findViewById(R.id.name_country);
                    TextView name_league = (TextView)listRow.findViewById(R.id.name_league);
                    ImageView icon_home = (ImageView)listRow.findViewById(R.id.icon_home);
                    ImageView icon_away = (ImageView)listRow.findViewById(R.id.icon_away);
                    TextView home = (TextView)listRow.findViewById(R.id.txt_home);
                    TextView away = (TextView)listRow.findViewById(R.id.txt_away);
                    ImageView ch_live1 = (ImageView)listRow.findViewById(R.id.ch_live1);
                    ImageView ch_live2 = (ImageView)listRow.findViewById(R.id.ch_live2);
                    TextView date = (TextView)listRow.findViewById(R.id.date);
                    TextView time = (TextView)listRow.findViewById(R.id.time);
                    TextView textLiveNow = (TextView)listRow.findViewById(R.id.textLiveNow);

                    name_league.setText((CharSequence)((HashMap)this.items.get(index)).get("match_league"));
                    name_country.setText((CharSequence)((HashMap)this.items.get(index)).get("match_country"));
                    home.setText((CharSequence)((HashMap)this.items.get(index)).get("match_home"));
                    away.setText((CharSequence)((HashMap)this.items.get(index)).get("match_away"));
                    String homeLogoUrl = (String)((HashMap)this.items.get(index)).get("match_home_logo");
                    String awayLogoUrl = (String)((HashMap)this.items.get(index)).get("match_away_logo");
                    String matchDate = (String)((HashMap)this.items.get(index)).get("match_date");
                    String channel1Name = (String)((HashMap)this.items.get(index)).get("match_channel1");
                    String channel1LogoUrl = (String)((HashMap)this.items.get(index)).get("match_channel1_icon");
                    String channel2Name = (String)((HashMap)this.items.get(index)).get("match_channel2");
                    String channel2LogoUrl = (String)((HashMap)this.items.get(index)).get("match_channel2_icon");
                    String matchActive = (String)((HashMap)this.items.get(index)).get("match_active");

                    if (matchActive.equals("active")) {

                        textLiveNow.setVisibility(View.VISIBLE);
                        date.setVisibility(View.GONE);
                        time.setVisibility(View.GONE);
                    } else {
                        textLiveNow.setVisibility(View.GONE);
                        date.setVisibility(View.VISIBLE);
                        time.setVisibility(View.VISIBLE);
                        // Same split as the recycled row: match_date needs a space, or values[1]
                        // throws.
                        String[] values = matchDate.split(" ");
                        date.setText(new StringBuilder("Date ").append(values[0]).toString());
                        time.setText("Time " + values[1]);
                    }

                    // A single builder variable is reassigned for each logo. Each
                    // Glide.with(...).load call starts a new request, so the four loads are
                    // independent.
                    RequestBuilder<Drawable> MainImageRequest8 = Glide.with(this.context).load(homeLogoUrl).centerCrop();
                    MainImageRequest8.transition(DrawableTransitionOptions.withCrossFade());
                    MainImageRequest8.diskCacheStrategy(DiskCacheStrategy.ALL).into(icon_home);
                    MainImageRequest8 = Glide.with(this.context).load(awayLogoUrl).centerCrop();
                    MainImageRequest8.transition(DrawableTransitionOptions.withCrossFade());
                    MainImageRequest8.diskCacheStrategy(DiskCacheStrategy.ALL).into(icon_away);
                    MainImageRequest8 = Glide.with(this.context).load(channel1LogoUrl).centerCrop();
                    MainImageRequest8.transition(DrawableTransitionOptions.withCrossFade());
                    MainImageRequest8.diskCacheStrategy(DiskCacheStrategy.ALL).into(ch_live1);
                    // A match_channel2 that is null or "na" hides the second logo and skips its
                    // load.
                    if (channel2Name != null && !channel2Name.equals("na")) {
                        ch_live1.setVisibility(View.VISIBLE);
                        ch_live2.setVisibility(View.VISIBLE);
                        MainImageRequest8 = Glide.with(this.context).load(channel2LogoUrl).centerCrop();
                        MainImageRequest8.transition(DrawableTransitionOptions.withCrossFade());
                        MainImageRequest8.diskCacheStrategy(DiskCacheStrategy.ALL).into(ch_live2);
                    } else {
                        ch_live1.setVisibility(View.VISIBLE);
                        ch_live2.setVisibility(View.GONE);
                    }
            }
        }

        // On the recycled path this is the same convertView; the list places whatever is returned
        // at position index.
        return listRow;
    }

    @Override
    public final int getCount() {
        // Every branch returns items.size(), so the row count is the same for any viewType. An
        // empty list gives 0 rows and no getView calls, and a null items throws
        // NullPointerException here.
        switch(this.viewType) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            case 2:
                return this.items.size();
            case 3:
                return this.items.size();
            case 4:
                return this.items.size();
            case 5:
                return this.items.size();
            case 6:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    /**
     * Stores the three values as given, with no copy. items is the caller's own list, so later
     * changes to it show once the list redraws.
     */
    public ContentListAdapter(Context context, ArrayList items, int viewType) {
        this.viewType = viewType;
        this.context = context;
        this.items = items;
    }


}
