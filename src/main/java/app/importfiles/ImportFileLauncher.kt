/*
 * Wraps an activity and a path as a suspend function of a coroutine scope, which builds an
 * ImportCompletionCoroutine with the scope and the path passed twice.
 */
package app.importfiles

import com.example.newvoicechanger.Activities.ImportsFiles.ImportsFilesActivity
import kotlinx.coroutines.CoroutineScope

class ImportFileLauncher(val activity: ImportsFilesActivity, val path: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ImportCompletionCoroutine(activity, scope, path, path)
    }
}
