/*
 * Runs one action of the settings screen, chosen by an index fixed when the object is built, and
 * returns its result as Any. Index 0 inflates the settings layout and wraps its views in a
 * SettingBinding; indices 1 to 11 log an analytics event and open a screen, a store page, a dialog
 * or a share flow; any other index returns the stored subscription flag. Four branches (5 to 8)
 * share a gate that first sends the user to InAppScreen when App.bannerEnabled is true, the ad
 * config's interstitialCounter is 1 and SUBSCRIPTION_DONE is not stored. The code shares state
 * with the rest of the app through App.bannerEnabled, App.consentGiven, App.adLoader,
 * AppPreferences.preferences and the lastToast holder.
 */
package app.ui.events

import app.databinding.SettingBinding
import ads.InterstitialManager
import analytics.Analytics
import callbacks.ConsentCallback
import prefs.AppPreferences
import app.task.MultiHandler
import app.util2.lastToast
import app.util2.getActivityString
import app.util2.hasInternetCapability
import app.util2.openPrivacyPolicy
import app.util2.shareApp
import app.fonts.TypefaceHelper
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.preference.PreferenceManager

import com.example.newvoicechanger.Activities.CommonSetting.FeedBackActivity
import com.example.newvoicechanger.Activities.FAQS.FaqsActivity
import com.example.newvoicechanger.Activities.InAppScreen
import com.example.newvoicechanger.Activities.Setting.AppVersionScreen
import com.example.newvoicechanger.Activities.Setting.SettingActivity
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.Utils.Switch
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar

import app.ui.RatingDialog
import compat.ChangeSettingsHandler
import kotlin.jvm.internal.Lambda

/**
 * Holds the SettingActivity every branch works on and the index that picks the branch;
 * Lambda<Any>(0) marks a function with no parameters, so callers run it with invoke().
 */
class SettingActionLambda(val activity: SettingActivity, val index: Int) : Lambda<Any>(0), () -> Any {
    /**
     * The result depends on the branch: a SettingBinding for 0, a Boolean for an unknown index,
     * and Unit or whatever the called helper returns for the others.
     */
    override fun invoke(): Any {
        // Indices from 12 upward and all negative indices fall through to the else branch, so an
        // index outside 0..11 reads the subscription flag instead of failing.
        return when (index) {

            0 -> {
                // Inflated with a null parent and attachToRoot false, so the view has no layout
                // params from a container and the caller must add it to the window.
                val rootView: View = activity.layoutInflater.inflate(2131558450, null, false)
                // Every required child view is looked up in turn; the first missing id is reported
                var missingId = 2131361897
                // The do/while(false) runs once and acts as a labelled block: any break@bind jumps
                // past the return to the error path below, with missingId still holding the id
                // that failed.
                bind@ do {
                    // Each lookup uses a nullable cast, so a missing view yields null and breaks
                    // out; a view that exists with another type throws ClassCastException instead
                    // of reaching the missing-view message.
                    val appBarLayout = TypefaceHelper.findViewByIdRecursive(2131361897, rootView) as AppBarLayout? ?: break@bind
                    missingId = 2131362027
                    // Lookups whose result is not stored only check that the view is present; the
                    // order of all lookups decides which id is reported when several are missing.
                    val progressBar = TypefaceHelper.findViewByIdRecursive(2131362027, rootView) as ProgressBar? ?: break@bind
                    missingId = 2131362040
                    TypefaceHelper.findViewByIdRecursive(2131362040, rootView) as AppCompatTextView? ?: break@bind
                    missingId = 2131362041
                    TypefaceHelper.findViewByIdRecursive(2131362041, rootView) as AppCompatTextView? ?: break@bind
                    missingId = 2131362042
                    TypefaceHelper.findViewByIdRecursive(2131362042, rootView) as AppCompatTextView? ?: break@bind
                    missingId = 2131362043
                    TypefaceHelper.findViewByIdRecursive(2131362043, rootView) as AppCompatTextView? ?: break@bind
                    missingId = 2131362044
                    TypefaceHelper.findViewByIdRecursive(2131362044, rootView) as AppCompatTextView? ?: break@bind
                    missingId = 2131362045
                    TypefaceHelper.findViewByIdRecursive(2131362045, rootView) as AppCompatTextView? ?: break@bind
                    missingId = 2131362046
                    TypefaceHelper.findViewByIdRecursive(2131362046, rootView) as AppCompatTextView? ?: break@bind
                    missingId = 2131362047
                    TypefaceHelper.findViewByIdRecursive(2131362047, rootView) as AppCompatTextView? ?: break@bind
                    missingId = 2131362048
                    TypefaceHelper.findViewByIdRecursive(2131362048, rootView) as AppCompatTextView? ?: break@bind
                    missingId = 2131362049
                    TypefaceHelper.findViewByIdRecursive(2131362049, rootView) as AppCompatTextView? ?: break@bind
                    missingId = 2131362050
                    TypefaceHelper.findViewByIdRecursive(2131362050, rootView) as AppCompatTextView? ?: break@bind
                    missingId = 2131362051
                    TypefaceHelper.findViewByIdRecursive(2131362051, rootView) as AppCompatTextView? ?: break@bind
                    missingId = 2131362195
                    // The views kept in named values are exactly those passed to SettingBinding
                    // below, nineteen counting the root.
                    val frameLayout = TypefaceHelper.findViewByIdRecursive(2131362195, rootView) as FrameLayout? ?: break@bind
                    missingId = 2131362201
                    TypefaceHelper.findViewByIdRecursive(2131362201, rootView) as AppCompatTextView? ?: break@bind
                    missingId = 2131362240
                    TypefaceHelper.findViewByIdRecursive(2131362240, rootView) as AppCompatImageView? ?: break@bind
                    missingId = 2131362241
                    TypefaceHelper.findViewByIdRecursive(2131362241, rootView) as AppCompatImageView? ?: break@bind
                    missingId = 2131362242
                    TypefaceHelper.findViewByIdRecursive(2131362242, rootView) as AppCompatImageView? ?: break@bind
                    missingId = 2131362243
                    TypefaceHelper.findViewByIdRecursive(2131362243, rootView) as AppCompatImageView? ?: break@bind
                    missingId = 2131362245
                    TypefaceHelper.findViewByIdRecursive(2131362245, rootView) as AppCompatImageView? ?: break@bind
                    missingId = 2131362246
                    TypefaceHelper.findViewByIdRecursive(2131362246, rootView) as AppCompatImageView? ?: break@bind
                    missingId = 2131362247
                    TypefaceHelper.findViewByIdRecursive(2131362247, rootView) as AppCompatImageView? ?: break@bind
                    missingId = 2131362248
                    TypefaceHelper.findViewByIdRecursive(2131362248, rootView) as AppCompatImageView? ?: break@bind
                    missingId = 2131362249
                    TypefaceHelper.findViewByIdRecursive(2131362249, rootView) as AppCompatImageView? ?: break@bind
                    missingId = 2131362250
                    TypefaceHelper.findViewByIdRecursive(2131362250, rootView) as AppCompatImageView? ?: break@bind
                    missingId = 2131362251
                    TypefaceHelper.findViewByIdRecursive(2131362251, rootView) as AppCompatImageView? ?: break@bind
                    missingId = 2131362256
                    TypefaceHelper.findViewByIdRecursive(2131362256, rootView) as AppCompatImageView? ?: break@bind
                    missingId = 2131362358
                    // The settingRow numbering follows the order of the stored views, not the
                    // order of the ids; the row between settingRow2 and settingRow3 is only
                    // checked, not kept.
                    val settingRow1 = TypefaceHelper.findViewByIdRecursive(2131362358, rootView) as ConstraintLayout? ?: break@bind
                    missingId = 2131362359
                    val settingRow2 = TypefaceHelper.findViewByIdRecursive(2131362359, rootView) as ConstraintLayout? ?: break@bind
                    missingId = 2131362360
                    TypefaceHelper.findViewByIdRecursive(2131362360, rootView) as ConstraintLayout? ?: break@bind
                    missingId = 2131362361
                    val settingRow3 = TypefaceHelper.findViewByIdRecursive(2131362361, rootView) as ConstraintLayout? ?: break@bind
                    missingId = 2131362362
                    val settingRow4 = TypefaceHelper.findViewByIdRecursive(2131362362, rootView) as ConstraintLayout? ?: break@bind
                    missingId = 2131362363
                    val settingRow5 = TypefaceHelper.findViewByIdRecursive(2131362363, rootView) as ConstraintLayout? ?: break@bind
                    missingId = 2131362364
                    val settingRow6 = TypefaceHelper.findViewByIdRecursive(2131362364, rootView) as ConstraintLayout? ?: break@bind
                    missingId = 2131362365
                    val settingRow7 = TypefaceHelper.findViewByIdRecursive(2131362365, rootView) as ConstraintLayout? ?: break@bind
                    missingId = 2131362366
                    val settingRow8 = TypefaceHelper.findViewByIdRecursive(2131362366, rootView) as ConstraintLayout? ?: break@bind
                    missingId = 2131362367
                    val settingRow9 = TypefaceHelper.findViewByIdRecursive(2131362367, rootView) as ConstraintLayout? ?: break@bind
                    missingId = 2131362368
                    val settingRow10 = TypefaceHelper.findViewByIdRecursive(2131362368, rootView) as ConstraintLayout? ?: break@bind
                    // An unchecked cast: if the inflated root is not a ConstraintLayout this
                    // throws ClassCastException even when every child was found.
                    val rootLayout = rootView as ConstraintLayout
                    missingId = 2131362647
                    TypefaceHelper.findViewByIdRecursive(2131362647, rootView) as AppCompatImageView? ?: break@bind
                    missingId = 2131362648
                    TypefaceHelper.findViewByIdRecursive(2131362648, rootView) as AppCompatImageView? ?: break@bind
                    missingId = 2131362649
                    TypefaceHelper.findViewByIdRecursive(2131362649, rootView) as AppCompatImageView? ?: break@bind
                    missingId = 2131362650
                    TypefaceHelper.findViewByIdRecursive(2131362650, rootView) as AppCompatImageView? ?: break@bind
                    missingId = 2131362651
                    TypefaceHelper.findViewByIdRecursive(2131362651, rootView) as AppCompatImageView? ?: break@bind
                    missingId = 2131362652
                    TypefaceHelper.findViewByIdRecursive(2131362652, rootView) as AppCompatImageView? ?: break@bind
                    missingId = 2131362653
                    TypefaceHelper.findViewByIdRecursive(2131362653, rootView) as AppCompatImageView? ?: break@bind
                    missingId = 2131362654
                    TypefaceHelper.findViewByIdRecursive(2131362654, rootView) as AppCompatImageView? ?: break@bind
                    missingId = 2131362655
                    TypefaceHelper.findViewByIdRecursive(2131362655, rootView) as AppCompatImageView? ?: break@bind
                    missingId = 2131362656
                    TypefaceHelper.findViewByIdRecursive(2131362656, rootView) as AppCompatImageView? ?: break@bind
                    missingId = 2131362657
                    TypefaceHelper.findViewByIdRecursive(2131362657, rootView) as AppCompatImageView? ?: break@bind
                    missingId = 2131362692
                    TypefaceHelper.findViewByIdRecursive(2131362692, rootView) as AppCompatTextView? ?: break@bind
                    missingId = 2131362720
                    TypefaceHelper.findViewByIdRecursive(2131362720, rootView) as AppCompatImageView? ?: break@bind
                    missingId = 2131362724
                    val textView = TypefaceHelper.findViewByIdRecursive(2131362724, rootView) as TextView? ?: break@bind
                    missingId = 2131362725
                    val cardView = TypefaceHelper.findViewByIdRecursive(2131362725, rootView) as CardView? ?: break@bind
                    missingId = 2131362727
                    TypefaceHelper.findViewByIdRecursive(2131362727, rootView) as TextView? ?: break@bind
                    missingId = 2131362771
                    TypefaceHelper.findViewByIdRecursive(2131362771, rootView) as LinearLayout? ?: break@bind
                    missingId = 2131362784
                    val innerLayout = TypefaceHelper.findViewByIdRecursive(2131362784, rootView) as ConstraintLayout? ?: break@bind
                    missingId = 2131362821
                    TypefaceHelper.findViewByIdRecursive(2131362821, rootView) as AppCompatImageView? ?: break@bind
                    missingId = 2131362883
                    // Switch here is the app's own Switch type from its Utils package, not the
                    // Android widget.
                    val switchView = TypefaceHelper.findViewByIdRecursive(2131362883, rootView) as Switch? ?: break@bind
                    missingId = 2131362943
                    val toolbar = TypefaceHelper.findViewByIdRecursive(2131362943, rootView) as MaterialToolbar? ?: break@bind
                    missingId = 2131362989
                    TypefaceHelper.findViewByIdRecursive(2131362989, rootView) as AppCompatTextView? ?: break@bind
                    missingId = 2131362990
                    TypefaceHelper.findViewByIdRecursive(2131362990, rootView) as AppCompatTextView? ?: break@bind
                    missingId = 2131362991
                    TypefaceHelper.findViewByIdRecursive(2131362991, rootView) as AppCompatTextView? ?: break@bind
                    missingId = 2131362992
                    TypefaceHelper.findViewByIdRecursive(2131362992, rootView) as AppCompatTextView? ?: break@bind
                    missingId = 2131362993
                    TypefaceHelper.findViewByIdRecursive(2131362993, rootView) as AppCompatTextView? ?: break@bind
                    missingId = 2131362995
                    TypefaceHelper.findViewByIdRecursive(2131362995, rootView) as AppCompatTextView? ?: break@bind
                    missingId = 2131362996
                    TypefaceHelper.findViewByIdRecursive(2131362996, rootView) as AppCompatTextView? ?: break@bind
                    missingId = 2131362997
                    TypefaceHelper.findViewByIdRecursive(2131362997, rootView) as AppCompatTextView? ?: break@bind
                    missingId = 2131362998
                    TypefaceHelper.findViewByIdRecursive(2131362998, rootView) as AppCompatTextView? ?: break@bind
                    missingId = 2131362999
                    TypefaceHelper.findViewByIdRecursive(2131362999, rootView) as AppCompatTextView? ?: break@bind
                    missingId = 2131363000
                    TypefaceHelper.findViewByIdRecursive(2131363000, rootView) as AppCompatTextView? ?: break@bind
                    missingId = 2131363010
                    TypefaceHelper.findViewByIdRecursive(2131363010, rootView) as AppCompatTextView? ?: break@bind
                    // Returns straight out of invoke, so the error lines below run only after a
                    // break.
                    return SettingBinding(
                        rootLayout, appBarLayout, progressBar, frameLayout,
                        settingRow1, settingRow2, settingRow3, settingRow4,
                        settingRow5, settingRow6, settingRow7, settingRow8,
                        settingRow9, settingRow10, textView, cardView,
                        innerLayout, switchView, toolbar
                    )
                } while (false)
                // getResourceName turns the numeric id into its package:type/name form for the
                // message; for an id unknown to these resources Android throws
                // Resources.NotFoundException instead.
                val resourceName = rootView.resources.getResourceName(missingId)
                // A missing view always ends in an exception, so index 0 never returns a partly
                // filled binding.
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }

            // Logs the event before opening the policy; the branch returns whatever
            // openPrivacyPolicy returns.
            1 -> {
                Analytics.logEvent("setting_privacy", "setting_privacy")
                activity.openPrivacyPolicy()
            }

            2 -> {
                Analytics.logEvent("setting_more_apps", "setting_more_apps")
                // startActivity throws ActivityNotFoundException when no installed app can handle
                // the view intent; the catch covers that and any other exception, so the user sees
                // a toast instead of a crash.
                try {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")
                        )
                    )
                } catch (e: Exception) {
                    // The previous toast held in lastToast is cancelled first, so repeated taps
                    // replace the message instead of queuing several toasts.
                    lastToast?.cancel()
                    lastToast = Toast.makeText(activity, "Unable to open", Toast.LENGTH_SHORT)
                    lastToast?.show()
                }
                // Unit is returned explicitly because the try/catch value would otherwise be the
                // branch result.
                Unit
            }

            // Opens the about screen with no extras; the empty Bundle adds nothing to the intent.
            3 -> {
                Analytics.logEvent("setting_about_apps", "setting_about_apps")
                val intent = Intent(activity, AppVersionScreen::class.java)
                val bundle = Bundle()
                intent.putExtras(bundle)
                activity.startActivity(intent)
            }

            4 -> {
                // The premium screen opens only when hasInternetCapability reports true; otherwise
                // nothing starts and the user sees a toast.
                if (activity.hasInternetCapability()) {
                    Analytics.logEvent("setting_premium", "setting_premium")
                    val intent = Intent(activity, InAppScreen::class.java)
                    val bundle = Bundle()
                    intent.putExtras(bundle)
                    activity.startActivity(intent)
                } else {
                    // The toast text comes from a string resource read through getActivityString,
                    // and shares the same lastToast holder as the store branch.
                    val message = activity.getActivityString(2132017645)
                    lastToast?.cancel()
                    lastToast = Toast.makeText(activity, message, Toast.LENGTH_SHORT)
                    lastToast?.show()
                }
                Unit
            }

            5 -> {
                // Without a stored subscription, the purchase screen is shown instead of the action
                if (App.bannerEnabled) {
                    // A null adConfig makes the comparison false, so the gate is skipped and the
                    // ad path runs. Example: bannerEnabled true, counter 1 and no stored flag open
                    // InAppScreen; bannerEnabled true and counter 2 go straight to the ad.
                    if ((activity.applicationContext as App).adConfig?.interstitialCounter == 1) {
                        val sp = PreferenceManager.getDefaultSharedPreferences(activity)
                        // Publishes the default preferences to AppPreferences before reading, so
                        // other code that reads that shared field sees the same store.
                        AppPreferences.preferences = sp
                        // A missing SUBSCRIPTION_DONE key counts as false, so users who never
                        // subscribed are gated.
                        if (!sp.getBoolean("SUBSCRIPTION_DONE", false)) {
                            // Cleared before the screen opens, so the next tap on any of the gated
                            // branches 5 to 8 skips the gate and runs its action, unless other
                            // code sets the flag back to true.
                            App.bannerEnabled = false
                            val intent = Intent(activity, InAppScreen::class.java)
                            val bundle = Bundle()
                            bundle.putBoolean("fromAny", true)
                            // gotoScreen is "1" here, "2" in branch 6, "3" in branch 7 and "5" in
                            // branch 8; fromAny is true in all four.
                            bundle.putString("gotoScreen", "1")
                            intent.putExtras(bundle)
                            activity.startActivity(intent)
                            // Leaves invoke right away, so the consent flag, the ad and the
                            // callback below are not reached on a gated tap.
                            return Unit
                        }
                    }
                }

                // Set before the ad is tried and whether or not an ad loader exists.
                App.consentGiven = true

                // Read once into a local so the null check and the call use the same loader even
                // if App.adLoader changes in between.
                val adLoader = App.adLoader
                if (adLoader != null) {
                    // The work after the ad is handed to the ConsentCallback; with a null loader
                    // neither the ad nor that callback runs, and the branch still returns Unit.
                    adLoader.tryShowAd(
                        false,
                        ConsentCallback(activity, 9)
                    )
                }
                Unit
            }

            6 -> {

                // Same gate as branch 5, differing only in the gotoScreen value passed to
                // InAppScreen.
                if (App.bannerEnabled) {
                    if ((activity.applicationContext as App).adConfig?.interstitialCounter == 1) {
                        val sp = PreferenceManager.getDefaultSharedPreferences(activity)
                        AppPreferences.preferences = sp
                        if (!sp.getBoolean("SUBSCRIPTION_DONE", false)) {
                            App.bannerEnabled = false
                            val intent = Intent(activity, InAppScreen::class.java)
                            val bundle = Bundle()
                            bundle.putBoolean("fromAny", true)
                            bundle.putString("gotoScreen", "2")
                            intent.putExtras(bundle)
                            activity.startActivity(intent)
                            return Unit
                        }
                    }
                }

                App.consentGiven = true

                val adLoader = App.adLoader
                if (adLoader != null) {
                    // Here the follow-up is a MultiHandler built from the activity and its own
                    // number, passed the same way as the callback in branch 5.
                    adLoader.tryShowAd(
                        false,
                        MultiHandler(activity, 7)
                    )
                }
                Unit

            }

            7 -> {

                // Same gate again; when it passes, this branch opens the FAQ screen directly and
                // neither sets App.consentGiven nor tries an ad.
                if (App.bannerEnabled) {
                    if ((activity.applicationContext as App).adConfig?.interstitialCounter == 1) {
                        val sp = PreferenceManager.getDefaultSharedPreferences(activity)
                        AppPreferences.preferences = sp
                        if (!sp.getBoolean("SUBSCRIPTION_DONE", false)) {
                            App.bannerEnabled = false
                            val intent = Intent(activity, InAppScreen::class.java)
                            val bundle = Bundle()
                            bundle.putBoolean("fromAny", true)
                            bundle.putString("gotoScreen", "3")
                            intent.putExtras(bundle)
                            activity.startActivity(intent)
                            return Unit
                        }
                    }
                }

                // The event is logged only after the gate lets the tap through, so gated taps
                // produce no setting_faq event.
                Analytics.logEvent("setting_faq", "setting_faq")
                val intent = Intent(activity, FaqsActivity::class.java)
                val bundle = Bundle()
                intent.putExtras(bundle)
                activity.startActivity(intent)

            }

            8 -> {

                // Same gate, with gotoScreen "5".
                if (App.bannerEnabled) {
                    if ((activity.applicationContext as App).adConfig?.interstitialCounter == 1) {
                        val sp = PreferenceManager.getDefaultSharedPreferences(activity)
                        AppPreferences.preferences = sp
                        if (!sp.getBoolean("SUBSCRIPTION_DONE", false)) {
                            App.bannerEnabled = false
                            val intent = Intent(activity, InAppScreen::class.java)
                            val bundle = Bundle()
                            bundle.putBoolean("fromAny", true)
                            bundle.putString("gotoScreen", "5")
                            intent.putExtras(bundle)
                            activity.startActivity(intent)
                            return Unit
                        }
                    }
                }

                // As in branches 5 and 6, consent is marked before the optional ad.
                App.consentGiven = true

                val adLoader = App.adLoader
                if (adLoader != null) {
                    // The follow-up here is a ChangeSettingsHandler built from the activity and
                    // its number; it runs only if an ad loader exists.
                    adLoader.tryShowAd(
                        false,
                        ChangeSettingsHandler(activity, 6)
                    )
                }
                Unit

            }

            9 -> {
                Analytics.logEvent("setting_rate_us", "setting_rate_us")
                // A new RatingDialog is built on each tap and shown at once; the branch returns
                // whatever show() returns.
                val rateThisApp = RatingDialog(activity)
                rateThisApp.show()
            }

            10 -> {

                // Logged with the same string as both arguments, like every other event in this
                // dispatcher.
                Analytics.logEvent(
                    "setting_customer_support",
                    "setting_customer_support"
                )
                // Opens the feedback screen with an empty Bundle, so it starts without extras.
                val intent = Intent(activity, FeedBackActivity::class.java)
                val bundle = Bundle()
                intent.putExtras(bundle)
                activity.startActivity(intent)

            }

            11 -> {
                // The share flow itself lives in the shareApp extension on the activity.
                Analytics.logEvent("setting_share", "setting_share")
                activity.shareApp()
            }

            else -> {
                // Reached for any index not listed above, including negatives.
                val sp = PreferenceManager.getDefaultSharedPreferences(activity)
                // Also publishes the preferences to AppPreferences, as the gated branches do.
                AppPreferences.preferences = sp
                // The Boolean read here is the branch result: true only when SUBSCRIPTION_DONE has
                // been stored as true, false when it is absent.
                sp.getBoolean("SUBSCRIPTION_DONE", false)
            }
        }
    }
}
