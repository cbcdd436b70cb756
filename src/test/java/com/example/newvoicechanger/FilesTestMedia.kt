package com.example.newvoicechanger

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import org.robolectric.Robolectric
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/** Device media for the import, saved-files and trim screens: files made by ffmpeg, known to MediaStore and the media shadows. */
object FilesTestMedia {
    class Row(val file: File, val durationMs: Long, val mime: String)
    val audio = mutableListOf<Row>()
    val video = mutableListOf<Row>()
    val images = mutableListOf<File>() // newest last

    /** MediaStore as the device's media provider answers: one row per file made here. */
    class MediaProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor {
            if (uri.pathSegments.contains("images")) return MatrixCursor(arrayOf("_id", "_display_name", "_size", "mime_type", "date_added")).also { c ->
                val rows = images.mapIndexed { i, f -> arrayOf<Any>(i + 1L, f.name, f.length(), "image/png", 1000L + i) }
                (if (o == "date_added DESC") rows.reversed() else rows).forEach { c.addRow(it) }
            }
            val rows = if (uri.pathSegments.contains("video")) video else audio
            val c = MatrixCursor(arrayOf("_id", "_data", "title", "duration", "_size", "mime_type"))
            rows.forEachIndexed { i, r -> c.addRow(arrayOf(i + 1L, r.file.path, r.file.nameWithoutExtension, r.durationMs, r.file.length(), r.mime)) }
            return c
        }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(images[uri.lastPathSegment!!.toInt() - 1], ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    /**
     * As the launcher does: the manifest's content providers (App.initialized, the FileProvider). FileProvider keeps each
     * authority's roots in a static cache for the process; Robolectric gives each test new app dirs, so the cache is dropped.
     */
    fun providers() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        ReflectionHelpers.getStaticField<HashMap<*, *>>(androidx.core.content.FileProvider::class.java, "sCache").clear()
        app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PROVIDERS or android.content.pm.PackageManager.GET_META_DATA).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }

    fun installProvider() { Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY) }

    /** Makes a file with ffmpeg (a tone, and a solid frame for video) and tells the media shadows its duration. */
    fun make(file: File, seconds: Double, video: Boolean = false): File {
        file.parentFile.mkdirs()
        val args = mutableListOf("ffmpeg", "-nostdin", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=$seconds")
        if (video) args += listOf("-f", "lavfi", "-i", "color=c=blue:s=160x120:d=$seconds", "-shortest", "-pix_fmt", "yuv420p")
        args += file.path
        check(ProcessBuilder(args).inheritIO().start().waitFor() == 0) { "ffmpeg failed for $file" }
        know(file)
        return file
    }

    /** What the device's media framework would read from [file]. */
    fun know(file: File): Long {
        val ms = (durationOf(file) * 1000).toLong()
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(ms.toInt(), 0))
        val ds = DataSource.toDataSource(file.path)
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, ms.toString())
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes")
        if (file.extension in listOf("mp4", "mov", "flv")) ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes")
        return ms
    }

    /** The file a media data source names, as the device's media framework would open it. */
    fun fileOf(ds: DataSource): File? = File(ReflectionHelpers.getField<String>(ds, "dataSource").removePrefix("file://")).takeIf { it.isFile }

    fun durationOf(file: File): Double {
        val p = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.path).start()
        return p.inputStream.bufferedReader().readText().trim().toDouble().also { p.waitFor() }
    }
}

/** The device's media retriever (the launcher's, and tests' that name it in @Config): reads any file it is given. */
@Implements(MediaMetadataRetriever::class)
class ShadowDeviceMediaRetriever : ShadowMediaMetadataRetriever() {
    override fun setDataSource(dataSource: DataSource) {
        FilesTestMedia.fileOf(dataSource)?.let { FilesTestMedia.know(it) }
        super.setDataSource(dataSource)
    }
}

/** The device's media player (the launcher's): reads the file again each time it is opened, as a file may have been rewritten. */
@Implements(android.media.MediaPlayer::class)
class ShadowDeviceMediaPlayer : ShadowMediaPlayer() {
    override fun doSetDataSource(dataSource: DataSource) {
        FilesTestMedia.fileOf(dataSource)?.let { FilesTestMedia.know(it) }
        super.doSetDataSource(dataSource)
    }
}
