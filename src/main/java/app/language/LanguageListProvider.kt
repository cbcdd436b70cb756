/*
 * Supplies the fixed list of selectable app languages. Each entry is a `LanguageModel` of display
 * name, lowercase language code and uppercase two-letter region code. Each call builds a new
 * `ArrayList`, so callers may reorder or change it without affecting later calls.
 */
package app.language

import picker.LanguageModel

object LanguageListProvider : () -> ArrayList<LanguageModel> {

    override fun invoke(): ArrayList<LanguageModel> {
        // Entries keep insertion order, so an entry's position here is its index in the returned
        // list, with English always at index 0.
        return ArrayList<LanguageModel>().apply {
            add(LanguageModel("English", "en", "GB"))
            add(LanguageModel("Afrikaans", "af", "ZA"))
            add(LanguageModel("عربي", "ar", "SA"))
            add(LanguageModel("中国人", "zh", "CN"))
            add(LanguageModel("Hrvatski", "hr", "HR"))
            add(LanguageModel("čeština ", "cs", "CZ"))
            add(LanguageModel("Nederlands", "nl", "NL"))
            add(LanguageModel("Français", "fr", "FR"))
            add(LanguageModel("Filipino", "fil", "PH"))
            add(LanguageModel("Deutsch", "de", "DE"))
            add(LanguageModel("हिंदी", "hi", "IN"))
            add(LanguageModel("\u05e2\u05b4\u05d1\u05e8\u05b4\u05d9\u05ea", "iw", "IL"))
            add(LanguageModel("bahasa Indonesia", "in", "ID"))
            add(LanguageModel("Italiano", "it", "IT"))
            add(LanguageModel("日本語", "ja", "JP"))
            add(LanguageModel("한국인", "ko", "KR"))
            add(LanguageModel("ខ្មែរ", "km", "KH"))
            add(LanguageModel("Melayu", "ms", "MY"))
            add(LanguageModel("Português", "pt", "PT"))
            // The code is "pt-br" rather than a bare language code, so anything comparing codes
            // against a stored string must hold exactly this value, in any letter case, to match
            // it.
            add(LanguageModel("Português (Brazil)", "pt-br", "BR"))
            add(LanguageModel("Polski", "pl", "PL"))
            add(LanguageModel("فارسی", "fa", "IR"))
            add(LanguageModel("Русский", "ru", "RU"))
            add(LanguageModel("Español", "es", "ES"))
            add(LanguageModel("Slovenščina", "sl", "SL"))
            add(LanguageModel("svenska", "sv", "SE"))
            add(LanguageModel("Српски", "sr", "BA"))
            add(LanguageModel("slovenský", "sk", "SK"))
            add(LanguageModel("แบบไทย", "th", "TH"))
            add(LanguageModel("Türkçe", "tr", "TR"))
            add(LanguageModel("اردو", "ur", "PK"))
            add(LanguageModel("Tiếng Việt", "vi", "VN"))
        }
    }

}
