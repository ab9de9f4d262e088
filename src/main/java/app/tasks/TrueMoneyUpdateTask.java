/*
 * Runs one request-and-parse pass for an account update. The background step fetches url, parses
 * the XML with XmlFetcher and stores the udata status in the caller's shared array. The UI step
 * then hides the progress bar and writes one result line into errorTextTm.
 */
package app.tasks;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;



import com.melvizo.tvapp.OtherSetting;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Fetches the account update response from url in the background and reports the outcome on the
 * OtherSetting screen.
 */
public final class TrueMoneyUpdateTask extends AsyncTask<Object, Object, Object> {

    /**
     * The screen whose progressBar and errorTextTm onPostExecute changes; that runs on the UI
     * thread, so touching these views there is allowed.
     */
    public final OtherSetting settings;
    public final String url;
    /**
     * One-element array shared with the caller. doInBackground writes the status into index 0 and
     * onPostExecute reads it.
     */
    public final String[] status;

    public TrueMoneyUpdateTask(OtherSetting settings, String url, String[] status) {
        this.settings = settings;
        this.url = url;
        this.status = status;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        XmlFetcher parser = new XmlFetcher();
        // The raw response is passed to parseXml unchecked; how a failed fetch turns out depends
        // on what fetchUrl and parseXml return.
        String xml = parser.fetchUrl(url);
        Document doc = null;

        try {
            // A DOMException leaves doc null, so status[0] keeps whatever value it had before.
            doc = parser.parseXml(xml);
        } catch (DOMException ignored) {
        }

        if (doc != null) {
            NodeList nl = doc.getElementsByTagName("udata");
            // With several udata elements, the status of the last one wins.
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);

                // Reads the text of the status child of each udata element through
                // XmlFetcher.getChildText.
                status[0] = parser.getChildText(e, "status");
            }
        }

        return null;
    }

    @Override
    public final void onPostExecute(Object o) {
        super.onPostExecute(o);

        // Any status other than "ok" shows the red refusal message.
        if (status[0].equals("ok")) {
            settings.progressBar.setVisibility(View.GONE);
            // Builds padding, the status and the message, e.g. status "ok" gives "              ok
            // :  Your Account has Been updated". The text colour is not set here, so it keeps
            // whatever colour the view already had, including red from an earlier failure.
            settings.errorTextTm.setText(new StringBuilder("              ").append(status[0]).append(" :  Your Account has Been updated").toString());
        } else {
            settings.progressBar.setVisibility(View.GONE);
            settings.errorTextTm.setTextColor(Color.parseColor("red"));
            settings.errorTextTm.setText("              Sorry! : Your password cannot be used. ");
        }
    }
}
