package app.trim

import android.net.Uri
import android.util.Log

/** Media-scan results of a trimmed audio file, after a stream copy or a re-encode: logged. */
object MediaScanCallback {
    val afterStreamCopy: (String?, Uri?) -> Unit = { path, uri -> Log.d("TAG", "Scanned $path: $uri") }
    val afterReencode: (String?, Uri?) -> Unit = { path, uri -> Log.d("TAG", "Scanned $path: $uri") }
}
