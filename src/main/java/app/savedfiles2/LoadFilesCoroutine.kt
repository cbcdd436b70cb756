/*
 * Fills the activity's recordings and downloads lists by scanning two app-specific external
 * storage folders, then updates the screen. It shows the activity's progress indicator and runs
 * two child coroutines on the IO dispatcher. One collects audio from Music/Effects into
 * recordings, the other collects video from Movies/Recordings into downloads, and the method waits
 * for both. Afterwards it hides the indicator, stops the swipe-refresh spinner and launches the
 * tab refreshes in the activity's lifecycle scope. Entries are appended to the existing lists, not
 * replaced.
 */
package app.savedfiles2

import android.net.Uri
import android.os.Environment
import androidx.lifecycle.lifecycleScope
import app.audio.ProgressController
import app.util2.formatDuration
import app.util2.formatFileSize
import app.util2.getFileDuration
import com.example.newvoicechanger.Activities.SavedFiles.SavedFilesActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.MediaItem2
import java.io.File
import java.util.Locale

class LoadFilesCoroutine(private val activity: SavedFilesActivity) {

    /**
     * The indicator, the swipe-refresh view and the launches are all touched on the caller's
     * dispatcher, outside the IO block, so the caller's context has to allow view access.
     */
    suspend operator fun invoke() {
        (activity.showEmptyLazy.value as ProgressController).show()
         // withContext returns only after both launched children finish, so the steps below see
         // the fully scanned lists; a failure in either child cancels the other and propagates out
         // of invoke.
         withContext(Dispatchers.IO) {
            launch {
                val effectsDir = File(
                    activity.application.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "Effects"
                )
                // Creating the folder when it is absent lets a first run continue with an empty
                // listing.
                if (!effectsDir.exists()) {
                    effectsDir.mkdirs()
                }
                val listFiles = effectsDir.listFiles()
                // listFiles yields null when the path is not a readable directory or an I/O error
                // occurs; that case is treated as no files.
                val files = listFiles ?: emptyArray()
                for (element in files) {
                    val name =
                        element.name.trim().lowercase(Locale.ROOT)

                    // The extension match ignores case and surrounding spaces, so " Voice.MP3 "
                    // qualifies; other types such as .m4a are skipped.
                    if (name.endsWith(
                            ".mp3", true
                        ) || element.name.trim().lowercase(Locale.ROOT).endsWith(
                            ".wav", true
                        ) || element.name.trim().lowercase(Locale.ROOT).endsWith(
                            ".ogg", true
                        )
                    ) {
                        // Duration and size are worked out before the length check, so zero-byte
                        // files are still probed for duration even though they are then dropped.
                        val formatDuration =
                            getFileDuration(element).formatDuration()
                        val length = element.length()
                        val formatFileSize =
                            length.formatFileSize()
                        // Zero-byte files are left out; File.length() also returns 0 for a file
                        // removed after listing, so such a file is skipped too.
                        if (length > 0) {
                            activity.recordings.add(
                                MediaItem2(
                                    -1,
                                    Uri.parse(element.absolutePath),
                                    element.absolutePath,
                                    element.name,
                                    formatDuration,
                                    formatFileSize
                                )
                            )
                        }
                    }
                }
            }
            // Runs alongside the audio scan; each child appends to only one list, recordings or
            // downloads.
            launch {
                val recordingsDir = File(
                    activity.application.getExternalFilesDir(Environment.DIRECTORY_MOVIES),
                    "Recordings"
                )
                if (!recordingsDir.exists()) {
                    recordingsDir.mkdirs()
                }
                val listFiles2 = recordingsDir.listFiles()
                val files2 = listFiles2 ?: emptyArray()
                for (element2 in files2) {
                    val name2 = element2.name
                    // Accepts .mp4, .mov or .flv without regard to case after trimming, while the
                    // stored display name keeps the untrimmed original.
                    if (name2.trim().endsWith(
                            ".mp4", true
                        ) || name2.trim().endsWith(
                            ".mov", true
                        ) || name2.trim().endsWith(
                            ".flv", true
                        )
                    ) {
                        val formatDuration2 =
                            getFileDuration(element2).formatDuration()
                        val length2 = element2.length()
                        val formatFileSize2 =
                            length2.formatFileSize()
                        if (length2 > 0) {
                            activity.downloads.add(
                                MediaItem2(
                                    -1,
                                    Uri.parse(element2.absolutePath),
                                    element2.absolutePath,
                                    name2,
                                    formatDuration2,
                                    formatFileSize2
                                )
                            )
                        }
                    }
                }
            }
        }
        (activity.showEmptyLazy.value as ProgressController).dismiss()
        // Ends the pull-to-refresh animation whether or not any files were found.
        activity.binding.swipeRefresh.isRefreshing = false
        // The tab-level refresh runs only when at least one list holds three or more items: 2
        // recordings and 3 downloads triggers it, while 2 and 2 does not.
        if (activity.recordings.size >= 3 || activity.downloads.size >= 3) {
            activity.lifecycleScope.launch {
                activity.refreshTabsIfNeeded(activity)
            }
        }
        // Both per-tab refreshes are launched without awaiting them, so invoke returns before they
        // finish.
        activity.lifecycleScope.launch {
            activity.refreshRecordingsTab(activity)
        }
        activity.lifecycleScope.launch {
            activity.refreshDownloadsTab(activity)
        }
    }
}
