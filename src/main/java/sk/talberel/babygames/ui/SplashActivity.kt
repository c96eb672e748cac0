/*
 * Shows the splash layout, refreshes the cached app data from the server at most once a day, may
 * load an interstitial ad, and then opens the next screen. initActivity launches a main-thread
 * coroutine that waits for getAppData to finish before it calls loadAd, so the ad request starts
 * only after the refresh succeeds or fails. Every branch of loadAd ends in startFirstActivity.
 * That method keeps the splash visible for at least MIN_DELAY ms and passes on whether an ad
 * loaded.
 */
package sk.talberel.babygames.ui

import android.content.Intent
import android.os.Handler
import androidx.lifecycle.Lifecycle
import com.google.android.gms.ads.AdListener
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sk.talberel.babygames.R
import sk.talberel.babygames.api.ApiFactory
import sk.talberel.babygames.api.AppData
import sk.talberel.babygames.utils.AdUtils
import sk.talberel.babygames.utils.AppPreferences
import kotlin.math.max

class SplashActivity : TransparentStatusBarActivity() {

    /**
     * Captured when the object is built, so the minimum display time includes the network refresh
     * and the ad load.
     */
    private val startTime = System.currentTimeMillis()

    /**
     * Becomes true only in onAdLoaded. It is sent to the next activity, whose base class then
     * shows the ad.
     */
    private var displayInterstitialAd = false

    override fun initActivity() {
        setContentView(R.layout.activity_splash)

        // GlobalScope is not tied to this activity, so the work can outlive it. The DESTROYED
        // check in startFirstActivity stops a stale splash from navigating.
        GlobalScope.launch(Dispatchers.Main) {
            getAppData()

            loadAd()
        }
    }

    private fun loadAd() {
        // When AdUtils declines, navigation goes ahead without an ad.
        if (AdUtils.canShowInterstitialAd(true)) {
            AdUtils(application).apply {
                loadInterstitialAd(object : AdListener() {
                    override fun onAdLoaded() {
                        displayInterstitialAd = true
                        startFirstActivity()
                    }

                    override fun onAdFailedToLoad(errorCode: Int) {
                        startFirstActivity()
                    }
                })
            }
        } else {
            startFirstActivity()
        }
    }

    private fun startFirstActivity() {
        val viewTimeMills = System.currentTimeMillis() - startTime
        // Waits only for the rest of MIN_DELAY. If 320 ms have passed, the delay is 500 - 320 =
        // 180 ms. If 900 ms have passed, max clamps the delay to 0.
        Handler().postDelayed({
            // A splash destroyed meanwhile, as on rotation, opens nothing; the recreated one runs
            // its own start.
            if (lifecycle.currentState == Lifecycle.State.DESTROYED) return@postDelayed
            val nextActivity: Intent
            // Users who have not accepted the privacy terms go to AcceptPrivacyActivity first. The
            // ad flag is sent on either route.
            if (AppPreferences.getBoolean("privacy_accepted")) {
                nextActivity = Intent(this, MainActivity::class.java)
            } else {
                nextActivity = Intent(this, AcceptPrivacyActivity::class.java)
            }

            nextActivity.putExtra("display_interstitial_ad", displayInterstitialAd)
            startActivity(nextActivity)
            // Removes the splash from the back stack.
            finish()
        }, max(0L, MIN_DELAY - viewTimeMills))
    }

    suspend fun getAppData() {
        val lastServerUpdate = AppPreferences.getLong(
            LAST_SERVER_UPDATE,
            0
        )

        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day. Because the stored default is 0,
        // the first launch always fetches.
        if (lastServerUpdate + 24 * 60 * 60 * 1000 < System.currentTimeMillis()) {
            withContext(Dispatchers.IO) {
                try {
                    val request = JsonObject()
                    request.addProperty("app", "sk.talberel.babygames")
                    val response = ApiFactory.apiService.getAppData(request)
                    // The timestamp is stored only on an "ok" status, so a failed or rejected
                    // request is tried again on the next launch.
                    if (response.status == "ok") {
                        response.data.save()
                        AppPreferences.setLong(
                            LAST_SERVER_UPDATE,
                            System.currentTimeMillis()
                        )
                    }
                } catch (e: Exception) {
                    // Errors are only printed, so an offline launch still reaches the fallback
                    // below and then navigation.
                    e.printStackTrace()
                }
            }
        }

        val appDataString = AppPreferences.getString("app_data")
        // When nothing has been stored yet, for example on a first launch without a network, a
        // default-constructed AppData is saved in its place.
        if (appDataString.isNullOrBlank())
            AppData().save()

    }

    companion object {
        const val LAST_SERVER_UPDATE = "last_server_update"
        const val MIN_DELAY = 500
    }
}
