/*
 * Checks whether the HomeActivity session is still valid and ends it if not. doInBackground calls
 * the keepalive endpoint with the app version and the session id and writes the result text of
 * each sdata element into status[0]. onPostExecute compares that value with "ok". For any other
 * value it shows a toast, cancels HomeActivity.refreshTimer, calls logout, finishes
 * HomeActivity.current and the given activity, and opens MainActivity.
 */
package app.tasks;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.melvizo.tvapp.HomeActivity;
import com.melvizo.tvapp.MainActivity;

import java.util.Timer;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Keepalive check. If the server no longer reports the session as "ok", the user is logged out and
 * sent back to MainActivity. status is a one-slot array shared with the caller.
 */
public final class HomeSessionCheckTask extends AsyncTask {
   public final HomeActivity activity;
   public final String[] status;

   @Override
   public final Object doInBackground(Object[] params) {
      XmlFetcher fetcher = new XmlFetcher();
      // appVersion and sessionId are read from static fields at the time the task runs.
      String url = HomeActivity.baseUrl + "api-m/user/keepalive/?appversion=" + MainActivity.appVersion + "&user_loggedsession=" + HomeActivity.sessionId;
      String response = fetcher.fetchUrl(url);
      Document document = null;

      try {
         document = fetcher.parseXml(response);
      } catch (DOMException e) {
      }

      if (document != null) {
         NodeList nodes = document.getElementsByTagName("sdata");

         // With several sdata elements, the last one's result wins.
         for(int i = 0; i < nodes.getLength(); ++i) {
            Element element = (Element)nodes.item(i);
            String result = fetcher.getChildText(element, "result");
            this.status[0] = result;
         }
      }

      return null;
   }

   @Override
   public final void onPostExecute(Object result) {
      super.onPostExecute(result);
      String sessionStatus = this.status[0];

      // If nothing was parsed, status[0] keeps the caller's value. A null there throws on equals,
      // the catch only prints it, and no logout happens.
      try {
         if (!sessionStatus.equals("ok")) {
            Toast.makeText(activity.getApplicationContext(), "Session Expired, please log in again", Toast.LENGTH_LONG).show();
            // The refresh timer is cancelled before logout so it stops firing for the ended
            // session.
            Timer timer = HomeActivity.refreshTimer;
            if (timer != null) {
               timer.cancel();
            }

            this.activity.logout();
            // Both HomeActivity.current and this.activity are finished; if they are the same
            // instance, finish is called on it twice.
            HomeActivity.current.finish();
            Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
            // MainActivity is started from this.activity before that activity finishes, so the
            // login screen follows the logout.
            this.activity.startActivity(intent);
            activity.finish();
         }
      } catch (Exception e) {
         // Any exception in the block, including from logout or finish, is printed to standard
         // output and otherwise ignored.
         System.out.println(new StringBuilder("Error ").append(e.getMessage()).toString());
      }
   }

   /**
    * status needs at least one slot, and its starting value is what onPostExecute sees if no sdata
    * element arrives.
    */
   public HomeSessionCheckTask(HomeActivity activity, String[] status) {
      this.activity = activity;
      this.status = status;
   }
}
