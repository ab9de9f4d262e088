/*
 * An error screen with three focusable image buttons that share one click handler, which tells
 * them apart by reference. Each button has its own focus listener kind, and focus starts on
 * reload.
 */
package com.melvizo.tvapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.putv.app.R;

import app.tasks.ErrorButtonFocusListener;
import app.tasks.FocusHighlightListener2;

/**
 * Shown when a screen finds no session (shorter than 3 characters). Back leaves the app, reload
 * goes to the login screen, and the settings icon opens the device settings.
 */
public class ErrorActivity extends Activity implements View.OnClickListener {
    /**
     * icon is the device-settings shortcut rather than decoration; onClick compares against all
     * three references.
     */
    public ImageView backButton, reloadButton, icon;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        backButton = findViewById(R.id.backButton);
        reloadButton = findViewById(R.id.reloadButton);
        icon = findViewById(R.id.icon);
        // The back and reload buttons share one focus listener class, told apart by kind 0 and 1,
        // while icon uses a different listener.
        backButton.setOnFocusChangeListener(new ErrorButtonFocusListener(this, 0));
        reloadButton.setOnFocusChangeListener(new ErrorButtonFocusListener(this, 1));
        icon.setOnFocusChangeListener(new FocusHighlightListener2(this, 1));
        backButton.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        icon.setOnClickListener(this);
        // Focus starts on reload, so a single confirm press goes straight to the login screen.
        reloadButton.requestFocus();
    }

    @Override
    public final void onClick(View v) {
        if (v == reloadButton) {
            // NEW_TASK together with CLEAR_TASK throws away every activity in the task, so
            // MainActivity becomes the only screen and back from it cannot return here.
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        } else if (v == icon) {
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        } else {
            // Any view other than reload and icon, which here means backButton, falls through to
            // the overridden back handling.
            onBackPressed();
        }
    }

    /**
     * The screen that opened this one would open it again on resume, so back closes the whole task.
     */
    @Override
    public final void onBackPressed() {
        finishAffinity();
    }
}
