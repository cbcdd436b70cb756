/*
 * Opens ReCheckFileScreen from the text-to-speech screen when its interstitial flow ends, whether
 * or not an ad was shown.
 */
package adcallbacks

import android.content.Intent
import android.os.Bundle
import ads.AdCallback
import com.example.newvoicechanger.Activities.ReCheckFileScreen
import com.example.newvoicechanger.Activities.TextToSpeech.TextToSpeechActivity
import com.example.newvoicechanger.Ads.App

/** After the interstitial of the text-to-speech screen (kind 9): opens ReCheckFileScreen with the converted file. */
class ActionCallback(val kind: Int, val activity: Any?, val filePath: Any?) : AdCallback {
    override fun onAdFinished(shown: Boolean) {
        // activity is typed Any?, so a null or a value of another type makes this cast throw.
        val screen = activity as TextToSpeechActivity
        App.gotoScreenAfterAd = false
        val intent = Intent(screen, ReCheckFileScreen::class.java)
        val bundle = Bundle()
        // A null filePath is stored as a null "AudioPath" extra.
        bundle.putString("AudioPath", filePath as String?)
        bundle.putString("from", "tts")
        intent.putExtras(bundle)
        screen.startActivity(intent)
    }
}
