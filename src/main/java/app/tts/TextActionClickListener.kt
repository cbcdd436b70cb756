/*
 * Handles clicks for two actions on the text-to-speech screen, chosen by kind. Kind 0 opens the
 * language picker, first trying an interstitial ad when one is loaded and otherwise launching the
 * picker directly through the activity's result launcher. Any other kind copies the trimmed editor
 * text to the clipboard and confirms with a toast.
 */
package app.tts

import ads.InterstitialManager
import analytics.Analytics
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import callbacks.ConsentCallback
import com.example.newvoicechanger.Activities.TextToSpeech.LanguageSelection.LanguageSelectionActivity
import com.example.newvoicechanger.Activities.TextToSpeech.TextToSpeechActivity
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R
import databinding.TextToSpeechBinding
import app.util2.getStringFromRes
import app.util2.lastToast

// Opens the language picker (kind 0) or copies the source text to the clipboard.
class TextActionClickListener(val activity: TextToSpeechActivity, val binding: TextToSpeechBinding, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // consentGiven is set before the ad attempt and is set back to false only on the
                // no-ad path. When an ad exists, ConsentCallback kind 14 takes over and nothing is
                // launched here.
                App.consentGiven = true
                val ad = activity.interstitialAd
                if (ad != null) {
                    ad.tryShowAd(false, ConsentCallback(activity, 14))
                } else {
                    App.consentGiven = false
                    val intent = Intent(activity, LanguageSelectionActivity::class.java)
                    // Launching through resultLauncher lets the picker's selection come back to
                    // the activity as a result.
                    activity.resultLauncher.launch(intent)
                }
            }
            else -> {
                Analytics.logEvent("tts_text_copy", "tts_text_copy")
                // Trimming means leading and trailing spaces are never copied.
                val textToCopy = binding.editText.text.toString().trim()
                val clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val clip = ClipData.newPlainText("Copied_Text", textToCopy)
                // If the service is null, nothing is copied but the confirmation toast is still
                // shown.
                clipboardManager?.setPrimaryClip(clip)
                val message = activity.getStringFromRes(R.string.text_copied)
                lastToast?.cancel()
                val createdToast = Toast.makeText(activity, message, Toast.LENGTH_SHORT)
                lastToast = createdToast
                createdToast.show()
            }
        }
    }
}
