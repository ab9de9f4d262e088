/*
 * Dispatches a tap on a list row to one of ten actions picked by kind, using the row at the tapped
 * position in data. Most kinds read string fields from a HashMap row. They then confirm a package
 * choice, open a series detail screen, or start a movie or channel player. Other kinds save a
 * setting through a blocking HTTP call and then close their screen, or switch subtitles in a
 * running video. The creator must pair kind with matching target and data types, since every
 * branch casts them without checks.
 */
package app.tasks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.melvizo.tvapp.ClassicHomeActivity;
import com.melvizo.tvapp.PinActivity;
import com.melvizo.tvapp.PrivateActivity;
import com.melvizo.tvapp.SerieDetails;
import com.melvizo.tvapp.SettingsTvServer;
import com.melvizo.tvapp.SettingsVodSubs;
import com.melvizo.tvapp.TvActivity;
import com.melvizo.tvapp.TvExoPlayerActivityNative;
import com.melvizo.tvapp.VodPlayer2;
import com.melvizo.tvapp.ettingsVodQuality;
import com.putv.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One class serves many lists; the constructor's kind fixes for good which branch of the switch in
 * onItemClick runs for every tap.
 */
public final class ItemClickHandler2 implements AdapterView.OnItemClickListener {
    /**
     * Branch selector: 0 package confirm, 1 classic series, 2 private movie, 3 series details, 4
     * TV server setting, 5 subtitle language setting, 6 TV channel, 7 player subtitle, 8
     * burn/srt/off subtitle, any other value the ettingsVodQuality setting.
     */
    public final int kind;
    /**
     * The object whose activity or fields the chosen branch uses; its runtime type must match kind
     * or the cast throws ClassCastException.
     */
    public final Object target;
    /**
     * Rows behind the list, in the same order as the adapter, because the tapped position i
     * indexes straight into it; a String array for kind 7, otherwise a list of HashMaps.
     */
    public final Object data;

    public ItemClickHandler2(Object target, Object data, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    /**
     * The row id is ignored; only the position i selects the row, so data must not be reordered or
     * filtered apart from the adapter.
     */
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long id) {
        switch (this.kind) {
            case 0:
                PackageLoadTask packageLoadTask = (PackageLoadTask) this.target;
                ArrayList arrayList = (ArrayList) this.data;
                // The package code goes only to the OK listener below; the title is shown to the
                // user.
                String code = (String) ((HashMap) arrayList.get(i)).get("package_code");
                String title = (String) ((HashMap) arrayList.get(i)).get("package_title");
                // Bold heading, two line breaks, then the confirm text with the package title
                // appended directly, with no separator between them.
                String format = String.format("<b>%s</b><br><br>%s%s", packageLoadTask.activity.getResources().getString(R.string.confirm_package_title), packageLoadTask.activity.getResources().getString(R.string.confirm_package_text), title);
                // fromHtml turns the breaks into newlines, and toString drops the bold styling, so
                // the dialog gets plain text.
                String message = Html.fromHtml(format).toString();
                AlertDialog.Builder builder = new AlertDialog.Builder(packageLoadTask.activity);
                builder.setMessage(message);
                // A null listener means "No" only dismisses the dialog and does nothing else.
                builder.setNegativeButton(packageLoadTask.activity.getResources().getString(R.string.generic_no), null);
                // Only the OK button acts, passing the package code to DialogClickListener2 with
                // its own kind 0.
                builder.setPositiveButton(packageLoadTask.activity.getResources().getString(R.string.generic_ok), new DialogClickListener2(packageLoadTask, code, 0));
                AlertDialog dialog = builder.create();
                dialog.show();
                // The buttons are fetched after show(), because an AlertDialog has no buttons to
                // restyle until it is shown.
                Button noButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                noButton.setBackgroundResource(R.drawable.buttons_touch);
                okButton.setBackgroundResource(R.drawable.buttons_touch);
                return;
            case 1:
                ClassicSeriesLoader classicSeriesLoader = (ClassicSeriesLoader) this.target;
                ArrayList arrayList2 = (ArrayList) this.data;
                // Every field is passed by position to openSerieDetails, so this argument order
                // must match its parameter list exactly.
                ClassicHomeActivity.openSerieDetails(classicSeriesLoader.activity, (String) ((HashMap) arrayList2.get(i)).get("content_code"), (String) ((HashMap) arrayList2.get(i)).get("content_name_en"), (String) ((HashMap) arrayList2.get(i)).get("content_youtubeid"), (String) ((HashMap) arrayList2.get(i)).get("content_poster"), (String) ((HashMap) arrayList2.get(i)).get("content_background"), (String) ((HashMap) arrayList2.get(i)).get("content_director"), (String) ((HashMap) arrayList2.get(i)).get("content_actors"), (String) ((HashMap) arrayList2.get(i)).get("content_year"), (String) ((HashMap) arrayList2.get(i)).get("content_studio"), (String) ((HashMap) arrayList2.get(i)).get("content_rating"), (String) ((HashMap) arrayList2.get(i)).get("content_imdbrating"), (String) ((HashMap) arrayList2.get(i)).get("content_country"), (String) ((HashMap) arrayList2.get(i)).get("content_audio"), (String) ((HashMap) arrayList2.get(i)).get("content_subtitles"), (String) ((HashMap) arrayList2.get(i)).get("content_description"), (String) ((HashMap) arrayList2.get(i)).get("available_res"), (String) ((HashMap) arrayList2.get(i)).get("content_seasons"), (String) ((HashMap) arrayList2.get(i)).get("content_tags"));
                return;
            case 2:
                CategoryLoadTask categoryLoadTask = (CategoryLoadTask) this.target;
                ArrayList arrayList3 = (ArrayList) this.data;
                PrivateActivity privateActivity = categoryLoadTask.activity;
                String code2 = (String) ((HashMap) arrayList3.get(i)).get("content_code");
                String name_en = (String) ((HashMap) arrayList3.get(i)).get("content_name_en");
                String youtubeId = (String) ((HashMap) arrayList3.get(i)).get("content_youtubeid");
                String poster = (String) ((HashMap) arrayList3.get(i)).get("content_poster");
                String background = (String) ((HashMap) arrayList3.get(i)).get("content_background");
                String director = (String) ((HashMap) arrayList3.get(i)).get("content_director");
                String actors = (String) ((HashMap) arrayList3.get(i)).get("content_actors");
                String year = (String) ((HashMap) arrayList3.get(i)).get("content_year");
                String studio = (String) ((HashMap) arrayList3.get(i)).get("content_studio");
                String runtime = (String) ((HashMap) arrayList3.get(i)).get("content_runtime");
                String rating2 = (String) ((HashMap) arrayList3.get(i)).get("content_rating");
                String imdbrating2 = (String) ((HashMap) arrayList3.get(i)).get("content_imdbrating");
                String available_res2 = (String) ((HashMap) arrayList3.get(i)).get("available_res");
                String description2 = (String) ((HashMap) arrayList3.get(i)).get("content_description");
                String audio2 = (String) ((HashMap) arrayList3.get(i)).get("content_audio");
                String audioId = (String) ((HashMap) arrayList3.get(i)).get("content_audio_id");
                String subtitles2 = (String) ((HashMap) arrayList3.get(i)).get("content_subtitles");
                String lastPos = (String) ((HashMap) arrayList3.get(i)).get("content_lastpos");
                String hasMkv = (String) ((HashMap) arrayList3.get(i)).get("has_mkv");
                // These four fields are stored on the activity before either launch path runs, so
                // both paths read them from there and not from the row.
                privateActivity.contentCode = code2;
                privateActivity.contentName = name_en;
                privateActivity.lastPos = lastPos;
                privateActivity.youtubeId = youtubeId;
                // With externalPlayer false the in-app VodPlayer2 opens; otherwise MoviePlayTask
                // runs with one-element arrays holding an empty string.
                if (!privateActivity.externalPlayer) {
                    Intent intent = new Intent(privateActivity.getApplicationContext(), VodPlayer2.class);
                    intent.putExtra("CODE", privateActivity.contentCode);
                    // Server, season and episode are fixed at "0" for this single-movie path, with
                    // the saved position passed as LASTPOS_ID.
                    intent.putExtra("SERVER", "0");
                    intent.putExtra("SEASON", "0");
                    intent.putExtra("EPISODE", "0");
                    intent.putExtra("LASTPOS_ID", privateActivity.lastPos);
                    Log.e("youtubeid", privateActivity.youtubeId);
                    // A youtubeId equal to "xxx" marks the launch as "vip"; any other value gives
                    // "vod".
                    intent.putExtra("TYPE", privateActivity.youtubeId.equals("xxx") ? "vip" : "vod");
                    privateActivity.startActivity(intent);
                    return;
                } else {
                    new MoviePlayTask(privateActivity, new String[]{""}, new String[]{""}, new String[]{""}, privateActivity.contentName).execute(new Object[0]);
                    return;
                }
            case 3:
                SeriesLoadTask seriesLoadTask = (SeriesLoadTask) this.target;
                ArrayList arrayList4 = (ArrayList) this.data;
                String code3 = (String) ((HashMap) arrayList4.get(i)).get("content_code");
                String name_en2 = (String) ((HashMap) arrayList4.get(i)).get("content_name_en");
                String youtubeId2 = (String) ((HashMap) arrayList4.get(i)).get("content_youtubeid");
                String poster2 = (String) ((HashMap) arrayList4.get(i)).get("content_poster");
                String background2 = (String) ((HashMap) arrayList4.get(i)).get("content_background");
                String director2 = (String) ((HashMap) arrayList4.get(i)).get("content_director");
                String actors2 = (String) ((HashMap) arrayList4.get(i)).get("content_actors");
                String year2 = (String) ((HashMap) arrayList4.get(i)).get("content_year");
                String studio2 = (String) ((HashMap) arrayList4.get(i)).get("content_studio");
                String rating = (String) ((HashMap) arrayList4.get(i)).get("content_rating");
                String imdbrating = (String) ((HashMap) arrayList4.get(i)).get("content_imdbrating");
                String country = (String) ((HashMap) arrayList4.get(i)).get("content_country");
                String audio = (String) ((HashMap) arrayList4.get(i)).get("content_audio");
                String subtitles = (String) ((HashMap) arrayList4.get(i)).get("content_subtitles");
                String description = (String) ((HashMap) arrayList4.get(i)).get("content_description");
                String available_res = (String) ((HashMap) arrayList4.get(i)).get("available_res");
                String seasons = (String) ((HashMap) arrayList4.get(i)).get("content_seasons");
                String tags = (String) ((HashMap) arrayList4.get(i)).get("content_tags");
                Context context = seriesLoadTask.activity;
                // Unlike kind 1, this branch builds the SerieDetails intent itself and renames
                // each content_ field to a serie_ extra.
                Intent intent2 = new Intent(context, SerieDetails.class);
                intent2.putExtra("serie_code", code3);
                intent2.putExtra("serie_name", name_en2);
                intent2.putExtra("serie_youtubeid", youtubeId2);
                intent2.putExtra("serie_director", director2);
                intent2.putExtra("serie_actors", actors2);
                intent2.putExtra("serie_year", year2);
                intent2.putExtra("serie_studio", studio2);
                intent2.putExtra("serie_rating", rating);
                intent2.putExtra("serie_poster", poster2);
                intent2.putExtra("serie_background", background2);
                intent2.putExtra("serie_imdbrating", imdbrating);
                intent2.putExtra("serie_country", country);
                intent2.putExtra("serie_audio", audio);
                intent2.putExtra("serie_subtitles", subtitles);
                intent2.putExtra("serie_description", description);
                // This extra keeps its row key unchanged, while the others here take the serie_
                // prefix.
                intent2.putExtra("available_res", available_res);
                intent2.putExtra("serie_seasons", seasons);
                intent2.putExtra("serie_tags", tags);
                context.startActivity(intent2);
                return;
            case 4:
                SettingsTvServer settingsTvServer = (SettingsTvServer) this.target;
                ArrayList arrayList5 = (ArrayList) this.data;
                // The selected value goes to the server as server_v3 together with the stored
                // session; the returned body is discarded.
                new XmlFetcher().fetchUrl(SettingsTvServer.baseUrl + "api-m/settings/?set=1&server_v3=" + ((String) ((HashMap) arrayList5.get(i)).get("value")) + "&user_loggedsession=" + SettingsTvServer.session);
                // fetchUrl blocks until the body is read or the call fails, so the screen closes
                // only after the request is over.
                settingsTvServer.finish();
                return;
            case 5:
                SettingsVodSubs settingsVodSubs = (SettingsVodSubs) this.target;
                ArrayList arrayList6 = (ArrayList) this.data;
                StringBuilder sb = new StringBuilder();
                // Same pattern as kind 4, but the chosen value goes to the prefsub endpoint as the
                // lang parameter.
                sb.append(SettingsVodSubs.baseUrl + "api-m/settings/prefsub/set/?user_loggedsession=");
                sb.append(SettingsVodSubs.session);
                sb.append("&lang=");
                sb.append((String) ((HashMap) arrayList6.get(i)).get("value"));
                new XmlFetcher().fetchUrl(sb.toString());
                settingsVodSubs.finish();
                return;
            case 6:
                TvChannelTask tvChannelTask = (TvChannelTask) this.target;
                ArrayList arrayList7 = (ArrayList) this.data;
                // Only the exact string "1" allows playback; any other value shows the toast, and
                // a row without have_package throws on equals.
                if (((String) ((HashMap) arrayList7.get(i)).get("have_package")).equals("1")) {
                    // Channel code, icon and name go into static fields on TvActivity, which both
                    // playback paths below then read.
                    TvActivity.lastChannel = (String) ((HashMap) arrayList7.get(i)).get("channel_code");
                    TvActivity.playChannel = (String) ((HashMap) arrayList7.get(i)).get("channel_icon");
                    TvActivity.currentChannel = (String) ((HashMap) arrayList7.get(i)).get("channel_name");
                    TvActivity tvActivity = tvChannelTask.activity;
                    // With extPlayer false the built-in native player opens straight away and no
                    // PIN check is made on this path.
                    if (!tvActivity.extPlayer) {
                        Intent intent3 = new Intent(tvActivity, TvExoPlayerActivityNative.class);
                        intent3.putExtra("LASTCHANNEL", TvActivity.lastChannel);
                        intent3.putExtra("LASTCHANNELICON", TvActivity.playChannel);
                        tvActivity.startActivity(intent3);
                        return;
                    } else {
                        ChannelPlayTask channelPlayTask = new ChannelPlayTask(tvActivity, TvActivity.lastChannel, new String[]{""}, TvActivity.currentChannel);
                        // Codes containing "xxx-" need privateEnabled; without it the PIN screen
                        // opens, tagged as coming from "tv", and the task does not run.
                        if (TvActivity.lastChannel.contains("xxx-")) {
                            if (!tvActivity.privateEnabled) {
                                Intent intent4 = new Intent(tvActivity, PinActivity.class);
                                intent4.putExtra("from", "tv");
                                tvActivity.startActivity(intent4);
                                return;
                            }
                            // The task runs on the shared thread pool and gets the activity as its
                            // argument, the same call as for other channels below.
                            channelPlayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tvActivity);
                            return;
                        }
                        channelPlayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tvActivity);
                        return;
                    }
                } else {
                    Toast.makeText(tvChannelTask.activity.getApplicationContext(), "You do not have a package for this content", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 7:
                VodPlayerInner vodPlayerInner = (VodPlayerInner) this.target;
                // Here each row is a subtitle preference string, so the tapped entry itself
                // becomes subsPref.
                String[] strArr2 = (String[]) this.data;
                vodPlayerInner.outer.subsPref = strArr2[i];
                // The position is read from exoPlayer before releasePlayer runs below; the long
                // value is narrowed to int.
                vodPlayerInner.outer.resumePosition = (int) vodPlayerInner.outer.exoPlayer.getCurrentPosition();
                vodPlayerInner.outer.subtitleMenu.setText("Subtitles: " + vodPlayerInner.outer.subsPref);
                vodPlayerInner.outer.subtitleList.setVisibility(View.GONE);
                vodPlayerInner.outer.subtitleMenu.requestFocus();
                vodPlayerInner.outer.bufferSpinner.setVisibility(View.VISIBLE);
                // The player is released and the movie data loaded again so that the new subsPref
                // takes effect; the spinner shown above covers the reload.
                vodPlayerInner.outer.releasePlayer();
                vodPlayerInner.outer.loadMovieData();
                return;
            case 8:
                QualityPickerListener qualityPickerListener = (QualityPickerListener) this.target;
                List list = (List) this.data;
                qualityPickerListener.outer.subtitleList.setVisibility(View.GONE);
                // Each row must carry a subtype; burn, srt and off are handled below, and any
                // other value only updates the label and hides the list.
                String subType = (String) ((HashMap) list.get(i)).get("subtype");
                qualityPickerListener.outer.subtitleText.setText("Subs: " + ((String) ((HashMap) list.get(i)).get("lang")));
                qualityPickerListener.outer.subtitleText.requestFocus();
                // Burned-in subtitles switch the overlay off, keep the URL in placeholder and
                // reload the stream from the current position.
                if (subType.equals("burn")) {
                    qualityPickerListener.outer.subtitleView.setSource("off", (String) null);
                    qualityPickerListener.outer.placeholder = (String) ((HashMap) list.get(i)).get("suburl");
                    qualityPickerListener.outer.lastPosition = qualityPickerListener.outer.videoView.getCurrentPosition();
                    qualityPickerListener.outer.loadStreamInfo();
                }
                if (subType.equals("srt")) {
                    // placeholder "na" marks that the current stream came without subtitles, so
                    // moving to srt also needs a stream reload after the overlay source is set.
                    boolean subtitlesWereOff = qualityPickerListener.outer.placeholder.equals("na");
                    qualityPickerListener.outer.placeholder = (String) ((HashMap) list.get(i)).get("suburl");
                    qualityPickerListener.outer.subtitleView.setSource(qualityPickerListener.outer.placeholder, "application/x-subrip");
                    if (subtitlesWereOff) {
                        qualityPickerListener.outer.lastPosition = qualityPickerListener.outer.videoView.getCurrentPosition();
                        qualityPickerListener.outer.loadStreamInfo();
                    }
                }
                if (subType.equals("off")) {
                    // Moving from "na" to off stores the row's URL and reloads the stream;
                    // otherwise only the overlay is turned off, without a reload.
                    if (qualityPickerListener.outer.placeholder.equals("na")) {
                        qualityPickerListener.outer.placeholder = (String) ((HashMap) list.get(i)).get("suburl");
                        qualityPickerListener.outer.lastPosition = qualityPickerListener.outer.videoView.getCurrentPosition();
                        qualityPickerListener.outer.loadStreamInfo();
                        return;
                    }
                    qualityPickerListener.outer.subtitleView.setSource("off", (String) null);
                    return;
                }
                return;
            default:
                // Every kind not listed above falls through to here, saving the value as qv with
                // the same blocking-then-finish steps as kind 4.
                ettingsVodQuality ettingsvodquality = (ettingsVodQuality) this.target;
                ArrayList arrayList8 = (ArrayList) this.data;
                new XmlFetcher().fetchUrl(ettingsVodQuality.baseUrl + "api-m/settings/?set=1&qv=" + ((String) ((HashMap) arrayList8.get(i)).get("value")) + "&user_loggedsession=" + ettingsVodQuality.session);
                ettingsvodquality.finish();
                return;
        }
    }
}
