package com.example.newvoicechanger

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.preference.PreferenceManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** What the tests and the launcher share: app time, the network, the subscription flag and the next screen. */
object TestSupport {
    val app get() = RuntimeEnvironment.getApplication()

    /** Runs the main looper for [ms] of app time in 100 ms steps, letting background threads post back. */
    fun settle(ms: Long = 3000) {
        repeat((ms / 100).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(10) }
    }

    /** A Wi-Fi network with internet, as the code's hasInternetCapability()/isNetworkAvailable() check. */
    fun online() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Sets the stored subscription as a purchase would (tests only). */
    fun subscribed(done: Boolean) =
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("SUBSCRIPTION_DONE", done).commit()

    /** The next screen the app asked to start, or null. */
    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /** Runs app time while background threads (ffmpeg, players, list diffs) work, until [done] or [ms] of real time have passed. */
    fun waitUntil(ms: Long = 30_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) { if (done()) return; settle(200); Thread.sleep(100) }
    }

    /** The next screen the app asks to start once its background work is done (up to [ms] of real time), or null. */
    fun awaitStarted(ms: Long = 30_000): Intent? { var next: Intent? = null; waitUntil(ms) { nextStarted().also { next = it } != null }; return next }

    /** Starts [intent]'s activity as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
}
