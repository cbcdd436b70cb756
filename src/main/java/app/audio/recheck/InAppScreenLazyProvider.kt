/*
 * Supplies the purchase screen's lazily built values and billing actions through one Function0
 * whose mode is fixed at construction. Mode 0 builds the binding from the inflated layout, and
 * modes 1 to 3 apply subscription state or read intent extras. Mode 4 opens a billing connection
 * only when the device reports internet capability. Mode 5 queries purchases and passes each
 * result to PurchaseResultCallback. The modes chain together: the wrapper built in mode 4 receives
 * a mode-6 provider, which falls to the else branch and reruns mode 5 one second later.
 */
package app.audio.recheck

import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.audio.ColorProvider
import app.audio.TaskLambda
import app.util2.getActivityString
import app.util2.hasInternetCapability
import app.util2.lastToast
import app.util2.runDelayed
import app.billing.BillingClientWrapper
import app.fonts.TypefaceHelper
import com.example.newvoicechanger.Activities.InAppScreen
import com.example.newvoicechanger.R
import databinding.InAppScreenBinding

/**
 * Lazy values and deferred actions for InAppScreen, selected by mode.
 *
 * Mode 0: builds the view binding
 * Mode 1: applies the subscription state
 * Mode 2: reads the "fromAny" extra
 * Mode 3: reads the "fromSplash" extra
 * Mode 4: starts the billing connection, or shows a toast when offline
 * Mode 5: queries existing purchases
 * Other: runs mode 5 after a delay
 */
class InAppScreenLazyProvider(
    private val screen: InAppScreen,
    private val mode: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        val unit = Unit
        when (mode) {
            0 -> {
                // Views are found with TypefaceHelper.findViewByIdRecursive rather than
                // findViewById. The ids are checked in a fixed order, so the first absent one is
                // left in id.
                val view = screen.layoutInflater.inflate(2131558441, null, false)
                // Tracks the id being looked up so a missing view can be reported
                var id = 2131361893
                run lookup@{
                    val firstCard = TypefaceHelper.findViewByIdRecursive(id, view) as CardView? ?: return@lookup
                    id = 2131361894
                    val firstCardLayout = TypefaceHelper.findViewByIdRecursive(id, view) as ConstraintLayout? ?: return@lookup
                    id = 2131361960
                    // Ids whose result is discarded are still required: a null here jumps to the
                    // missing-view error even though the binding never stores this view.
                    TypefaceHelper.findViewByIdRecursive(id, view) as ConstraintLayout? ?: return@lookup
                    id = 2131361968
                    val topImage = TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatImageView? ?: return@lookup
                    id = 2131361973
                    TypefaceHelper.findViewByIdRecursive(id, view) as LinearLayout? ?: return@lookup
                    id = 2131362010
                    val titleText = TypefaceHelper.findViewByIdRecursive(id, view) as TextView? ?: return@lookup
                    id = 2131362038
                    val actionText = TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatTextView? ?: return@lookup
                    id = 2131362052
                    TypefaceHelper.findViewByIdRecursive(id, view) as TextView? ?: return@lookup
                    id = 2131362279
                    TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatImageView? ?: return@lookup
                    id = 2131362280
                    TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatImageView? ?: return@lookup
                    id = 2131362281
                    TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatImageView? ?: return@lookup
                    id = 2131362325
                    TypefaceHelper.findViewByIdRecursive(id, view) as LinearLayout? ?: return@lookup
                    id = 2131362326
                    TypefaceHelper.findViewByIdRecursive(id, view) as LinearLayout? ?: return@lookup
                    id = 2131362371
                    val featureLayout = TypefaceHelper.findViewByIdRecursive(id, view) as ConstraintLayout? ?: return@lookup
                    id = 2131362372
                    val featureImage = TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatImageView? ?: return@lookup
                    id = 2131362590
                    val secondCard = TypefaceHelper.findViewByIdRecursive(id, view) as CardView? ?: return@lookup
                    id = 2131362592
                    val secondCardLayout = TypefaceHelper.findViewByIdRecursive(id, view) as ConstraintLayout? ?: return@lookup
                    id = 2131362597
                    val secondCardTitle = TypefaceHelper.findViewByIdRecursive(id, view) as TextView? ?: return@lookup
                    id = 2131362599
                    val secondCardDetail = TypefaceHelper.findViewByIdRecursive(id, view) as TextView? ?: return@lookup
                    id = 2131362709
                    TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatTextView? ?: return@lookup
                    id = 2131362806
                    TypefaceHelper.findViewByIdRecursive(id, view) as LinearLayout? ?: return@lookup
                    id = 2131362904
                    val noteText = TypefaceHelper.findViewByIdRecursive(id, view) as TextView? ?: return@lookup
                    id = 2131362938
                    TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatTextView? ?: return@lookup
                    id = 2131363052
                    val thirdCard = TypefaceHelper.findViewByIdRecursive(id, view) as CardView? ?: return@lookup
                    id = 2131363053
                    val thirdCardLayout = TypefaceHelper.findViewByIdRecursive(id, view) as ConstraintLayout? ?: return@lookup
                    id = 2131363054
                    val thirdCardTitle = TypefaceHelper.findViewByIdRecursive(id, view) as TextView? ?: return@lookup
                    id = 2131363055
                    val thirdCardDetail = TypefaceHelper.findViewByIdRecursive(id, view) as TextView? ?: return@lookup
                    id = 2131363067
                    val bottomText = TypefaceHelper.findViewByIdRecursive(id, view) as TextView? ?: return@lookup
                    id = 2131363068
                    val footerText = TypefaceHelper.findViewByIdRecursive(id, view) as TextView? ?: return@lookup
                    return InAppScreenBinding(
                        view as ScrollView, firstCard,
                        firstCardLayout, topImage, titleText, actionText, featureLayout,
                        featureImage, secondCard, secondCardLayout, secondCardTitle, secondCardDetail,
                        noteText, thirdCard, thirdCardLayout, thirdCardTitle, thirdCardDetail,
                        bottomText, footerText
                    )
                }
                // Reached only through return@lookup, so id is the first missing view; for
                // example, the footer text id when every other view exists.
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            1 -> {
                // Like modes 4, 5 and the delayed branch, this returns Unit. Only modes 0, 2 and 3
                // yield a real value.
                screen.applySubscriptionState()
                return unit
            }
            // A missing "fromAny" extra reads as false.
            2 -> return screen.intent.getBooleanExtra("fromAny", false)
            // A missing "fromSplash" extra becomes an empty string, so this never returns null.
            3 -> return screen.intent.getStringExtra("fromSplash") ?: ""
            4 -> {
                val context = screen
                // Billing is attempted only when hasInternetCapability reports a network.
                // Otherwise nothing connects and the user sees the R.string.na toast.
                if (context.hasInternetCapability()) {
                    val context1 = screen
                    // The first callback is a mode-6 provider of this class, which lands in the
                    // else branch and schedules the mode-5 purchase query. The second is
                    // unitProviderF, which returns Unit.
                    val billingClientWrapper = BillingClientWrapper(
                        context1,
                        InAppScreenLazyProvider(screen, 6),
                        DefaultCallbackProvider.unitProviderF
                    )
                    val subscriptionName = screen.sPlan
                    billingClientWrapper.startConnection(
                        TaskLambda(subscriptionName, billingClientWrapper, context1, 0),
                        ColorProvider.unitFirst
                    )
                } else {
                    val message = screen.getActivityString(R.string.na)
                    // The previous shared toast is cancelled before it is replaced, so repeated
                    // offline taps do not stack toasts. lastToast is read into a local after the
                    // null check because a shared mutable property cannot be smart-cast.
                    if (lastToast != null) {
                        val toast = lastToast
                        if (toast != null) {
                            toast.cancel()
                        }
                    }
                    // Duration 0 is Toast.LENGTH_SHORT. The new toast is stored so the next
                    // offline call can cancel it.
                    lastToast = Toast.makeText(screen, message, 0)
                    val toast2 = lastToast
                    if (toast2 != null) {
                        toast2.show()
                    }
                }
                return unit
            }
            5 -> {
                try {
                    val context2 = screen
                    // This wrapper gets unitProviderC and unitProviderD, both of which return
                    // Unit. unitProviderE, also returning Unit, is passed as the first query
                    // argument.
                    val billingClientWrapper2 = BillingClientWrapper(
                        context2,
                        DefaultCallbackProvider.unitProviderC,
                        DefaultCallbackProvider.unitProviderD
                    )
                    val subscriptionName2 = DefaultCallbackProvider.unitProviderE
                    // PurchaseResultCallback in mode 1 sends each result through runOnUiThread, so
                    // applySubscriptionState runs on the UI thread whichever thread delivers the
                    // purchase.
                    billingClientWrapper2.queryPurchases(
                        subscriptionName2,
                        PurchaseResultCallback(screen, 1)
                    )
                } catch (e: Exception) {
                    // Any exception from building the wrapper or starting the query is printed and
                    // swallowed, and the call still returns Unit.
                    e.printStackTrace()
                }
                return unit
            }
            else -> {
                // Waits 1000 ms, then runs a new mode-5 provider. The mode-6 callback from mode 4
                // takes this path, as does any mode above 6 or below 0.
                runDelayed(1000L) { InAppScreenLazyProvider(screen, 5)() }
                return unit
            }
        }
    }
}
