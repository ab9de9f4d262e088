/*
 * Runs in two stages. doInBackground reads the result and status children of the data elements in
 * the reply at url into one-slot arrays. onPostExecute then reveals the TrueMoney detail layout
 * and posts a delayed runnable. That runnable builds the submit URL from OtherSetting's static
 * base URL and session plus this task's code, and hands it to TrueMoneyUpdateTask on the thread
 * pool.
 */
package app.tasks;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.melvizo.tvapp.OtherSetting;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;


/**
 * Fetches and shows a payment status in green. After 8 seconds it requests the TrueMoney submit
 * URL for code through TrueMoneyUpdateTask.
 */
public final class TrueMoneyStatusTask extends AsyncTask<OtherSetting, Void, Void> {
    public final String url;
    public final OtherSetting setting;
    /**
     * Holders shared with the caller; with several data elements, the last one's values stay.
     */
    public final String[] results;
    public final String[] statuses;
    public final String code;

    public TrueMoneyStatusTask(OtherSetting setting, String url, String[] results, String[] statuses, String code) {
        this.setting = setting;
        this.url = url;
        this.results = results;
        this.statuses = statuses;
        this.code = code;
    }

    @Override
    public final Void doInBackground(OtherSetting... params) {
        XmlFetcher xmlFetcher = new XmlFetcher();
        String xmlString = xmlFetcher.fetchUrl(url);

        Document document;
        try {
            document = xmlFetcher.parseXml(xmlString);
        } catch (DOMException e) {
            document = null;
        }

        if (document != null) {
            NodeList nodeList1 = document.getElementsByTagName("data");
            for (int i = 0; i < nodeList1.getLength(); ++i) {
                Element element = (Element) nodeList1.item(i);
                String result = xmlFetcher.getChildText(element, "result");
                results[0] = result;

                String status = xmlFetcher.getChildText(element, "status");
                statuses[0] = status;
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        super.onPostExecute(result);
        setting.detailPayTmLayout.setVisibility(View.VISIBLE);
        setting.errorTextTm.setTextColor(Color.parseColor("#00CC33"));
        // Shown as status:result, for example "ok:done"; a value that was never filled prints as
        // null.
        setting.errorTextTm.setText(statuses[0] + ":" + results[0]);
        setting.errorTextTm.setVisibility(View.VISIBLE);
        // Handler() binds to the current thread's looper, and onPostExecute runs on the UI thread,
        // so the runnable runs there too.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                OtherSetting setting = TrueMoneyStatusTask.this.setting;
                String code = TrueMoneyStatusTask.this.code;

                // The static base URL and session are read when the runnable runs, 8000 ms later,
                // not when the task started.
                String xmlUrl = OtherSetting.baseUrl + "api-m/user/payment/truemoney/submit/?user_loggedsession="
                        + OtherSetting.session + "&code=" + code;
                Log.e("xmlurl", xmlUrl);
                String[] resultHolder = new String[1];

                TrueMoneyUpdateTask updateTask = new TrueMoneyUpdateTask(setting, xmlUrl, resultHolder);
                updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, setting);
            }
        }, 8000L);
    }
}
