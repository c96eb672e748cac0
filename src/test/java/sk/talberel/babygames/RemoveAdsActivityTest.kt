/*
 * Robolectric tests of the remove-ads screen. The screen is only created here, so each test runs
 * the later lifecycle steps itself and reaches the views through the screen's binding. Watching
 * the rewarded ad stores an end time 24 hours ahead, blocks interstitials, hides the banner and
 * returns to MainActivity. The back press is swallowed, the close and premium buttons leave, and a
 * destroyed screen keeps no observer.
 */
package sk.talberel.babygames

import android.view.View
import databinding.RemoveAdsBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sk.talberel.babygames.ui.MainActivity
import sk.talberel.babygames.ui.RemoveAdsActivity
import sk.talberel.babygames.utils.AdUtils
import sk.talberel.babygames.utils.AppPreferences

@RunWith(RobolectricTestRunner::class)
class RemoveAdsActivityTest {
    private val controller = Robolectric.buildActivity(RemoveAdsActivity::class.java).create()
    private val screen = controller.get()
    private val binding = screen.binding.value as RemoveAdsBinding

    private fun nextScreen() = shadowOf(screen).nextStartedActivity.component!!.className

    @Test
    fun watchingTheRewardedAdRemovesAdsFor24Hours() {
        controller.start().resume()
        // The button stays disabled and shows the loading text until the rewarded ad has loaded.
        // Idling the looper lets the load finish.
        assertFalse(binding.removeAdsButton.isEnabled)
        assertEquals(screen.getString(R.string.loading_ad), binding.removeAdsButton.text)
        shadowOf(screen.mainLooper).idle()
        assertTrue(binding.removeAdsButton.isEnabled)
        assertEquals(screen.getString(R.string.remove_ads_24), binding.removeAdsButton.text)

        binding.removeAdsButton.performClick()
        val removedFor = AppPreferences.getLong(AdUtils.ADS_REMOVED_UNTIL, 0) - System.currentTimeMillis()
        // The stored end time must be more than 23 hours and at most 24 hours from now.
        assertTrue(removedFor > 23 * 60 * 60 * 1000L && removedFor <= 24 * 60 * 60 * 1000L)
        // While ads are removed, canShowInterstitialAd returns false before it reads any counter.
        assertFalse(AdUtils.canShowInterstitialAd(true))
        assertEquals(MainActivity::class.java.name, nextScreen())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A main screen built now must hide its banner ad view.
        assertEquals(View.GONE, main.findViewById<View>(R.id.ad_view).visibility)
    }

    @Test
    fun backIsSwallowedWhileCloseAndPremiumLeave() {
        controller.start()
        screen.onBackPressed()
        assertFalse(screen.isFinishing)
        binding.closeButton.performClick()
        assertEquals(MainActivity::class.java.name, nextScreen())
        binding.premiumButton.performClick()
        assertEquals("market://details?id=sk.talberel.babygames", shadowOf(screen).nextStartedActivity.dataString)
    }

    @Test
    fun destroyedScreenIsDeliveredNothing() {
        controller.start().stop().destroy()
        shadowOf(screen.mainLooper).idle()
        // After destroy, the screen must have dropped its observer of rewardedAdLoaded, so the
        // finished load never enables the button.
        assertFalse(AndroidApp.instance!!.rewardedAdLoaded.hasObservers())
        assertFalse(binding.removeAdsButton.isEnabled)
    }
}
