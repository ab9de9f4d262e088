/*
 * Handles clicks on a movie details screen. Mode 0 either runs MovieDetailsPlayTask or starts
 * VodPlayer2 with the movie code and last position, reading state from the MovieDetails activity
 * and the intent that launched it.
 */
package app.tasks;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.melvizo.tvapp.MovieDetails;
import com.melvizo.tvapp.TrailerActivity;
import com.melvizo.tvapp.VodPlayer2;

/**
 * Mode 0 starts playback of the movie; any other mode opens TrailerActivity with youtubeId.
 */
public final class MovieClickListener implements View.OnClickListener {
   public final MovieDetails details;
   public final int mode;

   public MovieClickListener(MovieDetails details, int mode) {
      this.mode = mode;
      this.details = details;
   }

   @Override
   public final void onClick(View view) {
      switch (mode) {
         case 0:
            // With externalPlayer set, playback goes through MovieDetailsPlayTask, with empty one-slot
            // holders for it to fill.
            if (details.externalPlayer) {
               String title = details.movieNameEn;
               new MovieDetailsPlayTask(details, new String[]{""}, new String[]{""}, new String[]{""}, title).execute();
            } else {
               Intent intent = new Intent(this.details.getApplicationContext(), VodPlayer2.class);
               String movieCode = this.details.movieCode;
               // TYPE is first "movie"; the later putExtra with the same key overwrites it.
               intent.putExtra("TYPE", "movie").putExtra("CODE", movieCode).putExtra("SERVER", "0").putExtra("SEASON", "0").putExtra("EPISODE", "0").putExtra("LASTPOS_ID", this.details.lastPos);
               Log.e("youtubeid", this.details.getIntent().getExtras().getString("movie_youtubeid"));
               String type;
               // movie_youtubeid equal to "xxx" selects "vip", and any other value selects "vod".
               // The launching intent must carry extras with that key, or this call throws.
               if (this.details.getIntent().getExtras().getString("movie_youtubeid").equals("xxx")) {
                  type = "vip";
               } else {
                  type = "vod";
               }

               details.startActivity(intent.putExtra("TYPE", type));
            }
            return;
         default:
            // The trailer id comes from the details field, not from the launching intent.
            Intent intent = new Intent(this.details, TrailerActivity.class);
            details.startActivity(intent.putExtra("movie_youtubeid", details.youtubeId));
      }
   }
}
