/*
 * Implements many callback interfaces in one class: the integer tag fixed at construction picks
 * which branch a shared method such as j, k, onSuccess or onFailure runs, and listener holds the
 * object that branch casts to and acts on. The constructors set tag and listener together, so a
 * method works only for tags whose listener has the type it casts to; with any other listener the
 * cast throws. Several methods ignore tag and depend only on the listener's type. setProductList
 * replaces listener after construction.
 */
package app.session.data

import E.d0_2

import G.s0_2
import G.u0_2

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.content.res.AssetManager
import android.content.res.Resources
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log

import androidx.activity.result.ActivityResult
import androidx.camera.view.PreviewView
import androidx.profileinstaller.ProfileInstallReceiver

import com.android.billingclient.api.ProxyBillingActivityV2
import com.example.newvoicechanger.Activities.FileSaved.FileSaveActivity
import com.example.newvoicechanger.Activities.FileSaved.FormatActivity
import com.example.newvoicechanger.Activities.FullScreenActivity
import com.example.newvoicechanger.Activities.Record.AudioRecordingScreen
import com.example.newvoicechanger.Activities.Record.VideoRecordingScreen
import com.example.newvoicechanger.Ads.App
import com.google.android.gms.internal.play_billing.zzco
import com.google.android.gms.internal.play_billing.zze

import java.io.Serializable
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicReference

import w5.v0_2

import x.c0_2

/**
 * Shared callback implementation: [tag] selects which behaviour each member runs,
 * [listener] holds the object that behaviour acts on.
 */
class MultiplexedCallback : E.P_2, E6.a_2, h.a_2, V3.E_2, p.w_2, q.n_2, t1.c_2, t4.a_2, L.c_2, x2.s_2, x2.a_2,
    x2.B_2 {
    /**
     * After construction only setProductList reassigns this; every other member reads it and casts
     * it to the type its branch expects.
     */
    var listener: Any? = null
    val tag: Int

    constructor(listener: Any?, tag: Int) {
        this.tag = tag
        this.listener = listener
    }

    /**
     * Tag 3 starts an empty insertion-ordered map for put and build, tag 5 leaves listener null,
     * and any other tag stores k4.a_2.a.
     */
    constructor(tag: Int) {
        this.tag = tag
        when (tag) {
            3 -> listener = LinkedHashMap<String, i7.m>()
            5 -> listener = null
            else -> listener = k4.a_2.a
        }
    }

    /**
     * Fixes tag 21; from API 28 the session is wrapped without the handler, below that the handler
     * is converted by y.l and passed along.
     */
    constructor(session: CameraCaptureSession, handler: Handler) {
        tag = 21
        listener = if (Build.VERSION.SDK_INT >= 28) {
            y.k_2(session, null)
        } else {
            s0.g_2(session, y.l(handler))
        }
    }

    /**
     * Tag 9 with zero core threads, an unbounded maximum and a SynchronousQueue: each task is
     * handed straight to an idle thread or a new one, nothing waits in a queue, and idle threads
     * end after 60 seconds.
     */
    constructor(threadFactory: m7.a_2) {
        this.tag = 9
        listener = ThreadPoolExecutor(
            0,
            Int.MAX_VALUE,
            60L,
            TimeUnit.SECONDS,
            SynchronousQueue(),
            threadFactory
        )
    }

    /**
     * Valid only when listener holds the map created for tag 3; the map is passed as held.
     */
    @Suppress("UNCHECKED_CAST")
    fun build(): serial.descriptor.A_2 {
        return serial.descriptor.A_2(listener as LinkedHashMap<String, i7.m>)
    }

    /**
     * listener must be a provider whose get() yields the transport; each event is sent under the
     * name FIREBASE_APPQUALITY_SESSION with json encoding and the DEFAULT value of Y3.d_2.
     */
    fun sendSessionEvent(sessionEvent: SessionEvent) {
        val transport = (this.listener as O5.b_2).get() as Y3.f_2
        (transport as b4.p_2).a(
            "FIREBASE_APPQUALITY_SESSION",
            Y3.c_2("json"),
            com.vungle.ads.X_2(this, 3))
            .a(Y3.a_2(sessionEvent, Y3.d_2.DEFAULT, null), androidx.media3.common.d_2(21))
    }

    /**
     * Returns the element previously stored under key, or null; putting an existing key again
     * replaces its value but keeps its first position in iteration order.
     */
    @Suppress("UNCHECKED_CAST")
    fun put(element: i7.m, key: String): i7.m? {
        return (listener as LinkedHashMap<String, i7.m>).put(key, element)
    }

    /**
     * Rejects a null or empty list, then allows at most one distinct product type with
     * play_pass_subs ignored: subs plus play_pass_subs passes, inapp plus subs throws. On success
     * listener is replaced whatever the tag.
     */
    fun setProductList(list: List<m2.l>?) {
        if (list == null || list.isEmpty()) {
            throw IllegalArgumentException("Product list cannot be empty.")
        }
        val productTypes = HashSet<Any?>()
        for (product in list) {
            if ("play_pass_subs" != product.b) {
                productTypes.add(product.b)
            }
        }
        if (productTypes.size > 1) {
            throw IllegalArgumentException("All products should be of the same product type.")
        }
        listener = zzco.zzk(list)
    }

    /**
     * Tag 18 builds from the AssetManager listener with this as factory, tag 19 from the Resources
     * listener plus the registry's Uri to AssetFileDescriptor loader, and every other tag wraps
     * this alone.
     */
    override fun k(registry: x2.x_2): x2.r_2 {
        return when (tag) {
            18 -> x2.b_2(0, listener as AssetManager, this)
            19 -> {
                val assetLoader = registry.b(
                    Uri::class.java,
                    AssetFileDescriptor::class.java
                )
                x2.b_2(listener as Resources, assetLoader)
            }
            else -> x2.C_2(this)
        }
    }

    /**
     * Uses only its arguments, never listener or tag.
     */
    override fun f(assetManager: AssetManager, assetPath: String): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.j_2(assetManager, assetPath, 0)
    }

    /**
     * Requires listener to be a ContentResolver.
     */
    override fun i(uri: Uri): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.a_2(listener as ContentResolver, uri, 0)
    }

    /**
     * These four callbacks do nothing for any tag.
     */
    override fun t() {
    }

    override fun x() {
    }

    override fun v() {
    }

    override fun z() {
    }

    /**
     * Every branch first clears App.isAdShowing, then navigates from the activity held in
     * listener.
     */
    override fun j(z: Boolean) {
        when (tag) {
            7 -> {
                App.isAdShowing = false
                val activity = listener as FileSaveActivity
                val launcher = activity.formatLauncher
                val intent = Intent(activity, FormatActivity::class.java)
                // Tag 7 sends the paths under AudioPath and VideoPath, while tag 8 uses videoPath,
                // so each target activity must read its own spelling.
                intent.putExtra("AudioPath", activity.audioPath)
                intent.putExtra("VideoPath", activity.videoPath)
                launcher.a(intent)
            }
            8 -> {
                App.isAdShowing = false
                val activity = listener as FormatActivity
                val launcher = activity.fullScreenLauncher
                val intent = Intent(activity, FullScreenActivity::class.java)
                intent.putExtra("videoPath", activity.videoPath)
                launcher.a(intent)
            }
            else -> {
                App.isAdShowing = false
                val activity = listener as AudioRecordingScreen
                val intent = Intent(activity, VideoRecordingScreen::class.java)
                intent.putExtras(Bundle())
                activity.startActivity(intent)
            }
        }
    }

    /**
     * When v0_2.N() is false, the same request is re-posted on the main executor of the view's
     * context and this call returns, so every later step runs there.
     */
    override fun a(request: d0_2) {
        if (!v0_2.N()) {
            (listener as PreviewView).context.let { w0.h_2.getMainExecutor(it) }
                .execute { a(request) }
            return
        }
        u7.d_2.f("PreviewView", "Surface requested by Preview.")
        val camera = request.e
        (listener as PreviewView).h = camera.n()
        // The request callback (E1.i_2 variant 14) is attached on the main executor before any
        // implementation is chosen.
        request.c(
            (listener as PreviewView).context.let {
                w0.h_2.getMainExecutor(it)
            },
            E1.i_2(this, camera, request, 14)
        )
        // The implementation is rebuilt unless the current one is already an f0.q_2 and
        // PreviewView.b reports false for this request; otherwise the existing one is reused.
        if ((listener as PreviewView).b !is f0.q_2 || PreviewView.b(
                request,
                (listener as PreviewView).a
            )
        ) {
            val implementation: f0.k_2
            // When PreviewView.b is true an f0.t_2 is made with i cleared and a fresh
            // AtomicReference in k; otherwise an f0.q_2.
            if (PreviewView.b(request, (listener as PreviewView).a)) {
                val textureImplementation = f0.t_2(
                    (listener as PreviewView), (listener as PreviewView).c
                )
                textureImplementation.i = false
                textureImplementation.k = AtomicReference()
                implementation = textureImplementation
            } else {
                implementation = f0.q_2(
                    (listener as PreviewView), (listener as PreviewView).c
                )
            }
            (listener as PreviewView).b = implementation
        }
        // The observer is built for the implementation just chosen, stored in f and registered on
        // camera.e() before b.e receives the request, so it is attached before the implementation
        // starts.
        val streamStateObserver = f0.c_2(
            camera.n(),
            (listener as PreviewView).e,
            (listener as PreviewView).b
        )
        (listener as PreviewView).f.set(streamStateObserver)
        camera.e().b(
            (listener as PreviewView).context.let {
                w0.h_2.getMainExecutor(it)
            },
            streamStateObserver
        )
        (listener as PreviewView).b.e(
            request, E1.i_2(
                this,
                streamStateObserver, camera, 15
            )
        )
    }

    override fun g() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * A p.D_2 menu first calls c(false) on menu.z.k(); the event then goes to the presenter's
     * callback e when one is set.
     */
    override fun b(menu: p.l, allMenusAreClosing: Boolean) {
        if (menu is p.D_2) {
            menu.z.k().c(false)
        }
        val menuCallback: p.w_2? = (listener as q.k_2).e
        menuCallback?.b(menu, allMenusAreClosing)
    }

    /**
     * Returns false for the presenter's own menu c without forwarding; other menus go to callback
     * e, and the result is false when e is null.
     */
    override fun q(menu: p.l): Boolean {
        val presenter = listener as q.k_2
        if (menu === presenter.c) {
            return false
        }
        val menuCallback: p.w_2? = presenter.e
        return menuCallback?.q(menu) ?: false
    }

    /**
     * Codes 1 to 8, 10 and 11 map to names; 9 and any other code log an empty message. Codes 6, 7
     * and 8 log at error level with diagnosticCode as the Throwable, so it must then be a
     * Throwable or null: 7 logs RESULT_IO_EXCEPTION as an error, 2 logs RESULT_ALREADY_INSTALLED
     * at debug. The raw code is stored on the receiver in every case.
     */
    override fun c(resultCode: Int, diagnosticCode: Serializable?) {
        val resultMessage = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        if (resultCode != 6 && resultCode != 7 && resultCode != 8) {
            Log.d("ProfileInstaller", resultMessage)
        } else {
            Log.e("ProfileInstaller", resultMessage, diagnosticCode as Throwable?)
        }
        (listener as ProfileInstallReceiver).resultCode = resultCode
    }

    /**
     * Always finishes the activity. The billing response code is read from the result's data
     * intent and sent to receiver w when set, with the intent's extras or null; a non-OK activity
     * result or a nonzero response code is also logged.
     */
    override fun d(result: Any?) {
        val activityResult = result as ActivityResult
        val activity = listener as ProxyBillingActivityV2
        val data = activityResult.b
        val billingResponseCode = zze.zzf(data, "ProxyBillingActivityV2").a
        val resultReceiver = activity.w
        if (resultReceiver != null) {
            resultReceiver.send(billingResponseCode, data?.extras)
        }
        if (activityResult.a != Activity.RESULT_OK || billingResponseCode != 0) {
            zze.zzl(
                "ProxyBillingActivityV2",
                "External offer dialog finished with resultCode: " + activityResult.a + " and billing's responseCode: " + billingResponseCode
            )
        }
        activity.finish()
    }

    /**
     * Builds an h4.a_2 from the listener's clock and one h4.b_2 per Y3.d_2 key: DEFAULT gets 30000
     * and 86400000 with no flags, HIGHEST 1000 and 86400000, VERY_LOW 86400000 twice with
     * DEVICE_IDLE. 86400000 equals 24 × 60 × 60 × 1000.
     */
    override operator fun get(): Any {
        val clock = (listener as E6.a_2).get() as k4.b_2?

        val hashMap = HashMap<Y3.d_2, h4.b_2>()
        val defaultFlags = Collections.emptySet<h4.d_2>()
        if (defaultFlags == null) {
            throw NullPointerException("Null flags")
        }
        hashMap[Y3.d_2.DEFAULT] = h4.b_2(30000L, 86400000L, defaultFlags)
        val highestFlags = Collections.emptySet<h4.d_2>()
        if (highestFlags == null) {
            throw NullPointerException("Null flags")
        }
        hashMap[Y3.d_2.HIGHEST] = h4.b_2(1000L, 86400000L, highestFlags)
        if (Collections.emptySet<h4.d_2>() == null) {
            throw NullPointerException("Null flags")
        }
        val veryLowFlags = Collections.unmodifiableSet(HashSet(Arrays.asList(h4.d_2.DEVICE_IDLE)))
        if (veryLowFlags == null) {
            throw NullPointerException("Null flags")
        }
        hashMap[Y3.d_2.VERY_LOW] = h4.b_2(86400000L, 86400000L, veryLowFlags)
        // The clock is checked only after the map is built, so a missing clock fails here.
        if (clock == null) {
            throw NullPointerException("missing required property: clock")
        }
        // Three keys are stored, so this passes only while Y3.d_2 has at most three values; a new
        // value without an entry here makes get() throw.
        if (hashMap.keys.size < Y3.d_2.values().size) {
            throw IllegalStateException("Not all priorities have been configured")
        }
        HashMap<Any?, Any?>()
        return h4.a_2(clock, hashMap)
    }

    /**
     * Only tag 16 reacts: when the listener's n.b is 2 and its z is 4, it calls E(5); every other
     * tag ignores success.
     */
    override fun onSuccess(result: Any?) {
        when (tag) {
            16 -> {
                val cameraImpl = listener as x.r_2
                if (cameraImpl.n.b == 2 && cameraImpl.z == 4) {
                    (listener as x.r_2).E(5)
                }
            }
            else -> {
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onFailure(throwable: Throwable) {
        when (tag) {
            16 -> {
                // A G.J_2 failure always ends in this branch: it looks up the first session config
                // from a.E() whose b() contains the failed surface, and only if one exists with
                // error listeners is the first listener posted with that config on the E.c_2.n()
                // executor.
                if (throwable is G.J_2) {
                    val cameraImpl = listener as x.r_2
                    val surface = throwable.a
                    var sessionConfig: u0_2? = null
                    for (config in cameraImpl.a.E() as Collection<u0_2>) {
                        if (config.b().contains(surface)) {
                            sessionConfig = config
                            break
                        }
                    }
                    if (sessionConfig != null) {
                        val owner = listener as x.r_2
                        val executor = E.c_2.n()
                        val errorListeners = sessionConfig.e
                        if (!errorListeners.isEmpty()) {
                            val errorListener = errorListeners[0] as s0_2
                            owner.s("Posting surface closed", Throwable())
                            executor.execute(callbacks.E_2(errorListener, sessionConfig))
                            return
                        }
                    }
                    return
                }
                // Cancellation is only logged; for other errors F(4, E.e_2(4, throwable), true)
                // runs when z is 4, then CameraAccessException and TimeoutException each add their
                // own log line.
                if (throwable is CancellationException) {
                    (listener as x.r_2).s("Unable to configure camera cancelled", null)
                } else {
                    if ((listener as x.r_2).z == 4) {
                        (listener as x.r_2).F(4, E.e_2(4, throwable), true)
                    }
                    if (throwable is CameraAccessException) {
                        (listener as x.r_2).s("Unable to configure camera due to " + throwable.message, null)
                    } else if (throwable is TimeoutException) {
                        u7.d_2.g(
                            "Camera2CameraImpl",
                            "Unable to configure camera " + (listener as x.r_2).h.a + ", timeout!"
                        )
                    }
                }
            }
            else -> synchronized((listener as x.K_2).a) {
                ((listener as x.K_2).e.b as c0_2).p()
                // Other tags hold the lock in a of the x.K_2 listener; after p() on e.b, state 3,
                // 5 or 6 with a non-cancellation error is logged and b() is called, while any
                // other state or a cancellation stops there.
                val state = x.p_2.k((listener as x.K_2).l)
                if ((state == 3 || state == 5 || state == 6) && throwable !is CancellationException) {
                    u7.d_2.r(
                        "CaptureSession",
                        "Opening session with fail " + x.p_2.m((listener as x.K_2).l),
                        throwable
                    )
                    (listener as x.K_2).b()
                }
            }
        }
    }
}
