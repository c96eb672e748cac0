/*
 * Keeps the volume percentage, current toy index and lock flag, persisted together as one Gson
 * JSON string under a single preference key. get rebuilds the settings from that string or falls
 * back to defaults, and save writes the whole object back.
 */
package sk.talberel.babygames.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import sk.talberel.babygames.R
import sk.talberel.babygames.utils.AppPreferences

data class ToySettings(
    var volume: Int = 50,
    @SerializedName("current_toy")
    var currentToy: Int = 0,
    @SerializedName("is_locked")
    var isLocked: Boolean = false,
) {
    companion object {
        private const val PREFS_KEY = "toy_settings"

        fun get(): ToySettings {
            val settingsJson = AppPreferences.getString(PREFS_KEY)
            // A missing or blank entry yields the defaults: volume 50, toy 0, unlocked.
            return if(settingsJson.isNullOrBlank()) {
                ToySettings()
            } else Gson().fromJson(
                settingsJson,
                ToySettings::class.java
            )
        }

        val SOUND_LIST = listOf(
            R.raw.toy_1,
            R.raw.toy_2,
            R.raw.toy_3,
            R.raw.toy_4
        )

    }

    /**
     * Serialises every field, so save after changing any of them, or the change is lost on the
     * next get.
     */
    fun save() {
        val json = Gson().toJson(this)

        AppPreferences.setString(PREFS_KEY, json)
    }

    // Volume as a 0..1 fraction of the stored percentage
    fun getVolume(): Float {
        // For example, the default 50 gives 0.5.
        return volume.toFloat()/100f
    }
}
