// Left out of the build: parts of compat/ChangeSettingsHandler.kt (first commit) that serve other libraries' roles
// (their types exist nowhere and no job reaches them). Kept here for reference; not compiled.

import A2.y_2
import G.B0_2
import G.C0
import G.G_2
import G.a0_2
import G.b0_2
import G.g0_2
import G.k0_2
import G0.f_2
import H0.e_2
import I0.k_2
import I0.l
import J1.o_2
import M.j_2
import Q.p_2
import V.C_2
import Y.i_2

import com.facebook.ads.AdView
import com.facebook.ads.internal.api.AdViewParentApi
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId

import android.util.Log
import android.view.ContentInfo
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.CountDownLatch

        // Kind 8 wraps this handler in l. Every other kind starts with an empty HashSet.
        when (kind) {
            8 -> this.target = l(this)
            else -> this.target = HashSet<Any?>()
        }

    override fun apply(any: Any?): r_2 {
        return L.h_2.e((target as t.a_2).apply(any))
    }

    override fun p(): C0 {
        return S.b_2(g0_2.i(target as b0_2))
    }

    override fun createWebView(view: WebView?): WebViewProviderBoundaryInterface {
        return   B7.b_2.h(WebViewProviderBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).createWebView(view))
                as WebViewProviderBoundaryInterface
    }



    override fun get(): Any {
        val audioSpec: V.a_2 = target as V.a_2
        val encoding: Int = com.bumptech.glide.c_2.s(audioSpec)
        val bitRate: Int = com.bumptech.glide.c_2.t(audioSpec)
        val channelCount: Int
        val channelCount1: Int = audioSpec.e
        // A channel count of -1 means unspecified, and it falls back to 1 channel.
        if (channelCount1 == -1) {
            channelCount = 1
            u7.d_2.f(
                "DefAudioResolver",
                "Using fallback AUDIO channel count: ".plus(1)
            )
        } else {
            channelCount = channelCount1
            u7.d_2.f(
                "DefAudioResolver",
                "Using supplied AUDIO channel count: ".plus(channelCount1)
            )
        }
        val range1 = V.a_2.g
        val range2 = audioSpec.d
        val sampleRate: Int
        // A range equal to the shared V.a_2.g value counts as unspecified and gives 44100 Hz. Any
        // other range is resolved with its upper bound as the target.
        if (range1 == range2) {
            sampleRate = 44100
            u7.d_2.f(
                "DefAudioResolver",
                "Using fallback AUDIO sample rate: ".plus(44100).plus("Hz")
            )
        } else {
            sampleRate = com.bumptech.glide.c_2.x(range2, channelCount, bitRate, range2.upper as Int)
            u7.d_2.f(
                "DefAudioResolver",
                "Using AUDIO sample rate resolved from AudioSpec: " + sampleRate.toString() + "Hz"
            )
        }
        i_2.e
        val builder = R1.g_2()
        // All four fields are reset to -1 and then overwritten, so -1 survives only if a resolved
        // value is itself -1.
        builder.a = -1
        builder.b = -1
        builder.c = -1
        builder.d = -1
        builder.a = encoding
        builder.d = bitRate
        builder.c = channelCount
        builder.b = sampleRate
        return builder.d()
    }
    override fun i(): ClipData {
        return (target as ContentInfo).clip
    }

    override fun A(): Int {
        return (target as ContentInfo).source
    }

    override fun k(): G_2 {
        return target as G_2
    }

    override fun w(): Int {
        return (target as ContentInfo).flags
    }

    override fun n(): a0_2 {
        return target as b0_2
    }

    override fun y(): ContentInfo {
        return target as ContentInfo
    }

    fun getPlaneBuffer(): ByteBuffer {
        return (target as Image.Plane).getBuffer()
    }

    fun getPixelStride(): Int {
        return (target as Image.Plane).getPixelStride()
    }

    fun getRowStride(): Int {
        return (target as Image.Plane).getRowStride()
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return B7.b_2.h(StaticsBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).statics) as StaticsBoundaryInterface
    }

    override fun o(): Array<String> {
        return (target as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    fun getTrackGroup(index: Int): k_2? {
        return null
    }

    fun getTrackGroupAt(index: Int): k_2? {
        return null
    }

    /** Reads the cached settings file, or returns null when it is missing or unreadable. */
    fun readCachedSettings(): JSONObject? {
        // Levels 3 and 2 are Log.DEBUG and Log.VERBOSE.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }
        // This stays null when the file is missing or on any exception, malformed JSON included.
        var settings: JSONObject? = null
        var stream: FileInputStream? = null
        try {
            val file: File = target as File
            if (!file.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
            } else {
                stream = FileInputStream(file)
                val json: String = t5.h_2.i(stream)
                settings = JSONObject(json)
            }
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
        } finally {
            // This runs on every path, and stream is still null when the file was missing.
            t5.h_2.b(stream, "Error while closing settings cache file.")
        }
        return settings
    }

    override fun onAction(z: Boolean) {

    override fun onComplete(task: Task<Any?>) {
        // The latch is released once whatever the task's outcome, so a waiter never blocks on a
        // failed task.
        FirebaseInstanceId.j
        (target as CountDownLatch).countDown()
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        AdView.`access$001`(target as AdView, configuration)
    }

    override fun onFailure(e: Throwable?) {
        val any: Any? = target
        when (kind) {
            15 -> u7.d_2.r("SurfaceProcessorNode", "Downstream node failed to provide Surface.", e)
            19 -> {
                val recorder: C_2 = any as C_2
                // A recording must be in progress before o is dereferenced below.
                com.bumptech.glide.c_2.h("In-progress recording shouldn't be null", recorder.o != null)
                // Nothing happens when the k flag of the recording is already set. Otherwise h
                // gets 8 when z is null and 6 when it is not.
                if (!recorder.o!!.k) {
                    u7.d_2.f("Recorder", "Encodings end with error: ".plus(e))
                    recorder.h(if (recorder.z == null) 8 else 6)
                }
            }
            else -> (target as A_2).b(0, "Unable to acquire InputBuffer.", e)
        }
    }

    override fun onHold() {
        when (kind) {
            else -> return
        }
    }
    fun onRequestResult(requestCode: Int, resultCode: Int, extras: Bundle?): Boolean {
        return false
    }

    override fun onSkip() {
        when (kind) {
            else -> return
        }
    }
    override fun onSuccess(any: Any?) {
        when (kind) {
            15 -> {
                val output: p_2 = any as p_2
                output.javaClass
                val captureGate: Q.g_2 = (target as y_2).d as Q.g_2
                // When the gate's flag is set, the output is closed here instead of being passed
                // on.
                if (captureGate.e.get()) {
                    output.close()
                } else {
                    captureGate.b(A5.d_2(10, captureGate, output), B6.a_2(output, 13))
                }
            }

            19 -> {
                any as List<*>
                u7.d_2.f("Recorder", "Encodings end successfully.")
                val playerHost: C_2 = target as C_2
                playerHost.h(playerHost.P)
            }
            else  -> {
                val buffer: B_2 = any as B_2
                val output: A_2 = target as A_2
                output.p.javaClass
                val timestamp: Long = Analytics.timestamp()
                // The buffer state is checked before each write, so a buffer submitted or canceled
                // in between still throws.
                if (buffer.f.get()) {
                    throw IllegalStateException("The buffer is submitted or canceled.")
                }
                // The timestamp must be non-negative before it is stored.
                com.bumptech.glide.c_2.d(timestamp >= 0L)
                buffer.g = timestamp
                if (buffer.f.get()) {
                    throw IllegalStateException("The buffer is submitted or canceled.")
                }
                buffer.h = true
                buffer.b()
                L.h_2.a(
                    L.h_2.f(buffer.d),
                    Q2.a_2(this, 29),
                    output.h
                )
            }
        }
    }

    override fun onReady() {
        when(kind) {
            else -> return
        }
    }

    override fun toString(): String {
        when (kind) {
            // Only kind 7 holds a ContentInfo, and its string wraps that object.
            7 -> return "ContentInfoCompat{${target as ContentInfo}}"
            else -> return super.toString()
        }
    }

    override fun zza(): Any {
        val any: Any = (target as S4.c_2).zza() as com.google.android.play.core.appupdate.a_2?
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        return any
    }
    /**
     * A ContentInfo gives kind 7.
     */
    constructor(info: ContentInfo) : this(info, 7)

    /**
     * Kind 3 keeps the group's overlay, not the group itself.
     */
    constructor(group: ViewGroup) : this(group.overlay, 3)

    /**
     * Kind 2 points at the cached settings file that readCachedSettings reads.
     */
    constructor(fileStore: z5.c_2) : this(
        File(fileStore.c as File?, "com.crashlytics.settings.json"),
        2
    )

    constructor(view: TextView) {
        kind = 23
        // The view is null-checked before it is wrapped.
        com.bumptech.glide.c_2.g(view, "textView cannot be null")
        target = Y0.g_2(view)
    }

    constructor(context: Context) {
        kind = 22
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(
            "com.google.android.gms.appid",
            0
        )
        target = sharedPreferences
        val noBackupFilesDir: File? = ContextCompat.getNoBackupFilesDir(context)
        val file: File =
            File(
                noBackupFilesDir,
                "com.google.android.gms.appid-no-backup"
            )
        // The no-backup directory is not restored from backups. If the marker file is missing
        // while preferences hold data, that data came from a restore and is cleared. createNewFile
        // is true only for the call that creates the file.
        if (!file.exists()) {
            try {
                if (file.createNewFile()) {
                    val empty: Boolean = synchronized(this) {
                        sharedPreferences.all.isEmpty()
                    }
                    if (!empty) {
                        Log.i("FirebaseMessaging", "App restored, clearing state")
                        synchronized(this) {
                            // commit writes synchronously, so the clear is done before the
                            // constructor returns.
                            sharedPreferences.edit().clear().commit()
                        }
                    }
                }
            } catch (e: IOException) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d(
                        "FirebaseMessaging",
                        "Error creating file in no backup dir: ".plus(e.message)
                    )
                }
            }
        }
    }

    constructor(config: b0_2) {
        kind = 17
        target = config
        var targetClassOption: Any? = null
        // An option that is not set makes f throw IllegalArgumentException, which is treated as
        // null.
        try {
            targetClassOption = config.f(j_2.x1)
        } catch (e: IllegalArgumentException) {
            // option not set
        }
        val class1: Class<*>? = targetClassOption as Class<*>?
        if (class1 != null && class1 != S.a_2::class.java) {
            throw IllegalArgumentException("Invalid target class configuration for " + this + ": " + class1)
        }
        val options: b0_2 = target as b0_2
        options.p(j_2.x1, S.a_2::class.java)
        var targetNameOption: Any? = null
        try {
            targetNameOption = options.f(j_2.w1)
        } catch (e: IllegalArgumentException) {
            // option not set
        }
        // A missing name gets the class's canonical name plus "-" and a random UUID, so each
        // config receives a distinct name.
        if (targetNameOption == null) {
            val name: String = S.a_2::class.java.canonicalName + "-" + UUID.randomUUID()
            options.p(j_2.w1, name)
        }
    }

    companion object {
        /**
         * Volatile makes a newly assigned instance visible to other threads.
         */
        @Volatile
        @JvmField
        var instance: ChangeSettingsHandler? = null
    }

