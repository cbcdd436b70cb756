package picker

/** One app language: display name, locale code (e.g. "pt-br") and country code for the flag. */
data class LanguageModel(
    val name: String,
    val code: String,
    val countryCode: String,
    var selected: Boolean = false
)
