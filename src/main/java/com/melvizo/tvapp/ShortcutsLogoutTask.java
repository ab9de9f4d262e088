/*
 * Sends a logout request for ShortcutsActivity's static session on a background thread. Both the
 * session and the base URL are read when doInBackground runs, not when the task is created.
 */
package com.melvizo.tvapp;

import android.os.AsyncTask;

import app.tasks.XmlFetcher;

/**
 * Fire-and-forget logout request. The response is ignored, and the session is read from
 * ShortcutsActivity when the task runs.
 */
public final class ShortcutsLogoutTask extends AsyncTask<Object, String, Object> {

    @Override
    public final Object doInBackground(Object... objects) {
        XmlFetcher fetcher = new XmlFetcher();
        fetcher.fetchUrl(ShortcutsActivity.baseUrl + "api-m/user/logout/?user_loggedsession=" + ShortcutsActivity.session);
        return null;
    }

    @Override
    public final void onPostExecute(Object object) {
        super.onPostExecute(object);
    }
}
