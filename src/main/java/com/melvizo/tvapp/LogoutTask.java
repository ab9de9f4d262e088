/*
 * Sends the logout request built from HomeActivity's static base URL and session id on a
 * background thread; the response is fetched and then dropped.
 */
package com.melvizo.tvapp;

import android.os.AsyncTask;

import app.tasks.XmlFetcher;

final public class LogoutTask extends AsyncTask<Object, Object, Object> {

    @Override
    public final Object doInBackground(Object[] params) {
        String url = HomeActivity.baseUrl + "api-m/user/logout/?user_loggedsession=" + HomeActivity.sessionId;
        XmlFetcher xmlFetcher = new XmlFetcher();
        xmlFetcher.fetchUrl(url);

        return null;
    }

    @Override
    public final void onPostExecute(Object o) {
        super.onPostExecute(o);
    }
}
