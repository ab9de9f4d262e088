/*
 * Fetches the stream address for a rerun. The play request carries the start_time extra, a fixed
 * duration of 10800, quality "auto", the channel code and the session. The answer is stored in
 * activity.channel, and on the UI thread that address is handed to the activity's VideoView
 * together with prepared and error listeners.
 */
package app.tasks;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.melvizo.tvapp.RerunPlayerActivity;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class RerunUrlTask extends AsyncTask<Object, Object, Object> {
    public final RerunPlayerActivity activity;
    public final String quality;
    public final String channelCode;

    public RerunUrlTask(RerunPlayerActivity activity, String channelCode) {
        this.activity = activity;
        this.quality = "auto";
        this.channelCode = channelCode;
    }

    
    @Override
    public final Object doInBackground(Object[] params) {
        XmlFetcher fetcher = new XmlFetcher();
        String xmlString=fetcher.fetchUrl(RerunPlayerActivity.baseUrl + "api-m/tv/ch/play_v3/?rerun=1&start_time=" + this.activity.getIntent().getStringExtra("start_time")+ "&duration=10800&q=" + this.quality + "&c="+channelCode+"&user_loggedsession="+RerunPlayerActivity.session);
        Log.e("XML",String.valueOf(xmlString));
        Document document = null;
        try {
            document = fetcher.parseXml(xmlString);
        } catch (DOMException ex) {

        }

        if (document != null) {
            NodeList channel = document.getElementsByTagName("channel");
            for (int i = 0; i < channel.getLength(); i++) {
                Element element = (Element) channel.item(i);
                // Written on the background thread. With several channel elements the last
                // clear_url wins; with none, activity.channel keeps its earlier value.
                this.activity.channel= fetcher.getChildText(element, "clear_url");
            }
        }
        return null;
    }


    
    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);

        Log.e("url",activity.channel);

        Uri uri = Uri.parse(this.activity.channel);
        // Listeners are attached after the URI is set, and each one receives the activity.
        this.activity.videoView.setVideoURI(uri);
        this.activity.videoView.setOnPreparedListener(new PreparedListener(this.activity, 1));
        this.activity.videoView.setOnErrorListener(new StreamErrorListener(this.activity, 0));
    }
}
