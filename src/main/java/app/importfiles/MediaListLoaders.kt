package app.importfiles

import com.example.newvoicechanger.Activities.ImportsFiles.ImportsFilesActivity
import com.example.newvoicechanger.Ads.App

/** Feeds the device audio list to the import screen's audio tab (ImportsFilesCallback type 2) while the screen lives. */
fun loadAudioFiles(activity: ImportsFilesActivity) {
    App.importQueryHandler?.audioList?.observe(activity) { list ->
        ImportsFilesCallback(activity, 2)(ArrayList(list))
    }
}

/** Feeds the device video list to the import screen's video tab (ImportsFilesCallback type 3). */
fun loadVideoFiles(activity: ImportsFilesActivity) {
    App.importQueryHandler?.videoList?.observe(activity) { list ->
        ImportsFilesCallback(activity, 3)(ArrayList(list))
    }
}
