/*
 * Checks with the server that the login session is still alive, sending the app version and the
 * static session value. The result text of each sdata element goes into results[0]. On the UI
 * thread, any value other than "ok" logs the user out: it shows a toast, stops the static refresh
 * timer, calls logout, closes the home screen and this one, and opens MainActivity.
 */
package app.tasks;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.melvizo.tvapp.HomeActivity;
import com.melvizo.tvapp.MainActivity;
import com.melvizo.tvapp.ShortcutsActivity;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;


public final class SessionKeepAliveTask extends AsyncTask<Object, Object, Object> {
    public final ShortcutsActivity activity;
    public final String[] results;

    public SessionKeepAliveTask(ShortcutsActivity activity, String[] results) {
        this.activity = activity;
        this.results = results;
    }

    
    @Override
    public final Object doInBackground(Object[] params) {
        XmlFetcher fetcher = new XmlFetcher();
        String xmlString = fetcher.fetchUrl(ShortcutsActivity.baseUrl + "api-m/user/keepalive/?appversion=" + MainActivity.appVersion + "&user_loggedsession=" + ShortcutsActivity.session);
        Document document = null;
        try {
            document = fetcher.parseXml(xmlString);
        } catch (DOMException ex) {

        }

        if (document != null) {
            NodeList sdata = document.getElementsByTagName("sdata");
            for (int i = 0; i < sdata.getLength(); i++) {
                Element element = (Element) sdata.item(i);
                results[0] = fetcher.getChildText(element, "result");

            }
        }
        return null;
    }

    
    @Override
    public final void onPostExecute(Object result) {

        super.onPostExecute(result);
        try {

            // If no sdata result was parsed and results[0] is still null, equals throws here and
            // the catch below only prints the error, so the session is kept.
            if (!results[0].equals("ok")) {
                Toast.makeText(activity.getApplicationContext(), "Session Expired, please log in again", Toast.LENGTH_LONG).show();
                if (ShortcutsActivity.refreshTimer != null) {
                    ShortcutsActivity.refreshTimer.cancel();

                }
                this.activity.logout();

                // HomeActivity.current is static; finishing it closes the home screen before
                // MainActivity is started.
                HomeActivity.current.finish();
                Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
                activity.startActivity(intent);
                activity.finish();

            }
        } catch (Exception e) {
            System.out.println(new StringBuilder("Error ").append(e.getMessage()).toString());
        }
    }
}
