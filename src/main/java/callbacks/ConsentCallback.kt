package callbacks

import android.content.Intent
import ads.AdCallback
import com.example.newvoicechanger.Activities.TextToSpeech.LanguageSelection.LanguageSelectionActivity
import com.example.newvoicechanger.Activities.TextToSpeech.TextToSpeechActivity
import com.example.newvoicechanger.Ads.App

/**
 * After-interstitial steps told apart by kind. Kind 14 (text-to-speech screen): opens the language
 * picker through the screen's result launcher.
 */
class ConsentCallback(val target: Any?, val kind: Int) : AdCallback {
    override fun onAdFinished(shown: Boolean) {
        when (kind) {
            14 -> {
                val activity = target as TextToSpeechActivity
                App.consentGiven = false
                activity.resultLauncher.launch(Intent(activity, LanguageSelectionActivity::class.java))
            }
        }
    }
}
