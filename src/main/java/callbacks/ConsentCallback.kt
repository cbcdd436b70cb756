package callbacks

import ads.AdCallback
import android.content.Intent
import android.os.Bundle
import com.example.newvoicechanger.Activities.AppLanguage.AppLanguageActivity
import com.example.newvoicechanger.Activities.TextToSpeech.LanguageSelection.LanguageSelectionActivity
import com.example.newvoicechanger.Activities.TextToSpeech.TextToSpeechActivity
import com.example.newvoicechanger.Ads.App

/**
 * Runs after an interstitial (shown or not) and opens the screen the tap asked for. Kind 9
 * (settings, language row) opens AppLanguageActivity. Kind 14 (text-to-speech screen) opens the
 * language picker through the screen's result launcher.
 */
class ConsentCallback(val target: Any, val kind: Int) : AdCallback {
    override fun onAdFinished(shown: Boolean) {
        when (kind) {
            9 -> {
                val activity = target as android.app.Activity
                App.consentGiven = false
                activity.startActivity(Intent(activity, AppLanguageActivity::class.java).putExtras(Bundle()))
            }
            14 -> {
                val activity = target as TextToSpeechActivity
                App.consentGiven = false
                activity.resultLauncher.launch(Intent(activity, LanguageSelectionActivity::class.java))
            }
        }
    }
}
