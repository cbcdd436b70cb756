package media.loader

import android.database.ContentObserver
import android.os.Handler

/** Reloads the device audio (kind 0) or video (kind 1) list of [MediaViewModel] when MediaStore changes. */
class MediaContentObserver(private val model: MediaViewModel, handler: Handler, private val kind: Int) :
    ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        if (kind == 0) model.loadAudio() else model.loadVideo()
    }
}
