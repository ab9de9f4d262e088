// Stand-in for ExoPlayer 2.9's HlsMediaSource and its Factory (vhall fork): holds the stream's Uri
// and data source factory; the stand-in player downloads no playlist or segments.
package com.vhall.android.exoplayer2.source.hls;

import android.net.Uri;

import com.vhall.android.exoplayer2.source.MediaSource;
import com.vhall.android.exoplayer2.upstream.DataSource;

public final class HlsMediaSource implements MediaSource {
    final Uri uri;
    final DataSource.Factory dataSourceFactory;

    private HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public HlsMediaSource createMediaSource(Uri playlistUri) {
            return new HlsMediaSource(playlistUri, dataSourceFactory);
        }
    }
}
