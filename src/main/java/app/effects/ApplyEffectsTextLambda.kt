/*
 * Three-argument callback shared by two screens. Kinds 0 and 1 receive a formatted time string and
 * write it to the effects screen's title, adapted to the selected language. Any other kind, on the
 * file re-check screen, launches preparation of a temporary audio file. The numeric arguments are
 * only cast, so a non-Number value there throws ClassCastException, and a host of the wrong
 * activity type fails its cast the same way.
 */
package app.effects

import androidx.preference.PreferenceManager
import app.audio.recheck.LocaleBaseActivity
import app.util.FileNameUtils
import com.example.newvoicechanger.Activities.ApplyAffects.ApplyEffectsActivity
import com.example.newvoicechanger.Activities.ReCheckFileScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util2.convertArabicDigits
import app.util2.reverseColonParts
import java.util.Locale

class ApplyEffectsTextLambda(
    val host: LocaleBaseActivity,
    val kind: Int
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        if (kind == 0 || kind == 1) {
            (o as Number).toLong()
            (o1 as Number).toLong()
            val formatTime = o2 as String

            val language = Locale.getDefault().language
            val activity = host as ApplyEffectsActivity

            // A saved language choice wins; without one, the device language is used. The value is
            // lowercased with the root locale, so letter case never affects the match below.
            val selectedLanguage = PreferenceManager
                .getDefaultSharedPreferences(activity)
                .getString("Locale.Helper.Selected.Language", language).toString()
                .lowercase(Locale.ROOT)

            // Right-to-left languages get the time text adapted to their script
            when (selectedLanguage) {
                "iw", "ur" -> {
                    val list = ApplyEffectsActivity.effects
                    activity.binding.titleText.text =
                        formatTime.reverseColonParts()
                }
                "ar", "fa" -> {
                    val list = ApplyEffectsActivity.effects
                    activity.binding.titleText.text =
                        formatTime.convertArabicDigits()
                }
                else -> {
                    val list = ApplyEffectsActivity.effects
                    activity.binding.titleText.text = formatTime

                }
            }

        } else {

            val mp = o as android.media.MediaPlayer
            (o1 as Number).toInt()
            (o2 as Number).toInt()
            val safe2 = ReCheckFileScreen.DEFAULT_POSITION

            val screen = host as ReCheckFileScreen
            // The temporary file sits in the app's private files directory, and the two parts are
            // joined by FileNameUtils.combine.
            val tempPath = FileNameUtils.combine(
                screen.filesDir.absolutePath,
                "/temp_audio.mp3"
            )

            // This scope is created fresh and tied to no lifecycle, and prepareTempAudio runs on
            // the main dispatcher.
            val scope =
                CoroutineScope(Dispatchers.Main)
            scope.launch {
                screen.prepareTempAudio(tempPath)
            }
        }
        // Every kind returns Unit, whichever branch ran.
        return Unit
    }
}
