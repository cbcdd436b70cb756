package prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.example.newvoicechanger.Ads.App

/**
 * Holds the preferences that code publishes for later reads (App.prefs until something sets
 * them), plus string and subscription accessors over a context's default preferences.
 */
object AppPreferences
{
    private var held: SharedPreferences? = null

    @JvmStatic
    var preferences: SharedPreferences
        get() = held ?: App.prefs
        set(value)
        {
            held = value
        }

    @JvmStatic
    var editor: SharedPreferences.Editor? = null

    @JvmStatic
    fun requirePreferences(): SharedPreferences = preferences

    @JvmStatic
    fun getString(context: Context, key: String, defaultValue: String): String =
        PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue) ?: defaultValue

    @JvmStatic
    fun putString(context: Context, key: String, value: String)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply()
    }

    /** Stores whether a subscription is active under "SUBSCRIPTION_DONE". */
    @JvmStatic
    fun setSubscribed(context: Context, subscribed: Boolean)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("SUBSCRIPTION_DONE", subscribed).apply()
    }
}
