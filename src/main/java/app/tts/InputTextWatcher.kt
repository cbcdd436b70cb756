package app.tts

import U3.InputBinding
import android.text.Editable
import android.text.TextWatcher
import app.util2.setEnabledIfNotEmpty
import com.example.newvoicechanger.Activities.TextToSpeech.TextToSpeechActivity

class InputTextWatcher(
    private val activity: TextToSpeechActivity,
    private val binding: InputBinding
) : TextWatcher {

    /**
     * Any edit drops the previously merged audio path.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        activity.mergedAudioPath = ""
        // The count includes spaces and line breaks.
        val charCount = binding.etInput.text.toString().length
        binding.txtCount.setText(charCount.toString())

        // Trimmed text, so input with only whitespace disables the buttons below.
        val isNotEmpty = binding.etInput.text.toString().trim()

        setEnabledIfNotEmpty(binding.btnConvert, isNotEmpty)
        setEnabledIfNotEmpty(binding.imgClear, isNotEmpty)
        setEnabledIfNotEmpty(binding.imgCopy, isNotEmpty)
        setEnabledIfNotEmpty(binding.imgSpeakSource, isNotEmpty)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // No implementation needed
    }

    override fun afterTextChanged(s: Editable?) {
        // No implementation needed
    }
}
