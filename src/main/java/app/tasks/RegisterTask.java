/*
 * Submits a new-user registration as URL query parameters and reads the server's result text into
 * a shared one-element array. On completion it either closes the activity with a success toast or
 * shows that text in its error line. The base URL is read from the ihdfiveUserInfo preferences at
 * run time.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melvizo.tvapp.RegisterActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;


public final class RegisterTask extends AsyncTask {
    public final RegisterActivity activity;
    public final String username;
    public final String password;
    public final String passwordConfirm;
    public final String phone;
    public final String email;
    public final String[] result;

    @Override
    public final Object doInBackground(Object[] args) {
        // With no stored base_url the default is empty, leaving only the relative path. Every
        // field goes through encodeParam, so characters such as & or spaces cannot split the
        // query.
        String XMLUrl = activity.getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE).getString("base_url", "") + "xml/new/user/register/?username=" + encodeParam(this.username) + "&password=" + encodeParam(this.password) + "&passwordconfirm=" + encodeParam(this.passwordConfirm) + "&phone=" + encodeParam(this.phone) + "&email=" + encodeParam(this.email);
        // Credentials are kept out of the log
        Log.e("xmlreg", "/new/user/register/?username=" + this.username);
        XmlFetcher parser = new XmlFetcher();
        String xml = parser.fetchUrl(XMLUrl);
        Document doc = null;
        try {
            doc = parser.parseXml(xml);
        } catch (DOMException ignored) {
        }
        if (doc != null) {
            NodeList registerNodes = doc.getElementsByTagName("register");
            // The last register element's result wins; with none, result[0] keeps the caller's
            // value.
            for (int i = 0; i < registerNodes.getLength(); ++i) {
                Element registerNode = (Element) registerNodes.item(i);
                this.result[0] = parser.getChildText(registerNode, "result");
            }
        }
        return null;
    }

    /**
     * String.valueOf turns a null field into the four letters null before encoding; for example a
     * b&c becomes a+b%26c. UTF-8 is a required charset on the Java platform, so the checked
     * exception is rethrown unchecked.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public RegisterTask(RegisterActivity activity, String username, String password, String passwordConfirm, String phone, String email, String[] result) {
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.passwordConfirm = passwordConfirm;
        this.phone = phone;
        this.email = email;
        this.result = result;
    }

    @Override
    public final void onPostExecute(Object context) {
        super.onPostExecute(context);
        if (this.result[0].equals("ok")) {
            Toast.makeText(this.activity.getApplicationContext(), "SUCCESS", Toast.LENGTH_LONG).show();
            this.activity.finish();
        } else {
            this.activity.txtErr.setText(this.result[0]);
            this.activity.txtErr.setVisibility(View.VISIBLE);
        }
    }
}
