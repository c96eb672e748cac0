/*
 * Robolectric tests of the privacy screen and the settings screen, judged by the two cookie flags
 * in AppPreferences. Tapping Next without opening the cookies dialog stores both flags as true. In
 * the dialog and in settings, the marketing choice is tied to the analytical one. Turning
 * marketing on turns analytical on, and turning analytical off turns marketing off.
 */
package sk.talberel.babygames

import android.content.DialogInterface
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.CheckBoxPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sk.talberel.babygames.ui.AcceptPrivacyActivity
import sk.talberel.babygames.ui.MainActivity
import sk.talberel.babygames.ui.SettingsActivity
import sk.talberel.babygames.ui.SettingsActivity.Companion.ANALYTICAL_COOKIES_ENABLED
import sk.talberel.babygames.ui.SettingsActivity.Companion.MARKETING_COOKIES_ENABLED
import sk.talberel.babygames.utils.AppPreferences

@RunWith(RobolectricTestRunner::class)
class PrivacyAndSettingsTest {
    /**
     * Analytical comes first and marketing second. A flag that was never stored reads as false.
     */
    private fun storedCookies() = listOf(
        AppPreferences.getBoolean(ANALYTICAL_COOKIES_ENABLED),
        AppPreferences.getBoolean(MARKETING_COOKIES_ENABLED)
    )

    /**
     * Shared last step. It taps Next, then checks that acceptance was stored and that MainActivity
     * is the next activity started.
     */
    private fun acceptPrivacy(screen: AcceptPrivacyActivity) {
        screen.findViewById<TextView>(R.id.button_next).performClick()
        assertTrue(AppPreferences.getBoolean(AcceptPrivacyActivity.PRIVACY_ACCEPTED))
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun nextWithoutTheDialogAcceptsAllCookies() {
        acceptPrivacy(Robolectric.buildActivity(AcceptPrivacyActivity::class.java).setup().get())
        assertEquals(listOf(true, true), storedCookies())
    }

    @Test
    fun cookiesDialogLinksMarketingToAnalytical() {
        val screen = Robolectric.buildActivity(AcceptPrivacyActivity::class.java).setup().get()
        val link = screen.findViewById<TextView>(R.id.privacy_text_2)
        (link.text as Spanned).getSpans(0, link.text.length, ClickableSpan::class.java).single().onClick(link)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.listView
        // Row 1 is marketing and row 0 is analytical. Checking marketing must also check
        // analytical, and unchecking analytical must uncheck marketing.
        list.performItemClick(list, 1, 0)
        assertTrue(list.isItemChecked(0))
        list.performItemClick(list, 0, 0)
        assertFalse(list.isItemChecked(1))
        // Analytical is back on while marketing stays off, which gives the stored pair true,
        // false.
        list.performItemClick(list, 0, 0)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the work queued by the dialog's confirm button run before Next is tapped.
        shadowOf(screen.mainLooper).idle()
        acceptPrivacy(screen)
        assertEquals(listOf(true, false), storedCookies())
    }

    @Test
    fun settingsLinkTheCookiePreferencesAndUpGoesBack() {
        // Both flags start on, so the first click turns analytical off and must take marketing off
        // with it.
        AppPreferences.setBoolean(ANALYTICAL_COOKIES_ENABLED, true)
        AppPreferences.setBoolean(MARKETING_COOKIES_ENABLED, true)
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val fragment = screen.supportFragmentManager.findFragmentById(R.id.settings) as SettingsActivity.SettingsFragment
        val analytical = fragment.findPreference<CheckBoxPreference>("analytical_cookies")!!
        val marketing = fragment.findPreference<CheckBoxPreference>("marketing_cookies")!!
        analytical.performClick()
        assertEquals(listOf(false, false), storedCookies())
        assertFalse(marketing.isChecked)
        // Turning marketing on must turn analytical back on, so both flags are stored as true.
        marketing.performClick()
        assertEquals(listOf(true, true), storedCookies())
        assertTrue(analytical.isChecked)
        // Tapping Home in the action bar is expected to finish the settings screen.
        shadowOf(screen).clickMenuItem(android.R.id.home)
        assertTrue(screen.isFinishing)
    }
}
