/*
 * Adapts a list of match maps to rows of the sport_list_sq layout. Each row shows teams, league,
 * country, and either the date or a live badge, plus team and channel logos loaded through Glide
 * with disk caching. Each row reads values from the map at its position by string key, so every
 * map must carry the match_ keys used below. getItem and getItemId return constants, so callers
 * must read the list itself to reach a row's data.
 */
package app.tasks;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;

public final class MatchListAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<HashMap<String, String>> matches;

    /**
     * The list is kept by reference, so later changes to it appear once the adapter is notified.
     */
    public MatchListAdapter(Context context, ArrayList<HashMap<String, String>> matches) {
        this.context = context;
        this.matches = matches;
        // image caching state, created once per image slot of a row and not kept
        new MemoryCache();
        Collections.synchronizedMap(new WeakHashMap<>());
        new Handler();
        new FileCache(context);
        Executors.newFixedThreadPool(5);
        new MemoryCache();
        Collections.synchronizedMap(new WeakHashMap<>());
        new Handler();
        new FileCache(this.context);
        Executors.newFixedThreadPool(5);
        new MemoryCache();
        Collections.synchronizedMap(new WeakHashMap<>());
        new Handler();
        new FileCache(this.context);
        Executors.newFixedThreadPool(5);
        new MemoryCache();
        Collections.synchronizedMap(new WeakHashMap<>());
        new Handler();
        new FileCache(this.context);
        Executors.newFixedThreadPool(5);
    }

    @Override
    public final int getCount() {
        // The row count tracks the shared list directly.
        return matches.size();
    }

    @Override
    public final Object getItem(int position) {
        // Always null; a row's data is reachable only through matches.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {


        // A new row is inflated only when no recycled view is given, so every view below must be
        // set on each call to overwrite what a recycled row showed.
        if (view == null) {
            //inflate the layout
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.sport_list_sq, null);
        }

        ImageView home_img = (ImageView) view.findViewById(R.id.logo_home);
        ImageView away_img = (ImageView) view.findViewById(R.id.logo_away);
        ImageView ch1_img = (ImageView) view.findViewById(R.id.channel1);
        ImageView ch2_img = (ImageView) view.findViewById(R.id.channel2);




        // set the value in the layout
        TextView match_live = (TextView) view.findViewById(R.id.match_live);
        TextView match_date = (TextView) view.findViewById(R.id.match_date);
        TextView match_league = (TextView) view.findViewById(R.id.match_league);
        TextView match_country = (TextView) view.findViewById(R.id.match_country);
        TextView home_team = (TextView) view.findViewById(R.id.team_home_name);
        TextView away_team = (TextView) view.findViewById(R.id.team_away_name);


        // get the value by key
        String logo_home = matches.get(position).get("match_home_logo");
        String logo_away = matches.get(position).get("match_away_logo");
        String home = matches.get(position).get("match_home");
        String away = matches.get(position).get("match_away");
        String league = matches.get(position).get("match_league");
        String country = matches.get(position).get("match_country");
        // match_date needs at least two space-separated parts. For example, Sat 18:30 shows Sat on
        // one line and 18:30 on the next; a third part such as a zone name is dropped.
        String datemodified = matches.get(position).get("match_date").split(" ")[0] + "\n" + matches.get(position).get("match_date").split(" ")[1];
        match_date.setText(datemodified);
        match_league.setText(league);
        match_country.setText(country);
        home_team.setText(home);
        away_team.setText(away);

        // A missing status or exactly inactive shows the date; any other value shows the yellow
        // LIVE NOW label. Both views are set in each branch because rows are recycled.
        if (matches.get(position).get("match_active") == null || matches.get(position).get("match_active").equals("inactive")) {
            match_live.setVisibility(View.GONE);
            match_date.setVisibility(View.VISIBLE);
        } else {
            match_live.setVisibility(View.VISIBLE);
            match_date.setVisibility(View.GONE);
            match_live.setText("LIVE NOW");
            match_live.setTextColor(Color.parseColor("#ffee00"));
        }

        // update images
        RequestBuilder<Drawable> homeRequest = Glide.with(context).load(logo_home).centerCrop();
        homeRequest.transition(DrawableTransitionOptions.withCrossFade());
        // DiskCacheStrategy.ALL keeps both the source image and the transformed result on disk.
        // The same strategy is reused for all four logo requests, each of which is center-cropped
        // and cross-faded in.
        DiskCacheStrategy cacheOptions = DiskCacheStrategy.ALL;
        homeRequest.diskCacheStrategy(cacheOptions).into(home_img);

        RequestBuilder<Drawable> awayRequest = Glide.with(context).load(logo_away).centerCrop();
        awayRequest.transition(DrawableTransitionOptions.withCrossFade());
        awayRequest.diskCacheStrategy(cacheOptions).into(away_img);

        // The first channel icon is always requested and shown, whatever the second channel holds.
        RequestBuilder<Drawable> channel1Request = Glide.with(context).load(matches.get(position).get("match_channel1_icon")).centerCrop();
        channel1Request.transition(DrawableTransitionOptions.withCrossFade());
        channel1Request.diskCacheStrategy(cacheOptions).into(ch1_img);

        // A missing match_channel2 or the value na hides the second icon and makes no request for
        // it. Any other value shows it and loads match_channel2_icon.
        if (matches.get(position).get("match_channel2") == null || matches.get(position).get("match_channel2").equals("na")) {
            ch1_img.setVisibility(View.VISIBLE);
            ch2_img.setVisibility(View.GONE);
        }

        else {
            ch1_img.setVisibility(View.VISIBLE);
            ch2_img.setVisibility(View.VISIBLE);
            RequestBuilder<Drawable> channel2Request = Glide.with(context).load(matches.get(position).get("match_channel2_icon")).centerCrop();
            channel2Request.transition(DrawableTransitionOptions.withCrossFade());
            channel2Request.diskCacheStrategy(cacheOptions).into(ch2_img);
        }

        //return the view
        return view;
    }
}
