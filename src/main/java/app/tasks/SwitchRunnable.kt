/*
 * Runs one of many small, unrelated actions as a Runnable, with the constructor integer choosing
 * the branch in run. In each branch, target and argument are cast to the types that branch needs,
 * so a kind paired with the wrong objects fails at the cast when run, not at construction. Each
 * branch is self-contained: it calls into the target and usually hands the outcome to the
 * argument, such as a latch, sink, completer or task completion source. Some branches schedule
 * more work, like kinds 13 and 14 posting a view-hiding runnable to the main looper and kind 16
 * queueing an ActivityRunnable on the recorder's executor.
 */
package app.tasks

import actions.ActivityRunnable
import actions.MessageHandler
import adconfig.AdSettings
import ads.InterstitialManager
import ads.rewarded.AppAdController
import ads.rewarded.HideViewRunnable
import ads.rewarded.RewardEarnedListener
import android.app.Activity
import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Surface
import androidx.lifecycle.G_2
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.NetworkTypeObserver
import androidx.media3.common.util.Util
import app.camera.CaptureResult
import app.dispatch2.FrameCallback
import app.dispatch2.MutableObserverRegistry
import app.dispatch2.ObservedResult
import app.dispatch2.ObserverAdapter
import app.dispatch2.ObserverRegistry
import app.dispatch2.ResultNode
import app.dispatch2.SurfaceHandle
import app.dispatch2.ValueSink
import audio.AudioInput
import audio.AudioInputException
import backend.CallableTask
import billing.BillingClientWrapper
import billing.CardViewHolder
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.tasks.TaskCompletionSource
import concurrent.ListenableTask
import concurrent.TopicsResponseFuture
import consumers.SwitchConsumer
import enums.EnumSupport
import executors.SequentialExecutor
import executors.SerialExecutor
import futures.ResultCompleter
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicReference
import logging.Navigation
import media.BufferProvider
import media.SessionHandle
import prefs.AppPreferences
import products.PricingPhase
import products.ProductInfo
import products.SubscriptionOffer
import recorder.CaptureSession
import recorder.EncoderSurface
import recorder.EventForwarder
import recorder.RecordEvent
import recorder.StateObserver
import recorder.VideoRecorder
import runtime.DefaultTransport
import runtime.SendRuntime
import surfaces.OutputEvent
import surfaces.ProcessedOutput
import surfaces.SurfaceRequestInfo
import surfaces.SurfaceSupplier
import transport.Priority
import util.ValueConsumer
import video.capture.CaptureCallback
import video.capture.FrameProcessor
import video.capture.GlRenderer
import video.capture.OutputSlot

/** Runs one of several posted actions, selected by [kind], on [target] with [argument]. */
class SwitchRunnable(val kind: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val publishClient: AdLoaderListener = target as AdLoaderListener
                // Asks the send runtime's uploader to upload the transport's context at HIGHEST
                // priority. Any exception is swallowed, so the latch is still counted down and a
                // thread waiting on it is released either way.
                try {
                    val t: DefaultTransport = publishClient.sender
                    val priority: Priority = Priority.HIGHEST
                    if (t is DefaultTransport) {
                        SendRuntime.getInstance().uploader.upload(t.context.withPriority(priority), 1)
                    } else {
                        val message: String = "TRuntime." + "ForcedSender"
                        // Level 5 is android.util.Log's WARN, so the warning is written only when
                        // that tag allows warnings.
                        if (Log.isLoggable(message, 5)) {
                            Log.w(message, "Expected instance of `TransportImpl`, got `$t`.")
                        }
                    }
                } catch (e2: Exception) {
                }
                (argument as CountDownLatch).countDown()
            }
            1 -> {
                MessageHandler.handle(target as MessageHandler, argument as String)
            }
            // Kinds 2 and 3 only deliver the target to the sink, on whichever thread runs this
            // runnable.
            2 -> {
                val q: CaptureResult = target as CaptureResult
                (argument as ValueSink).deliver(q)
            }
            3 -> {
                val surfaceOutput: ProcessedOutput = target as ProcessedOutput
                (argument as ValueSink).deliver(surfaceOutput)
            }
            4 -> {
                (target as SurfaceSupplier).provideSurface(argument as SurfaceRequestInfo)
            }
            5 -> {
                val frameCallback: FrameCallback = argument as FrameCallback
                val node: ResultNode = target as ResultNode
                try {
                    // Reading node.holder.value can throw ExecutionException or
                    // InterruptedException, and both go to onError instead of onResult. Any other
                    // exception propagates out of run.
                    frameCallback.onResult(node.holder.value)
                } catch (e: ExecutionException) {
                    frameCallback.onError(e)
                } catch (e: InterruptedException) {
                    frameCallback.onError(e)
                }
            }
            6 -> {
                val surface: SurfaceHandle = target as SurfaceHandle
                val stackTrace: String = argument as String
                try {
                    // Blocks until the termination future completes. On normal completion it
                    // decrements the active counter and logs it with the total count.
                    surface.terminationFuture.get()
                    surface.logCounts(SurfaceHandle.activeCount.decrementAndGet(), SurfaceHandle.totalCount.get(), "Surface terminated")
                } catch (e2: Exception) {
                    // When the future fails, this logs the stack trace passed as argument. It then
                    // rethrows as IllegalArgumentException while holding the surface lock, so
                    // closed and useCount are read together.
                    Navigation.warn("DeferrableSurface", "Unexpected surface termination for " + surface + "\nStack Trace:\n" + stackTrace)
                    synchronized(surface.lock) {
                        throw IllegalArgumentException(String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", surface, surface.closed, surface.useCount), e2)
                    }
                }
            }
            // Kinds 7 and 8 both use the live data of an ActionCallback: kind 7 passes the
            // observer adapter to it, and kind 8 reads a result from it into a completer.
            7 -> {
                ((target as ActionCallback).liveData as G_2<Any?>).i(argument as ObserverAdapter)
            }
            8 -> {
                val z: ObservedResult? = (((target as ActionCallback).liveData as G_2<Any?>).d()) as ObservedResult?
                val m02: ResultCompleter = argument as ResultCompleter
                // The completer is resolved either way: a missing result fails it with
                // IllegalStateException, and otherwise it completes with the wrapped value.
                if (z == null) {
                    m02.setException(IllegalStateException("Observable has not yet been initialized with a value."))
                } else {
                    m02.set(z.value)
                }
            }
            9 -> {
                val observer: ObserverAdapter = target as ObserverAdapter
                // Once the adapter's active flag is cleared, a value posted earlier is dropped
                // instead of reaching the delegate.
                if (observer.active.get()) {
                    observer.delegate.onUpdate((argument as ObservedResult).value)
                }
            }
            10 -> {
                val cameraEntitlement: FrameProcessor = target as FrameProcessor
                val recordingParameters: OutputSlot = argument as OutputSlot
                val cameraParameters: SequentialExecutor = cameraEntitlement.executor
                val channelWriter = SwitchConsumer(1, cameraEntitlement, recordingParameters)
                // Executor and callback are installed under the slot's lock, and pending is read
                // in the same block, so a result that arrived before registration is noticed.
                // notifyCallback then runs outside the lock.
                val z: Boolean = synchronized(recordingParameters.lock) {
                    recordingParameters.callbackExecutor = cameraParameters
                    recordingParameters.callback = channelWriter
                    recordingParameters.pending
                }
                if (z) {
                    recordingParameters.notifyCallback()
                }
                val cameraDevice: Surface = recordingParameters.surface
                val cacheState: GlRenderer = cameraEntitlement.renderer
                // The renderer checks run before its output map is changed.
                cacheState.checkInitialized(true)
                cacheState.checkGlThread()
                val previewSurface = cacheState.outputSurfaces
                // A surface already in the map keeps its entry, while a new one starts as
                // NO_OUTPUT_SURFACE. The slot is then recorded against its surface in outputs.
                if (!previewSurface.containsKey(cameraDevice)) {
                    previewSurface.put(cameraDevice, GlRenderer.NO_OUTPUT_SURFACE)
                }
                cameraEntitlement.outputs.put(recordingParameters, cameraDevice)
            }
            11 -> {
                val cameraOpener: FrameProcessor = target as FrameProcessor
                cameraOpener.inputCount++
                val renderer: GlRenderer = cameraOpener.renderer
                renderer.checkInitialized(true)
                renderer.checkGlThread()
                val sensorTimestamp: Int = renderer.textureId
                // The texture is built on the renderer's texture id and sized to the requested
                // resolution. It is then wrapped in a Surface and supplied with a kind 0
                // CaptureCallback on the processor's executor. The frame listener is attached
                // last, on the processor's handler.
                val surfaceTexture: SurfaceTexture = SurfaceTexture(sensorTimestamp)
                val recorderIndicator: SurfaceRequestInfo = argument as SurfaceRequestInfo
                surfaceTexture.setDefaultBufferSize(recorderIndicator.resolution.width, recorderIndicator.resolution.height)
                val recordingStopperFactory: Surface = Surface(surfaceTexture)
                recorderIndicator.supplySurface(recordingStopperFactory, cameraOpener.executor, CaptureCallback(cameraOpener, surfaceTexture, recordingStopperFactory, 0))
                surfaceTexture.setOnFrameAvailableListener(cameraOpener, cameraOpener.handler)
            }
            // The consumer is read from the atomic reference when this runs, not when it was
            // posted, so a consumer swapped in between receives the event.
            12 -> {
                val output: OutputSlot = target as OutputSlot
                ((argument as AtomicReference<*>).get() as ValueConsumer<Any?>).accept(OutputEvent(output))
            }
            13 -> {
                val loader: AppAdController = target as AppAdController
                val rewardedAd: RewardedAd = argument as RewardedAd
                // The hide runnable is scheduled one second later on the main thread whether or
                // not the ad is shown. show is called only while the controller still has an
                // activity.
                Handler(Looper.getMainLooper()).postDelayed(HideViewRunnable(loader, 0), 1000L)
                val loaderWrapper: Activity? = loader.activity
                if (loaderWrapper != null) {
                    rewardedAd.show(loaderWrapper, RewardEarnedListener(loader, 2))
                }
            }
            14 -> {
                val loader2: AppAdController = target as AppAdController
                val rewardedInterstitialAd: RewardedInterstitialAd = argument as RewardedInterstitialAd
                // Same steps as kind 13 for a rewarded interstitial ad, using variants 1 and 3.
                Handler(Looper.getMainLooper()).postDelayed(HideViewRunnable(loader2, 1), 1000L)
                val loaderWrapper2: Activity? = loader2.activity
                if (loaderWrapper2 != null) {
                    rewardedInterstitialAd.show(loaderWrapper2, RewardEarnedListener(loader2, 3))
                }
            }
            15 -> {
                val skuDetails: BillingClientWrapper = argument as BillingClientWrapper
                val purchase: ProductInfo = target as ProductInfo
                val price: String = purchase.productId
                val planDetail: List<*>? = purchase.offers
                // The product id is matched first by hashCode and then confirmed with equals. An
                // id that matches none of the three plans stores nothing.
                val context: Context = skuDetails.context as Context
                // Store the first pricing phase's price of the plan, or a default when unavailable.
                when (price.hashCode()) {
                    -552725659 -> if (price.equals("voice_changer_monthly_plan")) {
                        // Only the first offer's first pricing phase is read. A null offer list or
                        // a null formatted price stores the fallback text, while an empty list
                        // throws on index 0.
                        val monthlyPrice0: String? = if (planDetail == null) null else ((planDetail[0] as SubscriptionOffer).pricing.phases[0] as PricingPhase).formattedPrice
                        val defaultMonthlyPrice: String = monthlyPrice0 ?: "2.50$"
                        AppPreferences.putString(context, "MONTHLY_PRICE", defaultMonthlyPrice)
                    }
                    -541143731 -> if (price.equals("voice_changer_1week_plan")) {
                        val monthlyPrice0: String? = if (planDetail == null) null else ((planDetail[0] as SubscriptionOffer).pricing.phases[0] as PricingPhase).formattedPrice
                        val defaultMonthlyPrice: String = monthlyPrice0 ?: "1\$"
                        AppPreferences.putString(context, "WEEKLY_PRICE", defaultMonthlyPrice)
                    }
                    553082676 -> if (price.equals("voice_changer_yearly_plan")) {
                        val monthlyPrice0: String? = if (planDetail == null) null else ((planDetail[0] as SubscriptionOffer).pricing.phases[0] as PricingPhase).formattedPrice
                        val defaultMonthlyPrice: String = monthlyPrice0 ?: "23\$"
                        AppPreferences.putString(context, "YEARLY_PRICE", defaultMonthlyPrice)
                    }
                }
            }
            16 -> {
                val callerExecutor: SerialExecutor = (target as VideoRecorder).executor
                val resourcePool2: SessionHandle = argument as SessionHandle
                // Nothing is done to the session here; it is wrapped in a kind 17 ActivityRunnable
                // and handed to the recorder's executor.
                callerExecutor.execute(ActivityRunnable(resourcePool2, 17))
            }
            // Passes the record event straight to the forwarder's listener.
            17 -> {
                (target as EventForwarder).listener.accept(argument as RecordEvent)
            }
            18 -> {
                val provider: CaptureSession = target as CaptureSession
                // The identity check means only the surface that is still current triggers
                // onSurfaceClosed. A close from a surface that has since been replaced is ignored.
                if ((argument as SurfaceHandle) === provider.currentSurface) {
                    provider.onSurfaceClosed()
                }
            }
            19 -> {
                val viewModel: StateObserver = target as StateObserver
                val viewModelStore: ObserverRegistry = argument as MutableObserverRegistry
                // The observer is removed from both the parent's observers and the pending
                // collection, so it ends up in neither.
                viewModelStore.parent.observers.remove(viewModel)
                viewModelStore.pendingObservers.remove(viewModel)
            }
            20 -> {
                val surfaceProcessorNodeControl: EncoderSurface = target as EncoderSurface
                // Hands the new surface directly to the encoder surface's callback.
                surfaceProcessorNodeControl.callback.onSurfaceReady(argument as Surface)
            }
            21 -> {
                val adLoader2: InterstitialManager = target as InterstitialManager
                // Applies the ad settings to the interstitial manager.
                adLoader2.configure(argument as AdSettings)
            }
            22 -> {
                val completionSource: TaskCompletionSource<Any?> = argument as TaskCompletionSource<Any?>
                val tasksBackend: CallableTask = target as CallableTask
                try {
                    // compute runs on the thread executing this runnable. Its return value
                    // completes the source, and any Exception it throws fails the source instead.
                    completionSource.setResult(tasksBackend.compute())
                } catch (e1: Exception) {
                    completionSource.setException(e1)
                }
            }
            23 -> {
                val recorder: CardViewHolder = target as CardViewHolder
                val error: Throwable = argument as Throwable
                // Every error is logged, but only an AudioInputException reaches the holder's
                // error consumer.
                Navigation.error("Recorder", "Error occurred after audio source started.", error)
                if (error is AudioInputException) {
                    (recorder.errorConsumer as ValueConsumer<Any?>).accept(error)
                }
            }
            24 -> {
                val audioSource: AudioInput = target as AudioInput
                // States are compared by ordinal. At 0 or 1 the provider is swapped only if it
                // differs, so passing the current provider again does nothing. Ordinal 2 throws
                // AssertionError, and other ordinals are ignored.
                val state: Int = EnumSupport.ordinalOf(audioSource.currentState)
                if (state == 0 || state == 1) {
                    val obj1: BufferProvider = audioSource.bufferProvider
                    val obj2: BufferProvider = argument as BufferProvider
                    if (obj1 != obj2) {
                        audioSource.setBufferProvider(obj2)
                    }
                } else if (state == 2) {
                    throw AssertionError("AudioSource is released")
                }
            }
            25 -> {
                val stopped: ResultCompleter = argument as ResultCompleter
                val audioSource2: AudioInput = target as AudioInput
                try {
                    val state2: Int = EnumSupport.ordinalOf(audioSource2.currentState)
                    // At ordinal 0 or 1, this clears the provider, releases the stream and the
                    // AudioRecord, resets, and moves to state 3. In any other state it only
                    // completes the completer with null, and any Throwable along the way fails the
                    // completer.
                    if (state2 == 0 || state2 == 1) {
                        audioSource2.setBufferProvider(null)
                        audioSource2.audioStream.release()
                        audioSource2.audioRecord.release()
                        audioSource2.resetState()
                        audioSource2.setState(3)
                    }
                    stopped.set(null)
                } catch (e3: Throwable) {
                    stopped.setException(e3)
                }
            }
            26 -> {
                // Copies the source's current amplitude into the recorder that owns the holder.
                val audioSource3: Double = (target as AudioInput).amplitude
                val assignedDevice: VideoRecorder = (argument as CardViewHolder).owner as VideoRecorder
                assignedDevice.audioAmplitude = audioSource3
            }
            27 -> {
                val bundleCollectible: SimpleBasePlayer = target as SimpleBasePlayer
                val replaceResponse2: TopicsResponseFuture = argument as TopicsResponseFuture
                SimpleBasePlayer.p(bundleCollectible, replaceResponse2)
            }
            28 -> {
                val taskList: NetworkTypeObserver = target as NetworkTypeObserver
                NetworkTypeObserver.a(taskList, argument as NetworkTypeObserver.Listener)
            }
            else -> {
                // Any kind not handled above, including negative values, ends here and must be
                // given a ListenableTask and a TopicsResponseFuture.
                Util.b(target as ListenableTask<Any>, argument as TopicsResponseFuture)
            }
        }
    }
}
