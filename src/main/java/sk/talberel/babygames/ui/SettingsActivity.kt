/*
 * Shows a settings screen with two consent checkboxes, analytical and marketing, stored in
 * AppPreferences under the companion keys and applied to FirebaseAnalytics. The fragment keeps a
 * boolean copy of each checkbox, flips it on every user change and writes it out. The two are
 * linked: turning analytical off also clears marketing and sets allow_personalized_ads to false,
 * while turning marketing on also turns analytical on. The toolbar's up button behaves like back.
 */
package sk.talberel.babygames.ui

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import com.google.firebase.analytics.FirebaseAnalytics

import sk.talberel.babygames.R
import sk.talberel.babygames.utils.AppPreferences

class SettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setSupportActionBar(findViewById(R.id.toolbar))
        // The fragment fills the R.id.settings container.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.settings, SettingsFragment())
            .commit()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * The home id is the action bar up arrow enabled in onCreate.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    class SettingsFragment : PreferenceFragmentCompat(), Preference.OnPreferenceChangeListener {
        private lateinit var analytics: FirebaseAnalytics
        /**
         * Nullable because findPreference returns null when the key is absent from the XML; the
         * let blocks then skip setup.
         */
        private var analyticalCookies: CheckBoxPreference? = null
        private var analyticalCookiesEnabled = false

        private var marketingCookies: CheckBoxPreference? = null
        private var marketingCookiesEnabled = false

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.settings_preferences, rootKey)
            analytics = FirebaseAnalytics.getInstance(requireContext())
            // Stored values are read before binding so the checkboxes open in the saved state.
            analyticalCookiesEnabled = AppPreferences.getBoolean(ANALYTICAL_COOKIES_ENABLED)
            marketingCookiesEnabled = AppPreferences.getBoolean(MARKETING_COOKIES_ENABLED)
            analyticalCookies = findPreference("analytical_cookies") as CheckBoxPreference?
            analyticalCookies?.let {
                // The listener fires only on user taps, not on the isChecked assignment after it,
                // so restoring the state does not trigger the cascade.
                it.setOnPreferenceChangeListener(this)
                it.isChecked = analyticalCookiesEnabled
            }
            marketingCookies = findPreference("marketing_cookies") as CheckBoxPreference?
            marketingCookies?.let {
                it.setOnPreferenceChangeListener(this)
                it.isChecked = marketingCookiesEnabled
            }
        }

        override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
            // Non-Boolean values change nothing here but are still accepted by the return below.
            if (newValue is Boolean) {
                when (preference?.key) {
                    "analytical_cookies" -> {
                        // The copy is flipped rather than set from newValue, e.g. false becomes
                        // true on a check, so it stays correct only while it matches the checkbox.
                        analyticalCookiesEnabled = !analyticalCookiesEnabled
                        AppPreferences.setBoolean(ANALYTICAL_COOKIES_ENABLED, analyticalCookiesEnabled)
                        // Withdrawing analytical consent also withdraws marketing consent, in the
                        // UI, in storage and in the analytics user property.
                        if (!newValue) {
                            marketingCookies?.isChecked = false
                            marketingCookiesEnabled = false
                            AppPreferences.setBoolean(MARKETING_COOKIES_ENABLED, false)
                            analytics.setUserProperty("allow_personalized_ads", "false")
                        }
                        // Analytics collection always follows the analytical flag after this
                        // branch.
                        analytics.setAnalyticsCollectionEnabled(analyticalCookiesEnabled)
                    }
                    "marketing_cookies" -> {
                        marketingCookiesEnabled = !marketingCookiesEnabled
                        AppPreferences.setBoolean(MARKETING_COOKIES_ENABLED, marketingCookiesEnabled)
                        // Marketing consent implies analytical consent, so both are enabled
                        // together.
                        if (newValue) {
                            analytics.setUserProperty("allow_personalized_ads", "true")
                            analytics.setAnalyticsCollectionEnabled(true)
                            analyticalCookies!!.isChecked = true
                            analyticalCookiesEnabled = true
                            AppPreferences.setBoolean(ANALYTICAL_COOKIES_ENABLED, true)
                        } else {
                            analytics.setUserProperty("allow_personalized_ads", "false")
                        }                    }
                }
            }
            // Returning true lets the checkbox take the user's new value.
            return true
        }
    }

    companion object {
        /**
         * Storage keys in AppPreferences; they differ from the preference keys analytical_cookies
         * and marketing_cookies used in the XML.
         */
        const val ANALYTICAL_COOKIES_ENABLED = "analytical_cookies_enabled"
        const val MARKETING_COOKIES_ENABLED = "marketing_cookies_enabled"
    }
}
