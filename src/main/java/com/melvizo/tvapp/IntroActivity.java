/*
 * Launch screen that measures the device, stores screen settings in the "ihdfiveUserInfo"
 * preferences and plays an intro video. onCreate computes the diagonal size to choose tablet
 * landscape or phone portrait, and starts FetchBaseUrlTask to find and save "base_url". It scales
 * the video holder to cover the screen at 16:9 and saves the density and dp width that other
 * activities read in attachBaseContext. Enter or the centre key opens MainActivity, while
 * completion and touch are handled by separate listener classes. FetchBaseUrlTask tries three
 * configured URLs in order and keeps the first acceptable reply.
 */
package com.melvizo.tvapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.putv.app.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import app.tasks.CompletionHandler;
import app.tasks.PreparedListener;
import app.tasks.TouchActionListener;

public class IntroActivity extends Activity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * This stays "phone" unless the diagonal check below changes it, and it is saved afterwards as
     * the "screen" preference.
     */
    public String deviceType = "phone";

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Display metricsDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        metricsDisplay.getMetrics(displayMetrics);
        // Implausible dpi values are treated as 120
        float xdpi = displayMetrics.xdpi;
        float horizontalDpi = xdpi > 2000.0f ? 120.0f : xdpi;
        float ydpi = displayMetrics.ydpi;
        float verticalDpi = ydpi > 2000.0f ? 120.0f : ydpi;
        float widthInches = displayMetrics.widthPixels / horizontalDpi;
        float heightInches = displayMetrics.heightPixels / verticalDpi;
        // The diagonal comes from Pythagoras on the per-axis sizes. For example, 1080 x 1920 px at
        // 420 dpi on both axes gives about 2.57 in and 4.57 in, so the diagonal is about 5.24 in.
        double screenInches = Math.sqrt(Math.pow(heightInches, 2.0d) + Math.pow(widthInches, 2.0d));
        Log.d("diagonal", String.valueOf(screenInches));
        SharedPreferences.Editor editor = getSharedPreferences("ihdfiveUserInfo", DEFAULT_VALUE).edit();
        // The value is stored as a long, which drops the fraction: 5.24 becomes 5.
        editor.putLong("screensize", (long) screenInches);
        editor.commit();
        // Above 6.75 in the device counts as a tablet and uses sensor landscape. Otherwise it is
        // locked to portrait.
        if (screenInches > 6.75d) {
            deviceType = "tablet";
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_intro);

        // The task runs alongside the rest of startup. "base_url" is written only if one of the
        // sources returns an acceptable reply.
        new FetchBaseUrlTask().execute(new Void[0]);

        SharedPreferences sharedPreferencesscreen = getSharedPreferences("ihdfiveUserInfo", DEFAULT_VALUE);
        SharedPreferences.Editor editscreen = sharedPreferencesscreen.edit();
        // This is written after the orientation check, so it records either "tablet" or the
        // default "phone".
        editscreen.putString("screen", deviceType);
        editscreen.commit();

        RelativeLayout vidholder = (RelativeLayout) findViewById(R.id.video_holder);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;

        FrameLayout.LayoutParams parameters = (FrameLayout.LayoutParams) vidholder.getLayoutParams();
        float videoWidth = 1920.0f;
        float videoHeight = 1080.0f;
        float videoProportion = videoWidth / videoHeight;
        float screenProportion = ((float) screenWidth / (float) screenHeight);
        // The screen's aspect ratio is compared with 16:9 so the video fills the screen with no
        // bars and the overflow is cropped. A wider screen such as 2400 x 1080 (ratio 2.22, above
        // 1.78) gets full width and a height of 2400*1080/1920 = 1350. It is then shifted up by
        // (1350-1080)/2 = 135 px.
        if (videoProportion < screenProportion) {
            parameters.width = screenWidth;
            parameters.height = (screenWidth * 1080) / 1920;
            vidholder.setX(0.0f);
            vidholder.setY((float) (((parameters.height - size.y) / 2) * -1));
        } else {
            // Taller screens, or screens with the same ratio, keep full height. At 1080 x 2400,
            // the width becomes 2400*1920/1080 = 4266 after integer division, and the holder
            // shifts left by (4266-1080)/2 = 1593 px.
            parameters.width = (screenHeight * 1920) / 1080;
            parameters.height = screenHeight;
            vidholder.setX((float) (((parameters.width - screenWidth) / 2) * -1));
            vidholder.setY(0.0f);
        }
        vidholder.setLayoutParams(parameters);
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        videoView.requestFocus();
        videoView.setOnPreparedListener(new PreparedListener(videoView, 0));
        videoView.setVideoURI(Uri.parse("android.resource://"
                + getPackageName() + "/2131755009"));

        videoView.requestFocus();
        Display densityDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        densityDisplay.getMetrics(metrics);
        float density = getResources().getDisplayMetrics().density;
        // Density is truncated to a whole number, at least 1, before dividing. At density 2.625,
        // 1080 px is stored as 540 dp.
        int dpWidth = metrics.widthPixels / Math.max(1, (int) density);
        Log.d("DensityDPI", String.valueOf(metrics.densityDpi));
        Log.d("Density", String.valueOf(metrics.density));
        SharedPreferences.Editor editScreen = getSharedPreferences("ihdfiveUserInfo", DEFAULT_VALUE).edit();
        String str = "ScreenTV";
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(getPackageManager().hasSystemFeature("android.hardware.type.television"));
        Log.d(str, sb.toString());
        Log.d("ScreenLeanBack", "" + getPackageManager().hasSystemFeature("android.software.leanback"));
        Log.d("ScreenLeanBackOnly", "" + getPackageManager().hasSystemFeature("android.software.leanback_only"));
        // Only devices that report both the television hardware feature and leanback_only get the
        // fixed 240 dpi and 1280 dp. All other devices store their own densityDpi and the computed
        // dp width, which the other activities apply as overrides in attachBaseContext.
        if (getPackageManager().hasSystemFeature("android.hardware.type.television") && getPackageManager().hasSystemFeature("android.software.leanback_only")) {
            editScreen.putInt("screen_scale", 240);
            editScreen.putInt("screen_width", 1280);
        } else {
            editScreen.putInt("screen_scale", metrics.densityDpi);
            editScreen.putInt("screen_width", dpWidth);
        }
        editScreen.commit();
        videoView.setOnCompletionListener(new CompletionHandler(this, DEFAULT_VALUE));
        videoView.setOnTouchListener(new TouchActionListener(this, DEFAULT_VALUE));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter or the centre key skips the intro and opens MainActivity.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * The empty body swallows the back key, so the intro cannot be dismissed that way.
     */
    @Override
    public final void onBackPressed() {
    }

    /**
     * This runs off the UI thread. No onPostExecute uses its Boolean result, so success shows only
     * through the saved "base_url" preference and the log lines.
     */
    public final class FetchBaseUrlTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        public final Boolean doInBackground(Void... voids) {
            SharedPreferences.Editor editor = getSharedPreferences("ihdfiveUserInfo", MODE_PRIVATE).edit();
            String[] urlsToTry = {
                getResources().getString(R.string.version_url1),
                getResources().getString(R.string.version_url2),
                getResources().getString(R.string.version_url3)
            };

            for (String urlString : urlsToTry) {
                try {
                    URL url = new URL(urlString);
                    Log.d("getBaseUrl", "Trying URL: " + urlString);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setInstanceFollowRedirects(true); // Ensure redirects are followed

                    try {
                        // getInputStream throws if the connection fails or the server returns an
                        // HTTP error status. The inner catch disconnects and rethrows, so the
                        // outer handlers log the error and the loop moves on to the next URL.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuilder result = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            result.append(line).append("\n");
                        }
                        reader.close();

                        // Trimming removes the newline appended after the last line, so a one-line
                        // reply has no "\n" left. A reply with several lines keeps its inner
                        // newlines and is rejected below.
                        String fetchedUrl = result.toString().trim(); // Trim whitespace
                        Log.d("getBaseUrl", "Fetched URL: " + fetchedUrl);

                        // A reply is accepted as is when, after trimming, it starts with "http",
                        // has no newline and ends with "/". A reply that starts with "http" but
                        // lacks the slash and has no newline gets one appended. Anything else moves
                        // on to the next URL.
                        if (!fetchedUrl.startsWith("http") || fetchedUrl.contains("\n") || !fetchedUrl.endsWith("/")) {
                             Log.w("getBaseUrl", "Fetched URL format incorrect: " + fetchedUrl + ". Attempting to correct.");
                             // Attempt to correct if it looks like a URL without trailing slash
                             if (fetchedUrl.startsWith("http") && !fetchedUrl.contains("\n") && !fetchedUrl.endsWith("/")) {
                                 fetchedUrl += "/";
                             } else {
                                 // Otherwise try the next source
                                 connection.disconnect();
                                 continue;
                             }
                        }

                        Log.d("getBaseUrl", "Saving URL: " + fetchedUrl);
                        editor.putString("base_url", fetchedUrl);
                        // apply writes the change asynchronously. The return just after it ends
                        // the loop at the first accepted source.
                        editor.apply(); // Use apply for async saving
                        connection.disconnect();
                        return true; // Success, exit the loop
                    } catch (Throwable finallyBlockThrowable) {
                        connection.disconnect();
                        throw finallyBlockThrowable;
                    }
                } catch (MalformedURLException e) {
                     Log.e("getBaseUrl", "Malformed URL: " + urlString, e);
                     // Continue to the next URL
                } catch (Exception e2) {
                     Log.e("getBaseUrl", "Error fetching URL: " + urlString, e2);
                     // Continue to the next URL
                }
            } // End of loop

            // This is reached only when every source threw an error or gave an unusable reply. In
            // that case "base_url" keeps whatever value it had before.
            return false; // All URLs failed
        }
    }
}
