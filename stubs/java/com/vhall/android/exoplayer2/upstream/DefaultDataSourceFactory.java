// Stand-in for ExoPlayer 2.9's DefaultDataSourceFactory (vhall fork): keeps the context and user
// agent; the stand-in player opens no data source.
package com.vhall.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    final Context context;
    final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
    }
}
