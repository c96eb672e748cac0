/*
 * Sets up app-wide state when the process starts. The companion holds the context, this instance,
 * the toy settings and one shake sensor for other code to read. It also keeps one interstitial ad
 * and loads rewarded ads, where only the newest load request is acted on. Process lifecycle events
 * switch shake detection between the in-app sensor and a service.
 */
package sk.talberel.babygames

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.rewarded.RewardedAd
import sk.talberel.babygames.models.ToySettings
import sk.talberel.babygames.services.ShakeSensorService
import sk.talberel.babygames.utils.ShakeSensor

class AndroidApp :MultiDexApplication(), LifecycleObserver{
    companion object{
        /**
         * Stays null until the first call to getInterstitialAd.
         */
        private var interstitialAd: InterstitialAd? = null
        lateinit var context: Context
            private set
        lateinit var shakeSensor: ShakeSensor
        lateinit var toySettings: ToySettings
        @JvmField
        var instance: AndroidApp? = null
    }

    /** Whether [rewardedAd] has loaded, observed by the remove-ads screen. */
    @JvmField
    val rewardedAdLoaded = MutableLiveData<Boolean>()
    @JvmField
    var rewardedAd: RewardedAd? = null
    @JvmField
    var pendingAd: RewardedAd? = null
    @JvmField
    var pendingAdCallback: ((Boolean) -> Unit)? = null

    override fun onCreate() {
        super.onCreate()
        // These companion fields are lateinit, so reading them before onCreate runs throws.
        AndroidApp.context = this
        AndroidApp.instance = this
        AndroidApp.toySettings = ToySettings.get()
        AndroidApp.shakeSensor = ShakeSensor(this@AndroidApp)
        MobileAds.initialize(this)
        // With ProcessLifecycleOwner, the ON_START and ON_STOP handlers below fire for the whole
        // app, not for each activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun getInterstitialAd(): InterstitialAd?{
        // After the first call, every later call returns the same object.
        if(interstitialAd == null){
            interstitialAd =  InterstitialAd(this)
            interstitialAd?.adUnitId = getString(R.string.interstitial_ad_unit_id)
        }
        return interstitialAd
    }

    /**
     * Loads a rewarded ad; the callback is told whether it loaded. A result whose [pendingAd] was
     * cleared meanwhile is dropped.
     */
    fun loadRewardedAd(callback: ((Boolean) -> Unit)?) {
        val ad = RewardedAd(getString(R.string.rewarded_ad_unit_id))
        // A newer call replaces pendingAd, so results from the older request no longer pass the
        // identity check in onRewardedAdResult.
        pendingAd = ad
        pendingAdCallback = callback
        ad.loadAd(AdRequest.Builder().build(), object : AdListener() {
            override fun onAdLoaded() = onRewardedAdResult(ad, true)

            override fun onAdFailedToLoad(errorCode: Int) = onRewardedAdResult(ad, false)
        })
    }

    private fun onRewardedAdResult(ad: RewardedAd, loaded: Boolean) {
        // Identity is compared, so only the most recent request counts.
        if (pendingAd !== ad) {
            return
        }
        // The callback is copied before the fields are cleared, so a callback that starts a new
        // load keeps its own pending state.
        val callback = pendingAdCallback
        pendingAd = null
        pendingAdCallback = null
        // A failed load leaves the earlier rewardedAd and the LiveData value as they were.
        if (loaded) {
            rewardedAd = ad
            rewardedAdLoaded.setValue(true)
        }
        callback?.invoke(loaded)
    }

    /**
     * While the app is in the background, shake detection is handed over to the service.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppOnBackground() {
        // The listener is removed before the service starts, so the two never detect shakes at the
        // same time.
        shakeSensor.unregisterListener()
        ShakeSensorService.startService(context = this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppOnForeground() {
        ShakeSensorService.stopService(context = this)
        shakeSensor.registerListener()
    }

}
