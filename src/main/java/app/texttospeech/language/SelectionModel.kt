/*
 * Holds one row of the language list; header rows carry empty country and language codes and
 * isPremium false.
 */
package app.texttospeech.language

data class SelectionModel(
 val name: String,
 val countryCode: String,
 val langCode: String,
 val isPremium: Boolean
)
