/*
 * Forwards a playback progress report to a file row: of its five arguments only the time text and
 * the position are used, and both are posted as a DeferredTask so the row update runs on a
 * handler's thread.
 */
package app.factory

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.files.FilesAdapter

class ProgressCallback(
    val adapter: RecyclerView.Adapter<*>,
    val holder: Any?,
    val type: Int
) : (Any?, Any?, Any?, Any?, Any?) -> Unit {

    override fun invoke(current: Any?, position: Any?, total: Any?, duration: Any?, mediaPlayer: Any?) {
        // type 0 posts kind 0 through a new main-looper Handler; any other type posts kind 5
        // through the FilesAdapter's uiHandler.
        when (type) {
            0 -> {
                val currentTime = current as String
                val progress = (position as Number).toInt()
                Handler(Looper.getMainLooper()).post(DeferredTask(progress, holder, currentTime, 0))
            }
            else -> {
                val currentTime = current as String
                val progress = (position as Number).toInt()
                (adapter as FilesAdapter).uiHandler.post(DeferredTask(progress, holder, currentTime, 5))
            }
        }
    }
}
