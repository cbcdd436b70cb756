/*
 * Passes a user toggle of a compound button on the settings screen to DarkModeAction, which runs
 * in a coroutine on the main dispatcher with the new checked state.
 */
package app.ui.events

import app.databinding.SettingBinding
import android.widget.CompoundButton
import com.example.newvoicechanger.Activities.Setting.SettingActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CheckedChangeHandler(
    val binding: SettingBinding,
    val activity: SettingActivity
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        // A change made from code through setChecked normally leaves the button unpressed, so only
        // changes made by touch start the action.
        if (button.isPressed()) {
            CoroutineScope(Dispatchers.Main).launch { DarkModeAction(binding, activity, checked).run() }
        }
    }
}
