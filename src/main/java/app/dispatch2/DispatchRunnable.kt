/*
 * Packs one of many deferred callbacks into a single Runnable: a constructor stores an opcode and
 * up to three untyped operands, and run() later switches on the opcode, casts the operands to the
 * types that branch expects, and calls into encoders, camera surfaces, audio sources, ad
 * libraries, media3 event dispatchers, font loading and futures. Instances share no state beyond
 * the objects passed in, and each operand's meaning depends entirely on the opcode. Callers must
 * pair an opcode with operands of the matching types, because a mismatch only shows up as a cast
 * failure when run() executes, often on another thread.
 */
package app.dispatch2

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.lifecycle.E_2
import androidx.lifecycle.G_2
import androidx.media3.common.Format
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSourceEventListener

import analytics.Analytics
import audio.AudioRecorder
import audio.AudioSource
import callbacks.FutureCallback
import camera.SurfaceRequest
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.TaskCompletionSource
import com.inmobi.commons.core.configs.AdConfig
import com.inmobi.media.Ac
import com.inmobi.media.C9
import com.inmobi.media.S5
import concurrent.SafeFuture
import config.ConfigValue
import consent.ConsentCallback
import emoji.FontMetadataLoader
import emoji.LoaderCallback
import emoji.MetadataLoader
import encoder.EncodeException
import encoder.EncoderCallback
import encoder.EncoderCallbackRunnable
import encoder.EncoderCallbackWrapper
import encoder.EncoderImpl
import encoder.ListenerRegistry
import encoder.SurfaceInput
import enums.EnumOrdinals
import executors.SequentialExecutor
import ffmpeg.FFmpegCallback
import futures.AsyncFunction
import futures.ListenableFuture
import futures.SettableFuture
import listeners.CardViewHolder
import app.camera.AdLogger
import messaging.IntentHandler
import observers.LiveDataHolder
import preview.SurfaceViewImplementation
import registry.EntryProcessor
import requests.LoadRequest
import ads.rewarded.AppAdController
import ads.rewarded.RewardEarnedListener
import ads.rewarded.RewardedFullScreenCallback
import state.RunCondition
import state.StateEntry
import support.FontConfigs
import support.Logger
import utils.DrawableUtils

import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONObject

/** Runnable whose work is selected by [opcode], acting on [target], [argument] and [extra]. */
class DispatchRunnable : Runnable {

    /**
     * Selects the branch in run(); values 0 to 28 have dedicated branches and every other value
     * falls through to the final else.
     */
    @JvmField
    val opcode: Int
    /**
     * The argument, target and extra operands carry no fixed meaning; each branch of run() casts
     * them to its own types, and some branches accept null in argument or extra.
     */
    @JvmField
    val argument: Any?
    @JvmField
    val target: Any?
    @JvmField
    val extra: Any?

    constructor(opcode: Int, argument: Any?, target: Any?, extra: Any?, flag: Boolean) {
        // Stores the operands exactly as given, so the caller's parameter order decides which
        // operand each branch of run() sees as target, argument or extra.
        this.opcode = opcode
        this.argument = argument
        this.target = target
        this.extra = extra
    }

    /**
     * Builds the encoder-error task: the opcode is fixed at 16, so run() wraps msg and throwable
     * in an EncodeException and hands it to callback.onError.
     */
    constructor(callback: EncoderCallback, opcode: Int, msg: String, throwable: Throwable) {
        this.opcode = 16
        target = callback
        argument = msg
        extra = throwable
    }

    /**
     * Takes the operands in target, argument, extra order, unlike the first constructor, which
     * starts with the opcode and argument.
     */
    constructor(target: Any?, argument: Any?, extra: Any?, opcode: Int) {
        this.opcode = opcode
        this.target = target
        this.argument = argument
        this.extra = extra
    }

    /**
     * Puts the executor into target, where opcodes 0, 8, 0x12 and 0x13 read it as an Executor.
     */
    constructor(argument: Any?, extra: Any?, executor: Executor, opcode: Int) {
        this.opcode = opcode
        this.argument = argument
        this.extra = extra
        this.target = executor
    }



    /**
     * Executes only the branch for this opcode; any exception from a cast or a callee propagates
     * to whoever runs this task.
     */
    override fun run() {
        when (opcode) {
            // Posts a CallbackListener that pairs the future with its callback onto the executor
            // held in target.
            0x0000 -> {
                ((target as Executor)).execute(
                    CallbackListener(
                        argument as SafeFuture,
                        extra as FutureCallback
                    )
                )
            }

            // When argument is null, only the call that takes the extra observer runs.
            1 -> {
                val liveData: E_2 = (target as LiveDataHolder).liveData as G_2
                (argument as StateObserver?)?.let { liveData.i(it) }
                liveData.f(extra as StateObserver)
            }

            // Runs argument when the condition is enabled at the moment this task runs, otherwise
            // runs extra; exactly one of the two is invoked.
            2 -> {
                if ((target as RunCondition).enabled) {
                    (argument as Runnable).run()
                } else {
                    (extra as Runnable).run()
                }
            }

            3 -> {
                (target as EntryProcessor).process(
                    argument as StateEntry,
                    extra as Map.Entry<*, *>
                )
            }

            // Prefers rewardedAd over rewardedInterstitialAd; when both are null nothing is shown
            // and the callback in extra is not invoked here. The analytics event is logged only on
            // the rewardedAd path.
            4 -> {
                val ad = target as AppAdController
                val activity = argument as Activity
                val callback = extra as (Boolean) -> Unit
                if (ad.rewardedAd != null) {
                    Analytics.logEvent("tts_conv_rewarded_show", "tts_conv_rewarded_show")
                    ad.rewardedAd?.setFullScreenContentCallback(RewardedFullScreenCallback(ad, 1, callback))
                    ad.rewardedAd?.show(activity, RewardEarnedListener(ad, 0))
                } else if (ad.rewardedInterstitialAd != null) {
                    ad.rewardedInterstitialAd?.setFullScreenContentCallback(RewardedFullScreenCallback(ad, 0, callback))
                    ad.rewardedInterstitialAd?.show(activity, RewardEarnedListener(ad, 1))
                }
            }

            // Sets the shared AtomicBoolean before touching the collections, then removes the same
            // update object from both the session's pending updates and the updater's listeners.
            5 -> {
                com.bumptech.glide.c_2.h(
                    "Surface update cancellation should only occur on main thread.",
                    DrawableUtils.isMainThread()
                )
                (target as AtomicBoolean).set(true)
                val updater: SurfaceUpdater = argument as SurfaceUpdaterImpl
                val pendingUpdates = updater.session.pendingUpdates
                val update = extra as SurfaceUpdate
                pendingUpdates.remove(update)
                updater.listeners.remove(update)
            }

            // The finally block completes the task source even if handle throws, so anything
            // waiting on it is released; the exception itself still escapes run().
            6 -> {
                val intent = argument as Intent
                val completer = extra as TaskCompletionSource<Void>
                val service = target as IntentHandler

                try {
                    service.handle(intent)
                } finally {
                    completer.setResult(null)
                }
            }

            // The font provider is built from the context held by target; a null provider is
            // turned into an exception, so it takes the same failure path as any other throwable.
            7 -> {
                val utils = (target as AdLogger).context
                val task = argument as DrawableUtils
                val executor = extra as ThreadPoolExecutor
                try {
                    val provider = FontConfigs.create(utils)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val loaderInstance = provider.loader as FontMetadataLoader
                    // The loader's executor is replaced under the loader's own lock, before load
                    // is called with a callback that also holds that executor.
                    synchronized(loaderInstance.lock) {
                        loaderInstance.executor = executor
                    }
                    (provider.loader as MetadataLoader).load(LoaderCallback(task, executor))
                } catch (t: Throwable) {
                    // On failure the task is told first and the executor is then shut down, since
                    // no loader callback will use it.
                    task.onFailed(t)
                    executor.shutdown()
                }
            }

            // Registers the executor and callback only when the source state's ordinal is 0;
            // ordinals 1 and 2 throw an AssertionError, and any other ordinal, such as 3, leaves
            // the source unchanged without error.
            8 -> {
                val source = argument as AudioSource
                val ordinal = EnumOrdinals.ordinalOf(source.state)
                if (ordinal != 0) {
                    if (ordinal == 1 || ordinal == 2) {
                        throw AssertionError("The audio recording callback must be registered before the audio source is started.")
                    }
                } else {
                    source.callbackExecutor = target as Executor
                    source.callback = extra as CardViewHolder
                }
            }

            9 -> {
                (argument as AudioRecorder).stream.setCallback(
                    extra as ConsentCallback,
                    target as SequentialExecutor
                )
            }

            // Delivers one key and value pair to the consumer on whatever thread runs this task.
            0xA -> {
                val consumer = target as BiConsumer<String, ConfigValue>
                val key = argument as String
                val value = extra as ConfigValue
                consumer.accept(key, value)
            }

            // The future comes from argument and the settable future from target, so operands are
            // not passed in field order.
            0xB -> {
                Util.c(
                    argument as ListenableFuture,
                    target as SettableFuture,
                    (extra as AsyncFunction)
                )
            }

            0xC -> {
                val task = argument as Runnable
                Util.a(
                    target as SettableFuture,
                    task,
                    extra
                )
            }

            // Forwards the dispatcher in target with the format and the reuse evaluation to the
            // static helper.
            0xD -> {
                AudioRendererEventListener.EventDispatcher.h(
                    target as AudioRendererEventListener.EventDispatcher,
                    (argument as Format),
                    (extra as DecoderReuseEvaluation)
                )
            }

            0xE -> {
                DrmSessionEventListener.EventDispatcher.e(
                    target as DrmSessionEventListener.EventDispatcher,
                    (argument as DrmSessionEventListener),
                    (extra as Exception)
                )
            }

            0xF -> {
                MediaSourceEventListener.EventDispatcher.e(
                    target as MediaSourceEventListener.EventDispatcher,
                    (argument as MediaSourceEventListener),
                    extra as MediaLoadData
                )
            }


            // Same path the second constructor sets up: the message and cause are combined into
            // one EncodeException before onError.
            0x10 -> {
                val callback = target as EncoderCallback
                val msg = argument as String
                val throwable = extra as Throwable
                callback.onError(
                    EncodeException(
                        msg,
                        throwable
                    )
                )
            }


            // Unless the encoder state is 8, the codec is flushed when input is a SurfaceInput and
            // forceStop is false, and stopped otherwise; flushed is set only on the flush path.
            17 -> {
                val callback = target as EncoderImpl
                if (callback.state != 8) {
                    val emptyList = argument as List<*>
                    if (!emptyList.isEmpty()) {
                        Logger.debug(callback.tag, "encoded data and input buffers are returned")
                    }
                    if (callback.input is SurfaceInput && !callback.forceStop) {
                        callback.codec.flush()
                        callback.flushed = true
                    } else {
                        callback.codec.stop()
                    }
                }
                // The optional completion callback in extra runs before the state is read again,
                // so a state change made inside it affects the branch below.
                val completionCallback = extra as Runnable?
                completionCallback?.run()
                // The state is read once so that the checks below see the same value
                val previousState = callback.state
                // State 7 releases the encoder; any other state resets the codec unless it was
                // flushed and sets state 1. For example, a previous state of 6 with flushed true
                // skips the reset, sets state 1, then calls start and pause; a previous state of 5
                // only calls start.
                when (previousState) {
                    7 -> callback.release()
                    else -> {
                        if (!callback.flushed) {
                            callback.resetCodec()
                        }
                        callback.setState(1)
                        if (previousState == 5 || previousState == 6) {
                            callback.start()
                            if (previousState == 6) {
                                callback.pause()
                            }
                        }
                    }
                }
            }

            // The listener is stored with its executor first, then the registry's current state is
            // posted to it on that same executor, so a new listener receives the current state
            // right after registering.
            0x12 -> {
                val registry = argument as ListenerRegistry
                val listeners = registry.listeners
                val stateListener = extra as StateListener
                val executor = target as Executor
                listeners.put(stateListener, executor)
                val listener = registry.currentState
                executor.execute(
                    androidx.media3.exoplayer.audio.g_2(
                        8,
                        stateListener,
                        listener
                    )
                )
            }

            // Posts the callback only when the wrapped encoder's state is not 8; a rejecting
            // executor is logged as a warning and the rejection is not rethrown.
            0x13 -> {
                val executor = target as Executor
                val encoderCallback = extra as EncoderCallback
                val codec = (argument as EncoderCallbackWrapper).encoder
                if (codec.state != 8) {
                    try {
                        executor.execute(
                            EncoderCallbackRunnable(encoderCallback, 1)
                        )
                    } catch (e: RejectedExecutionException) {
                        Logger.warn(
                            codec.tag,
                            "Unable to post to the supplied executor.",
                            e
                        )
                    }
                }
            }

            0x14 -> {
                com.vungle.ads.internal.downloader.l.a(
                    target as com.vungle.ads.internal.downloader.l,
                    argument as com.vungle.ads.internal.downloader.n_2,
                    extra as com.vungle.ads.internal.downloader.i_2
                )
            }

            0x15 -> {
                com.vungle.ads.internal.load.j_2.a(
                    target as com.vungle.ads.internal.load.k_2,
                    argument as Throwable,
                    extra as LoadRequest
                )
            }

            0x16 -> {
                com.vungle.ads.internal.load.j_2.b(
                    target as com.vungle.ads.internal.load.k_2,
                    argument as LoadRequest,
                    extra as com.vungle.ads.internal.network.j_2
                )
            }

            // Passes the three files in target, argument, extra order.
            0x17 -> {
                com.vungle.ads.internal.load.m.b(
                    target as File,
                    argument as File,
                    extra as File
                )
            }


            0x18 -> {
                com.vungle.ads.internal.load.m.a(
                    target as com.vungle.ads.internal.downloader.d_2,
                    argument as com.vungle.ads.internal.downloader.n_2,
                    extra as File
                )
            }

            0x19 -> {
                com.vungle.ads.internal.network.l.b(
                    target as com.vungle.ads.internal.network.l,
                    argument as String,
                    extra as String
                )
            }

            // Here target is a String and argument the helper instance, the reverse of most
            // branches.
            0x1A -> {
                com.vungle.ads.internal.util.s_2.a(
                    target as String,
                    argument as com.vungle.ads.internal.util.s_2,
                    extra as (String?) -> Unit
                )

            }

            // Clears the callback's previous request first, so the two paths below start from a
            // cleaned state.
            0x1B -> {
                val impl = (target as SurfaceViewImplementation).surfaceCallback
                impl.cleanup()
                // An invalidated callback declines the new request and completes its cancellation
                // with null, then clears the flag so the next request is handled normally.
                if (impl.invalidated) {
                    impl.invalidated = false
                    (argument as SurfaceRequest).willNotProvideSurface()
                    (argument as SurfaceRequest).cancellationCompleter.set(null)
                } else {
                    // Otherwise the request, completion callback and requested resolution are
                    // stored and surfaceProvided is reset to false before completion is attempted.
                    impl.request = (argument as SurfaceRequest)
                    impl.completionCallback = (extra as FFmpegCallback)
                    val size = (argument as SurfaceRequest).resolution
                    impl.targetSize = size
                    impl.surfaceProvided = false
                    if (!impl.tryToComplete()) {
                        Logger.debug(
                            "SurfaceViewImpl",
                            "Wait for new Surface creation."
                        )
                        // When completion cannot happen yet, the holder is fixed to the requested
                        // size, for example 1920 by 1080, and the request waits for the new
                        // surface to be created.
                        val ffmpegSurfaceView = impl.owner.surfaceView
                        ffmpegSurfaceView.getHolder().setFixedSize(size.getWidth(), size.getHeight())
                    }
                }
            }

            // Passes the asset cache config, the instance held in argument and the context to the
            // static helper.
            0x1C -> {
                Ac.a((target as AdConfig.WebAssetCacheConfig), argument as Ac, extra as Context)
            }

            else -> {
                // Any opcode without its own branch, including negative values, lands here, so the
                // operands must be of the types cast below or run() fails with a cast exception.
                C9.a(
                    target as C9,
                    argument as S5,
                    extra as JSONObject
                )
            }
        }
    }


}
