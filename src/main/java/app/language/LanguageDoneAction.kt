/*
 * Handles the language screen's done button as a `() -> Unit` whose mode is set by the order of
 * the constructor arguments. The click instance (mode 1) works in one of two ways. On the
 * first-time flow it swaps the button for a progress bar and schedules a mode 0 instance.
 * Otherwise it goes on only if the language changed. Each path that goes on tries the activity's
 * `loadingJob` interstitial and calls `onLanguageChosen` when the ad finishes, or calls it at once
 * when there is no `loadingJob`.
 */
package app.language

import com.example.newvoicechanger.Activities.AppLanguage.AppLanguageActivity
import com.example.newvoicechanger.Ads.App
import databinding.ActivityLanguageBinding
import analytics.Analytics
import ads.OnAdFinished
import app.util2.hideView
import app.util2.runDelayed
import app.util2.showView

class LanguageDoneAction : () -> Unit {
    /**
     * Argument order (binding, activity) gives mode 0, the delayed continuation; the two
     * constructors differ only in this order.
     */
    constructor(binding: ActivityLanguageBinding, activity: AppLanguageActivity) {
        this.activity = activity
        this.binding = binding
        this.lambdaId = 0
    }


    private val activity: AppLanguageActivity

    private val binding: ActivityLanguageBinding;
    private val lambdaId: Int

    /**
     * Argument order (activity, binding) gives mode 1, the instance used as the done button's
     * click handler.
     */
    constructor(activity: AppLanguageActivity, binding: ActivityLanguageBinding) {
        this.activity = activity;
        this.binding = binding
        this.lambdaId = 1;
    }

    override fun invoke() {
        when (lambdaId) {
            0 -> {
                binding.done.showView()
                binding.pb.hideView()
                // Set to true before trying the ad; it stays true only on the path where a
                // `loadingJob` exists.
                App.consentGiven = true
                activity.loadingJob?.let { it ->
                    it.tryShowAd(listener = OnAdFinished {
                        AppLanguageActivity.onLanguageChosen(activity, activity.selectedLanguage)
                    })
                } ?: run {
                    // No interstitial was created, so the flag is reset to false and the language
                    // applies without an ad.
                    App.consentGiven = false
                    AppLanguageActivity.onLanguageChosen(activity, activity.selectedLanguage)
                }
            }

            else -> {
                if (activity.clickHandler) {
                    binding.done.hideView()
                    binding.pb.showView()
                    // After 2500 ms a mode 0 instance shows the done button again and goes on, so
                    // for those 2.5 seconds the button is hidden and cannot be pressed.
                    runDelayed(
                        2500,
                        LanguageDoneAction(
                            binding,
                            activity
                        )
                    )
                    Analytics.logEvent("1stLang_dne", "1stLang_dne")
                } else {
                    // When neither the first-time flow nor a changed language applies, the press
                    // does nothing.
                    if (activity.languageChanged) {
                        App.consentGiven = true
                        activity.loadingJob?.let { it ->
                            it.tryShowAd(listener = OnAdFinished {
                                AppLanguageActivity.onLanguageChosen(
                                    activity,
                                    activity.selectedLanguage
                                )
                            })
                        } ?: run {
                            App.consentGiven = false
                            AppLanguageActivity.onLanguageChosen(
                                activity,
                                activity.selectedLanguage
                            )
                        }
                    }
                }
            }

        }
    }
}
