/*
 * Routes many unrelated framework callbacks through one class: each constructor stores an untyped
 * target and an integer kind, and most overrides cast target to the one type they need and act on
 * it. An instance therefore suits only the callbacks whose cast matches its target; a mismatched
 * cast throws ClassCastException, or NullPointerException when target is null. Where one override
 * holds several behaviours, kind picks the branch. The secondary constructors derive target from a
 * default chosen by kind, a read-only copy of a launcher's map, or a camera wrapper chosen by API
 * level.
 */
package app.effects

import accessibility.ViewCommand
import ads.AdCallback
import ads.AdManager
import analytics.Analytics
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraDevice
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import androidx.activity.result.ActivityResult
import animatable.AnimatedValue
import animation.FrameAnimation
import animation.FrameListAnimation
import animation.StaticFrameAnimation
import app.audio.recheck.ModelRef
import app.effects2.ActivityLauncher
import app.effects2.ControllerHolder
import buffers.BufferPool
import camera.CameraDeviceApi28
import camera.CameraDeviceLegacy
import camera.CameraHandlerHolder
import com.android.billingclient.api.ProxyBillingActivityV2
import com.example.newvoicechanger.Activities.ApplyAffects.ApplyEffectsActivity
import com.example.newvoicechanger.Activities.FullScreenActivity
import com.example.newvoicechanger.Activities.MainScreen.MainActivity
import com.example.newvoicechanger.Activities.Onboard.OnBoardActivity
import com.example.newvoicechanger.Activities.Record.AudioRecordingScreen
import com.example.newvoicechanger.Ads.App
import com.google.android.gms.internal.play_billing.zze
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.behavior.SwipeDismissBehavior
import common.ObjectFactory
import app.installer.QueryParams
import compat.MenuCallbackWrapper
import compat.WindowDelegate
import connection.ConnectionCache
import connector.EventConnectorImpl
import crash.CrashController
import descriptors.Descriptor
import encode.EncodeOptions
import encode.FileEncoder
import engine.JobListener
import engine.LoadJob
import engine.ResourceListener
import events.EventSink
import executor.TaskExecutor
import inject.ClosableProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Collections
import java.util.EnumMap
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import jobs.JobFactory
import json.JsonError
import keyframe.Frame
import loader.ConsentCallbackHolder
import loader.FactoryLoader
import loader.Loader
import loader.LoaderFactory
import loader.MappedLoader
import loader.MultiLoaderFactory
import loader.UriFactory
import menu.MenuCallback
import menu.MenuModel
import menu.MenuPresenterCallback
import pager.PageChangeListener
import pool.PoolFactory
import queries.QueryLoader
import schema.SchemaKey
import settings.AppSettings
import tasks.TaskScheduler

/**
 * Multi-purpose callback whose behaviour is selected by [kind] and which acts on [target].
 */
class ActionAdapter(target: Any?, kind: Int) :
    AdCallback,
    ClosableProvider,
    AnimatedValue,
    ObjectFactory,
    MenuPresenterCallback,
    MenuCallback,
    ResultCallback,
    PageChangeListener,
    ViewCommand,
    EventSink,
    PoolFactory,
    SuccessContinuation<Any?, Any?>,
    UriFactory,
    FileEncoder,
    LoaderFactory {
    /**
     * Selects branches in get, j, k, t, v, x and z; the values tested are 0, 2, 20, 23 and 25, and
     * other values take the else branch where one exists.
     */
    val kind: Int

    /**
     * Declared var, but only init assigns it in this class.
     */
    var target: Any?

    constructor(size: Int) : this(initialTarget(size), size)

    /**
     * The copy into a fresh HashMap means later changes to the launcher's map are not seen here,
     * and the read-only wrapper makes writes throw UnsupportedOperationException; launcher.target
     * must be a HashMap or the cast throws.
     */
    constructor(launcher: ActivityLauncher) : this(
        Collections.unmodifiableMap(
            HashMap(
                launcher.target as HashMap<*, *>
            )
        ), 1
    )

    /**
     * On API 28 and later the device is null-checked and wrapped with a null second argument;
     * older versions wrap it with the Handler in a CameraHandlerHolder. Kind is 26 either way.
     */
    constructor(device: CameraDevice, handler: Handler) : this(
        if (Build.VERSION.SDK_INT >= 28) CameraDeviceApi28(
            Objects.requireNonNull(device),
            null
        )
        else CameraDeviceLegacy(device, CameraHandlerHolder(handler)), 26
    )

    init {
        this.kind = kind
        this.target = target
    }

    /**
     * Outer map keyed by Descriptor holds inner maps keyed by SchemaKey; a missing outer entry
     * yields null through the safe call, as does a missing inner key.
     */
    fun lookup(primaryKey: Descriptor, secondaryKey: SchemaKey): Any? {
        return (target as ConcurrentHashMap<Any?, Map<Any?, Any?>>)[primaryKey]?.get(secondaryKey)
    }

    /**
     * Returns false and leaves the view untouched unless the behaviour accepts it; otherwise
     * dismisses it and returns true.
     */
    override fun a(view: View): Boolean {
        val self = target as SwipeDismissBehavior<*>

        if (!self.s(view)) {
            return false
        }

        // A layoutDirection of 1 is View.LAYOUT_DIRECTION_RTL. Cases: direction 0 with RTL or 1
        // with LTR gives swipeLeft true; 0 with LTR, 1 with RTL or any other direction gives
        // false.
        val rtl: Boolean = view.layoutDirection == 1

        val direction: Int = self.d

        // Swipe towards the start edge, otherwise towards the end edge.
        val swipeLeft: Boolean = direction == 0 && rtl || direction == 1 && !rtl

        // Pushes the view one full width off screen, hides it and tells the dismiss listener. For
        // example, width 300 gives an offset of -300 or +300.
        view.offsetLeftAndRight(if (swipeLeft) -view.width else view.width)
        view.alpha = 0f
        self.listener?.onDismiss(view)
        return true
    }

    /**
     * The allMenusAreClosing flag is ignored; the menu is closed either way.
     */
    override fun b(menu: MenuModel, allMenusAreClosing: Boolean) {
        (target as WindowDelegate).closeMenu(menu)
    }

    /**
     * Copies the whole InputStream into file through one pooled 64 KiB buffer; returns true only
     * if every read, write and the close succeed, and false on any IOException. The input stream
     * is left open.
     */
    override fun c(`object`: Any?, file: File, options: EncodeOptions): Boolean {
        var success = false
        val data: InputStream = `object` as InputStream
        val byteArrayPool: BufferPool = target as BufferPool
        val buffer: ByteArray = byteArrayPool.acquire(ByteArray::class.java, 64 * 1024) as ByteArray
        var os: OutputStream? = null
        try {
            os = FileOutputStream(file)
            while (true) {
                val read: Int = data.read(buffer)
                if (read == -1) {
                    break
                }
                os.write(buffer, 0, read)
            }
            // Closing inside the try makes a failure on close count as failure; the second close
            // in finally swallows its IOException.
            os.close()
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            os?.let {
                try {
                    it.close()
                } catch (ignored: IOException) {
                }
            }
            // Runs in finally, so the buffer returns to the pool on success and failure alike.
            byteArrayPool.release(buffer)
        }
        return success
    }

    /**
     * For a type such as EnumMap<Color, String>, Color's Class becomes the key type of a new empty
     * map. A raw class, or a first argument that is a wildcard, type variable or generic type,
     * throws JsonError.
     */
    @Suppress("UNCHECKED_CAST")
    override fun construct(): Any {
        val parameterizedType: Type = target as Type
        if (parameterizedType !is ParameterizedType) {
            throw JsonError(
                "Invalid EnumMap type: $parameterizedType"
            )
        }
        val elementArray: Array<Type?> =
            parameterizedType.actualTypeArguments
        if (elementArray[0] !is Class<*>) {
            throw JsonError(
                "Invalid EnumMap type: $parameterizedType"
            )
        }
        // The key type is only known at runtime; TimeUnit merely satisfies EnumMap's bound and is erased.
        return EnumMap<TimeUnit, Any?>((elementArray[0] as Class<TimeUnit>))
    }

    /**
     * Forwards the billing result to the receiver, logs when the flow did not succeed, then
     * finishes the proxy activity.
     */
    override fun d(result: Any?) {
        val activityResult = result as ActivityResult
        val delegate = target as ProxyBillingActivityV2
        val data: Intent? = activityResult.data
        val responseCode = zze.zzf(data, "ProxyBillingActivityV2").responseCode
        val receiver = delegate.v
        // A null receiver skips only the forwarding; extras are null when the result has no
        // intent.
        if (receiver != null) {
            receiver.send(responseCode, data?.extras)
        }
        val resultCode = activityResult.resultCode
        // Either condition logs: RESULT_CANCELED with responseCode 0 logs, and so does RESULT_OK
        // with a non-zero responseCode.
        if (resultCode != Activity.RESULT_OK || responseCode != 0) {
            zze.zzl(
                "ProxyBillingActivityV2",
                "Alternative billing only dialog finished with resultCode " + resultCode + " and " + "billing's responseCode: " + responseCode
            )
        }
        delegate.finish()
    }

    /**
     * Each of the seven JobFactory fields is cast to the type LoadJob takes; a mismatch throws
     * ClassCastException.
     */
    override fun e(): Any {
        val args: JobFactory = target as JobFactory
        return LoadJob(
            args.diskExecutor as TaskExecutor,
            args.sourceExecutor as TaskExecutor,
            args.unlimitedExecutor as TaskExecutor,
            args.animationExecutor as TaskExecutor,
            args.jobListener as JobListener,
            args.resourceListener as ResourceListener,
            args.pool as ModelRef
        )
    }

    /**
     * Always false, so no item selection is consumed here.
     */
    override fun g(menu: MenuModel, item: MenuItem): Boolean {
        return false
    }

    /**
     * Kind 2 returns target itself; any other kind reads a Context from target as a provider and
     * returns its package name, throwing NullPointerException if that is null.
     */
    override fun get(): Any? {
        return when (kind) {
            2 -> target

            else -> ((target as ClosableProvider).get() as Context).packageName
                ?: throw NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method"
                )
        }
    }

    override fun h(state: Int) {
    }

    override fun i(source: Uri): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.m(
            1,
            source,
            (target as ContentResolver)
        )
    }

    /**
     * shouldShow is ignored. Kind 0 opens FullScreenActivity with the video path through the
     * activity's result launcher; kind 20 leaves onboarding for MainActivity; any other kind
     * expects an AudioRecordingScreen and also leaves it for MainActivity.
     */
    override fun j(shouldShow: Boolean) {
        when (kind) {
            0 -> {
                // Only kinds 0 and 20 clear App.adShowing; the else branch leaves it unchanged.
                App.adShowing = false
                val activity: ApplyEffectsActivity = target as ApplyEffectsActivity
                activity.fullScreenLauncher.launch(
                    Intent(
                        activity,
                        FullScreenActivity::class.java
                    ).putExtra("videoPath", activity.getVideoPath())
                )
            }

            20 -> {
                App.adShowing = false
                val activity2: OnBoardActivity = target as OnBoardActivity
                activity2.isFirstLaunch = false
                activity2.startActivity(
                    Intent(
                        activity2,
                        MainActivity::class.java
                    ).putExtras(Bundle())
                )
                // Finishing after startActivity removes onboarding from the back stack.
                activity2.finish()
            }

            else -> {
                val activity3: AudioRecordingScreen = target as AudioRecordingScreen
                val sampleApp: App = activity3.applicationContext as App
                val adManager: AdManager? = sampleApp.adManager
                // Without an ad manager only the analytics event and navigation happen.
                if (adManager != null) {
                    adManager.adState = 2
                }
                Analytics.logEvent("voicerec_popupAdshw", "voicerec_popupAdshw")
                activity3.startActivity(
                    Intent(
                        activity3,
                        MainActivity::class.java
                    ).putExtras(Bundle())
                )
                activity3.finish()
            }
        }
    }

    /**
     * factory is ignored. Kind 23 matches the ConsentCallbackHolder that initialTarget(23)
     * supplies, kind 25 wraps this adapter, and other kinds expect QueryParams, as
     * initialTarget(27) supplies.
     */
    override fun k(factory: MultiLoaderFactory): Loader {
        return when (kind) {
            23 -> {
                MappedLoader(target as ConsentCallbackHolder, 1)
            }

            25 -> {
                FactoryLoader(this)
            }

            else -> QueryLoader(target as QueryParams)
        }
    }

    override fun l(position: Int) {
    }

    /**
     * If the toolbar menu is showing, the callback is told the panel closed; otherwise it opens
     * only when onPreparePanel returns true. Prepare uses feature id 0, close and open use 108.
     */
    override fun m(menu: MenuModel) {
        val panelFeatureState: MenuCallbackWrapper = target as MenuCallbackWrapper
        val isShowing: Boolean = panelFeatureState.owner.toolbar.isMenuShowing()
        val wrapped: Window.Callback = panelFeatureState.windowCallback
        if (isShowing) {
            wrapped.onPanelClosed(108, menu)
        } else {
            if (wrapped.onPreparePanel(0, null, menu)) {
                wrapped.onMenuOpened(108, menu)
            }
        }
    }

    /**
     * An empty list throws IndexOutOfBoundsException. Only the first frame is checked, so a fixed
     * first frame gives StaticFrameAnimation even with later frames; u also requires exactly one
     * frame.
     */
    override fun n(): FrameAnimation {
        val gvList: List<Frame> = target as List<Frame>
        if (gvList[0].isFixed()) {
            return StaticFrameAnimation(gvList, 1)
        }
        return FrameListAnimation(gvList)
    }

    /**
     * The bundle, possibly null, is passed on unchanged.
     */
    override fun o(bundle: Bundle?) {
        (target as EventConnectorImpl).logEvent("clx", "_ae", bundle)
    }

    override fun p(action: Int, desiredTime: Float) {
    }

    /**
     * Returns true even when the window has no callback to notify.
     */
    override fun q(menu: MenuModel): Boolean {
        val delegate: Window.Callback? = (target as WindowDelegate).window.callback
        delegate?.onMenuOpened(108, menu)
        return true
    }

    /**
     * Returns the same instance, so callers share it with this adapter.
     */
    override fun s(): List<*> {
        return target as List<*>
    }

    /**
     * Only kind 20 logs; kind 0 and every other kind do nothing.
     */
    override fun t() {
        when (kind) {
            0 -> {}
            20 -> {
                Analytics.logEvent("onBordng_popupAdshw", "onBordng_popupAdshw")
            }

            else -> return
        }
    }

    /**
     * A null settings result logs a warning and sends nothing. Otherwise the controller is
     * prepared, cached reports are sent on its worker's executor, and reportsTask gets null. Both
     * paths return a task completed with null.
     */
    @Throws(Exception::class)
    override fun then(param: Any?): Task<Any?> {
        val settingsData: AppSettings? = param as AppSettings?
        if (settingsData == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null)
            return Tasks.forResult<Any?>(null)
        }
        val holder: ControllerHolder = target as ControllerHolder
        CrashController.prepare(holder.controller as CrashController)
        val controller: CrashController = holder.controller as CrashController
        controller.reportSender.sendReports(null, controller.worker.executor)
        controller.reportsTask.trySetResult(null)
        return Tasks.forResult<Any?>(null)
    }

    /**
     * An empty list returns false without indexing because && stops at the size check; two frames
     * give false even if the first is fixed.
     */
    override fun u(): Boolean {
        val nativeAds: List<Frame> = target as List<Frame>
        return nativeAds.size == 1 && nativeAds[0].isFixed()
    }

    /**
     * No kind has an effect.
     */
    override fun v() {

        when (kind) {
            0 -> {}
        }
    }

    override fun x() {
        when (kind) {
            0 -> {}
        }
    }

    /**
     * Unlike t, every kind other than 20 and 0 logs the voice-recording click event.
     */
    override fun z() {
        when (kind) {
            20 -> {
                Analytics.logEvent("onBordng_popupAdClk", "onBordng_popupAdClk")
            }

            0 -> {}
            else -> {
                Analytics.logEvent("voicerec_popupAdClk", "voicerec_popupAdClk")
            }
        }
    }

    companion object {
        /**
         * Default target for the size-only constructor, where the number is also the kind.
         * Unlisted kinds, including 2, get a ConcurrentHashMap of capacity 16, the shape lookup
         * reads.
         */
        private fun initialTarget(kind: Int): Any? {
            var target: Any? = null
            when (kind) {
                9 -> target = ConnectionCache(TaskScheduler.DEFAULT, TimeUnit.MINUTES)
                13 -> target = LinkedHashSet<Any>()
                23 -> target = ConsentCallbackHolder(7)
                27 -> target = QueryParams(22)
                // With a null target every override that casts target throws NullPointerException.
                29 -> target = null
                else -> target = ConcurrentHashMap<Any?, Any?>(16)
            }
            return target
        }
    }
}
