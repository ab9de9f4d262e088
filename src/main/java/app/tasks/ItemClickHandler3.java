/*
 * Routes a row click in one of three lists to its action, chosen by kind: 0 plays an episode from
 * a season list through SerieDetails, 1 handles a programme-guide row by offering a reminder,
 * starting a rerun or reporting that none exists, and any other value switches the player's audio
 * track. The loosely typed task, data and extra fields are cast differently in each branch, so the
 * constructor's arguments must match the kind given, or the click fails with a ClassCastException.
 */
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


public final class ItemClickHandler3 implements AdapterView.OnItemClickListener {
    /**
     * Selects the branch in onItemClick; only 0 and 1 are named, so every other value, negative
     * ones included, falls to the audio-track branch.
     */
    public final int kind;
    public final AsyncTask task;
    public final Object data;
    public final Object extra;

    @Override
    public void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        switch (this.kind) {
            case 0: {
                final SerieEpisodesTask serieEpisodesTask = (SerieEpisodesTask)this.task;
                // Rows are read by adapter position, so this must be the same list, in the same
                // order, that backs the clicked view.
                final ArrayList<HashMap<String, String>> episodes = (ArrayList<HashMap<String, String>>)this.data;
                final String season = (String)this.extra;
                final SerieDetails serieDetails = serieEpisodesTask.serieDetails;
                final String serieCode = episodes.get(position).get("serie_code");
                final String serieName = serieDetails.getIntent().getExtras().getString("serie_name", "na");
                final String episodeNumber = episodes.get(position).get("ep_number");
                final String episodeId = episodes.get(position).get("ep_id");
                final String lastPosition = episodes.get(position).get("episode_lastposition");
                serieDetails.playEpisode(serieCode, serieName, season, episodeNumber, episodeId, lastPosition);
                break;
            }
             case 1: {
                final EpgLoadTask epgLoadTask = (EpgLoadTask)this.task;
                final ArrayList<HashMap<String, String>> shows = (ArrayList<HashMap<String, String>>)this.data;
                final String channelCode = (String)this.extra;
                // A row whose start_time_human is "na" gets no action: the outer break below skips
                // the dialog, the rerun and both toasts.
                if (!shows.get(position).get("start_time_human").equals("na")) {
                    // Both sides are in seconds. With now at 1000 and start_time "1200", 1200 >
                    // 1000, so the show is still ahead and the reminder dialog opens; at "900" it
                    // has begun or passed, and the rerun checks follow.
                    final long now = System.currentTimeMillis() / 1000L;
                    if (Integer.parseInt(shows.get(position).get("start_time")) > now) {
                        // Only the positive button acts, through a ProgramClickListener given the
                        // list, the row and the channel code; "No" just closes the dialog.
                        new AlertDialog.Builder(epgLoadTask.activity).setTitle(R.string.set_reminder_title).setMessage(R.string.set_reminder_text).setNegativeButton(R.string.generic_no, null).setPositiveButton(R.string.generic_ok, new ProgramClickListener(epgLoadTask, shows, position, channelCode)).create().show();
                    }
                    else if (!shows.get(position).get("has_rerun").equals("0")) {
                        Toast.makeText(epgLoadTask.activity.getApplicationContext(), "Starting Rerun", Toast.LENGTH_LONG).show();
                        final TvPlayerClassicActivity activity = epgLoadTask.activity;
                        final String startTime = shows.get(position).get("start_time");
                        // The rerun player gets the channel and the show's start time, and the
                        // guide activity then finishes, so Back does not return to it.
                        final Intent intent = new Intent(activity, RerunPlayerActivity.class);
                        intent.putExtra("LASTCHANNEL", channelCode);
                        intent.putExtra("rerun", true);
                        intent.putExtra("start_time", startTime);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                    else {
                        Toast.makeText(epgLoadTask.activity.getApplicationContext(), "No rerun available for this item", Toast.LENGTH_LONG).show();
                    }
                    break;
                }
                break;
            }
            default: {
                final QualityPickerListener qualityPickerListener = (QualityPickerListener)this.task;
                final String[] audioCodes = (String[])this.data;
                final String[] languageNames = (String[])this.extra;
                // The audio branch indexes both arrays with the row position, so audioCodes and
                // languageNames must be parallel and at least as long as the list.
                qualityPickerListener.player.audioList.setVisibility(View.GONE);
                qualityPickerListener.player.soundPref = audioCodes[position];
                // The playback position, sound preference, label and audio index are all set on
                // the player before loadStreamInfo is called last.
                qualityPickerListener.player.lastPosition = qualityPickerListener.player.videoView.getCurrentPosition();
                qualityPickerListener.player.audioText.setText(new StringBuilder("Audio: ").append(languageNames[position]).toString());
                qualityPickerListener.player.audioIndex = position;
                qualityPickerListener.player.audioText.requestFocus();
                qualityPickerListener.player.loadStreamInfo();
                break;
            }
        }
    }

    public ItemClickHandler3(final AsyncTask task, final Object data, final Object extra, final int kind) {
        this.kind = kind;
        this.task = task;
        this.data = data;
        this.extra = extra;
    }
}
