/*
 * Bundles unrelated kind-dependent callbacks into one open class. They log profile installer
 * result codes, create and recycle bitmaps, build an open-helper object from a configuration,
 * return a completed Boolean task, and log ad events for some kinds. The companion prepares
 * network protocol names. It drops HTTP_1_0 from the list and writes each remaining name as its
 * length followed by its text. Other helpers detect a Dalvik VM, test whether a header is
 * end-to-end, and rebuild a response without its `g` field. No state is shared between these
 * methods.
 */
package app.installer

import ads.AdCallback
import analytics.Analytics
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import app.installer.p_2
import app.installer.q_2
import java.io.Serializable
import java.util.ArrayDeque
import java.util.concurrent.ConcurrentHashMap
import l7.G_2
import l7.H_2
import l7.z_2
import z7.f_2

open class HttpSupport(@JvmField val kind: Int) : q_2, n5.d_2, AdCallback, p.w_2, r5.a_2, t1.c_2,
    SuccessContinuation<Void, Boolean>, u2.a_2, v5.c_2, y1.a_2 {

    override fun a() {}

    override fun b(menu: p.l?, allClosing: Boolean) {}

    override fun c(code: Int, data: Serializable?) {
        // Codes outside the listed ones, including 9, map to an empty message.
        val message = when (code) {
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
        // Codes 6, 7 and 8 are logged as errors with data cast to Throwable, which throws
        // ClassCastException for any other Serializable; every other code logs at debug level.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
    }

    override fun construct(): Any {
        // Kind 0 gives an ArrayDeque, kind 1 a ConcurrentHashMap, and any other kind a new
        // p_2(true).
        return when (kind) {
            0 -> ArrayDeque<Any>()
            1 -> ConcurrentHashMap<Any, Any>()
            else -> p_2(true)
        }
    }

    override fun d(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    override fun e(): String? {
        return null
    }

    override fun f(bitmap: Bitmap) {
        // After recycle the bitmap's pixels are released and it must not be drawn again.
        bitmap.recycle()
    }

    override fun g() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun h(configuration: G2.r_2): y1.b_2 {
        val useNoBackupDirectory = configuration.b
        val name = configuration.d as String?
        val context = configuration.c as Context
        val callback = configuration.e as R5.b_2
        // The four configuration fields are passed on in the order context, name, callback, flag.
        return z1.e_2(context, name, callback, useNoBackupDirectory)
    }

    override fun i(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    override fun onAdLoadResult(loaded: Boolean) {
        val kind = this.kind
    }

    override fun k(container: M5.c_2): Any {
        return AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(container)
    }

    override fun l(level: Int) {}

    override fun m(timestamp: Long, message: String?) {}

    override fun n() {}

    override fun o(bundle: Bundle?) {
        // Level 3 is Log.DEBUG, so the message appears only when debug logging is enabled for that
        // tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null)
        }
    }

    override fun q(menu: p.l?): Boolean {
        return false
    }

    override fun onAdShown() {
        // Only kind 17 logs the shown event.
        when (kind) {
            7 -> {
            }
            17 -> Analytics.logEvent("onBordng_nativeAdshw", "onBordng_nativeAdshw")
            else -> return
        }
    }

    override fun then(result: Void?): Task<Boolean> {
        // The incoming result is ignored; the task is already complete with true.
        return Tasks.forResult(true)
    }

    override fun onAdOpened() {
        val kind = this.kind
    }

    override fun onAdClosed() {
        val kind = this.kind
    }

    override fun onAdClicked() {
        // Kind 7 logs nothing, kind 17 logs the onboarding click, and every other kind logs the
        // recording click.
        when (kind) {
            7 -> {
            }
            17 -> Analytics.logEvent("onBordng_nativeAdClk", "onBordng_nativeAdClk")
            else -> Analytics.logEvent("recording_nativeadclick", "recording_nativeadclick")
        }
    }

    companion object {

        @JvmStatic
        fun serializeProtocols(protocols: List<z_2>): ByteArray {
            val buffer = f_2()
            val names = encodeProtocols(protocols)
            for (name in names) {
                // For each name the buffer receives name.length through z, then the name through
                // G; buffer.b bytes are then read back as the result.
                buffer.z(name.length)
                buffer.G(name)
            }
            return buffer.readByteArray(buffer.b)
        }

        @JvmStatic
        fun encodeProtocols(protocols: List<z_2>): ArrayList<String> {
            // HTTP_1_0 is removed; the other protocols keep their order, and each contributes its
            // field a.
            val filtered = protocols.filter { it != z_2.HTTP_1_0 }
            val names = ArrayList<String>(filtered.size)
            for (protocol in filtered) {
                names.add(protocol.a)
            }
            return names
        }

        @JvmStatic
        fun isDalvik(): Boolean {
            // A missing property yields null, which never equals "Dalvik", so the result is false.
            return "Dalvik" == System.getProperty("java.vm.name")
        }

        /** Returns true if the given header is not a hop-by-hop header.  */
        @JvmStatic
        fun isEndToEndHeader(header: String?): Boolean {
            // Matching ignores case, and a null header passes every test, so it is treated as
            // end-to-end.
            return !"Connection".equals(header, ignoreCase = true) && !"Keep-Alive".equals(
                header,
                ignoreCase = true
            ) && !"Proxy-Authenticate".equals(
                header,
                ignoreCase = true
            ) && !"Proxy-Authorization".equals(
                header,
                ignoreCase = true
            ) && !"TE".equals(header, ignoreCase = true) && !"Trailers".equals(
                header,
                ignoreCase = true
            ) && !"Transfer-Encoding".equals(
                header,
                ignoreCase = true
            ) && !"Upgrade".equals(header, ignoreCase = true)
        }

        @JvmStatic
        fun withoutBody(response: H_2?): H_2? {
            // A null response is returned as null. When field g is set, the copy from t() has g
            // cleared; otherwise the same object is returned.
            if (response?.g != null) {
                val builder: G_2 = response.t()
                builder.g = null
                return builder.a()
            }
            return response
        }
    }
}
