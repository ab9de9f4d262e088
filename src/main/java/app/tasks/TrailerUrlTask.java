/*
 * Resolves a trailer's stream address and starts its playback in TrailerActivity. doInBackground
 * reads base_url from shared preferences into the static defaultText, requests the scrape endpoint
 * for videoId and stores the reply in both holder arrays. onPostExecute takes the first url
 * element from that reply and, if one is found, sets the video URI and the prepared, completion
 * and error listeners; otherwise it closes the activity.
 */
package app.tasks;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;


import com.melvizo.tvapp.TrailerActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TrailerUrlTask extends AsyncTask<Void, Void, String> {
    public final TrailerActivity activity;
    public final String videoId;
    public final String[] resultHolder;
    public final String[] urlHolder;

    public TrailerUrlTask(TrailerActivity activity, String videoId, String[] resultHolder, String[] urlHolder) {
        this.activity = activity;
        this.videoId = videoId;
        this.resultHolder = resultHolder;
        this.urlHolder = urlHolder;
    }

    @Override
    public final String doInBackground(Void... params) {
        // defaultText is a static field of TrailerActivity, so this value is shared with the rest
        // of that class.
        TrailerActivity.defaultText = activity.getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE)
                .getString("base_url", "");
        String loadUrl = new StringBuilder().append(TrailerActivity.defaultText).append("backend/").append("/backend/youtube_filescrape/result.php?type=Download&videoid=").append(videoId).toString();
        Log.e("callurl", loadUrl);
        // The holders are the caller's one-element arrays, so the reply stays readable after the
        // task; each needs an element 0.
        resultHolder[0] = new XmlFetcher().fetchUrl(loadUrl);

        Log.e("result", new StringBuilder("result---").append(resultHolder[0]).toString());


        urlHolder[0] = resultHolder[0];
        return resultHolder[0];
    }

    @Override
    public final void onPostExecute(String result) {
        super.onPostExecute(result);

        // The lazy match takes the first url element's text. For example,
        // "<url>a</url><url>b</url>" gives "a". With no reply or no url element the trailer closes,
        // as it does on a playback error.
        final String regex = "<url>(.+?)</url>";


        Pattern p = Pattern.compile(regex);
        // String.valueOf turns a null reply into the text "null", which has no url element, so the
        // activity finishes instead of throwing.
        Matcher m = p.matcher(String.valueOf(urlHolder[0]));
        if (!m.find()) {
            activity.finish();
            return;
        }
        String videoUrl = m.group(1);

        // Playback does not start here; the prepared listener starts it once the video view has
        // loaded this URI.
        activity.videoView.setVideoURI(Uri.parse(videoUrl));
        activity.videoView.setOnPreparedListener(new TrailerPreparedListener(activity));
        activity.videoView.setOnCompletionListener(new TrailerCompletionListener(activity));
        activity.videoView.setOnErrorListener(new TrailerErrorListener(activity));
    }
}
