/*
 * A Runnable that holds a target and an argument and, when run, performs the single action picked
 * by kind. The actions cover ad SDK hand-offs, a flag write, result delivery, camera capture
 * bookkeeping, surface release, typeface delivery and a delayed recording step. Each branch casts
 * both fields to the types it expects, so the creator must pair kind with matching objects or run
 * throws ClassCastException. Any kind outside 0 to 17 falls through to the payload branch.
 */
package callbacks

import android.content.Context
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.hardware.camera2.TotalCaptureResult
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.ArrayMap
import android.view.Surface
import androidx.media3.exoplayer.upstream.experimental.a_2
import app.fonts.TypefaceCallback
import app.recording.RecordingAction
import app.util2.runDelayed
import camera.CameraInstance
import camera.CaptureController
import camera.ResultListener
import camera.ResultListenerSet
import camerabase.CaptureErrorInfo
import camerabase.CaptureEventCallback
import camerabase.CaptureResultInfo
import camerabase.UseCaseState
import com.example.newvoicechanger.Activities.Record.VideoRecordingScreen
import com.inmobi.media.J1_2
import com.inmobi.media.L7
import com.inmobi.media.O7
import com.inmobi.media.qb
import com.inmobi.media.w0_2
import com.inmobi.media.x8
import com.inmobi.media.y5
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import databinding.VideoRecordingBinding
import executors.ExecutorProvider
import futurechains.FutureChains
import futures.FutureCompleter
import handlers.AsyncHandlers
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Random
import listeners.ResultCallback
import org.json.JSONObject
import payloads.PayloadReceiver
import requests.PendingResult
import settings.FlagStore
import tasks.ContextTask

// Runs one of several deferred actions, chosen by kind.
class DeferredTask(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> w0_2.a(target as w0_2, argument as qb)
            1 -> w0_2.a(target as w0_2, argument as JSONObject)
            2 -> x8.a(target as L7, argument as O7)
            3 -> y5.a(target as y5, argument as J1_2)
            4 -> InMobiSdk.c(target as SdkInitializationListener, argument as String)
            5 -> {
                // From API 28 up the handler comes from AsyncHandlers.createAsync, and older
                // releases get an ordinary Handler; both post to the main looper.
                val handler = if (Build.VERSION.SDK_INT >= 28) {
                    AsyncHandlers.createAsync(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }
                // maxOf(1000, 1) is 1000, so delay falls in 0..999 ms and the post lands 5000 to
                // 5999 ms later; for example, 437 gives 5437.
                val delay = Random().nextInt(maxOf(1000, 1))
                handler.postDelayed(ContextTask(argument as Context, 4), (delay + 5000).toLong())
            }
            // Clears the flag named by the argument by writing false.
            6 -> (target as FlagStore).putFlag(argument as String, false)
            7 -> {
                // The PendingResult carries both the callback and its key, and the argument list
                // is passed through unchanged as the result.
                val callbackPair = (target as PendingResult)
                (callbackPair.listener as ResultCallback).onResult(callbackPair.key as String, argument as List<*>)
            }
            // Removes the callback from both the callback set and the executor map, so neither
            // keeps an entry for it.
            8 -> {
                (target as CaptureController).callbackRegistry.apply {
                    val callback = argument as CaptureEventCallback
                    @Suppress("UNCHECKED_CAST")
                    (callbacks as HashSet<CaptureEventCallback>).remove(callback)
                    @Suppress("UNCHECKED_CAST")
                    (executors as ArrayMap<CaptureEventCallback, *>).remove(callback)
                }
            }
            9 -> {
                (target as CaptureController).let {
                    // Each run takes a fresh update id, and the future built from the controller
                    // and that id is chained into the completer on the default executor.
                    val t = it.nextUpdateId()
                    val future = android.support.v4.media.session.c_2.l(a_2(it, t))
                    val executor = ExecutorProvider.defaultExecutor()
                    FutureChains.propagate(
                        true,
                        future,
                        argument as FutureCompleter,
                        executor
                    )
                }
            }
            10 -> (target as CaptureEventCallback).handleResult(argument as CaptureResultInfo)
            11 -> (target as CaptureEventCallback).handleFailure(argument as CaptureErrorInfo)
            12 -> {
                (target as ResultListenerSet).let {
                    // Matches are collected first and removed after the loop, because removing
                    // from the HashSet while iterating it throws ConcurrentModificationException.
                    val toBeRemoved = HashSet<ResultListener>()
                    @Suppress("UNCHECKED_CAST")
                    val listeners = it.listeners as HashSet<ResultListener>
                    for (holder in listeners) {
                        // A listener that returns true for this result is dropped from the set,
                        // and one that returns false stays for later results.
                        if (holder.onCaptureResult(argument as TotalCaptureResult)) {
                            toBeRemoved.add(holder)
                        }
                    }
                    if (!toBeRemoved.isEmpty()) {
                        listeners.removeAll(toBeRemoved)
                    }
                }
            }
            13 -> {
                (target as CameraInstance).let {
                    val workingRect = it.pendingUseCase
                    val completer = argument as FutureCompleter
                    // With no pending use case the completer gets false; otherwise it gets whether
                    // that use case's id is attached in the registry.
                    if (workingRect == null) {
                        completer.complete(false)
                    } else {
                        completer.complete(it.useCaseRegistry.isUseCaseAttached(CameraInstance.idOf(workingRect)))
                    }
                }
            }
            // Releases the Surface first and then the SurfaceTexture.
            14 -> {
                (target as Surface).release()
                (argument as SurfaceTexture).release()
            }
            15 -> {
                (target as CameraInstance).let {
                    val useCaseId = argument as String
                    it.debugLog("Use case $useCaseId INACTIVE", null)
                    @Suppress("UNCHECKED_CAST")
                    val states = it.useCaseRegistry.useCaseStates as LinkedHashMap<String, UseCaseState>
                    // An unknown id leaves the states untouched, and updateSession below still
                    // runs either way.
                    if (states.containsKey(useCaseId)) {
                        val state = states[useCaseId] as UseCaseState
                        state.active = false
                        // The entry is dropped only when the use case is both inactive and
                        // detached, so an attached use case stays tracked.
                        if (!state.attached) {
                            states.remove(useCaseId)
                        }
                    }
                    it.updateSession()
                }
            }
            16 -> (target as TypefaceCallback).deliverTypeface(argument as Typeface)
            17 -> {
                with(target as VideoRecordingBinding) {
                    val screen = argument as VideoRecordingScreen
                    // Elapsed recording time is computed but not used.
                    @Suppress("UNUSED_VARIABLE")
                    val elapsed = SystemClock.elapsedRealtime() - chronometer.base
                    // Schedules the recording action 200 ms from now with this binding and screen.
                    runDelayed(200L, RecordingAction(screen, this, 0))
                }
            }
            else -> PayloadReceiver.receive(target as PayloadReceiver, argument as HashMap<*, *>)
        }
    }
}
