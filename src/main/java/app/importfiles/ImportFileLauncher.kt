package app.importfiles

import com.example.newvoicechanger.Activities.ImportsFiles.ImportsFilesActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ImportFileLauncher(val activity: ImportsFilesActivity, val path: String) {
    operator fun invoke(scope: CoroutineScope) {
        // The same path is passed in both positions, and the coroutine gets the caller's scope.
        scope.launch { ImportCompletionCoroutine(activity, this, path, path) }
    }
}
