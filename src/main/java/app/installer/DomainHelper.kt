/*
 * Looks up a dotted name in a sorted block of newline-terminated rule lines and formats stack
 * frames as text. It also offers kind-dependent helpers: a list or tree-map factory, an edit-text
 * preference summary, and an ad click logger. findDomainRule moves through the byte block by
 * binary search, snapping each probe back to a line start. It compares the labels, joined with
 * dots, byte by byte against that rule. It narrows toward the side where the name would sort, and
 * returns the rule text on an exact match.
 */
package app.installer

import ads.AdCallback
import analytics.Analytics
import android.text.TextUtils
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import com.google.android.gms.internal.play_billing.zzlk
import app.installer.q_2
import java.io.File
import java.nio.charset.StandardCharsets
import java.util.TreeMap

class DomainHelper(@JvmField val kind: Int) : q_2, E6.a_2, K5.a_2, m1.a_2, Y3.e_2, AdCallback, v2.a_2 {

    override fun a(key: r2.e_2?): File? {
        return null
    }

    override fun apply_2(value: Any?): Any? {
        return (value as zzlk).zzh()
    }

    override fun b(preference: Preference): CharSequence? {
        val editTextPreference: Preference = preference as EditTextPreference
        val text = (editTextPreference as EditTextPreference).text
        return if (TextUtils.isEmpty(text)) editTextPreference.a.getString(2132017650) else text
    }

    override fun c(key: r2.e_2?, writer: androidx.work.p_2?) {}

    override fun construct(): Any {
        // Kind 0 gets an ArrayList; every other kind gets a TreeMap, which keeps keys sorted.
        return when (kind) {
            0 -> ArrayList<Any>()
            else -> TreeMap<Any, Any>()
        }
    }

    override fun get(): Any {
        return k4.b_2(1)
    }

    override fun onAdLoadResult(loaded: Boolean) {
        val kind = this.kind
    }

    override fun onAdShown() {
        val kind = this.kind
    }

    override fun onAdOpened() {
        val kind = this.kind
    }

    override fun onAdClosed() {
        val kind = this.kind
    }

    override fun onAdClicked() {
        when (kind) {
            // Only kind 12 logs a click; all other ad callbacks ignore the event.
            12 -> Analytics.logEvent("home_nativeAdClk", "home_nativeAdClk")
            else -> return
        }
    }

    companion object {

        @JvmField
        var instance: DomainHelper? = null

        @JvmField
        @Volatile
        var cachedInstance: DomainHelper? = null

        // Binary search over newline-separated rules for the one matching the labels from labelIndex on.
        @JvmStatic
        fun findDomainRule(
            domainBytes: ByteArray,
            labels: Array<ByteArray>,
            labelIndex: Int
        ): String? {
            var offset = 0
            var end = domainBytes.size
            while (offset < end) {
                // Walks back to the previous '\n', or to -1 at the start, so ruleStart is always
                // the first byte of a line.
                var mid = (offset + end) / 2
                while (mid > -1 && domainBytes[mid].toInt() != '\n'.code) {
                    mid--
                }
                val ruleStart = mid + 1
                // The scan for the line end starts one byte past ruleStart, so each rule has at
                // least one byte. The block must end with '\n' or this scan runs past the array.
                var ruleEnd = 1
                var lineEnd: Int
                while (true) {
                    lineEnd = ruleStart + ruleEnd
                    if (domainBytes[lineEnd].toInt() == '\n'.code) {
                        break
                    }
                    ruleEnd++
                }
                val ruleSize = lineEnd - ruleStart
                var compareResult: Int
                var currentLabelIndex = labelIndex
                var expectDot = false
                var currentLabelByteIndex = 0
                var ruleByteIndex = 0
                while (true) {
                    val byte: Int
                    if (expectDot) {
                        byte = '.'.code
                        expectDot = false
                    } else {
                        // Label bytes are read unsigned, matching the unsigned rule byte, so the
                        // comparison follows byte order.
                        byte = labels[currentLabelIndex][currentLabelByteIndex].toInt() and 0xff
                    }
                    compareResult = byte - (domainBytes[ruleStart + ruleByteIndex].toInt() and 0xff)
                    if (compareResult != 0) {
                        break
                    }
                    ruleByteIndex++
                    currentLabelByteIndex++
                    if (ruleByteIndex == ruleSize) {
                        break
                    }
                    if (labels[currentLabelIndex].size != currentLabelByteIndex) {
                        continue
                    }
                    if (currentLabelIndex == labels.size - 1) {
                        break
                    }
                    currentLabelIndex++
                    expectDot = true
                    // Set to -1 because the '.' comparison also increments it, which leaves the
                    // next label at index 0.
                    currentLabelByteIndex = -1
                }
                // A positive difference means the name sorts after this rule, so the search
                // resumes after its newline; a negative one falls through to end = mid.
                if (compareResult >= 0) {
                    if (compareResult > 0) {
                        offset = lineEnd + 1
                        continue
                    }
                    // The compared prefix matched, so the remaining lengths decide. For labels
                    // "foo","com" against rule "foo.com", both remainders are 0 and the rule is
                    // returned. Against "foo.co", one label byte is left, so the name sorts after
                    // and the search moves right.
                    val ruleBytesLeft = ruleSize - ruleByteIndex
                    var labelBytesLeft = labels[currentLabelIndex].size - currentLabelByteIndex
                    for (i in currentLabelIndex + 1 until labels.size) {
                        labelBytesLeft += labels[i].size
                    }
                    if (labelBytesLeft >= ruleBytesLeft) {
                        if (labelBytesLeft <= ruleBytesLeft) {
                            return String(domainBytes, ruleStart, ruleSize, StandardCharsets.UTF_8)
                        }
                        offset = lineEnd + 1
                        continue
                    }
                }
                // end becomes the newline before the rule (or -1), so the probed line is excluded
                // from further search.
                end = mid
            }
            return null
        }

        @JvmStatic
        fun formatStackFrame(sf: StackTraceElement): String {
            val frame = StringBuilder()
            // Produces forms like "a.B.run(B.kt:12)", "(Native Method)" or "(Unknown Source)"; the
            // line number is dropped when negative.
            frame.append(sf.className).append(".").append(sf.methodName)
            if (sf.isNativeMethod) {
                frame.append("(Native Method)")
            } else if (sf.fileName != null && sf.fileName.length > 0) {
                frame.append("(").append(sf.fileName)
                if (sf.lineNumber >= 0) {
                    frame.append(":").append(sf.lineNumber)
                }
                frame.append(")")
            } else {
                frame.append("(Unknown Source)")
            }
            return frame.toString()
        }
    }
}
