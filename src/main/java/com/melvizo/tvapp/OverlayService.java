/*
 * Unbound service that, when created, reads the saved session and adds two full-screen,
 * non-focusable system overlay windows: an empty LinearLayout and a white TextView showing the
 * session on two lines. The text is shifted by random padding. onDestroy removes both windows,
 * using the overlayLayout field to decide whether they were created.
 */
package com.melvizo.tvapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.IBinder;

import java.util.Random;

public class OverlayService extends android.app.Service {

    public android.widget.LinearLayout overlayLayout;
    public android.widget.TextView overlayText;
    public static String session="";
    /**
     * Returning null means clients can only start this service, not bind to it.
     */
    public IBinder onBind(Intent arg0) {
        return null;
    }

    // Shows the session split over two lines as an overlay at a random offset.
    public void onCreate() {

        SharedPreferences cache = getSharedPreferences("ihdfiveUserInfo",0);
        String language=cache.getString("languagesaved","th");
        OverlayService.session=cache.getString("Session","");

        super.onCreate();

        overlayLayout = new android.widget.LinearLayout(this);
        Random r = new Random();
        // nextInt(500) returns 0 to 499, so each offset is 1 to 500 pixels; for example, a draw of
        // 0 gives 1. Each value is used as left or top padding, which moves the text inside its
        // full-screen window.
        int xpos = r.nextInt(500) + 1;
        int ypos = r.nextInt(500) + 1;
        // The split is at length/2, so an odd length puts the extra character in the second line:
        // "abcde" becomes "ab" and "cde". An empty session gives two empty lines.
        String session1=OverlayService.session.substring(0,OverlayService.session.length()/2);
        String session2=OverlayService.session.substring(OverlayService.session.length()/2,OverlayService.session.length());

        overlayText = new android.widget.TextView(this);
        overlayText.setText(session1+ System.getProperty("line.separator") +session2);
        overlayText.setTextColor(android.graphics.Color.WHITE);
        overlayText.setPadding(xpos, ypos, 10, 10);
        overlayText.setTextSize(20);
        // FLAG_NOT_FOCUSABLE keeps the overlay from taking key input away from the app underneath,
        // and TRANSLUCENT lets the screen show through around the text.
        android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams(
                android.view.WindowManager.LayoutParams.MATCH_PARENT,
                android.view.WindowManager.LayoutParams.MATCH_PARENT,
                android.view.WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        android.view.WindowManager wm = (android.view.WindowManager)getSystemService(Context.WINDOW_SERVICE);
        wm.addView(overlayLayout, params );
        wm.addView(overlayText,params);
    }

    public void onDestroy() {
        super.onDestroy();
        // overlayLayout is assigned before either view is added, so it is the field that tells
        // whether onCreate got far enough to create the windows.
        if (overlayLayout != null) {
            android.view.WindowManager wmm = (android.view.WindowManager)getSystemService(Context.WINDOW_SERVICE);
            wmm.removeView(overlayLayout);
            wmm.removeView(overlayText);
        }
    }


}
