/*
 * Both kinds call proceed on the host, which must be an OnBoardActivity or the cast throws; only
 * kind 0 logs the get started event first.
 */
package onboarding

import analytics.Analytics
import com.example.newvoicechanger.Activities.Onboard.OnBoardActivity
import com.example.newvoicechanger.Activities.Onboard.fragments.OnboardThree

class OnboardThreeAction(
    private val fragment: OnboardThree,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                Analytics.logEvent("onbordng_get_started", "onbordng_get_started")
                (fragment.requireActivity() as OnBoardActivity).proceed()
            }

            else -> {
                (fragment.requireActivity() as OnBoardActivity).proceed()
            }
        }
    }
}
