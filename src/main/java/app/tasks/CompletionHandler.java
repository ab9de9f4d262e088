package app.tasks;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;

import com.melvizo.tvapp.IntroActivity;
import com.melvizo.tvapp.MainActivity;
import com.melvizo.tvapp.RerunPlayerActivity2;
import com.melvizo.tvapp.VodPlayerClassic;

/**
 * Runs when playback ends. Case 0 leaves the intro for MainActivity, case 1 closes
 * RerunPlayerActivity2, and any other value treats the activity as VodPlayerClassic.
 */
public final class CompletionHandler implements MediaPlayer.OnCompletionListener {
    public final int case__;
    public final Activity paramMediaPlayer;

    @Override
    public final void onCompletion(MediaPlayer paramMediaPlayer) {
        switch (case__) {
            case 0: {
                final IntroActivity intro = (IntroActivity) this.paramMediaPlayer;
                Intent intent = new Intent(intro.getApplicationContext(), MainActivity.class);
                intro.startActivity(intent);
                intro.finish();
                break;
            }
            case 1: {
                RerunPlayerActivity2 main = (RerunPlayerActivity2) this.paramMediaPlayer;
                main.finish();
                break;
            }
            default: {
                final VodPlayerClassic main = (VodPlayerClassic) this.paramMediaPlayer;
                // Series continue to the next episode; any other type closes the player. The TYPE
                // extra must be present, or equals throws.
                if( main.getIntent().getStringExtra("TYPE").equals("serie") )
                    main.playNext();
                else
                    main.finish();
                break;
            }
            
        }
    }

    public CompletionHandler(Activity paramMediaPlayer, int case_) {
        this.case__ = case_;
        this.paramMediaPlayer = paramMediaPlayer;
    }
}
