package model

import android.net.Uri
import java.io.File

/** One audio or video file in the import and saved-files lists; items are equal when their paths are. */
class MediaItem2(
    val id: Long,
    val contentUri: Uri,
    var path: String,
    var name: String,
    val duration: String,
    val size: String,
    val mimeType: String = ""
) {
    var isSelected = false
    var isPlaying = false
    var isActive = false
    var isMarked = false
    var isChanged = false

    val filePath: String get() = path
    val videoPath: String get() = path
    val fileSize: String get() = size
    val title: String get() = name
    val subtitle: String get() = size

    fun deleteAudioFile(): Boolean = File(path).delete()

    override fun equals(other: Any?): Boolean = other is MediaItem2 && other.path == path
    override fun hashCode(): Int = path.hashCode()
}
