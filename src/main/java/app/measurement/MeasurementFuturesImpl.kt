/*
 * Implements the future-based measurement API on top of a MeasurementClient. Each overridden call
 * starts the client's operation with async in a new CoroutineScope on Dispatchers.Default. It
 * hands the resulting Deferred to FutureConverter, so the work starts at once and the caller is
 * not blocked.
 */
package app.measurement

import android.net.Uri
import android.view.InputEvent

import futures.FutureConverter

import concurrent.TopicsResponseFuture

import measurement.DeletionRequest
import measurement.MeasurementClient
import measurement.WebSourceRegistrationRequest
import measurement.WebTriggerRegistrationRequest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class MeasurementFuturesImpl(private val measurementService: MeasurementClient) :
    MeasurementFutures() {
    /**
     * Each call builds its own scope with no parent job, so no other component's lifecycle cancels
     * the operation once it has started.
     */
    override fun getMeasurementApiStatus(): TopicsResponseFuture {
        return FutureConverter.toFuture(
            CoroutineScope(Dispatchers.Default)
                .async { measurementService.getApiStatus() }
        )
    }

    fun deleteRegistrations(deletionRequest: DeletionRequest): TopicsResponseFuture =
        throw NullPointerException()

    override fun registerSource(
        attributionSource: Uri,
        event: InputEvent?
    ): TopicsResponseFuture {
        return FutureConverter.toFuture(
            CoroutineScope(Dispatchers.Default)
                .async {
                    // event may be null; it is passed to the client unchanged.
                    measurementService.registerSource(attributionSource, event)
                }
        )
    }

    override fun registerTrigger(trigger: Uri): TopicsResponseFuture {
        return FutureConverter.toFuture(
            CoroutineScope(Dispatchers.Default)
                .async {
                    measurementService.registerTrigger(trigger)
                }
        )
    }

    fun registerWebSource(request: WebSourceRegistrationRequest): TopicsResponseFuture =
        throw NullPointerException()

    fun registerWebTrigger(request: WebTriggerRegistrationRequest): TopicsResponseFuture =
        throw NullPointerException()
}
