/*
 * Sets instance and the preferences on create, applies the stored dark mode, registers the
 * tracker, builds the media view model, and runs the start-up task on the IO dispatcher. Most
 * app-wide state lives in companion fields that any screen reads or writes without locking.
 */
package com.example.newvoicechanger.Ads

import ads.InterstitialManager
import ads.RemoteAdMainController
import ads.SessionState
import ads.rewarded.ActivityTracker
import ads.rewarded.AppAdController
import ads.rewarded.AppForegroundObserver
import ads.rewarded.AppStartupTask
import android.app.Activity
import android.app.Application
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.PreferenceManager
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import media.loader.MediaViewModel

/**
 * The application: holds the app-wide ad, preference and flag state, registers the activity
 * tracker and the foreground observer, and starts the ad layer, billing and Firebase.
 */
class App : Application() {

    /**
     * Null until startupBlock runs; adManager returns the same object.
     */
    var adConfig: RemoteAdMainController? = null
    val adManager: RemoteAdMainController? get() = adConfig

    override fun onCreate() {
        super.onCreate()
        // instance is set first, because logEvent and other static callers depend on it.
        instance = this
        // prefs is lateinit, so the preference getters throw if called before this line.
        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // The settings switch stores DARK_MODE; the kept choice applies from start-up on.
        if (prefs.getBoolean("DARK_MODE", false)) AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        registerActivityLifecycleCallbacks(ActivityTracker())
        importQueryHandler = MediaViewModel(this)
        // The task runs in a new scope that nothing cancels. It starts only after
        // importQueryHandler exists.
        CoroutineScope(Dispatchers.IO).launch { AppStartupTask(this@App).run() }
    }

    /** Runs on the main thread at start-up, before Firebase and billing. */
    fun startupBlock() {
        // Observes process-wide foreground changes through the process lifecycle.
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppForegroundObserver(this))
        // The ad controller takes remoteValues, so InterstitialCount starts at 3 before any remote
        // change.
        adConfig = RemoteAdMainController(this, false, remoteValues)
        delegateCache = AppAdController(this)
    }

    companion object {
        @JvmField var instance: App? = null
        @JvmField var currentActivity: Activity? = null
        lateinit var prefs: SharedPreferences

        @JvmField var initialized = false
        @JvmField var consentGiven = false
        @JvmField var isAdShowing = false
        @JvmField var adShowing = false
        @JvmField var bannerEnabled = true
        @JvmField var showInAppScreen = true
        @JvmField var isLoggedIn = true
        @JvmField var openAdEnabled = false
        @JvmField var canShowAds = true
        @JvmField var rewardedEnabled = false
        @JvmField var gotoScreenAfterAd = false
        @JvmField var backPressed = false
        @JvmField var fileExported = false
        @JvmField var recordingSaved = false
        @JvmField var newFileSaved = false
        @JvmField var adFrequency = 0
        @JvmField var adRetryLimit = 0
        @JvmField var adLoader: InterstitialManager? = null
        @JvmField var adContainer: FrameLayout? = null
        @JvmField var delegateCache: AppAdController? = null
        @JvmField var sessionState: SessionState? = null
        @JvmField var importQueryHandler: MediaViewModel? = null

        /** Ad unit keys the remote config may override; no key has a unit here until the remote config sets one. */
        val remoteValues = mapOf(
            "ADMOB_INTERSTITIAL_SPLASH_ACTIVITY" to "", "RESERVE_INTERSTITIAL" to "", "RESERVE_NATIVE" to "",
            "ADMOB_NATIVE_EXIT" to "", "INTERSTITIAL_EXIT_FEATURE" to "", "ADMOB_NATIVE_ONBOARD_ACTIVITY" to "",
            "INTERSTITIAL_LANGUAGE_FIRST_TIME" to "", "ADMOB_INTERSTITIAL_LANGUAGE_ACTIVITY" to "",
            "ADMOB_NATIVE_LANGUAGE_ACTIVITY_FROM_SPLASH" to "", "ADMOB_NATIVE_LANGUAGE_ACTIVITY_FROM_SETTING" to "",
            "ADMOB_REWARDED_INTERSITITIAL_AD" to "", "AB_TESTING" to "", "InterstitialCount" to "3"
        )

        /**
         * These three accessors all return the same prefs.
         */
        val sharedPreferences: SharedPreferences get() = prefs
        @JvmStatic fun getPreferences(): SharedPreferences = prefs
        @JvmStatic fun getAppPreferences(): SharedPreferences = prefs

        @JvmStatic
        fun logEvent(name: String, value: String) {
            // If instance is still null, the resulting NullPointerException is caught and printed,
            // as is any analytics failure. The value is logged under a parameter with the event's
            // own name.
            try {
                FirebaseAnalytics.getInstance(instance!!).logEvent(name, Bundle().apply { putString(name, value) })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * An alias of logEvent.
         */
        @JvmStatic fun firebaseAnalytics(name: String, value: String) = logEvent(name, value)
    }
}
