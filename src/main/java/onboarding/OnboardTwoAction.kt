/*
 * Runs an onboarding button action for OnboardTwo. Kind 0 logs the next event and replaces the
 * view_pager container's content with a new OnboardThree, keeping OnboardTwo on the back stack.
 * Any other value calls proceed on the host, which must be an OnBoardActivity.
 */
package onboarding

import com.example.newvoicechanger.R
import com.example.newvoicechanger.Activities.Onboard.fragments.OnboardThree

import analytics.Analytics
import com.example.newvoicechanger.Activities.Onboard.OnBoardActivity
import com.example.newvoicechanger.Activities.Onboard.fragments.OnboardTwo

class OnboardTwoAction(
    private val fragment: OnboardTwo,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                Analytics.logEvent("onBordng_nxt", "onBordng_nxt")
                fragment.requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.view_pager, OnboardThree()).addToBackStack(null).commit()
            }

            else -> {
                (fragment.requireActivity() as OnBoardActivity).proceed()
            }
        }
    }
}
