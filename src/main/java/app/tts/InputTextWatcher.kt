/*
 * On every edit of the input field, clears the stored merged-audio path and shows the character
 * count. It then passes the trimmed text to setEnabledIfNotEmpty for the convert, clear, share and
 * speak controls.
 */
package app.tts

import databinding.TextToSpeechBinding
import android.text.Editable
import android.text.TextWatcher
import app.util2.setEnabledIfNotEmpty
import com.example.newvoicechanger.Activities.TextToSpeech.TextToSpeechActivity

class InputTextWatcher(
    private val activity: TextToSpeechActivity,
    private val binding: TextToSpeechBinding
) : TextWatcher {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Any change drops the merged path, even an edit that leaves the text the same length.
        activity.mergedAudioPath = ""
        // Counts the untrimmed text, so "ab " shows 3.
        val charCount = binding.editText.text.toString().length
        binding.txtCount.setText(charCount.toString())

        // Trimmed, so input of only spaces reaches the controls as an empty string.
        val isNotEmpty = binding.editText.text.toString().trim()

        binding.btnConvert.setEnabledIfNotEmpty(isNotEmpty)
        binding.btnClear.setEnabledIfNotEmpty(isNotEmpty)
        binding.btnShare.setEnabledIfNotEmpty(isNotEmpty)
        binding.imgSpeakSource.setEnabledIfNotEmpty(isNotEmpty)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // No implementation needed
    }

    override fun afterTextChanged(s: Editable?) {
        // No implementation needed
    }
}
