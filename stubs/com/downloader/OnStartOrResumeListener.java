// Replacement for PRDownloader (com.mindorks.android:prdownloader; not served here): told when a download starts, on the main thread.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
