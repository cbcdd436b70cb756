/*
 * Creates a Topics client only on devices whose ad services extension level is 4 or higher, and
 * turns each suspending topics fetch into a future.
 */
package app.topics

import android.adservices.topics.TopicsManager
import android.content.Context
import android.os.Build
import app.adservices.TopicsRequest
import app.adservices.TopicsService
import app.adservices.TopicsServiceImpl
import app.coroutines.FutureConverter
import app.futures.TopicsResponseFuture
import app.sdkext.SdkExtensionsHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class TopicsClient(val service: TopicsService) {
    fun fetchTopics(request: TopicsRequest): TopicsResponseFuture =
        FutureConverter.toFuture(
            CoroutineScope(Dispatchers.Main).async {
                service.fetchTopics(request)
            }
        )

    companion object {
        @JvmStatic
        fun from(context: Context): TopicsClient? {
            // The extension version is only queried on API 30 and above
            val service = if ((if (Build.VERSION.SDK_INT >= 30) SdkExtensionsHelper.getExtensionVersion() else 0) >= 5) {
                TopicsServiceImpl(context.getSystemService(TopicsManager::class.java), 1)
            } else if ((if (Build.VERSION.SDK_INT >= 30) SdkExtensionsHelper.getExtensionVersion() else 0) == 4) {
                TopicsServiceImpl(
                    context.getSystemService(TopicsManager::class.java),
                    0
                )
            } else {
                null
            }
            // With no service this returns null, so callers must check the result before fetching.
            return service?.let(::TopicsClient)
        }
    }
}
