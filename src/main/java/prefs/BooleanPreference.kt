package prefs

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property stored in [preferences] under [key]: Boolean, Int, Long, Float and String values are
 * stored as such, any other value as Gson JSON of [type]. A missing key reads as [defaultValue].
 */
class PreferenceDelegate<T>(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: T,
    private val type: Type? = null
) : ReadWriteProperty<Any?, T>
{
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = with(preferences) {
        when (defaultValue)
        {
            is Boolean -> getBoolean(key, defaultValue)
            is Int -> getInt(key, defaultValue)
            is Long -> getLong(key, defaultValue)
            is Float -> getFloat(key, defaultValue)
            is String -> getString(key, defaultValue)
            else -> getString(key, null)?.let { Gson().fromJson<T>(it, type ?: (defaultValue as Any).javaClass) }
                ?: defaultValue
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T)
    {
        with(preferences.edit()) {
            when (value)
            {
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                is String -> putString(key, value)
                else -> putString(key, Gson().toJson(value, type ?: (value as Any).javaClass))
            }
            apply()
        }
    }
}

/** A preference-backed property of type [T] (the full generic type is kept for JSON values). */
@Suppress("FunctionName")
inline fun <reified T> BooleanPreference(preferences: SharedPreferences, key: String, defaultValue: T): PreferenceDelegate<T> =
    PreferenceDelegate(preferences, key, defaultValue, object : TypeToken<T>() {}.type)
