/*
 * Checks the stored login session before opening the settings screen. doInBackground requests the
 * user summary with the language and session held in ShortcutsActivity's static fields. It
 * collects the status text of each session element into the shared sessions list. onPostExecute
 * reads the first status: "nosession" warns the user, logs out and opens the login activity from
 * HomeActivity.current. Any other status opens the tablet or phone settings screen, chosen by
 * activity.screen.
 */
package app.tasks;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.melvizo.tvapp.HomeActivity;
import com.melvizo.tvapp.MainActivity;
import com.melvizo.tvapp.OtherSetting;
import com.melvizo.tvapp.OtherSetting_Phone;
import com.melvizo.tvapp.ShortcutsActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class SessionCheckTask extends AsyncTask {
    private final ShortcutsActivity activity;
    private final ArrayList sessions;

    public SessionCheckTask(ShortcutsActivity activity, ArrayList sessions) {
        super();
        this.activity = activity;
        this.sessions = sessions;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        XmlFetcher webFetcher = new XmlFetcher();
        Document doc;
        // Language and session are concatenated straight into the query string.
        String xml = webFetcher.fetchUrl(ShortcutsActivity.baseUrl + "api-m/user/summary/?lang=" + ShortcutsActivity.language + "&user_loggedsession=" + ShortcutsActivity.session);
        doc = null;
        try {
            doc = webFetcher.parseXml(xml);
        } catch (DOMException ignored) {
        }

        if (doc != null) {
            NodeList nl;
            nl = doc.getElementsByTagName("session");
            // looping through all session nodes <session>
            for (int i = 0; i < nl.getLength(); i++) {
                // creating new HashMap
                HashMap map = new HashMap();
                Element e = (Element) nl.item(i);
                // adding each child node to HashMap key => value
                String status = webFetcher.getChildText(e, "status");
                // Only the status child is kept; each map has exactly one key.
                map.put("status", status);
                // adding HashList to ArrayList
                sessions.add(map);
            }

        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Only the first session entry is used. Without one (a failed fetch) nothing opens.
        if (sessions.isEmpty()) return;
        String status = (String) ((HashMap) sessions.get(0)).get("status");
        Intent i;
        if (status.equals("nosession")) {
            // The toast and the new activity use HomeActivity.current as their context, so it must
            // be set when this runs.
            Toast.makeText(HomeActivity.current, "Session Fail ,Please Login Again",
                    Toast.LENGTH_SHORT).show();
            activity.logout();
            i = new Intent(HomeActivity.current,
                    MainActivity.class);
            HomeActivity.current.startActivity(i);
        } else {
            // Only the exact text "tablet" picks the tablet settings screen; any other value opens
            // the phone one.
            if (activity.screen.equals("tablet")) {
                i = new Intent(
                        activity.getApplicationContext(),
                        OtherSetting.class);
            } else {
                i = new Intent(activity, OtherSetting_Phone.class);
            }
            activity.startActivity(i);
        }
    }
}
