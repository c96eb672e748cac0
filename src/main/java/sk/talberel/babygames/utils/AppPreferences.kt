/*
 * Reads and writes single values in the application's default SharedPreferences, which it looks up
 * through AndroidApp.context on every access. Each setter uses apply, so the new value can be read
 * at once and is written to disk in the background.
 */
package sk.talberel.babygames.utils

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import sk.talberel.babygames.AndroidApp

/**
 * The app's key-value store: the default SharedPreferences of the application context.
 */
object AppPreferences {
    private val preferences: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(AndroidApp.context)

    fun getString(key: String): String? = preferences.getString(key, null)

    fun setString(key: String, value: String) = preferences.edit().putString(key, value).apply()

    /**
     * An absent key reads as false, so a flag that was never set counts as off.
     */
    fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)

    fun setBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun getLong(key: String, default: Long): Long = preferences.getLong(key, default)

    fun setLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()
}
