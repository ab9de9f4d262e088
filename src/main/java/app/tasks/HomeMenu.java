/*
 * Binds the top menu of an activity and checks the user's session. setupMenuButtons reads the
 * saved preferences, looks up the menu views and gives each a focus listener and a click listener
 * carrying this menu and an index. loadUserSummary rereads preferences and fetches the user
 * summary XML in the background. It then shows the package recap, and when the server reports no
 * session it logs out through MenuLogoutTask and opens MainActivity. The request URL is built from
 * the static fields that loadPreferences fills.
 */
package app.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvizo.tvapp.HomeActivity;
import com.melvizo.tvapp.MainActivity;
import com.putv.app.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;


public final class HomeMenu {

    public Activity activity;
    public ImageView mainLogo;
    public Button homeButton;
    public Button vodButton;
    public Button seriesButton;
    public Button rerunButton;
    public Button xxxButton;
    public Button tvButton;
    public ImageButton searchButton;
    public ImageView accountIcon;
    public Button sportButton;
    /**
     * These statics are shared by every HomeMenu instance and by MenuLogoutTask, so they always hold
     * the values from the most recent loadPreferences call.
     */
    public static String language = "th";
    public static String session = "";
    public Button accountButton;
    public static String userName = "";
    public static String region = "";
    /**
     * Set from the first session status of the latest summary reply; starts empty.
     */
    public String userStatus = "";
    public static String baseUrl = "";
    public Boolean classicHome = true;
    /**
     * Holds either the saved screen value or "phone"; only "tablet" changes behaviour here, by
     * putting the user name on the account button.
     */
    public String screen = "phone";

    public HomeMenu(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reads the private ihdfiveUserInfo preferences; any missing key falls back to the default
     * shown, so an unset session becomes an empty string rather than null.
     */
    public final void loadPreferences() {
        SharedPreferences prefs = activity.getSharedPreferences("ihdfiveUserInfo", Context.MODE_PRIVATE);
        language = prefs.getString("languagesaved", "th");
        session = prefs.getString("Session", "");
        classicHome = prefs.getBoolean("classichome", true);
        screen = prefs.getString("screen", "phone");
        baseUrl = prefs.getString("base_url", "");
        userName = prefs.getString("user_name", "");
    }

    /**
     * Calls loadPreferences first. On tablets it must run before loadUserSummary, because that
     * method sets text on accountButton, which is only assigned here.
     */
    public final void setupMenuButtons() {
        loadPreferences();

        vodButton = activity.findViewById(R.id.btnMenuVod);
        seriesButton = activity.findViewById(R.id.btnMenuSeries);
        rerunButton = activity.findViewById(R.id.btnMenuRerun);
        xxxButton = activity.findViewById(R.id.btnMenuXxx);
        tvButton = activity.findViewById(R.id.btnMenuTv);
        searchButton = activity.findViewById(R.id.btnMenuSearch);
        accountIcon = activity.findViewById(R.id.accountIcon);
        sportButton = activity.findViewById(R.id.btnMenuSport);
        mainLogo = activity.findViewById(R.id.mainLogo);
        homeButton = activity.findViewById(R.id.btnMenuHome);
        LinearLayout linearLayout_setting = activity.findViewById(R.id.linearLayout_setting);
        Button settingButton = activity.findViewById(R.id.btnMenuSetting);
        accountButton = activity.findViewById(R.id.btnMenuAccount);

        // Focus indices and click indices are separate numberings, so one view can carry different
        // numbers: the home button has focus index 0 and click index 5, and the logo gets click
        // index 6.
        homeButton.setOnFocusChangeListener(new FocusListener(this, 0));
        homeButton.setOnClickListener(new MenuNavListener(this, 5));
        mainLogo.setOnClickListener(new MenuNavListener(this, 6));
        vodButton.setOnFocusChangeListener(new FocusListener(this, 6));
        vodButton.setOnClickListener(new MenuNavListener(this, 7));
        seriesButton.setOnFocusChangeListener(new FocusListener(this, 7));
        seriesButton.setOnClickListener(new MenuNavListener(this, 8));
        rerunButton.setOnFocusChangeListener(new FocusListener(this, 8));
        rerunButton.setOnClickListener(new MenuNavListener(this, 9));
        xxxButton.setOnFocusChangeListener(new FocusListener(this, 9));
        xxxButton.setOnClickListener(new MenuNavListener(this, 0));
        tvButton.setOnFocusChangeListener(new FocusListener(this, 1));
        tvButton.setOnClickListener(new MenuNavListener(this, 1));
        searchButton.setOnFocusChangeListener(new FocusListener(this, 2));
        searchButton.setOnClickListener(new MenuNavListener(this, 2));
        sportButton.setOnFocusChangeListener(new FocusListener(this, 3));
        sportButton.setOnClickListener(new MenuNavListener(this, 3));
        accountIcon.setOnFocusChangeListener(new FocusListener(this, 4));
        accountIcon.setOnClickListener(new MenuNavListener(this, 4));
        accountButton.setOnFocusChangeListener(new FocusListener(this, 5));
        // The account button is the one view whose click goes to ActionClickListener instead of
        // MenuNavListener.
        accountButton.setOnClickListener(new ActionClickListener(this, 5));
        // The setting button gets a click listener but no focus listener.
        settingButton.setOnClickListener(new MenuNavListener(this, 10));
    }

    public final void loadUserSummary() {
        loadPreferences();
        TextView accountNameView = activity.findViewById(R.id.textView2);
        TextView pack_recap_view_temp = activity.findViewById(R.id.textView3);
        if (screen.equals("tablet")) {
            accountButton.setText(userName);
        }
        // The anonymous task can only capture effectively final locals, so the recap text travels
        // through a one-slot array and the session statuses through a list. Both are written on
        // the background thread and read in onPostExecute.
        String[] pack_recap_temp = {""};
        ArrayList<HashMap<String, String>> sessions = new ArrayList<>();
        // Fetches the package summary and the session status; logs out when the session is gone
        AsyncTask<HomeMenu, Void, Void> summaryLoader =
            new AsyncTask<HomeMenu, Void, Void>() {
                @Override
                public final Void doInBackground(HomeMenu... params) {
                    XmlFetcher fetcher = new XmlFetcher();
                    // The query uses the static language and session values that loadPreferences
                    // has just set.
                    String xml = fetcher.fetchUrl(
                            HomeMenu.baseUrl + "api-m/user/summary/?lang=" + HomeMenu.language + "&user_loggedsession="
                                    + HomeMenu.session);
                    // Logs the raw reply at error level; String.valueOf turns a null reply into
                    // the text null.
                    Log.e("XML", String.valueOf(xml));
                    Document result;
                    try {
                        result = fetcher.parseXml(xml);
                    } catch (DOMException e) {
                        result = null;
                    }

                    parseSummary(fetcher, result);
                    return null;

                }

                private void parseSummary(XmlFetcher fetcher, Document doc) {
                    // A failed fetch or parse arrives here as null and leaves both holders
                    // untouched.
                    if (doc == null)
                        return;
                    NodeList nodeList1 = doc.getElementsByTagName("packages");
                    int i = 0;
                    // With several packages elements, the last one's pack_recap_v3 text wins.
                    while (i < nodeList1.getLength()) {
                        Element element1 = (Element) nodeList1.item(i);
                        pack_recap_temp[0] = fetcher.getChildText(element1, "pack_recap_v3");
                        ++i;
                    }
                    nodeList1 = doc.getElementsByTagName("session");
                    i = 0;
                    // Each session element adds one map that holds only its status.
                    while (i < nodeList1.getLength()) {
                        Element element2 = (Element) nodeList1.item(i);
                        HashMap<String, String> item = new HashMap<>();
                        item.put("status", fetcher.getChildText(element2, "status"));
                        sessions.add(item);
                        ++i;
                    }
                }

                @Override
                public final void onPostExecute(Void param) {
                    super.onPostExecute(param);
                    // A failed fetch or a reply with no session element changes nothing.
                    if (sessions.isEmpty()) return;
                    // Pipes become spaces, so a recap of "Gold|30 days" shows as "Gold 30 days".
                    pack_recap_view_temp.setText(pack_recap_temp[0].replace("|", " "));
                    // Only the first session element decides the status.
                    userStatus = sessions.get(0).get("status");
                    System.out.println(new StringBuilder("TesssssssssssssssssssT=").append(userStatus).toString());
                    // On nosession the user is told, the logout task starts on the thread pool and
                    // MainActivity opens at once, without waiting for the logout to finish. These
                    // calls go through HomeActivity.current rather than this menu's activity.
                    if (userStatus.equals("nosession")) {
                        Toast.makeText(HomeActivity.current, "Session Fail ,Please Login Again", Toast.LENGTH_SHORT).show();
                        new MenuLogoutTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, HomeMenu.this);
                        Intent intent = new Intent(HomeActivity.current, MainActivity.class);
                        HomeActivity.current.startActivity(intent);
                    }
                }
            };
        // The thread pool executor lets this fetch run alongside other tasks instead of queuing
        // behind them on the default serial executor.
        summaryLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
    }

}
