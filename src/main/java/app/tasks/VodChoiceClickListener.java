/*
 * Handles a pick from the VOD player's audio list (mode 0) or quality list (any other mode). The
 * string at the clicked position in choices is stored on the owner, and the current playback
 * position is saved in resumePosition. The list is then hidden, and the player is released and
 * rebuilt by loadMovieData with the new choice. selected must be a valid index into choices.
 */
package app.tasks;

import android.view.View;
import android.widget.AdapterView;


public final class VodChoiceClickListener implements AdapterView.OnItemClickListener
{
    public final VodPlayerInner host;
    public final String[] choices;
    public final int mode;

    public VodChoiceClickListener(VodPlayerInner host, String[] choices, int mode)
    {
        super();
        this.mode = mode;
        this.host = host;
        this.choices = choices;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int selected, long id)
    {
        switch(mode)
        {
            case 0:
            {
                VodPlayerInner local = host;
                String[] photosToDisplay = choices;
                local.owner.audioList.setVisibility(View.GONE);
                local.owner.soundPref = photosToDisplay[selected];
                // The position is read before releasePlayer below, while the player still holds
                // it. The long is cast to int.
                local.owner.resumePosition = (int) local.owner.exoPlayer.getCurrentPosition();
                // Only the audio branch records the index; the quality branch keeps just the
                // string.
                local.owner.audioIndex = selected;
                local.owner.audioMenu.requestFocus();
                // Release comes before loadMovieData, so the old player is gone before playback is
                // rebuilt from soundPref and resumePosition.
                local.owner.releasePlayer();
                local.owner.loadMovieData();
                break;
            }
            default:
            {
                VodPlayerInner local = host;
                String[] photosToDisplay = choices;
                local.owner.resPref = photosToDisplay[selected];
                local.owner.resumePosition = (int) local.owner.exoPlayer.getCurrentPosition();
                // The quality branch also updates the menu label, e.g. "Quality: 720p", and shows
                // the buffer spinner, which the audio branch does not.
                local.owner.qualityMenu.setText(new StringBuilder("Quality: ").append(local.owner.resPref).toString());
                local.owner.qualityList.setVisibility(View.GONE);
                local.owner.qualityMenu.requestFocus();
                local.owner.bufferSpinner.setVisibility(View.VISIBLE);
                local.owner.releasePlayer();
                local.owner.loadMovieData();
                break;
            }
        }
    }
}
