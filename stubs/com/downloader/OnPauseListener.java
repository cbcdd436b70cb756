// Replacement for PRDownloader (com.mindorks.android:prdownloader; not served here): pause listener; this replacement never pauses, so it is only kept.
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
