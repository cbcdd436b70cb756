// Replacement for PRDownloader (com.mindorks.android:prdownloader; not served here): cancel listener; this replacement never cancels, so it is only kept.
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
