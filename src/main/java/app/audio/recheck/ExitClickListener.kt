/*
 * Click handler for the exit screen. Mode 0 clears the shared ad config's fragment and activity,
 * then closes the whole task; any other mode closes only this screen.
 */
package app.audio.recheck

import android.view.View
import com.example.newvoicechanger.Activities.ExitScreen
import com.example.newvoicechanger.Ads.App

class ExitClickListener(
    private val screen: ExitScreen,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val adConfig = (screen.applicationContext as App).adConfig
                if (adConfig != null) {
                    // Cleared before finishing so the shared ad config no longer points at the
                    // closing screens.
                    adConfig.fragment = null
                    adConfig.activity = null
                }
                screen.finish()
                // finishAffinity also ends the activities below this one in the same task.
                screen.finishAffinity()
            }
            else -> screen.finish()
        }
    }
}
