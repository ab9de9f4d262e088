package com.melvizo.tvapp;

import android.app.Application;

/**
 * The application class named in the manifest; the players cast getApplication() to it.
 */
public class MelviZo extends Application {
}
