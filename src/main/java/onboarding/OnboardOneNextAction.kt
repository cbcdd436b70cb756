/*
 * Runs an onboarding button action for OnboardOne, and kind chooses it: 0 logs the next event and
 * replaces the view_pager container's content with a new OnboardTwo, while any other value asks
 * OnBoardActivity to proceed.
 */
package onboarding

import com.example.newvoicechanger.R
import com.example.newvoicechanger.Activities.Onboard.fragments.OnboardTwo

import analytics.Analytics
import com.example.newvoicechanger.Activities.Onboard.OnBoardActivity
import com.example.newvoicechanger.Activities.Onboard.fragments.OnboardOne

class OnboardOneNextAction(
    private val fragment: OnboardOne,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                Analytics.logEvent(
                    "onBordng_nxt",
                    "onBordng_nxt"
                )
                // addToBackStack lets the back button return to OnboardOne after replace has
                // swapped it out of the container.
                fragment.requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.view_pager, OnboardTwo()).addToBackStack(null).commit()
            }

            else -> {
                (fragment.requireActivity() as OnBoardActivity).proceed()
            }
        }
    }
}
