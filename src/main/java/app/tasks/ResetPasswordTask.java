/*
 * Sends a password reset request. doInBackground builds the URL from the base_url stored in shared
 * preferences, the app version, the user id and the contact. It fetches the XML and copies the
 * result text of each resetpass element into result[0]. On the UI thread, "ok" shows a long
 * SUCCESS toast and closes the screen; any other text is shown in the error view.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melvizo.tvapp.ForgetPassActivity;
import com.melvizo.tvapp.MainActivity;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;


public final class ResetPasswordTask extends AsyncTask<Object, Object, Object> {
    public final ForgetPassActivity activity;
    public final String userId;
    public final String contact;
    public final String[] result;


    public ResetPasswordTask(ForgetPassActivity activity, String userId, String contact, String[] result) {
        this.activity = activity;
        this.userId = userId;
        this.contact = contact;
        this.result = result;
    }

    
    @Override
    public final Object doInBackground(Object[] params) {
        StringBuilder localStringBuilder = new StringBuilder();
        // When no base_url is stored, the built URL begins with the path alone.
        localStringBuilder.append(activity.getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE).getString("base_url", "")).append("xml/new/user/resetpass/?");
        localStringBuilder.append("appversion=");
        localStringBuilder.append(MainActivity.appVersion);
        localStringBuilder.append("&userid=");
        localStringBuilder.append(this.userId);
        localStringBuilder.append("&contact=");
        localStringBuilder.append(this.contact);
        String url = localStringBuilder.toString();

        Log.e("xmlreg", url);
        XmlFetcher fetcher = new XmlFetcher();
        String xml = fetcher.fetchUrl(url);
        Document document = null;
        try {
            document = fetcher.parseXml(xml);
        } catch (DOMException ex) {

        }

        if (document != null) {
            NodeList nodeList = document.getElementsByTagName("resetpass");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element element = (Element) nodeList.item(i);
                // The last resetpass element wins; a parse failure leaves result[0] as the caller
                // set it.
                result[0] = fetcher.getChildText(element, "result");

            }
        }
        return null;
    }


    
    @Override
    public final void onPostExecute(Object resultObject) {
        super.onPostExecute(resultObject);
        // Only the exact text "ok" counts as success; any other server text becomes the visible
        // error message.
        if (this.result[0].equals("ok")) {
            Toast.makeText(this.activity.getApplicationContext(), "SUCCESS", Toast.LENGTH_LONG).show();
            this.activity.finish();
        }
        else {
            this.activity.errorText.setText(result[0]);
            this.activity.errorText.setVisibility(View.VISIBLE);
        }
    }
}
