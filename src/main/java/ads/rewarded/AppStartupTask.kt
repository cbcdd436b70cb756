/*
 * Runs app startup in a fixed order: the app's startupBlock on the main dispatcher, then Firebase
 * initialization, then two BillingClientWrapper instances. The first wrapper checks existing
 * purchases; the second connects and then queries subscription products.
 */
package ads.rewarded

import app.audio.ColorProvider
import android.util.Log
import app.billing.BillingClientWrapper
import com.example.newvoicechanger.Ads.App
import com.google.firebase.FirebaseApp
import com.google.firebase.installations.FirebaseInstallations
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppStartupTask(private val app: App) {


    suspend fun run() {


        // withContext suspends until startupBlock finishes, so everything below runs after it, on
        // the caller's dispatcher.
        withContext(Dispatchers.Main) {
            app.startupBlock()
        }


               try {
                    // Any exception from Firebase setup is printed, and startup continues with
                    // billing.
                    FirebaseApp.initializeApp(app)
                    val instance = FirebaseInstallations.getInstance()
                    instance.id.addOnCompleteListener { Log.d("FirebaseInstallations", "id ready: ${it.isSuccessful}") }

                }catch (e:Exception){
                     e.printStackTrace()
                }


            // The step objects passed to both wrappers have indexes 1 to 5, whose invoke returns
            // Unit without side effects. NoOpPurchaseListener ignores any Purchase it receives.
            val  billingClientWrapper1 = BillingClientWrapper(
                app ,
                AnalyticsSetupStep.AD_SETUP_STEP_1  ,
                AnalyticsSetupStep.AD_SETUP_STEP_2)
                     billingClientWrapper1.checkPurchases(
                    AnalyticsSetupStep.PURCHASE_SETUP_STEP,
                    NoOpPurchaseListener
                )

            val  billingClientWrapper = BillingClientWrapper(
                app ,
                AnalyticsSetupStep.AD_SETUP_STEP_3  ,
                AnalyticsSetupStep.AD_SETUP_STEP_4)
                     // querySubscriptionProducts is passed as a lambda, so it runs only when the
                     // wrapper invokes it.
                     billingClientWrapper.startConnection(
                  { querySubscriptionProducts(billingClientWrapper) },
                    ColorProvider.unitSecond
                )

    }

}
