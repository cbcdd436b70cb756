/*
 * Routes taps on the purchase screen. Modes 0 to 2 select the weekly, monthly or yearly plan. Any
 * other mode navigates: on first launch it calls navigateFromIntent; otherwise it logs a
 * "cross_premium" event and then calls handleSplashNavigation.
 */
package app.audio.recheck

import analytics.Analytics
import android.view.View
import com.example.newvoicechanger.Activities.InAppScreen

/**
 * Click handler for InAppScreen; the mode selects the action.
 */
class InAppScreenClickListener(
    private val screen: InAppScreen,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> screen.selectWeeklyPlan()
            1 -> screen.selectMonthlyPlan()
            2 -> screen.selectYearlyPlan()
            else -> {
                val isFirstLaunch = screen.firstLaunch
                if (isFirstLaunch) {
                    screen.navigateFromIntent()
                } else {
                    Analytics.logEvent("cross_premium", "cross_premium")
                    screen.handleSplashNavigation()
                }
            }
        }
    }
}
