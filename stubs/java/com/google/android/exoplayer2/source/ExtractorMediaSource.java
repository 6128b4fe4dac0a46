// Stand-in for ExoPlayer 2's ExtractorMediaSource (the 2.10/2.11 API): one media item, a file or a
// network uri, opened through its data source factory.
package com.google.android.exoplayer2.source;

import android.media.MediaExtractor;
import android.media.MediaPlayer;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.IOException;

public final class ExtractorMediaSource implements MediaSource {
    private final DefaultDataSourceFactory dataSourceFactory;
    private final Uri uri;

    private ExtractorMediaSource(DefaultDataSourceFactory dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public void open(MediaPlayer player) throws IOException {
        dataSourceFactory.open(player, uri);
    }

    public void open(MediaExtractor extractor) throws IOException {
        dataSourceFactory.open(extractor, uri);
    }

    public static final class Factory {
        private final DefaultDataSourceFactory dataSourceFactory;

        /**
         * Takes only a DefaultDataSourceFactory, while ExoPlayer's Factory accepts any
         * DataSource.Factory.
         */
        public Factory(DefaultDataSourceFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(dataSourceFactory, uri);
        }
    }
}
