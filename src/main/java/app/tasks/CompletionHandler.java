/*
 * Reacts to the end of media playback according to kind. With 0 the activity is the intro screen:
 * MainActivity is opened and the intro is closed. With 1 a RerunPlayerActivity2 is closed. Any
 * other value treats the activity as VodPlayerClassic, which either plays the next item or closes.
 */
package app.tasks;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;

import com.melvizo.tvapp.IntroActivity;
import com.melvizo.tvapp.MainActivity;
import com.melvizo.tvapp.RerunPlayerActivity2;
import com.melvizo.tvapp.VodPlayerClassic;

public final class CompletionHandler implements MediaPlayer.OnCompletionListener {
    public final int kind;
    public final Activity activity;

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        switch (kind) {
            case 0: {
                // Each case casts activity to its own type, so kind must match the activity passed
                // in or the cast throws ClassCastException.
                final IntroActivity intro = (IntroActivity) this.activity;
                Intent intent = new Intent(intro.getApplicationContext(), MainActivity.class);
                intro.startActivity(intent);
                intro.finish();
                break;
            }
            case 1: {
                RerunPlayerActivity2 main = (RerunPlayerActivity2) this.activity;
                main.finish();
                break;
            }
            default: {
                final VodPlayerClassic main = (VodPlayerClassic) this.activity;
                // Only a TYPE extra equal to "serie" goes on to the next item; the launching
                // intent must carry TYPE.
                if( main.getIntent().getStringExtra("TYPE").equals("serie") )
                    main.playNext();
                else
                    main.finish();
                break;
            }
            
        }
    }

    public CompletionHandler(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
