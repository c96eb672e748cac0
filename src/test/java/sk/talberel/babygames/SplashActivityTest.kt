/*
 * Robolectric tests of app start-up through the splash screen, with the backend stub started
 * before each test. runSplash launches SplashActivity with the launcher intent. It then runs the
 * main looper until a next activity is started and returns that intent. The tests cover several
 * cases. The backend's data is stored and the update time recorded, and defaults are kept when no
 * OK reply comes. Recent data is kept, and a recreated splash opens only one screen. The boot
 * interstitial follows its count, and a screen waits for its interstitial before building itself.
 */
package sk.talberel.babygames

import android.content.Intent
import android.view.View
import com.google.android.gms.ads.AdListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sk.talberel.babygames.api.AppData
import sk.talberel.babygames.models.ToySettings
import sk.talberel.babygames.ui.AcceptPrivacyActivity
import sk.talberel.babygames.ui.MainActivity
import sk.talberel.babygames.ui.SplashActivity
import sk.talberel.babygames.utils.AdUtils
import sk.talberel.babygames.utils.AppPreferences
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The data the backend stub is expected to serve: defaults, except for an interstitial
     * frequency of 3.
     */
    private val stubData = AppData(interstitialAdFrequency = 3)

    @Before
    fun startBackend() = Backend.start()

    /** Starts the launcher as the phone does and returns the screen it opens next. */
    private fun runSplash(): Intent {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
        var next: Intent? = null
        // also keeps each started intent as the condition checks it. The assertion fails if the
        // splash never starts a screen.
        assertTrue(runMainLooperUntil { shadowOf(app).nextStartedActivity.also { next = it } != null })
        return next!!
    }

    @Test
    fun appStartsAsTheManifestSays() {
        assertTrue(app is AndroidApp)
        assertSame(app, AndroidApp.context)
        assertEquals(ToySettings(), AndroidApp.toySettings)
        assertNotNull(AndroidApp.shakeSensor)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        assertTrue(splash.window.decorView.isShown)
    }

    @Test
    fun firstRunStoresTheBackendsDataAndOpensThePrivacyScreen() {
        val next = runSplash()
        assertEquals(stubData, AppData.get())
        // A successful fetch records its time, so the stored value is above 0.
        assertTrue(AppPreferences.getLong(SplashActivity.LAST_SERVER_UPDATE, 0) > 0)
        assertEquals(AcceptPrivacyActivity::class.java.name, next.component!!.className)
        // On a first run, the next screen is asked to show an interstitial ad.
        assertTrue(next.getBooleanExtra("display_interstitial_ad", false))
    }

    @Test
    fun acceptedPrivacyOpensTheMainScreen() {
        AppPreferences.setBoolean(AcceptPrivacyActivity.PRIVACY_ACCEPTED, true)
        assertEquals(MainActivity::class.java.name, runSplash().component!!.className)
    }

    @Test
    fun withoutAnOkReplyTheDefaultsAreStoredAndTheNextScreenOpens() {
        val unknownApp = File.createTempFile("no-apps", ".json").apply { writeText("{}") }
        // Two failing backends, one after the other: none running at all, then the stub restarted
        // on a file that holds only an empty JSON object.
        for (backend in listOf({ Backend.stop() }, { Backend.start(unknownApp.path) })) {
            AppPreferences.setString(AppData.PREFS_KEY, "")
            backend()
            assertEquals(AcceptPrivacyActivity::class.java.name, runSplash().component!!.className)
            assertEquals(AppData(), AppData.get())
            // No update time is recorded when the fetch fails.
            assertEquals(0, AppPreferences.getLong(SplashActivity.LAST_SERVER_UPDATE, 0))
        }
    }

    @Test
    fun storedDataIsKeptWithin24Hours() {
        // An update one minute ago is within 24 hours, so the stored frequency of 7 must be kept
        // instead of the stub's 3.
        AppPreferences.setLong(SplashActivity.LAST_SERVER_UPDATE, System.currentTimeMillis() - 60_000)
        AppData(interstitialAdFrequency = 7).save()
        runSplash()
        assertEquals(7, AppData.get().interstitialAdFrequency)
    }

    @Test
    fun aSplashRecreatedWhileWaitingOpensTheNextScreenOnce() {
        runSplash() // stores today's data, and a warm start is well inside the minimum splash time
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // After a recreate while the splash waits, exactly one next activity must be recorded. The
        // two reads below check that a first one exists and that no second one follows.
        Robolectric.buildActivity(SplashActivity::class.java, launch).setup().recreate()
        shadowOf(app.mainLooper).idleFor(Duration.ofSeconds(1))
        assertNotNull(shadowOf(app).nextStartedActivity)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun bootInterstitialShowsEveryThirdTime() {
        AppData(interstitialAdBootFrequency = 3).save()
        // The counter starts at 1. A count of 1 or 2 is below the frequency of 3, so it returns
        // false and adds one. At 3 it returns true and resets to 1, so the fourth call is false
        // again.
        assertEquals(listOf(false, false, true, false), List(4) { AdUtils.canShowInterstitialAd(true) })
    }

    @Test
    fun screenWithInterstitialBuildsItselfOnlyAfterTheAdOpened() {
        // Loads the app's interstitial first. The idle lets the load complete.
        AdUtils(app).loadInterstitialAd(object : AdListener() {})
        shadowOf(app.mainLooper).idle()
        val intent = Intent(app, AcceptPrivacyActivity::class.java).putExtra("display_interstitial_ad", true)
        val screen = Robolectric.buildActivity(AcceptPrivacyActivity::class.java, intent).setup().get()
        // While the ad is showing, the screen has no content yet.
        assertNull(screen.findViewById(R.id.button_next))
        assertTrue(runMainLooperUntil { screen.findViewById<View>(R.id.button_next) != null })
        // Showing the ad uses it up, so the interstitial no longer reports being loaded.
        assertFalse(AndroidApp.instance!!.getInterstitialAd()!!.isLoaded)
    }
}
