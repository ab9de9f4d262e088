/*
 * Posts the typed PIN with PinActivity's static session and copies pinresult from the reply into
 * the caller's one-element array, then acts on it on the main thread. On success it saves the
 * private_enabled preference, the same flag MenuNavListener checks before opening PrivateActivity.
 * result[0] must hold a non-null string before execution, because onPostExecute calls equals on
 * it.
 */
package app.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.melvizo.tvapp.PinActivity;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;


/**
 * Sends the entered PIN to the server. On a reply of "1" it enables private content and closes the
 * PIN screen; otherwise it shows the message and clears the input.
 */
public final class PinEntryCheckTask extends AsyncTask {

   public final PinActivity activity;
   public final String      pin;
   public final String[]    result;

   public PinEntryCheckTask(PinActivity activity, String pin, String[] result) {
      this.activity = activity;
      this.pin      = pin;
      this.result   = result;
   }

   @Override
   public final Object doInBackground(Object[] arg0) {

      XmlFetcher helper = new XmlFetcher();

      // The PIN goes into the query as typed: pin 1234 gives ?pin=1234&user_loggedsession=
      // followed by the session.
      String     url  = PinActivity.baseUrl + "api-m/user/pin/?pin=" + pin + "&user_loggedsession=" + PinActivity.session;
      String     data = helper.fetchUrl(url);

      Document doc = null;

      try {
         doc = helper.parseXml(data);

      } catch (DOMException ignored) {

      }

      if(doc != null) {

         NodeList nl = doc.getElementsByTagName("userpin");

         // With several userpin elements the last pinresult wins. With none, result[0] keeps
         // whatever the caller stored.
         for (int i = 0; i < nl.getLength(); i++) {

            Element e = (Element) nl.item(i);
            result[0] = helper.getChildText(e, "pinresult");
         }
      }

      return null;
   }

   @Override
   public final void onPostExecute(Object result) {

      super.onPostExecute(result);

      // this.result is the array; the bare result parameter is AsyncTask's null return. Only "1"
      // is success, so a value the caller stored beforehand counts as failure unless it is "1".
      if(this.result[0].equals("1")) {

         activity.messageView.setVisibility(View.INVISIBLE);

         // The field is set before it is written to the preference, so the screen's flag and the
         // stored flag agree.
         activity.privateEnabled = Boolean.TRUE;

         SharedPreferences.Editor editor = activity.getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE).edit();
         editor.putBoolean("private_enabled", activity.privateEnabled);
         // commit() writes to disk synchronously, before the activity finishes.
         editor.commit();

         activity.finish();

         return;
      }

      // On failure the screen stays open and pinInput is emptied for another try.
      activity.messageView.setVisibility(View.VISIBLE);
      activity.pinInput.setText("");
   }
}
