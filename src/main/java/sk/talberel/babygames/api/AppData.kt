/*
 * Holds ad display flags, frequencies and counters, stored as Gson JSON under one preferences key.
 * Response wraps the backend's status with an AppData.
 */
package sk.talberel.babygames.api

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import sk.talberel.babygames.utils.AppPreferences

data class AppData(
    @SerializedName("displayInterstitialAd")
    val displayInterstitialAd: Boolean = true,

    @SerializedName("displayAdBanner")
    val displayBannerAd: Boolean = true,

    @SerializedName("startAdFrequency")
    val interstitialAdBootFrequency: Int = 1,

    @SerializedName("adFrequency")
    val interstitialAdFrequency: Int = 1,

    var interstitialAdBootCounter: Int = 1,
    var interstitialAdCounter: Int = 1,

){
    companion object{
        const val PREFS_KEY: String = "app_data"

        fun get(): AppData {
            val json = AppPreferences.getString(PREFS_KEY)

            // A null or empty stored string gives the defaults: both ads shown, and frequencies
            // and counters set to 1.
            if (json.isNullOrEmpty()) {
                return AppData()
            }

            return Gson().fromJson(json, AppData::class.java)
        }
    }

    fun save(){
        AppPreferences.setString(PREFS_KEY, Gson().toJson(this))
    }

    inner class Response(
        val status: String,
        val data: AppData
    )
}
