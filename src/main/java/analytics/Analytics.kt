package analytics

import android.content.SharedPreferences
import com.example.newvoicechanger.Ads.App
import java.util.concurrent.TimeUnit

/** Event logging and the app's default preferences, both held by App. */
object Analytics
{
    @JvmStatic
    fun logEvent(name: String, value: String) = App.logEvent(name, value)

    @JvmStatic
    fun preferences(): SharedPreferences = App.prefs

    @JvmStatic
    fun sharedPreferences(): SharedPreferences = App.prefs

    @JvmStatic
    fun getPreferences(): SharedPreferences = App.prefs

    /** Monotonic time in microseconds. */
    @JvmStatic
    fun timestamp(): Long = TimeUnit.NANOSECONDS.toMicros(System.nanoTime())
}
