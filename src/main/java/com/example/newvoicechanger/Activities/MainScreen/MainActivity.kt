/*
 * Home screen with a grid of three feature cards and buttons that open the other screens through
 * openScreen by index. On Android 13 and later it asks for the notification permission and logs
 * whether it was granted, refused, or refused permanently. It loads a back-press interstitial
 * unless it was opened with the fromInApp extra. The shared returningFromScreen flag, set when
 * another screen is opened, decides whether back shows that ad before the exit screen. onResume
 * updates subscription state and the pro button.
 */
package com.example.newvoicechanger.Activities.MainScreen

import adapters.HomeAdapter
import ads.AdCallback
import ads.InterstitialManager
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import app.audio.recheck.LocaleBaseActivity
import com.example.newvoicechanger.Activities.ExitScreen
import com.example.newvoicechanger.Activities.ImportsFiles.ImportsFilesActivity
import com.example.newvoicechanger.Activities.Record.AudioRecordingScreen
import com.example.newvoicechanger.Activities.Setting.SettingActivity
import com.example.newvoicechanger.Activities.StickersVoice.StickersVoiceActivity
import com.example.newvoicechanger.Activities.TextToSpeech.TextToSpeechActivity
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.review.ReviewManagerFactory
import databinding.MainBinding
import helpers.FirstInFiller
import app.savedfiles.ActionHandler
import kotlinx.coroutines.launch
import models.HomeScreenDao
import prefs.PreferenceDelegate
import prefs.AppPreferences
import app.util2.hideView
import app.util2.setSafeClick
import app.util2.applySystemBarPadding
import app.util2.showView
import app.util2.getActivityString

class MainActivity : LocaleBaseActivity() {
    var retryCount = 0
    var afterAdPendingActionCalled = false
    var appUpdateManager: AppUpdateManager? = null
    private var review: Boolean = false
    private val binding by lazy { MainBinding.inflate(layoutInflater) }
    /**
     * Card clicks pass only the position, with a null first argument, to ActionHandler built with
     * selector 10.
     */
    private val adapter by lazy { HomeAdapter { position -> ActionHandler(this, 10)(null, position) } }
    /**
     * Persisted in App.prefs under LAST_EXECUTION_TIME, reading 0 until first written.
     */
    private var updateTime: Long by PreferenceDelegate(App.prefs, "LAST_EXECUTION_TIME", 0L)
    private val items: ArrayList<HomeScreenDao> by lazy {
        arrayListOf<HomeScreenDao>(
            HomeScreenDao(2131232548, getActivityString(2132017774), getActivityString(2132017793)),
            HomeScreenDao(2131232503, getActivityString(2132017470), getActivityString(2132017469)),
            HomeScreenDao(2131232551, getActivityString(2132017820), getActivityString(2132017761))
        )
    }
    private val shortcutItems by lazy {
        arrayOf(
            1,
            2,
            3,
            4
        )
    }
    private val featureItems by lazy {
        arrayOf(
            R.id.imageView18,
            R.id.imageView19,
            R.id.imageView20
        )
    }
    /**
     * Empty below Android 13; hasPermissions then returns true because all() on an empty array is
     * true.
     */
    private val requiredPermissions by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arrayOf(Manifest.permission.POST_NOTIFICATIONS)
        else emptyArray()
    }
    private var isInterstitialShown: Boolean = false
    /**
     * Media read permissions: per-type audio and video permissions from Android 13, external
     * storage read before that.
     */
    val permissions = lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arrayOf(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)
        else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    }
    /**
     * Only the notification permission is reported. If it is granted, "not_per_all" is logged; if
     * it is refused but still askable, "not_per_denyed"; if rationale is false after a refusal,
     * "not_per_denyed_always". Below Android 13 nothing is logged.
     */
    val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val notificationPermissionGranted = result[Manifest.permission.POST_NOTIFICATIONS]
                if (notificationPermissionGranted == true) {
                    App.logEvent("not_per_all","not_per_all")
                } else {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                        App.logEvent("not_per_denyed","not_per_denyed")
                    } else {
                        App.logEvent("not_per_denyed_always", "not_per_denyed_always")
                    }
                }
            }
        }

    var homeAd: InterstitialManager? = null
    private var mInterstitialAdOnBackPress: InterstitialManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        applySystemBarPadding(binding.appBarLayout, binding.root)
        App.logEvent(
                "home_screen",
                "home_screen"
        )
        App.logEvent(
                "homscrn_opn",
                "homscrn_opn"
        )
        with(binding) {
            titleTv.isSelected = true
            adapter.setItems(items)
            listRv.apply {
                layoutManager =
                    GridLayoutManager(
                        this@MainActivity,
                        2
                    ).apply {
                        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            // Two columns with the first card spanning both, so the three cards
                            // sit as one full-width row followed by two side by side.
                            override fun getSpanSize(position: Int): Int = if (position == 0) 2 else 1
                        }
                    }
                adapter = this@MainActivity.adapter
            }
            btnRecord.setSafeClick(1_000L) {
                openScreen(1)
            }
            btnSetting.setSafeClick(1_000L) {
                openScreen(4)
            }
            pro.setSafeClick(1_000L) {
                openScreen(5)
            }
            // The request is made only on Android 13+ and only while the notification permission
            // is still missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (!hasPermissions(requiredPermissions)) {
                    permissionLauncher.launch(requiredPermissions)
                }
            }
        }
        lifecycleScope.launch { appUpdateManager = AppUpdateManagerFactory.create(this@MainActivity) }
        // With fromInApp set the back-press ad is never created, so mInterstitialAdOnBackPress
        // stays null and back goes straight to the exit screen.
        if (!intent.getBooleanExtra("fromInApp", false)) {
            lifecycleScope.launch {
                mInterstitialAdOnBackPress = InterstitialManager(
                    this@MainActivity,
                    "ADMOB_INTERSTITIAL_HOME_ACTIVITY",
                    (application as App).adManager
                )
                mInterstitialAdOnBackPress?.loadAd { }
            }
        }
    }

    fun hasPermissions(permissions: Array<out String>): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }

    companion object {
        /**
         * Shared across instances: set true when screens 1 to 5 are opened and cleared by the next
         * back press here, so at most one back-press ad follows each trip to another screen.
         */
        var returningFromScreen = false
        var isFromExitScreen = false
        val reviewLimiter = FirstInFiller(12)
    }

     /**
      * Every call resets App.backPressed to false; indices 1 to 5 also set returningFromScreen,
      * index 6 opens the exit screen without it, and any other index does nothing.
      */
     fun openScreen(index: Int) {
        App.backPressed = false
        when (index) {
            1 -> {
                returningFromScreen = true
                App.logEvent("home_record_and_change","home_record_and_change")
                val intent = Intent(this, AudioRecordingScreen::class.java)
                intent.putExtras(Bundle())
                startActivity(intent)
            }
            2 -> {
                returningFromScreen = true
                val mainActivityIntent =
                    Intent(this@MainActivity, TextToSpeechActivity::class.java)
                mainActivityIntent.putExtras(Bundle())
                startActivity(mainActivityIntent)
            }
            3 -> {
                returningFromScreen = true
                val intent = Intent(this, ImportsFilesActivity::class.java)
                intent.putExtras(Bundle())
                startActivity(intent)
            }
            4 -> {
                returningFromScreen = true
                val intent = Intent(this, SettingActivity::class.java)
                intent.putExtras(Bundle())
                startActivity(intent)
            }
            5 -> {
                returningFromScreen = true
                val intent = Intent(this, StickersVoiceActivity::class.java)
                intent.putExtras(Bundle())
                startActivity(intent)
            }
            6 -> {
                val intent = Intent(this, ExitScreen::class.java)
                intent.putExtras(Bundle())
                startActivity(intent)
            }
            else -> {}
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            App.backPressed = true
            if (returningFromScreen) {
                returningFromScreen = false
                // The exit screen opens from onAdFinished whether or not the ad showed; if the ad
                // manager is null or tryShowAd returns null, the elvis branch opens it directly.
                mInterstitialAdOnBackPress?.tryShowAd(listener = object : AdCallback { override fun onAdFinished(shown: Boolean) = openScreen(6) }) ?: openScreen(6)
            } else {
                App.logEvent(
                        "extHom_NoActon",
                        "extHom_NoActon"
                )
                openScreen(6)
            }

        }
        return false
    }

    override fun onResume() {
        super.onResume()
        if (review) {
            review = false
            // Ask for an in-app review only once
            var reviewDialogShown by PreferenceDelegate(App.prefs, "REVIEW_DIALOG", false)
            val manager = ReviewManagerFactory.create(applicationContext ?: this)
            if (!reviewDialogShown) {
                val request = manager.requestReviewFlow()
                request.addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        manager.launchReviewFlow(this, task.result)
                        reviewDialogShown = true
                    }
                }
            }
        }

        // Default shared preferences are assigned to AppPreferences before requirePreferences
        // reads SUBSCRIPTION_DONE just below.
        AppPreferences.preferences = PreferenceManager.getDefaultSharedPreferences(this)
        if (!AppPreferences.requirePreferences().getBoolean("SUBSCRIPTION_DONE", false)) {
            // Arriving with fromInApp before a subscription is recorded marks the user subscribed,
            // sets the ad manager to premium and hides the pro button; otherwise its icon is set
            // in a posted main-thread task and the button is shown.
            if (intent.getBooleanExtra("fromInApp", false)) {
                AppPreferences.setSubscribed(this, true)
                (applicationContext as App).adManager?.isPremium = true
                binding.pro.hideView()
            } else {
                Handler(Looper.getMainLooper()).post { binding.pro.setImageResource(R.drawable.ic_sub) }
                binding.pro.showView()
            }
        } else {
            binding.pro.hideView()
        }
        if (isInterstitialShown) {
            isInterstitialShown = false
            App.importQueryHandler?.loadMediaIfPermitted()
        }
    }

}
