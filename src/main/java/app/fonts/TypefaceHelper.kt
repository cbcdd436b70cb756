/*
 * Static helpers in an abstract class: finding a descendant view by id, clamping numbers into a
 * range, appending a value to a StringBuilder with optional formatting, telling whether an HTTP
 * method carries a request body, and building a fixed list of language choices. The companion's
 * helpers keep no state between calls and need no call order. @JvmStatic lets Java code call each
 * helper on the class itself rather than through Companion. Neither constructor stores anything,
 * so instances hold no data.
 */
package app.fonts

import android.view.View
import android.view.ViewGroup
import app.texttospeech.language.SelectionModel
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

public abstract class TypefaceHelper {

    constructor() {
        ConcurrentHashMap<Any, Any>()
    }

    constructor(ignored: Int)

    companion object {

        // Returns null when v is null or not a ViewGroup, so v itself is never matched even if its
        // own id equals viewId. Each direct child is asked through findViewById, which checks that
        // child and its descendants, so the whole subtree below v is searched and the first child
        // in index order that yields a match wins.
        @JvmStatic
        fun findViewByIdRecursive(viewId: Int, v: View?): View? {
            if (v !is ViewGroup) return null
            // The range is empty when the group has no children, so the loop is skipped and the
            // method returns null.
            for (i in 0..<v.childCount) {
                val c = v.getChildAt(i).findViewById<View>(viewId)
                if (c != null) return c
            }
            return null
        }

        // The min test runs first, so clampInt(15, 0, 10) returns 10 and clampInt(-3, 0, 10)
        // returns 0. If min is greater than max, any value below min comes back as min, for
        // example clampInt(1, 10, 3) returns 10.
        @JvmStatic
        fun clampInt(value: Int, min: Int, max: Int) = if (value < min) {
            min
        } else if (value > max) {
            max
        } else {
            value
        }

        // NaN fails both comparisons, so it is returned unchanged rather than being clamped.
        @JvmStatic
        fun clampFloat(value: Float, min: Float, max: Float) = if (value < min) {
            min
        } else if (value > max) {
            max
        } else {
            value
        }

        // @Throws declares IOException for Java callers.
        @JvmStatic
        @Throws(IOException::class)
        fun appendElement(appendable: StringBuilder, value: Any?, displayFormat: Function1<Any?, CharSequence>?) {
            // Order of branches matters: a non-null formatter handles every value, including null
            // and Char, before any type check runs.
            when {
                displayFormat != null -> appendable.append(displayFormat(value))
                // A null value goes to append(CharSequence?), which writes the text "null";
                // strings and other CharSequences are appended directly.
                value == null || value is CharSequence -> appendable.append(value as CharSequence?)
                value is Char -> appendable.append(value)
                else -> appendable.append(value.toString())
            }
        }

        @JvmStatic
        fun hasRequestBody(method: String) = !(method == "GET" || method == "HEAD")

        // The getter builds a new list of 68 entries on each read, so a caller may change its copy
        // without affecting other callers. Each entry passes a display label, a short code, a
        // language code and a Boolean, in that order. Ten entries pass true, among them English,
        // French and Spanish; all the rest pass false. Entries are ordered by their English label.
        @JvmStatic
        val supportedLanguages: ArrayList<SelectionModel>
            get() {
                val languages = ArrayList<SelectionModel>()
                languages.add(SelectionModel("African (Afrikaans)", "za", "af", true))
                languages.add(SelectionModel("Albanian (Shqiptar)", "al", "sq", false))
                languages.add(SelectionModel("Amharic (አማርኛ)", "et", "am", false))
                languages.add(SelectionModel("Arabic (العربية)", "sa", "ar", true))
                languages.add(SelectionModel("Basque (Euskal)", "eu", "eu", false))
                languages.add(SelectionModel("Bengali (বাঙালি)", "bd", "bn", false))
                languages.add(SelectionModel("Bosnian (Bosanski)", "ba", "bs", false))
                languages.add(SelectionModel("Bulgarian (български)", "bg", "bg", false))
                languages.add(SelectionModel("Catalan (Català)", "ad", "ca", false))
                // Both Chinese entries share the short code "cn" and differ only by language code:
                // "zh" here and "zh-TW" on the next line.
                languages.add(SelectionModel("Chinese  (Simplified) (简体中文)", "cn", "zh", false))
                languages.add(SelectionModel("Chinese  (Traditional) (中國傳統的)", "cn", "zh-TW", false))
                languages.add(SelectionModel("Croatian (Hrvatski)", "hr", "hr", false))
                languages.add(SelectionModel("Czech (čeština)", "cz", "cs", false))
                languages.add(SelectionModel("Danish (dansk)", "dk", "da", false))
                languages.add(SelectionModel("Dutch (Netherlands)", "nl", "nl", false))
                languages.add(SelectionModel("English", "us", "en", true))
                languages.add(SelectionModel("Estonian (Eestlane)", "ee", "et", false))
                languages.add(SelectionModel("Filipino (Philippines)", "ph", "tl", false))
                languages.add(SelectionModel("Finnish (Suomalainen)", "fi", "fi", false))
                languages.add(SelectionModel("French (Française)", "fr", "fr", true))
                languages.add(SelectionModel("Galician (Galego)", "es", "gl", false))
                languages.add(SelectionModel("German (Deutsche)", "de", "de", true))
                languages.add(SelectionModel("Greek (Ελληνικά)", "gr", "el", false))
                languages.add(SelectionModel("Gujarati (ગુજરાતી)", "in", "gu", false))
                languages.add(SelectionModel("Hausa (Nigeria)", "ng", "ha", false))
                languages.add(SelectionModel("Hebrew (עברית)", "il", "he", false))
                languages.add(SelectionModel("Hindi (हिन्दी)", "in", "hi", true))
                languages.add(SelectionModel("Hungarian (Magyar)", "hu", "hu", false))
                languages.add(SelectionModel("Icelandic (Íslensku)", "no", "is", false))
                languages.add(SelectionModel("Indonesian (bahasa Indonesia)", "id", "id", false))
                languages.add(SelectionModel("Italian (Italiano)", "it", "it", true))
                languages.add(SelectionModel("Japanese (日本人)", "jp", "ja", false))
                languages.add(SelectionModel("Javanese (Basa jawa)", "id", "jv", false))
                languages.add(SelectionModel("Kannada (ಕನ್ನಡ)", "in", "kn", false))
                languages.add(SelectionModel("Khmer (ខ្មែរ)", "kh", "km", false))
                languages.add(SelectionModel("Korean (한국어)", "kr", "ko", false))
                languages.add(SelectionModel("Lao (ລາວ)", "la", "lo", false))
                languages.add(SelectionModel("Latin (Latine)", "hu", "la", false))
                languages.add(SelectionModel("Latvian (Latvietis)", "lv", "lv", false))
                languages.add(SelectionModel("Lithuanian (Lietuvis)", "lv", "lt", false))
                languages.add(SelectionModel("Malay (Melayu)", "my", "ms", false))
                languages.add(SelectionModel("Malayalam (മലയാളം)", "in", "ml", false))
                languages.add(SelectionModel("Marathi (मराठी)", "in", "mr", false))
                languages.add(SelectionModel("Myanmar  (Burmese) (မြန်မာ)", "mm", "my", false))
                languages.add(SelectionModel("Nepali (नेपाली)", "np", "ne", false))
                languages.add(SelectionModel("Norwegian (norsk)", "no", "no", false))
                languages.add(SelectionModel("Polish (Polskie)", "pl", "pl", false))
                languages.add(SelectionModel("Portuguese (Português)", "pt", "pt", false))
                languages.add(SelectionModel("Punjabi (ਪੰਜਾਬੀ)", "in", "pa", false))
                languages.add(SelectionModel("Romanian (Română)", "ro", "ro", false))
                languages.add(SelectionModel("Russian (P\u0443\u0441\u0441\u043a\u0438\u0439)", "ru", "ru", true))
                languages.add(SelectionModel("Serbian (Српски)", "rs", "sr", false))
                languages.add(SelectionModel("Sinhala (සිංහල)", "lk", "si", false))
                languages.add(SelectionModel("Slovak (slovenský)", "sk", "sk", false))
                languages.add(SelectionModel("Slovenian (Slovenščina)", "si", "sl", false))
                languages.add(SelectionModel("Spanish (Español)", "es", "es", true))
                languages.add(SelectionModel("Sundanese (Urang Sunda)", "id", "su", false))
                languages.add(SelectionModel("Swahili (Kiswahili)", "tz", "sw", false))
                languages.add(SelectionModel("Swedish (Svenska)", "se", "sv", false))
                languages.add(SelectionModel("Tamil (தமிழ்)", "in", "ta", false))
                languages.add(SelectionModel("Telugu (తెలుగు)", "in", "te", false))
                languages.add(SelectionModel("Thai (ไทย)", "th", "th", false))
                languages.add(SelectionModel("Turkish (Türk)", "tr", "tr", true))
                languages.add(SelectionModel("Ukrainian (Українська)", "ua", "uk", false))
                languages.add(SelectionModel("Urdu (اردو)", "pk", "ur", false))
                languages.add(SelectionModel("Uzbek (O'zbek)", "uz", "uz", false))
                languages.add(SelectionModel("Vietnamese (Tiếng Việt)", "vn", "vi", false))
                // "gb_wls" is the only short code that is longer than two letters.
                languages.add(SelectionModel("Welsh (Cymraeg)", "gb_wls", "cy", false))
                return languages
            }
    }
}

