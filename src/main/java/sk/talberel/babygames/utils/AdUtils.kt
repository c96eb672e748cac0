package sk.talberel.babygames.utils

import android.app.Application
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import sk.talberel.babygames.AndroidApp
import sk.talberel.babygames.api.AppData

/**
 * Loads and shows the app's one interstitial ad, and decides from [AppData] when ads are shown.
 */
class AdUtils(application: Application) {
    /**
     * Null when the app has none; the load and show calls below then do nothing.
     */
    private val interstitialAd = (application as AndroidApp).getInterstitialAd()

    fun loadInterstitialAd(adListener: AdListener) {
        // The listener is set before loading so that it hears the load result.
        interstitialAd?.adListener = adListener
        interstitialAd?.loadAd(AdRequest.Builder().build())
    }

    fun showInterstitialAd(adListener: AdListener) {
        interstitialAd?.adListener = adListener
        interstitialAd?.show()
    }

    companion object {
        /** Until when (epoch ms) a watched rewarded ad has removed the ads. */
        const val ADS_REMOVED_UNTIL = "ads_removed_until"

        /**
         * An unset key reads as 0, which is never in the future, so ads are not removed.
         */
        private fun adsRemoved() = AppPreferences.getLong(ADS_REMOVED_UNTIL, 0) > System.currentTimeMillis()

        /**
         * Counts this chance to show an interstitial, at boot or in the app: it may show when the
         * counter has reached the frequency, and then the count starts again.
         */
        fun canShowInterstitialAd(boot: Boolean): Boolean {
            val appData = AppData.get()
            // Returns before counting, so the counters do not move while ads are off.
            if (!appData.displayInterstitialAd || adsRemoved()) {
                return false
            }
            val canShow: Boolean
            if (boot) {
                // With the counter at 1 and a frequency of 3, calls give false, false, true,
                // false. A show resets the counter to 1.
                canShow = appData.interstitialAdBootCounter >= appData.interstitialAdBootFrequency
                appData.interstitialAdBootCounter = if (canShow) 1 else appData.interstitialAdBootCounter + 1
            } else {
                canShow = appData.interstitialAdCounter >= appData.interstitialAdFrequency
                appData.interstitialAdCounter = if (canShow) 1 else appData.interstitialAdCounter + 1
            }
            // Saved on every call so the count carries over to the next use.
            appData.save()
            return canShow
        }

        fun loadBannerAd(adView: AdView) {
            if (AppData.get().displayBannerAd && !adsRemoved()) {
                adView.visibility = View.VISIBLE
                adView.loadAd(AdRequest.Builder().build())
            } else {
                // GONE rather than INVISIBLE, so the banner takes no space.
                adView.visibility = View.GONE
            }
        }
    }
}
