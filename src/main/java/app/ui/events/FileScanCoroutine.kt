/*
 * Builds a scan request, then passes it with a new result container to LazyFactory.create. It then
 * runs a FileScanBlock on the main dispatcher for each element of the results, one after another.
 * Any exception in these steps is printed and swallowed, so run returns normally.
 */
package app.ui.events

import app.compat2.CompatUtils
import app.factory.LazyFactory
import app.scan.ScanRequest
import app.scan.ScanResults
import app.tasks.StickerTextBinding
import com.example.newvoicechanger.Activities.Setting.AppVersionScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FileScanCoroutine(
    val screen: AppVersionScreen
) {
    suspend fun run() {
        try {
            val baseUrl = CompatUtils.getDefault().build()
            com.bumptech.glide.d_2.z("xg1aie")
            // This is the same string passed to the call on the line above.
            val obj = ScanRequest("xg1aie", 2, false)
            val results = ScanResults()
            // The results container is iterated straight after this call returns, so only elements
            // present at that point are handled.
            LazyFactory.create(StickerTextBinding(baseUrl, results, obj, 7), baseUrl)
            for (apiService in results) {
                val dispatcher = Dispatchers.Main
                // Switches to the main dispatcher for each element and suspends until that
                // FileScanBlock finishes, so the blocks never overlap.
                withContext(dispatcher, FileScanBlock(screen, apiService))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
