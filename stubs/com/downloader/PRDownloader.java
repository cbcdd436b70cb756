// Replacement for PRDownloader (com.mindorks.android:prdownloader; not served here): entry point. download(url, dirPath, fileName).build().start(listener) fetches the URL over HTTP.
package com.downloader;

import android.content.Context;
import com.downloader.request.DownloadRequestBuilder;

public class PRDownloader {
    private static volatile PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

    private PRDownloader() {
    }

    public static void initialize(Context context) {
        initialize(context, PRDownloaderConfig.newBuilder().build());
    }

    /**
     * The context is ignored; PRDownloader uses it for its download database when that is enabled.
     */
    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        PRDownloaderConfig current = config;
        return new DownloadRequestBuilder(url, dirPath, fileName)
                .setReadTimeout(current.getReadTimeout())
                .setConnectTimeout(current.getConnectTimeout())
                .setUserAgent(current.getUserAgent());
    }
}
