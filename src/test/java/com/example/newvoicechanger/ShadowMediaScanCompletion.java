package com.example.newvoicechanger;

import android.content.Context;
import android.media.MediaScannerConnection;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/**
 * Host, not app: on a device the media scanner calls onScanCompleted(path, uri) for every path handed to
 * MediaScannerConnection.scanFile; Robolectric's shadow only records the paths, so flows that continue in the
 * callback (TTS merge, trim export) would stop. This shadow records as Robolectric's does, then completes each
 * scan on the calling thread with a null Uri (there is no MediaStore here). Registered in robolectric.properties.
 */
@Implements(MediaScannerConnection.class)
public class ShadowMediaScanCompletion extends ShadowMediaScannerConnection {
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener callback) {
        ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, callback);
        if (callback != null && paths != null) {
            for (String path : paths) callback.onScanCompleted(path, null);
        }
    }
}
