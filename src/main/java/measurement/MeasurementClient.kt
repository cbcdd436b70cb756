/*
 * Each call suspends until a ContinuationResultReceiver built on the coroutine resumes it, with
 * a_2(0) passed where the manager takes its executor. getApiStatus, registerSource and
 * registerTrigger call the manager. The deletion and web registration calls instead call k_2.p,
 * k_2.w and k_2.x, and use neither the manager nor their request.
 */
package measurement

import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import androidx.media3.exoplayer.dash.offline.a_2
import androidx.media3.ui.k_2
import kotlinx.coroutines.suspendCancellableCoroutine
import outcome.ContinuationResultReceiver

// Suspending wrapper around the platform MeasurementManager.
class MeasurementClient(context: Context) {
    /**
     * Looked up once from the given context when the client is constructed.
     */
    val manager: MeasurementManager = context.getSystemService(MeasurementManager::class.java)
    /**
     * The status int delivered to the receiver becomes the return value.
     */
    suspend fun getApiStatus(): Int = suspendCancellableCoroutine<Int> { manager.getMeasurementApiStatus(a_2(0), ContinuationResultReceiver(it)) }
    suspend fun deleteRegistrations(request: DeletionRequest) { suspendCancellableCoroutine<Any> { k_2.p() } }
    suspend fun registerSource(uri: Uri, inputEvent: InputEvent) { suspendCancellableCoroutine<Any> { manager.registerSource(uri, inputEvent, a_2(0), ContinuationResultReceiver(it)) } }
    suspend fun registerTrigger(trigger: Uri) { suspendCancellableCoroutine<Any> { manager.registerTrigger(trigger, a_2(0), ContinuationResultReceiver(it)) } }
    suspend fun registerWebSource(request: WebSourceRegistrationRequest) { suspendCancellableCoroutine<Any> { k_2.w() } }
    suspend fun registerWebTrigger(request: WebTriggerRegistrationRequest) { suspendCancellableCoroutine<Any> { k_2.x() } }
}
