/*
 * Shows a subscription paywall with weekly, monthly and yearly plan cards and keeps the chosen
 * product id in sPlan. onCreate fills the cards from stored prices, wires each card to its select
 * method, marks plans already bought through applySubscriptionState, and then connects a
 * BillingClientWrapper. Leaving the screen depends on screenType and firstLaunch. The back key
 * sends types "0" and "1" through handleSplashNavigation. Other types either replay the
 * destination stored in the "gotoScreen" extra through navigateFromIntent or just finish.
 * showSplash is written in onCreate and read later in handleSplashNavigation, so onCreate must run
 * first.
 */
package com.example.newvoicechanger.Activities

import app.billing.BillingClientWrapper
import databinding.InAppScreenBinding
import prefs.PreferenceDelegate
import extensions.ImageViewRunnable
import app.util2.applySystemBarPadding
import app.util2.getActivityDrawable
import app.util2.runDelayed
import app.util2.setSafeClick
import prefs.AppPreferences
import app.audio.recheck.DefaultCallbackProvider
import app.audio.recheck.InAppScreenClickListener
import app.audio.recheck.InAppScreenLazyProvider
import app.audio.recheck.LinkClickableSpan
import app.audio.recheck.LocaleBaseActivity
import app.audio.recheck.PurchaseResultCallback
import app.stickers.SwitchLambda
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.example.newvoicechanger.Activities.AppLanguage.AppLanguageActivity
import com.example.newvoicechanger.Activities.FAQS.FaqsActivity
import com.example.newvoicechanger.Activities.ImportsFiles.ImportsFilesActivity
import com.example.newvoicechanger.Activities.Onboard.OnBoardActivity
import com.example.newvoicechanger.Activities.Record.AudioRecordingScreen
import com.example.newvoicechanger.Activities.Record.VideoRecordingScreen
import com.example.newvoicechanger.Activities.SavedFiles.SavedFilesActivity
import com.example.newvoicechanger.Activities.SelectEffect.SelectEffectActivity
import com.example.newvoicechanger.Activities.Setting.SettingActivity
import com.example.newvoicechanger.Activities.StickersVoice.StickerPreviewActivity
import com.example.newvoicechanger.Activities.StickersVoice.StickersVoiceActivity
import com.example.newvoicechanger.Activities.TextToSpeech.TextToSpeechActivity
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R

@SuppressLint("SetTextI18n")
class InAppScreen : LocaleBaseActivity() {

    /**
     * Built lazily by InAppScreenLazyProvider with index 0 and cast. The first access is
     * setContentView in onCreate, so views must not be touched before that.
     */
    val binding: InAppScreenBinding by lazy { InAppScreenLazyProvider(this@InAppScreen, 0)() as InAppScreenBinding }
    /**
     * Holds the product id of the highlighted plan. It starts as the weekly id before any card is
     * tapped, and each select*Plan method overwrites it.
     */
    var sPlan: String = PLAN_WEEKLY
    /**
     * Compared with "0" and "1" in onCreate, onKeyDown and handleSplashNavigation. Any other value
     * counts as a non-splash entry.
     */
    val screenType: String by lazy { InAppScreenLazyProvider(this@InAppScreen, 3)() as String }
    /**
     * When true, the back key on a non-splash screenType replays the gotoScreen destination
     * instead of just closing.
     */
    val firstLaunch: Boolean by lazy { InAppScreenLazyProvider(this@InAppScreen, 2)() as Boolean }
    var showSplash = false
    /**
     * Read through PreferenceDelegate under "LANGUAGE_SCREEN" and defaults to true. It decides
     * between the language and onboarding screens in handleSplashNavigation.
     */
    val onLanguage: Boolean by PreferenceDelegate(
        App.getAppPreferences(),
        "LANGUAGE_SCREEN",
        true
    )
    var hasOpened = false

    /**
     * A plan is marked as owned only when its stored id is non-empty and SUBSCRIPTION_DONE is
     * true. If several ids are stored, the checks run weekly, then monthly, then yearly, so the
     * last match wins. For example, stored weekly and yearly ids leave sPlan on the yearly plan.
     */
    fun applySubscriptionState() {

        // The default shared preferences are assigned here first so that requirePreferences on the
        // next line has an instance to return.
        AppPreferences.preferences =
            PreferenceManager.getDefaultSharedPreferences(this@InAppScreen)

        val isPurchased = AppPreferences.requirePreferences().getBoolean("SUBSCRIPTION_DONE", false)

        if (AppPreferences.getString(this, "SUBSCRIBED_ID_WEEKLY", "").isNotEmpty() && isPurchased) {
            selectWeeklyPlan()
            with(binding) {
                // Dims the owned card and blocks taps on it, so its own listener cannot reselect
                // it. The plan is still selected by code above.
                weekCard.alpha = .5f
                weekCard.isClickable = false
                ivSubscribedWeek.visibility = View.VISIBLE
            }
        }
        if (AppPreferences.getString(this, "SUBSCRIBED_ID_MONTHLY", "").isNotEmpty() && isPurchased) {
            selectMonthlyPlan()
            with(binding) {
                monthCard.alpha = .5f
                monthCard.isClickable = false
                ivSubscribedMonth.visibility = View.VISIBLE
            }

        }
        if (AppPreferences.getString(this, "SUBSCRIBED_ID_YEARLY", "").isNotEmpty() && isPurchased) {
            selectYearlyPlan()
                with(binding) {
                    yearCard.alpha = .5f
                    yearCard.isClickable = false
                    ivSubscribedYear.visibility = View.VISIBLE
                }
        }
    }

    /**
     * Before navigating, sets interstitialCounter to 2 on the app's ad config if one exists. A
     * missing gotoScreen extra becomes "" and matches no branch. finish runs after the when in
     * every case, so this paywall never stays under the opened screen.
     */
    fun navigateFromIntent() {
        (applicationContext as App).adConfig?.interstitialCounter = 2

        when (intent.getStringExtra("gotoScreen") ?: "") {
            "1" -> {
                startActivity(Intent(this, AppLanguageActivity::class.java).apply { putExtras(Bundle()) })
            }

            "2" -> {
                startActivity(
                    Intent(this@InAppScreen, SavedFilesActivity::class.java).apply {
                        putExtras(Bundle().apply {
                            putBoolean("fromSaved", false)
                        })
                    }
                )
            }

            "3" -> {
                startActivity(Intent(this, FaqsActivity::class.java).apply { putExtras(Bundle()) })
            }

            "4" -> {
                // Cases "4", "7" and "8" differ only in the "from" tag. Each forwards the caller's
                // filePath extra as AudioPath, and a missing path becomes "".
                startActivity(
                    Intent(this, ReCheckFileScreen::class.java).apply {
                        putExtras(Bundle().apply {
                            putString(
                                "AudioPath",
                                intent.getStringExtra("filePath") ?: ""
                            )
                            putString("from", "record")
                        })
                    }
                )
            }

            "5" -> {
                startActivity(
                    Intent(this@InAppScreen, OnBoardActivity::class.java).apply { putExtras(Bundle()) }
                )
            }

            "6" -> {
                startActivity(
                    Intent(this, VideoRecordingScreen::class.java).apply { putExtras(Bundle()) }
                )
            }

            "7" -> {
                startActivity(
                    Intent(this@InAppScreen, ReCheckFileScreen::class.java).apply {
                        putExtras(Bundle().apply {
                            putString(
                                "AudioPath", intent.getStringExtra("filePath") ?: ""
                            )
                            putString("from", "tts")
                        })
                    }
                )
            }

            "8" -> {
                startActivity(
                    Intent(this@InAppScreen, ReCheckFileScreen::class.java).apply {
                        putExtras(Bundle().apply {
                            putString(
                                "AudioPath",
                                intent.getStringExtra("filePath") ?: ""
                            )
                            putString("from", "import")
                        })
                    }
                )
            }

            "9" -> {
                // Unlike "8", this reads AudioPath and VideoPath directly from the incoming
                // intent. Passing a non-empty VideoPath lets ReCheckFileScreen show its video
                // section.
                startActivity(
                    Intent(this@InAppScreen, ReCheckFileScreen::class.java).apply {
                        putExtras(Bundle().apply {
                            putString(
                                "AudioPath",
                                intent.getStringExtra("AudioPath") ?: ""
                            )
                            putString("VideoPath", intent.getStringExtra("VideoPath") ?: "")
                            putString("from", "import")
                        })
                    }
                )
            }
            "10" -> {
                startActivity(Intent(this, TextToSpeechActivity::class.java).apply { putExtras(Bundle()) })
            }
            "11" -> {
                startActivity(Intent(this, ImportsFilesActivity::class.java).apply { putExtras(Bundle()) })
            }

            "12" -> {
                startActivity(Intent(this, StickersVoiceActivity::class.java).apply { putExtras(Bundle()) })
            }
            "13" -> {
                startActivity(Intent(this, AudioRecordingScreen::class.java).apply { putExtras(Bundle()) })
            }
            "14" -> {
                startActivity(Intent(this, SettingActivity::class.java).apply { putExtras(Bundle()) })
            }
            "15" -> {
                // Forwards the caller's "itemData" parcelable under the key "modelStickers". A
                // null value is put as-is.
                startActivity(Intent(this@InAppScreen, StickerPreviewActivity::class.java).apply {
                    putExtras(Bundle().apply {
                        putParcelable("modelStickers", intent.getParcelableExtra("itemData"))
                    })
                })
            }


        }
        finish()
    }

    /**
     * Each select method gives the rounded drawable to exactly one selector and clears the other
     * two, keeping the highlight and sPlan in step.
     */
    fun selectWeeklyPlan() {
        with(binding) {
            sPlan = PLAN_WEEKLY
            weekSelector.background = getActivityDrawable(R.drawable.shape_plan_rounded)
            monthSelector.background = null
            yearSelector.background = null
        }
    }

    fun selectMonthlyPlan() {
        with(binding) {
            sPlan = PLAN_MONTHLY
            monthSelector.background = getActivityDrawable(R.drawable.shape_plan_rounded)
            weekSelector.background = null
            yearSelector.background = null
        }
    }

    fun selectYearlyPlan() {
        with(binding) {
            sPlan = PLAN_YEARLY
            yearSelector.background = getActivityDrawable(R.drawable.shape_plan_rounded)
            weekSelector.background = null
            monthSelector.background = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getColor with a null theme reads the plain resource color.
        window.statusBarColor = resources.getColor(R.color.black, null)
        setContentView(binding.root)

        applySystemBarPadding(binding.main, binding.root)

        val tvWeek = binding.tvWeek
        tvWeek.isSelected = true

        // The prices come from preferences, with fixed fallback strings shown until a price has
        // been stored.
        val weekPrice = AppPreferences.getString(this, "WEEKLY_PRICE", "1$")
        binding.weekPrice.text = weekPrice

        val monthPrice = AppPreferences.getString(this, "MONTHLY_PRICE", "2.50$")
        binding.monthPrice.text = monthPrice

        val yearPrice = AppPreferences.getString(this, "YEARLY_PRICE", "23$")
        binding.yearPrice.text = yearPrice

        val continueBt = binding.continueBt
        continueBt.isSelected = true

        val imageView = binding.mainIcon
        // Posting to the main looper runs ImageViewRunnable after the current onCreate pass
        // instead of inline.
        Handler(Looper.getMainLooper()).post(ImageViewRunnable(imageView))

        //click Listeners
        continueBt.setSafeClick(1000L) { InAppScreenLazyProvider(this, 4)() }

        binding.weekCard.setOnClickListener {
            selectWeeklyPlan()
        }
        binding.monthCard.setOnClickListener {
            selectMonthlyPlan()
        }
        binding.yearCard.setOnClickListener {
            selectYearlyPlan()
        }

        // Sets showSplash for non-splash types that are not a first launch. Otherwise SwitchLambda
        // index 4 runs after 2000 ms. For example, screenType "0" or firstLaunch true takes the
        // delayed path.
        if (screenType != "0" && screenType != "1" && !firstLaunch) {
            showSplash = true
        } else {
            runDelayed(2000L) { SwitchLambda(4, this, binding)() }
        }
        binding.cancelAd.setOnClickListener(InAppScreenClickListener(this, 3))
        val desc: TextView = binding.tvDescription
        desc.isClickable = true
        // LinkMovementMethod is needed for the clickable span below to receive taps.
        desc.movementMethod = LinkMovementMethod.getInstance()
        val text = getString(R.string.legal_text)
        val ss = SpannableString(text)
        // Both spans cover the whole legal string, from 0 to its length, so the entire text is one
        // clickable black link.
        ss.setSpan(LinkClickableSpan(this, desc), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(
            ForegroundColorSpan(desc.resources.getColor(R.color.black, null)),
            0,
            text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        desc.text = ss

        // Called after the card listeners and prices are set, so owned plans override the default
        // weekly sPlan.
        applySubscriptionState()

        // A new wrapper is created and connected on each onCreate. The callbacks come from
        // InAppScreenLazyProvider index 1 and PurchaseResultCallback index 0.
        val billingWrapper = BillingClientWrapper(
            this,
            DefaultCallbackProvider.unitProviderA,
            DefaultCallbackProvider.unitProviderB
        )

        billingWrapper.connect(
            InAppScreenLazyProvider(this, 1),
            PurchaseResultCallback(this, 0)
        )

        App.logEvent("in_app_purchase", "in_app_purchase")
    }

    /**
     * Does nothing unless showSplash is true. Then screenType "0" opens the language or onboarding
     * screen, depending on onLanguage, with fromSplash=true; "1" opens SelectEffectActivity.
     * finish runs for every type once showSplash is true.
     */
    fun handleSplashNavigation() {
        AppPreferences.preferences =
            PreferenceManager.getDefaultSharedPreferences(this@InAppScreen)
        if (showSplash) {
            if (screenType == "0") {
                if (onLanguage) {
                    startActivity(Intent(this, AppLanguageActivity::class.java).apply {
                        putExtras(Bundle().apply { putBoolean("fromSplash", true) })
                    })
                } else {
                    startActivity(Intent(this, OnBoardActivity::class.java).apply {
                        putExtras(Bundle().apply { putBoolean("fromSplash", true) })
                    })
                }
            } else if (screenType == "1") {
                startActivity(Intent(this, SelectEffectActivity::class.java).apply { putExtras(Bundle()) })
            }
            finish()
        }
    }


    /**
     * Only the back key is handled: splash types go to handleSplashNavigation, and other types
     * navigate or finish depending on firstLaunch. The method returns false for every key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (screenType == "0" || screenType == "1") {
                handleSplashNavigation()
            } else {
                if (firstLaunch) {
                    navigateFromIntent()
                } else {
                    finish()
                }
            }
        }
        return false
    }

    companion object {
        /**
         * These values are the plan ids assigned to sPlan by the select methods.
         */
        private const val PLAN_WEEKLY = "voice_changer_1week_plan"
        private const val PLAN_MONTHLY = "voice_changer_monthly_plan"
        private const val PLAN_YEARLY = "voice_changer_yearly_plan"
    }
}
