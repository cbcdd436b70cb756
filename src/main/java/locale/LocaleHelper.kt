/*
 * Persists the chosen language code and returns a context whose resources use that language. The
 * passed context is left unchanged, so only the returned one shows the new language.
 */
package locale

import android.content.Context
import android.content.res.Configuration
import androidx.preference.PreferenceManager
import java.util.Locale

/** Saves the chosen app language and gives a context that uses it. */
object LocaleHelper
{
    const val SELECTED_LANGUAGE = "Locale.Helper.Selected.Language"

    @JvmStatic
    fun setLocale(context: Context, language: String): Context
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(SELECTED_LANGUAGE, language).apply()
        // "pt-br" is mapped to language pt and country BR, because Locale would otherwise take the
        // whole string as a language; "fr" simply gives Locale("fr").
        val locale = if (language == "pt-br") Locale("pt", "BR") else Locale(language)
        // Working on a copy keeps the original context's configuration untouched.
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }

}
