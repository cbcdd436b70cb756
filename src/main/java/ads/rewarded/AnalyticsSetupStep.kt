/*
 * Wraps one setup step as a no-argument function chosen by index: index 0 returns the
 * FirebaseAnalytics instance for App's base context, and every other index returns Unit without
 * doing anything. The companion holds six shared instances with indexes 0 through 5.
 */
package ads.rewarded

import com.example.newvoicechanger.Ads.App
import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsSetupStep(
    private val stepIndex: Int
) : () -> Any {
    override fun invoke(): Any {
        if (stepIndex == 0) {
            // Throws if App.instance is still null when this step is invoked.
            return FirebaseAnalytics.getInstance(App.instance!!.baseContext)
        }
        return Unit
    }

    companion object {
        val ANALYTICS_INIT = AnalyticsSetupStep(0)
        val AD_SETUP_STEP_1 = AnalyticsSetupStep(1)
        val AD_SETUP_STEP_2 = AnalyticsSetupStep(2)
        val PURCHASE_SETUP_STEP = AnalyticsSetupStep(3)
        val AD_SETUP_STEP_3 = AnalyticsSetupStep(4)
        val AD_SETUP_STEP_4 = AnalyticsSetupStep(5)
    }
}
