/*
 * Checks the server for a newer app version at launch, collects background and poster image URLs
 * and then steers the launch screen. doInBackground writes into String and URL arrays owned by
 * MainActivity, so the caller and later listeners read the results through those shared
 * references; it also saves the APK and image URLs to preferences. onPostExecute starts a timer
 * that rotates backgrounds every 5 seconds. It then either shows an update dialog when the server
 * version is higher or carries on toward login, relying on lastVersion[0] having been filled.
 */
package app.tasks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melvizo.tvapp.HomeActivity;
import com.melvizo.tvapp.MainActivity;
import com.putv.app.R;

import java.io.IOException;
import java.net.URL;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;


public final class VersionCheckTask extends AsyncTask<Object, Object, Object> {

    public final MainActivity activity;

    /**
     * The String arrays act as caller-owned holders: only index 0 is written, so the caller can
     * see the values after the task ends.
     */
    public final String[] changelog;

    public final String[] apkUrl;

    public final String[] imageRoot;

    /**
     * Filled by index from the bg elements; the caller sizes the array, and it needs a slot for
     * every bg element or the write throws ArrayIndexOutOfBoundsException.
     */
    public final URL[] backgroundUrls;

    public final String[] lastVersion;

    /**
     * Filled from the poster elements in the same way as backgroundUrls, with the same size
     * requirement.
     */
    public final URL[] posterUrls;

    public VersionCheckTask(MainActivity activity, String[] lastVersion, String[] changelog, String[] apkUrl, String[] imageRoot, URL[] backgroundUrls, URL[] posterUrls) {
        super();
        this.activity = activity;
        this.lastVersion = lastVersion;
        this.changelog = changelog;
        this.apkUrl = apkUrl;
        this.imageRoot = imageRoot;
        this.backgroundUrls = backgroundUrls;
        this.posterUrls = posterUrls;
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] objArr) {
        String url = new StringBuilder().append(this.activity.baseUrl).append("api-m/version_uptv/").toString();
        XmlFetcher xmlFetcher = new XmlFetcher();
        String xml = xmlFetcher.fetchUrl(url);
        Document document = null;
        Log.e("XML", String.valueOf(xml));
        try {
            document = xmlFetcher.parseXml(xml);
        } catch (DOMException e2) {
        }
        if (document != null) {
            NodeList elementsByTagName = document.getElementsByTagName("app");
            // Each app element overwrites the same slots, so with several the last one wins; the
            // preferences are committed synchronously on this background thread.
            for (int i = 0; i < elementsByTagName.getLength(); i++) {
                Element element = (Element) elementsByTagName.item(i);
                this.lastVersion[0] = xmlFetcher.getChildText(element, "last_version");
                this.changelog[0] = xmlFetcher.getChildText(element, "changelog");
                this.apkUrl[0] = xmlFetcher.getChildText(element, "apk_url");
                this.imageRoot[0] = xmlFetcher.getChildText(element, "image_root");
                SharedPreferences.Editor edit = this.activity.getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE).edit();
                edit.putString("apk_url", this.apkUrl[0]);
                edit.putString("image_url", this.imageRoot[0]);
                edit.commit();
            }
            NodeList elementsByTagName2 = document.getElementsByTagName("bg");
            for (int i2 = 0; i2 < elementsByTagName2.getLength(); i2++) {
                Node element2 = (Element) elementsByTagName2.item(i2);
                Log.d("background", element2.getTextContent());
                try {
                    // A malformed URL throws MalformedURLException, a subclass of IOException, so
                    // that slot keeps its previous value and the loop goes on.
                    this.backgroundUrls[i2] = new URL(element2.getTextContent());
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            NodeList elementsByTagName3 = document.getElementsByTagName("poster");
            for (int i3 = 0; i3 < elementsByTagName3.getLength(); i3++) {
                Node element3 = (Element) elementsByTagName3.item(i3);
                Log.d("background", element3.getTextContent());
                try {
                    this.posterUrls[i3] = new URL(element3.getTextContent());
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        // The installed version is widened to long and compared numerically with the server
        // string: 41 against "42" shows the dialog, while 42 against "42" goes to the login path.
        long intValue = MainActivity.appVersion.intValue();
        long parseLong = Long.parseLong(this.lastVersion[0]);
        // A one-element array starting at 0, so code holding it can change the value across timer
        // runs even though the local reference is final.
        final int[] iArr = {0};
        Log.d("imagecount", String.valueOf(this.backgroundUrls.length));
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.buttonLayout.setVisibility(View.VISIBLE);
        // Runs first after 50 ms and then every 5000 ms; the Handler is created here on the main
        // thread, so each rotation step is posted back to the UI thread.
        this.activity.appTimer.scheduleAtFixedRate(new ScheduledPostTask(new Handler(), new ImageRotateRunnable(this, this.backgroundUrls, iArr, 0)), 50, 5000);
        if (intValue < parseLong) {
            HomeActivity.refreshing = false;
            this.activity.buttonLayout.setVisibility(View.VISIBLE);
            // Turns pipe-separated entries into HTML line breaks within the shared array, so
            // "Fixes|New UI" becomes "Fixes<br>New UI".
            this.changelog[0] = this.changelog[0].replace("|", "<br>");
            String string = this.activity.getResources().getString(R.string.new_version_title);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setMessage(string);
            // No uses DialogClickListener with kind 1 and OK uses DialogClickListener3 with kind
            // 0; both are given this task.
            builder.setNegativeButton(this.activity.getResources().getString(R.string.generic_no), new DialogClickListener(this, 1));
            builder.setPositiveButton(this.activity.getResources().getString(R.string.generic_ok), new DialogClickListener3(this, 0));
            AlertDialog dialog = builder.create();
            dialog.show();
            // On phones the dialog spans the full width.
            if (this.activity.screenType.equals("phone")) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Buttons exist only after show(), so styling must follow it.
            Button noButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            noButton.setBackgroundResource(R.drawable.buttons_dark);
            noButton.setTextColor(Color.parseColor("#000000"));
            noButton.setFocusable(true);
            okButton.setBackgroundResource(R.drawable.buttons_dark);
            okButton.setTextColor(Color.parseColor("#000000"));
            okButton.setFocusable(true);
            ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 20-pixel left margin separates OK from No.
            layoutParams.setMargins(20, 0, 0, 0);
            okButton.setLayoutParams(layoutParams);
            return;
        }
        // No newer version: this path sets refreshing to true, while the update path sets it to
        // false.
        HomeActivity.refreshing = true;
        // When autoLoginEnabled is false, login() runs at once; otherwise the buttons are shown
        // and focus goes to loginButton.
        if (!this.activity.autoLoginEnabled) {
            this.activity.login();
        } else {
            this.activity.buttonLayout.setVisibility(View.VISIBLE);
            this.activity.loginButton.requestFocus();
        }
    }
}
