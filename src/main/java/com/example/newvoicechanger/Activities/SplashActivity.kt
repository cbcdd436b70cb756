/*
 * Shows the splash screen, registers five launcher shortcuts and decides which screen comes next.
 * `onCreate` starts the animation task and, only for a new user with internet, a `SplashCountdown`
 * plus a consent request whose callback holds that countdown. Progress is drawn either by the
 * self-reposting `finishRunnable` or by the `ValueAnimator` in `animateProgress`, and both run on
 * the shared handler. Many `@JvmField` flags are public state read and written around the
 * activity's lifecycle. `navigateNext` starts the next activity at most once, and `onResume`
 * finishes the wait if navigation became possible while the screen was paused.
 */
package com.example.newvoicechanger.Activities

import prefs.PreferenceDelegate
import android.os.Handler
import app.bindings.ActivitySplashBinding
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.animation.ValueAnimator
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.lifecycleScope
import app.audio.recheck.AnimatorEndListener
import app.audio.recheck.DefaultCallbackProvider
import app.audio.recheck.LocaleBaseActivity
import app.audio.recheck.SplashAnimationTask
import app.audio.recheck.SplashCallback
import app.audio.recheck.SplashCountdown
import app.audio.recheck.SplashLambda
import app.audio.recheck.SplashResumeCoroutine
import app.ui.animation.AnimationUpdateListener
import app.util2.getActivityDrawable
import app.util2.getActivityString
import app.util2.hasInternetCapability
import app.util2.runDelayed
import com.example.newvoicechanger.R
import com.example.newvoicechanger.Activities.ImportsFiles.ImportsFilesActivity
import com.example.newvoicechanger.Activities.Record.AudioRecordingScreen
import com.example.newvoicechanger.Activities.SavedFiles.SavedFilesActivity
import com.example.newvoicechanger.Activities.SelectEffect.SelectEffectActivity
import com.example.newvoicechanger.Activities.TextToSpeech.TextToSpeechActivity
import com.example.newvoicechanger.Ads.App
import analytics.Analytics
import ads.InterstitialManager
import kotlinx.coroutines.launch

@SuppressLint("CustomSplashScreen")
class SplashActivity : LocaleBaseActivity() {
    /**
     * Built lazily by `SplashLambda` with selector 0; the cast throws if another type comes back.
     */
    val binding by lazy { SplashLambda(this, 0)() as ActivitySplashBinding }

    private var onboard: Boolean by PreferenceDelegate(Analytics.sharedPreferences(),
        "ONBOARD_SCREEN", true)
    private var onLanguage: Boolean by PreferenceDelegate(Analytics.sharedPreferences(),
        "LANGUAGE_SCREEN", true)

    /**
     * Also gates the consent and countdown path in `onCreate`: a returning user skips it.
     */
    val isReturningUser by lazy { SplashLambda(this, 6)() as Boolean }

    val splashTimeoutMs = 15_000L
    /**
     * With a 25 ms tick, `finishRunnable` needs 200 × 25 = 5000 ms to fill the bar from 0.
     */
    val maxProgress: Int = 200
    var progressDelayMs: Long = 25L
    private var retryCount = 0
    var timer: SplashCountdown? = null
    var isPending = false
    var loadingJob: InterstitialManager? = null
    private var paused = false
    @JvmField var isPaused = false
    @JvmField var canNavigate = false
    var adLoaded = false
    private var navigated = false
    @JvmField var finishedWaiting = false
    private var resumed = false
    /**
     * Advances the bar by one and re-posts itself every `progressDelayMs` until `progress` reaches
     * `max`, then stops by not re-posting. It is removed in `startProgress`, on back and in
     * `onDestroy`.
     */
    val finishRunnable: Runnable = object : Runnable {
        override fun run() {
            if (binding.progressBar.progress < binding.progressBar.max) {
                binding.progressBar.progress = binding.progressBar.progress + 1
                handler.postDelayed(this, progressDelayMs)
            }
        }
    }
    val handler by lazy { DefaultCallbackProvider.handlerProviderA() as Handler }
    var loadingStarted = false
    @JvmField var isGdprTimeOver = false
    var adFailed = false
    var reserveLoaded = false
    var reserveShown = false
    var loadingProgress = 0

    companion object {
        @JvmStatic fun openNextScreen(activity: SplashActivity) = activity.runInBackground()
        /**
         * `goNext` and `navigateNext` both lead to the same instance method.
         */
        @JvmStatic fun goNext(activity: SplashActivity) = activity.navigateNext()
        @JvmStatic fun navigateNext(activity: SplashActivity) = activity.navigateNext()
    }

    /**
     * `finishedWaiting` is set before the guards, so even a call that returns early stops
     * `onResume` from repeating the wait. `navigated` is set only after the `App.initialized`
     * check, so a call made before initialization can be retried later.
     */
    fun navigateNext() {
        finishedWaiting = true
        Log.e("TAG", "onFinish: 4")
        if (navigated) return
        if (!App.initialized) return

        navigated = true
        // With onboarding pending, either value of `onLanguage` starts `InAppScreen` with
        // `fromSplash` "0".
        if (onboard) {
            if (onLanguage) {
                startActivity(
                    Intent(this, InAppScreen::class.java)
                        .apply { putExtras(Bundle().apply { putString("fromSplash", "0") }) }
                )
            } else {
                startActivity(
                    Intent(this, InAppScreen::class.java)
                        .apply { putExtras(Bundle().apply { putString("fromSplash", "0") }) }
                )
            }
        } else {
            // After onboarding, a returning user goes straight to `SelectEffectActivity`; anyone
            // else gets `InAppScreen` with `fromSplash` "1".
            if (isReturningUser) {
                startActivity(Intent(this, SelectEffectActivity::class.java)
                    .apply { putExtras(Bundle()) })
            } else {
                startActivity(
                    Intent(this, InAppScreen::class.java)
                        .apply {
                            putExtras(Bundle().apply { putString("fromSplash", "1") })
                        }
                )
            }
        }
        // Finishing removes the splash from the back stack, so back from the next screen does not
        // return here.
        finish()
    }

    private fun runInBackground() {
        // Runs in `lifecycleScope`, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch { SplashResumeCoroutine(this@SplashActivity) }
    }

    fun animateProgress() {
        // Animates from the current value up to `max` over 500 ms. For example, at 80 of 200 the
        // remaining 120 steps are covered in half a second.
        with(ValueAnimator.ofInt(binding.progressBar.progress, binding.progressBar.max)) {
            duration = 500
            addUpdateListener(AnimationUpdateListener(1, this@SplashActivity, binding))
            addListener(AnimatorEndListener())
            start()
        }
    }

    /**
     * Switches the bar to determinate and resets it to zero. It then removes the tick loop so it
     * cannot compete with the animator, and after 1000 ms runs `SplashLambda` selector 5.
     */
    fun startProgress() {
        binding.progressBar.apply {
            isIndeterminate = false
            max = maxProgress
            progress = 0
        }
        handler.removeCallbacks(finishRunnable)
        animateProgress()
        runDelayed(1000) { SplashLambda(this, 5)() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A color value of 0 is fully transparent, so the window background shows behind the
        // status bar.
        window.statusBarColor = 0
        window.setBackgroundDrawable(getActivityDrawable(R.drawable.ic_preloder_bg))
        setContentView(binding.root)

        // Each shortcut intent names its activity explicitly, clears the task and carries
        // `fromShortCut`. They are wrapped in arrays because `setIntents` takes an array.
        val voiceChangerIntent = arrayOf(
            Intent(Intent.ACTION_MAIN, Uri.EMPTY, this, AudioRecordingScreen::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                putExtra("fromShortCut", true)
            }
        )
        val textToSpeechIntent = arrayOf(
            Intent(Intent.ACTION_MAIN, Uri.EMPTY, this, TextToSpeechActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                putExtra("fromShortCut", true)
            }
        )
        val importsFilesIntent = arrayOf(
            Intent(Intent.ACTION_MAIN, Uri.EMPTY, this, ImportsFilesActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                putExtra("fromShortCut", true)
            }
        )
        val savedFilesIntent = arrayOf(
            Intent(Intent.ACTION_MAIN, Uri.EMPTY, this, SavedFilesActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                putExtra("fromShortCut", true)
            }
        )
        // The rate shortcut opens a store page with `ACTION_VIEW`, so it uses the single-intent
        // `setIntent`.
        val rateusIntent =
            Intent().apply {
                setData(Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID"))
                setAction(Intent.ACTION_VIEW)
            }
        // Launcher shortcuts for the main features
        val shortcutVoice = ShortcutInfoCompat.Builder(this@SplashActivity, "id1")
            .setShortLabel(getActivityString(R.string.voice_changer))
            .setLongLabel(getActivityString(R.string.voice_changer))
            .setIcon(IconCompat.createWithResource(this@SplashActivity, R.drawable.ic_shortcut_voic_changer))
            .setIntents(voiceChangerIntent)
            .build()
        val shortcutTextSpeech = ShortcutInfoCompat.Builder(this@SplashActivity, "id2")
            .setShortLabel(getActivityString(R.string.txt_to_speech))
            .setLongLabel(getActivityString(R.string.txt_to_speech))
            .setIcon(IconCompat.createWithResource(this@SplashActivity, R.drawable.ic_shortcut_text_to_speech))
            .setIntents(textToSpeechIntent)
            .build()
        val shortcutImportFiles = ShortcutInfoCompat.Builder(this@SplashActivity, "id3")
            .setShortLabel(getActivityString(R.string.imports))
            .setLongLabel(getActivityString(R.string.imports))
            .setIcon(IconCompat.createWithResource(this@SplashActivity, R.drawable.ic_shortcut_importfile))
            .setIntents(importsFilesIntent)
            .build()
        val shortcutSavedFiles = ShortcutInfoCompat.Builder(this@SplashActivity, "id4")
            .setShortLabel(getActivityString(R.string.saved))
            .setLongLabel(getActivityString(R.string.saved))
            .setIcon(IconCompat.createWithResource(this@SplashActivity, R.drawable.ic_tab_items))
            .setIntents(savedFilesIntent)
            .build()
        val shortcutRateUs = ShortcutInfoCompat.Builder(this@SplashActivity, "id5")
            .setShortLabel(getActivityString(R.string.rate_us))
            .setLongLabel(getActivityString(R.string.rate_us))
            .setIcon(IconCompat.createWithResource(this@SplashActivity, R.drawable.ic_shortcut_rate_us))
            .setIntent(rateusIntent)
            .build()

        // Ids id1 to id5 are fixed, and pushing an existing id updates that shortcut, so repeated
        // launches do not pile up duplicates.
        ShortcutManagerCompat.pushDynamicShortcut(this@SplashActivity, shortcutVoice)
        ShortcutManagerCompat.pushDynamicShortcut(this@SplashActivity, shortcutTextSpeech)
        ShortcutManagerCompat.pushDynamicShortcut(this@SplashActivity, shortcutImportFiles)
        ShortcutManagerCompat.pushDynamicShortcut(this@SplashActivity, shortcutSavedFiles)
        ShortcutManagerCompat.pushDynamicShortcut(this@SplashActivity, shortcutRateUs)

        lifecycleScope.launch { SplashAnimationTask(this@SplashActivity, null).invoke(this, null) }
        // Only a new user with internet gets the countdown and consent request. Otherwise only the
        // no-network analytics events are logged here.
        if (hasInternetCapability() && !isReturningUser) {
            val countdown = SplashCountdown(this, 1).apply {
                start()
            }
            (application as App).adConfig?.requestConsent(this, SplashCallback(this, countdown))
        } else {
            Analytics.logEvent("App_startNoNet", "App_startNoNet")
            Analytics.logEvent("splshPopupAd_notShw_noNet", "splshPopupAd_notShw_noNet")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the tick loop so it cannot touch the binding after destruction.
        handler.removeCallbacks(finishRunnable)
    }

    /**
     * Back stops the tick loop and the countdown before closing the whole task. Returning false
     * lets default handling run for every key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Analytics.logEvent("app_exit", "app_exit")
            handler.removeCallbacks(finishRunnable)
            timer?.cancel()
            finish()
            finishAffinity()
        }
        return false
    }

    override fun onPause() {
        // Read by `onResume` and kept public for code that must not navigate while paused.
        isPaused = true
        super.onPause()
    }

    override fun onResume() {
        isPaused = false
        super.onResume()
        // If an ad loaded or navigation was allowed while paused, and the wait is not yet over,
        // everything pending on the handler is cleared, including `finishRunnable`. The bar is
        // then animated to full, and after 500 ms `SplashLambda` selector 4 runs. Setting
        // `finishedWaiting` first means this happens only once.
        if (canNavigate || adLoaded) {
            if (!finishedWaiting) {
                finishedWaiting = true
                handler.removeCallbacksAndMessages(null)
                animateProgress()
                runDelayed(250 + 250) { SplashLambda(this, 4)() }
            }
        }
    }
}
