/*
 * Declares a measurement API that returns futures, with a factory for it. obtain logs the
 * AdServices extension version, treating it as 0 below API 30. It returns a MeasurementFuturesImpl
 * wrapping a new MeasurementClient, or null when that version is under 5, so callers must handle
 * null.
 */
package app.measurement

import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.InputEvent

import concurrent.TopicsResponseFuture

import measurement.MeasurementClient

import adservices.SdkExtensionsHelper

abstract class MeasurementFutures {
    abstract fun getMeasurementApiStatus(): TopicsResponseFuture
    abstract fun registerSource(attributionSource: Uri, event: InputEvent?): TopicsResponseFuture
    abstract fun registerTrigger(trigger: Uri): TopicsResponseFuture
    companion object {
        @JvmStatic
        fun obtain(context: Context): MeasurementFuturesImpl? {
            Log.d(
                "MeasurementManager", "AdServicesInfo.version=" +
                        (if (Build.VERSION.SDK_INT >= 30) SdkExtensionsHelper.adServicesVersion() else 0)
            )
            // The measurement client is only created from AdServices version 5 on
            val measurementService = if ((if (Build.VERSION.SDK_INT >= 30) SdkExtensionsHelper.adServicesVersion() else 0) >= 5) MeasurementClient(
                context
            ) else null
            return measurementService?.let { MeasurementFuturesImpl(it) }
        }
    }
}
