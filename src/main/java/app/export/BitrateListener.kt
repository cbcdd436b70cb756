/*
 * Maps the option picked in the second radio group to the export value stored in the activity's
 * selectedBitrate. It reads the currently selected format to know which option list the button
 * texts come from. The stored value is a bitrate string, or a sample rate for the second format
 * without video.
 */
package app.export

import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import com.example.newvoicechanger.Activities.FileSaved.FormatActivity

class BitrateListener(
    private val activity: FormatActivity,
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(groupP: RadioGroup, checkedId: Int) {

        with(activity) {
            // The flag is raised on every change, even one that is then ignored because the button
            // is not checked or its text matches no option.
            hasUnsavedChanges = true

            val radioButton: AppCompatRadioButton = groupP.findViewById(checkedId)
            if (radioButton.isChecked) {
                // Matching is by button text, so it only works while the texts equal the lists
                // that FormatTypeListener copied onto the buttons for the same format.
                val selectedOption = radioButton.text.toString()
                when (selectedFormat) {
                    formatOptions[0] -> {
                        if (selectedOption == audioBitrateOptions[0]) {
                            selectedBitrate = "128k"
                        } else if (selectedOption == audioBitrateOptions[1]) {
                            selectedBitrate = "192k"
                        } else if (selectedOption == audioBitrateOptions[2]) {
                            selectedBitrate = "320k"
                        }
                    }
                    formatOptions[1] -> {
                        // Example: with the second format, no video and a text equal to
                        // sampleRateOptions[1], "48000" is stored; with video the same choice
                        // stores "192k". A text matching no entry leaves the previous value in
                        // place.
                        if (selectedOption == sampleRateOptions[0]) {
                            selectedBitrate = if (hasVideo) "128k" else "44100"
                        } else if (selectedOption == sampleRateOptions[1]) {
                            selectedBitrate = if (hasVideo) "192k" else "48000"
                        } else if (selectedOption == sampleRateOptions[2]) {
                            selectedBitrate = if (hasVideo) "320k" else "96000"
                        }
                    }
                    formatOptions[2] -> {
                        if (selectedOption == qualityOptions[0]) {
                            selectedBitrate = "128k"
                        } else if (selectedOption == qualityOptions[1]) {
                            selectedBitrate = if (hasVideo) "192k" else "160k"
                        } else if (selectedOption == qualityOptions[2]) {
                            selectedBitrate = if (hasVideo) "320k" else "256k"
                        }
                    }
                }
            }
        }
    }
}
