/*
 * Selects behaviour by the integer `kind` and serves it through many small interfaces: object
 * factories that pick a map or digest wrapper, a list-preference summary, font attribute readers,
 * and ad callbacks that log analytics events for some kinds. The companion turns Base64 text, hex
 * text, UTF-8 strings or raw arrays into new `i_2` objects. The Base64 decoder first trims
 * trailing padding and whitespace. It then folds each symbol's 6 bits into an Int, writes bytes
 * per full four-symbol group, and handles a leftover partial group at the end. No state is shared
 * between calls apart from the nullable `instance` field.
 */
package app.installer

import a7.a_2
import ads.AdCallback
import analytics.Analytics
import android.text.TextUtils
import androidx.preference.ListPreference
import androidx.preference.Preference
import app.installer.q_2
import java.io.InputStream
import java.io.Serializable
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.ConcurrentSkipListMap
import z7.i_2

class ByteStrings(@JvmField val kind: Int) : q_2, E6.a_2, m1.a_2, AdCallback, r2.f_2, t1.c_2, O2.a_2, x2.s_2 {

    /**
     * Both arguments are ignored and the instance always gets kind 14.
     */
    constructor(first: u4.c_2, second: u4.c_2) : this(14) {
        com.bumptech.glide.c_2.d(0.0f <= 0.0f)
    }

    fun registerSerializers(kClass: Y6.c_2, typeArgumentsSerializers: List<*>) {}

    fun getWeight(fontInfo: Any?): Int {
        // The argument must be an E0.j_2, otherwise the cast throws ClassCastException; the same
        // holds for isItalic.
        return (fontInfo as E0.j_2).c
    }

    fun isItalic(fontInfo: Any?): Boolean {
        return (fontInfo as E0.j_2).d
    }

    override fun a(keyBytes: ByteArray?, value: Any?, messageDigest: MessageDigest?) {}

    override fun b(preference: Preference): CharSequence? {
        val listPreference: Preference = preference as ListPreference
        val entry = (listPreference as ListPreference).entry
        // TextUtils.isEmpty is true for both null and "", so either case falls back to the string
        // resource from the preference's `a`.
        return if (TextUtils.isEmpty(entry)) listPreference.a.getString(2132017650) else entry
    }

    override fun c(code: Int, data: Serializable?) {}

    override fun construct(): Any {
        // Kind 0 gets a sorted, concurrent map; every other kind gets an insertion-ordered
        // LinkedHashMap.
        return when (kind) {
            0 -> ConcurrentSkipListMap<Any, Any>()
            else -> LinkedHashMap<Any, Any>()
        }
    }

    override fun e(): Any {
        return when (kind) {
            // Every kind other than 11 gets a fresh SHA-256 digest wrapped in v2.f_2; the checked
            // NoSuchAlgorithmException is rethrown unchecked.
            11 -> t2.w_2()
            else -> try {
                v2.f_2(MessageDigest.getInstance("SHA-256"))
            } catch (e: NoSuchAlgorithmException) {
                throw RuntimeException(e)
            }
        }
    }

    override fun g() {}

    override fun get(): Any {
        return k4.b_2(0)
    }

    override fun onAdLoadResult(loaded: Boolean) {
        val kind = this.kind
    }

    override fun k(factory: x2.x_2): x2.r_2 {
        return x2.y_2(factory.b(x2.h_2::class.java, InputStream::class.java), 1)
    }

    override fun onAdShown() {
        // Kinds 6, 7 and 12 log nothing on show; any other kind logs the onboarding event.
        when (kind) {
            6, 7, 12 -> {
            }
            else -> Analytics.logEvent("onBordng_nativeAdshw", "onBordng_nativeAdshw")
        }
    }

    override fun onAdOpened() {
        val kind = this.kind
    }

    override fun onAdClosed() {
        val kind = this.kind
    }

    override fun onAdClicked() {
        // Each click is logged under a per-kind event name, except kind 6, which logs nothing.
        when (kind) {
            6 -> {
            }
            7 -> Analytics.logEvent("import_nativeadclick", "import_nativeadclick")
            12 -> Analytics.logEvent("home_nativeAdClk", "home_nativeAdClk")
            else -> Analytics.logEvent("onBordng_nativeAdClk", "onBordng_nativeAdClk")
        }
    }

    companion object {

        @JvmField
        var instance: ByteStrings? = null

        @JvmStatic
        fun decodeBase64(s: String): i_2? {
            // Ignore trailing '=' padding and whitespace.
            var limit = s.length
            // Trims from the end only, so "TWE=\n" gives limit 3 and an '=' in the middle still
            // reaches the symbol loop and is rejected there.
            while (limit > 0) {
                val c = s[limit - 1]
                if (c == '=' || c == '\n' || c == '\r' || c == ' ' || c == '\t') {
                    limit--
                } else {
                    break
                }
            }

            // limit * 6 is done in Long so a very long input cannot overflow Int; limit 3 gives 18
            // / 8 = 2 bytes, and interior whitespace makes this an upper bound.
            val out = ByteArray((limit * 6L / 8L).toInt())
            var outCount = 0
            var inCount = 0
            var word = 0

            var pos = 0
            while (pos < limit) {
                val c = s[pos]

                val bits: Int
                // Both the standard alphabet ('+', '/') and the URL-safe one ('-', '_') map to the
                // same values 62 and 63.
                if (c in 'A'..'Z') {
                    bits = c.code - 'A'.code
                } else if (c in 'a'..'z') {
                    bits = c.code - 'a'.code + 26
                } else if (c in '0'..'9') {
                    bits = c.code - '0'.code + 52
                } else if (c == '+' || c == '-') {
                    bits = 62
                } else if (c == '/' || c == '_') {
                    bits = 63
                } else if (c == '\n' || c == '\r' || c == ' ' || c == '\t') {
                    // Interior whitespace is skipped without counting toward inCount, so group
                    // boundaries ignore it.
                    pos++
                    continue
                } else {
                    return null
                }

                // For "TWFu" the values 19, 22, 5 and 46 build word 0x4D616E. Older bits shift off
                // the top of the Int, but only the low 24 bits are ever read.
                word = word shl 6 or bits
                inCount++

                if (inCount % 4 == 0) {
                    // toByte keeps the low 8 bits of each shift, taking bits 16–23, 8–15 and 0–7
                    // in order.
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                    out[outCount++] = word.toByte()
                }
                pos++
            }

            val lastSymbolCount = inCount % 4

            when (lastSymbolCount) {
                0 -> {
                }
                1 -> {
                    // A single trailing Base64 character carries only 6 bits, not enough for a
                    // full byte, so the input is rejected.
                    return null
                }
                2 -> {
                    // Two base64 characters = 12 bits = 1 byte. Shift the 4 trailing bits off
                    // and store the byte.
                    out[outCount++] = (word shl 12 shr 16).toByte()
                }
                3 -> {
                    // Three base64 characters = 18 bits = 2 bytes. Shift the 2 trailing bits off
                    // and store the 2 bytes.
                    out[outCount++] = (word shl 6 shr 16).toByte()
                    out[outCount++] = (word shl 6 shr 8).toByte()
                }
            }

            // The array is copied down only when interior whitespace made the estimated size
            // larger than the bytes written.
            return if (outCount == out.size) i_2(out) else i_2(out.copyOf(outCount))
        }

        @JvmStatic
        fun decodeHex(hex: String): i_2 {
            // An odd length throws IllegalArgumentException that quotes the input.
            require(hex.length % 2 == 0) { "Unexpected hex string: $hex" }

            val result = ByteArray(hex.length / 2)
            for (i in result.indices) {
                // The value A7.b_2.a returns for the first character of each pair is shifted four
                // bits left and added to the value for the second.
                val d1 = A7.b_2.a(hex[i * 2]) shl 4
                val d2 = A7.b_2.a(hex[i * 2 + 1])
                result[i] = (d2 + d1).toByte()
            }
            return i_2(result)
        }

        @JvmStatic
        fun encodeUtf8(s: String): i_2 {
            // Bytes come from charset a_2.a, and the source string is kept in the result's field
            // c.
            val byteString = i_2(s.toByteArray(a_2.a))
            byteString.c = s
            return byteString
        }

        @JvmStatic
        fun fromBytes(b: ByteArray): i_2 {
            val length = b.size
            android.support.v4.media.session.c_2.e(b.size.toLong(), 0L, length.toLong())
            // copyOfRange gives the result its own array, so later writes to b do not reach it.
            return i_2(b.copyOfRange(0, length))
        }
    }
}
