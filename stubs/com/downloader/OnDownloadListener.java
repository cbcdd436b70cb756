// Replacement for PRDownloader (com.mindorks.android:prdownloader; not served here): told when a download ends, on the main thread.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
