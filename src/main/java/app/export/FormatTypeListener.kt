/*
 * Reacts to a format choice by storing its label in the activity and relabelling the RB1, RB2 and
 * RB3 buttons with the matching list: bitrates, sample rates or quality levels. BitrateListener
 * later compares the button texts against these same lists, so each format index must use the same
 * list in both places. The three branches differ only in which list they copy.
 */
package app.export

import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import databinding.FormatBinding
import com.example.newvoicechanger.Activities.FileSaved.FormatActivity
import com.example.newvoicechanger.R

class FormatTypeListener(
    private val activity: FormatActivity,
    private val binding: FormatBinding,
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        with(activity) {
            hasUnsavedChanges = true
            val selectedRadioButton: AppCompatRadioButton = group.findViewById(checkedId)

            if (selectedRadioButton.isChecked) {
                // The label is stored as shown. BitrateListener switches on it, and
                // FormatViewFactory lowercases it into the saved file's extension.
                selectedFormat = selectedRadioButton.text.toString()

                if (selectedFormat == formatOptions[0]) {
                    val firstOption = binding.firstOptionButton
                    val secondOption = binding.optionGroup
                    val group1 = findViewById<AppCompatRadioButton>(R.id.RB1)
                    val group2 = findViewById<AppCompatRadioButton>(R.id.RB2)
                    val group3 = findViewById<AppCompatRadioButton>(R.id.RB3)
                    group1.text = audioBitrateOptions[0]
                    group2.text = audioBitrateOptions[1]
                    group3.text = audioBitrateOptions[2]
                    // Each check call moves the group's single selection and notifies whatever
                    // listener the group has, so that listener sees the new labels. After the
                    // three calls RB3 is checked, and then the next line sets
                    // binding.firstOptionButton.
                    secondOption.check(group1.id)
                    secondOption.check(group2.id)
                    secondOption.check(group3.id)
                    firstOption.isChecked = true

                } else if (selectedFormat == formatOptions[1]) {
                    val firstOption = binding.firstOptionButton
                    val secondOption = binding.optionGroup
                    val group1 = findViewById<AppCompatRadioButton>(R.id.RB1)
                    val group2 = findViewById<AppCompatRadioButton>(R.id.RB2)
                    val group3 = findViewById<AppCompatRadioButton>(R.id.RB3)
                    group1.text = sampleRateOptions[0]
                    group2.text = sampleRateOptions[1]
                    group3.text = sampleRateOptions[2]
                    secondOption.check(group1.id)
                    secondOption.check(group2.id)
                    secondOption.check(group3.id)
                    firstOption.isChecked = true

                } else if (selectedFormat == formatOptions[2]) {
                    val firstOption = binding.firstOptionButton
                    val secondOption = binding.optionGroup
                    val group1 = findViewById<AppCompatRadioButton>(R.id.RB1)
                    val group2 = findViewById<AppCompatRadioButton>(R.id.RB2)
                    val group3 = findViewById<AppCompatRadioButton>(R.id.RB3)
                    group1.text = qualityOptions[0]
                    group2.text = qualityOptions[1]
                    group3.text = qualityOptions[2]
                    secondOption.check(group1.id)
                    secondOption.check(group2.id)
                    secondOption.check(group3.id)
                    firstOption.isChecked = true
                }
            }
        }
    }
}
