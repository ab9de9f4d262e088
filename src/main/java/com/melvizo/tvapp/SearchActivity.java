/*
 * Runs the search screen: a typed term of at least three characters is URL-encoded and handed to
 * SearchResultTask, which runs on the thread pool while a progress bar replaces the results grid
 * and the empty-results panel. Settings come from the "ihdfiveUserInfo" preferences through
 * loadPreferences, which runs in onCreate and again in onResume. The "screen" setting chooses
 * between a fullscreen tablet layout with the shared HomeMenu buttons and a portrait-locked phone
 * layout. Key, back and editor-action handlers move focus and the soft keyboard between the search
 * field, the results grid and the menu search button.
 */
package com.melvizo.tvapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.putv.app.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import android.support.v7.app.AppCompatActivity;

import app.tasks.ActionClickListener;
import app.tasks.HomeMenu;
import app.tasks.LocaleHelper;
import app.tasks.SearchEditorActionListener;
import app.tasks.SearchResultTask;

public class SearchActivity extends AppCompatActivity {

    /**
     * Static, so every instance of this activity shares the same values; loadPreferences
     * overwrites all three each time it runs.
     */
    public static String language = "th", session = "", baseUrl = "";

    public Button searchButton, menuButton;
    public ImageButton menuSearchButton;
    public EditText searchInput;
    public GridView resultsGrid;
    public LinearLayout noContentLayout;
    public Boolean privateEnabled = false;

    public ProgressBar progressBar;

    /**
     * Compared only against "tablet"; any other stored value, including the "phone" default, takes
     * the phone branches.
     */
    public String screenType = "phone";

    /**
     * Takes a View argument, the signature Android needs for a layout onClick handler, and checks
     * the raw length before encoding: "ab" only shows the toast, while "abc" starts a search.
     */
    public void btnSearchClick(View view) {

        String getSearch = searchInput.getText().toString();

        if (getSearch.length() >= 3) {

            // Form-encodes the term so it can go into a query string, for example "star wars"
            // becomes "star+wars".
            getSearch = URLEncoder.encode(getSearch);

            // Both result views are hidden while the task runs, so a previous result or an earlier
            // "no content" message does not show beside the progress bar.
            noContentLayout.setVisibility(View.GONE);
            resultsGrid.setVisibility(View.GONE);

            progressBar.setVisibility(View.VISIBLE);

            // Each search gets a new, empty list, so the task never adds to rows from an earlier
            // search.
            ArrayList<HashMap<String, String>> xxxList = new ArrayList<HashMap<String, String>>();

            // Runs on the thread pool executor rather than the default serial one, so this search
            // does not wait behind other AsyncTasks queued in the process.
            new SearchResultTask(SearchActivity.this, getSearch, xxxList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);

            // Hides the keyboard once the search has started so the results area is not covered.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        } else {
            Toast.makeText(this, "Search term too short", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void attachBaseContext(Context newBase) {

        super.attachBaseContext(newBase);
        // Runs after super.attachBaseContext, because getSharedPreferences needs the base context
        // to be attached already.
        Configuration overrideConfiguration = newBase.getResources().getConfiguration();
        Configuration newConfiguration = new Configuration(overrideConfiguration);
        SharedPreferences pref = getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE);
        // The defaults of 240 dpi and 1280 dp width apply when the preferences hold no saved
        // values for these keys.
        int screen_scale = pref.getInt("screen_scale", 240);
        int screen_width = pref.getInt("screen_width", 1280);
        newConfiguration.densityDpi = screen_scale;
        newConfiguration.screenWidthDp = screen_width;

        // Android requires applyOverrideConfiguration before any resource is read, which is why
        // this is done here and not in onCreate.
        applyOverrideConfiguration(newConfiguration);
    }

    @Override
    public final void onBackPressed() {

        // When the search field has focus, it is made unfocusable, cleared and the keyboard is
        // hidden before the normal back handling runs, so the next screen does not open with a
        // leftover term or keyboard.
        if (searchInput.hasFocus()) {
            searchInput.setFocusable(false);
            searchInput.setFocusableInTouchMode(false);
            searchInput.setText("");
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }

        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Preferences are read and the locale set before super.onCreate and setContentView, so the
        // layout and title are built with the saved language.
        loadPreferences();
        LocaleHelper.setLocale(getBaseContext(), language);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setTitle(R.string.menuCatSearch);

        menuButton = (Button) findViewById(R.id.btnMenuXxx);
        menuSearchButton = (ImageButton) findViewById(R.id.btnMenuSearch);

        // In the tablet layout the action bar is hidden and focus starts on the menu search
        // button, which gives remote-control navigation a fixed starting point.
        if (screenType.equals("tablet")) {
            getSupportActionBar().hide();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            menuSearchButton.requestFocus();

            HomeMenu hm = new HomeMenu(this);
            hm.setupMenuButtons();
            hm.loadUserSummary();
        } else {
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        progressBar = (ProgressBar) findViewById(R.id.loader);

        resultsGrid = (GridView) findViewById(R.id.gridItems);

        searchButton = (Button) this.findViewById(R.id.btnSearch);
        searchInput = (EditText) this.findViewById(R.id.txtSearch);
        noContentLayout = (LinearLayout) this.findViewById(R.id.layoutNoContents);

        // Sets the IME action label to "Search"; the editor action itself is handled by the
        // SearchEditorActionListener attached below.
        searchInput.setImeActionLabel("Search", KeyEvent.KEYCODE_ENTER);

        // The progress bar and the empty-results panel start hidden until a search is run.
        progressBar.setVisibility(View.GONE);
        noContentLayout.setVisibility(View.GONE);

        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

        searchInput.setOnClickListener(new ActionClickListener(this, 1));

    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.ACTION_DOWN) {

            // Scan code 138 brings up the keyboard on the search field
            if (event.getScanCode() == 138) {

                searchInput.setFocusable(true);
                searchInput.setFocusableInTouchMode(true);
                searchInput.requestFocus();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
            }

        } else {
            // With the search field focused, down moves focus to the first grid item
            // (setSelection(0)) and up moves it to the menu search button, linking the field to
            // the views above and below it.
            if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {

                if (searchInput.hasFocus()) {
                    resultsGrid.setFocusable(true);
                    resultsGrid.setSelection(0);
                    resultsGrid.requestFocus();
                }

            } else if ((keyCode == KeyEvent.KEYCODE_DPAD_UP)) {

                if (searchInput.hasFocus()) {
                    menuSearchButton.setFocusable(true);
                    menuSearchButton.requestFocus();
                }

            }
        }
        // Always hands the key on to the default handling, so the focus changes above add to
        // normal key processing and do not consume the event.
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public final void onResume() {

        super.onResume();

        // Preferences are read again on every resume so changes made on another screen, such as
        // the private setting, take effect when returning here.
        loadPreferences();

        if (screenType.equals("tablet")) {
            if (!privateEnabled) {
                menuButton.setVisibility(View.GONE);
                // HomeActivity.navRefreshNeeded is a shared static flag; it is cleared before the
                // menu is rebuilt, so only the first screen resumed after it is set rebuilds its
                // navigation buttons.
                if (HomeActivity.navRefreshNeeded) {
                    HomeActivity.navRefreshNeeded = false;
                    HomeMenu hm = new HomeMenu(this);
                    hm.setupMenuButtons();
                }
            } else {
                menuButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the same "ihdfiveUserInfo" file that attachBaseContext uses, with "th", an empty
     * session, false and "phone" as defaults when a key is absent.
     */
    public final void loadPreferences() {

        SharedPreferences saveSession = getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE);
        language = saveSession.getString("languagesaved", "th");
        session = saveSession.getString("Session", "");
        privateEnabled = saveSession.getBoolean("private_enabled", false);

        boolean classicHome = saveSession.getBoolean("classichome", false);

        boolean extplayer = saveSession.getBoolean("extplayer", false);

        screenType = saveSession.getString("screen", "phone");
        baseUrl = saveSession.getString("base_url", "");
    }

}
