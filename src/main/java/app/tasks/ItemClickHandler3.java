package app.tasks;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.melvizo.tvapp.RerunPlayerActivity;
import com.melvizo.tvapp.SerieDetails;
import com.melvizo.tvapp.TvPlayerClassicActivity;
import com.putv.app.R;

import java.util.ArrayList;
import java.util.HashMap;

import util.UrlBuilder;

public final class ItemClickHandler3 implements AdapterView.OnItemClickListener {
    public final int kind;
    public final AsyncTask task;
    public final Object data;
    public final Object extra;

    @Override
    public void onItemClick(final AdapterView adapterView, final View view, final int subCatPosition, final long n) {
        switch (this.kind) {
            case 0: {
                final SerieEpisodesTask serieEpisodesTask = (SerieEpisodesTask)this.task;
                final ArrayList<HashMap<String, String>> seasonsList = (ArrayList<HashMap<String, String>>)this.data;
                final String channelCode = (String)this.extra;
                final SerieDetails serieDetails = serieEpisodesTask.serieDetails;
                final String serieCode = seasonsList.get(subCatPosition).get("serie_code");
                final String string = serieDetails.getIntent().getExtras().getString("serie_name", "na");
                final String episodeAudios = seasonsList.get(subCatPosition).get("ep_audios");
                final String episodeSubLangs = seasonsList.get(subCatPosition).get("ep_subtitles");
                final String resolution = seasonsList.get(subCatPosition).get("available_res");
                final String epiDuration = seasonsList.get(subCatPosition).get("ep_number");
                final String episodeToken = seasonsList.get(subCatPosition).get("ep_id");
                final String m3u8Link = seasonsList.get(subCatPosition).get("has_mkv");
                final String lastPosition = seasonsList.get(subCatPosition).get("episode_lastposition");
                serieDetails.playEpisode(serieCode, string, channelCode, epiDuration, episodeToken, lastPosition);
                break;
            }
             case 1: {
                final EpgLoadTask epgLoadTask = (EpgLoadTask)this.task;
                final ArrayList<HashMap<String, String>> programTimeAndDurations = (ArrayList<HashMap<String, String>>)this.data;
                final String startTime = (String)this.extra;
                if (!programTimeAndDurations.get(subCatPosition).get("start_time_human").equals("na")) {
                    final long n2 = System.currentTimeMillis() / 1000L;
                    if (Integer.parseInt(programTimeAndDurations.get(subCatPosition).get("start_time")) > n2) {
                        new AlertDialog.Builder(epgLoadTask.activity).setTitle(R.string.set_reminder_title).setMessage(R.string.set_reminder_text).setNegativeButton(R.string.generic_no, null).setPositiveButton(R.string.generic_ok, new ProgramClickListener(epgLoadTask, programTimeAndDurations, subCatPosition, startTime)).create().show();
                    }
                    else if (!programTimeAndDurations.get(subCatPosition).get("has_rerun").equals("0")) {
                        Toast.makeText(epgLoadTask.activity.getApplicationContext(), (CharSequence)"Starting Rerun", Toast.LENGTH_LONG).show();
                        final TvPlayerClassicActivity activity = epgLoadTask.activity;
                        final String string2 = programTimeAndDurations.get(subCatPosition).get("start_time");
                        final String lastChannelCode = TvPlayerClassicActivity.lastChannelCode;
                        final Intent intent = new Intent(activity, RerunPlayerActivity.class);
                        intent.putExtra("LASTCHANNEL", startTime);
                        intent.putExtra("rerun", true);
                        intent.putExtra("start_time", string2);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                    else {
                        Toast.makeText(epgLoadTask.activity.getApplicationContext(), (CharSequence)"No rerun available for this item", Toast.LENGTH_LONG).show();
                    }
                    break;
                }
                break;
            }
            default: {
                final QualityPickerListener qualityPickerListener = (QualityPickerListener)this.task;
                final String[] audioCodes = (String[])this.data;
                final String[] languageNames = (String[])this.extra;
                qualityPickerListener.player.audioList.setVisibility(View.GONE);
                qualityPickerListener.player.soundPref = audioCodes[subCatPosition];
                qualityPickerListener.player.lastPosition = qualityPickerListener.player.videoView.getCurrentPosition();
                qualityPickerListener.player.audioText.setText((CharSequence)UrlBuilder.builderOf("Audio: ").append(languageNames[subCatPosition]).toString());
                qualityPickerListener.player.audioIndex = subCatPosition;
                qualityPickerListener.player.audioText.requestFocus();
                qualityPickerListener.player.loadStreamInfo();
                break;
            }
        }
    }

    public ItemClickHandler3(final AsyncTask task, final Object o, final Object o2, final int i) {
        this.kind = i;
        this.task = task;
        this.data = o;
        this.extra = o2;
    }
}
