package app.tasks;

import android.view.View;

import com.melvizo.tvapp.VodPlayer2;

public final class VodPlayerListener implements b2.z_2.a_2 {

    public final VodPlayer2 player;

    public VodPlayerListener(VodPlayer2 player){
        this.player = player;
    }

    @Override
    public final void g(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case 1: // idle
                player.handleLoadingState();
                // falls through
            case 3: // ready
                player.bufferSpinner.setVisibility(View.GONE);
                break;
            case 2: // buffering
                player.bufferSpinner.setVisibility(View.VISIBLE);
                player.handleLoadingState();
                break;
            case 4: // ended
                player.bufferSpinner.setVisibility(View.GONE);
                if(player.positionTimer != null) {
                    player.positionTimer.cancel();
                }
                player.handlePlaybackEnded();
                if(!player.getIntent().getStringExtra("TYPE").equals("serie") && !player.getIntent().getStringExtra("TYPE").equals("series")) {
                    player.finish();
                } else {
                    player.playNextEpisode();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void z(b2.f0_2 timeline, int reason) {
    }

    @Override
    public final void x(q2.q_2 trackGroups, e3.g_2 trackSelections) {
    }

    @Override
    public final void j(boolean flag) {
    }


    @Override
    public final void D(b2.h_2 error) {}

    @Override
    public final void l(int value) {
    }

    @Override
    public final void y(b2.x_2 playbackParameters) {
    }

    @Override
    public final void w(int value) {
    }

    @Override
    public final void r(boolean flag) {
    }

    @Override
    public final void c() {
    }

}
