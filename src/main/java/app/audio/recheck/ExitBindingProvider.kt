/*
 * Zero-argument function for the exit screen whose mode picks the work: mode 0 inflates and
 * returns the screen's view binding, and any other mode flags the main screen as reached from exit
 * and shows the exit interstitial.
 */
package app.audio.recheck

import com.example.newvoicechanger.Activities.ExitScreen
import com.example.newvoicechanger.Activities.MainScreen.MainActivity
import databinding.ExitScreenBinding
import ads.InterstitialManager
import app.task.MultiHandler

class ExitBindingProvider(
    private val screen: ExitScreen,
    private val mode: Int
) : Function0<Any> {

    override fun invoke(): Any {
        return when (mode) {
            0 -> ExitScreenBinding.inflate(screen.layoutInflater)
            else -> {
                MainActivity.isFromExitScreen = true
                // The ad is shown only if ExitInterstitialCoroutine already created the manager;
                // otherwise only the flag is set.
                screen.interstitialAd?.let {
                    it.showAdWithCounter(MultiHandler(screen, 25))
                }
                // Returns Unit so both branches fit the Any result type.
                Unit
            }
        }
    }
}
