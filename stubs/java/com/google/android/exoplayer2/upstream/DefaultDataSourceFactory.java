// Stand-in for ExoPlayer 2's DefaultDataSourceFactory: opens a source's uri on the MediaPlayer
// that plays it and on the MediaExtractor that decodes its sound. Files (file:// or a plain path)
// are opened directly; network uris are opened with the factory's user agent.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

public class DefaultDataSourceFactory {
    private final Context context;
    private final Map<String, String> headers;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context.getApplicationContext();
        this.headers = Collections.singletonMap("User-Agent", userAgent);
    }

    public void open(MediaPlayer player, Uri uri) throws IOException {
        if (isFile(uri)) player.setDataSource(uri.getPath());
        else player.setDataSource(context, uri, headers);
    }

    public void open(MediaExtractor extractor, Uri uri) throws IOException {
        if (isFile(uri)) extractor.setDataSource(uri.getPath());
        else extractor.setDataSource(context, uri, headers);
    }

    private static boolean isFile(Uri uri) {
        return uri.getScheme() == null || "file".equals(uri.getScheme());
    }
}
