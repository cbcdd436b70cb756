/*
 * Function that looks up one of two switches on the custom settings screen: mode 0 returns the
 * first, and any other mode returns the second.
 */
package app.audio.recheck

import androidx.appcompat.widget.SwitchCompat
import com.example.newvoicechanger.Activities.CustomSettingsActivity

class SwitchProvider(
    private val activity: CustomSettingsActivity,
    private val mode: Int
) : Function0<SwitchCompat> {

    override fun invoke(): SwitchCompat {
        return when (mode) {
            // The ids are raw numbers, so they must equal the generated ids of these views.
            0 -> activity.findViewById<SwitchCompat>(2131362881)
            else -> activity.findViewById<SwitchCompat>(2131362882)
        }
    }
}
