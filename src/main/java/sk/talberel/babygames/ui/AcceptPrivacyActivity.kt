/*
 * Shows the privacy texts and records consent before opening MainActivity. A link in the second
 * text whose URL is cookies_settings becomes a span that opens a lazily built multi-choice dialog
 * for analytical and marketing cookies. Each checkbox change is written at once to preferences and
 * to the Firebase Analytics settings, with marketing tied to analytical. Pressing next grants both
 * unless the dialog's Save was pressed, then marks privacy as accepted and finishes.
 */
package sk.talberel.babygames.ui

import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.google.firebase.analytics.FirebaseAnalytics

import sk.talberel.babygames.R
import sk.talberel.babygames.utils.AppPreferences

class AcceptPrivacyActivity : TransparentStatusBarActivity() {

    companion object {
        const val PRIVACY_ACCEPTED = "privacy_accepted"
    }

    private var alertDialog: AlertDialog? = null
    /**
     * Set only by the dialog's Save button; while false, the next button enables every cookie
     * category regardless of what the dialog showed.
     */
    private var customCookiesSettings = false
    private var listView: ListView? = null
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun initActivity() {
        setContentView(R.layout.activity_accept_privacy)

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        val text = resources.getText(R.string.privacy_policy_text_2)
        val ssb = SpannableStringBuilder(text)

        // Replace the "cookies_settings" link with a span that opens the cookies dialog
        ssb.getSpans(0, text.length, URLSpan::class.java).forEach {
            // Only the link with this exact URL is swapped; other links in the text keep their
            // normal URL behaviour.
            if (it.url == "cookies_settings") {
                val ss = object : ClickableSpan() {
                    override fun onClick(view: View) {
                        // The dialog is built on the first click only, so the preference reset
                        // inside buildAlertDialog happens once.
                        if (alertDialog == null) {
                            buildAlertDialog()
                        }
                        alertDialog?.show()
                    }
                }

                val spanStart = ssb.getSpanStart(it)
                val spanEnd = ssb.getSpanEnd(it)
                val flags = ssb.getSpanFlags(it)
                // The new span takes the old one's start, end and flags before the old span is
                // removed, so the same text range stays clickable.
                ssb.setSpan(ss, spanStart, spanEnd, flags)
                ssb.removeSpan(it)
            }
        }

        findViewById<TextView>(R.id.privacy_text_2).let {
            it.text = ssb
            // Without LinkMovementMethod the spans are drawn but never receive clicks.
            it.movementMethod = LinkMovementMethod.getInstance()
        }

        findViewById<TextView>(R.id.privacy_text).let {
            it.movementMethod = LinkMovementMethod.getInstance()
        }


        findViewById<Button>(R.id.button_next).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                if (!customCookiesSettings) {
                    AppPreferences.setBoolean("analytical_cookies_enabled", true)
                    AppPreferences.setBoolean("marketing_cookies_enabled", true)
                    firebaseAnalytics.setUserProperty("allow_personalized_ads", "true")
                    firebaseAnalytics.setAnalyticsCollectionEnabled(true)
                }
                AppPreferences.setBoolean(PRIVACY_ACCEPTED, true)

                startActivity(Intent(this@AcceptPrivacyActivity, MainActivity::class.java))
                finish()
            }

        })
    }

    private fun buildAlertDialog() {
        AppPreferences.setBoolean("analytical_cookies_enabled", false)
        AppPreferences.setBoolean("marketing_cookies_enabled", false)

        // Both checkboxes start unchecked, matching the false preferences written just above. Back
        // and outside taps do not dismiss the dialog, so Save closes it.
        alertDialog = AlertDialog.Builder(this)
            .setTitle(R.string.cookies_settings)
            .setMultiChoiceItems(
                resources.getStringArray(R.array.cookies_settings),
                booleanArrayOf(false, false)
            ) { _, which, isChecked ->
                when (which) {
                    // Item 0 is analytical; turning it off also forces marketing off and disables
                    // personalised ads.
                    0 -> {
                        AppPreferences.setBoolean("analytical_cookies_enabled", isChecked)
                        if (!isChecked) {
                            AppPreferences.setBoolean("marketing_cookies_enabled", false)
                            listView?.let {
                                if (it.isItemChecked(1)) {
                                    // Clicking item 1 through the list keeps its checkbox in step
                                    // and runs this listener again for item 1 with isChecked
                                    // false.
                                    it.performItemClick(it, 1, 0)
                                }
                            }

                            firebaseAnalytics.setUserProperty("allow_personalized_ads", "false")
                        }
                        firebaseAnalytics.setAnalyticsCollectionEnabled(isChecked)
                    }
                    else -> {
                        // Marketing depends on analytical: checking it also turns analytical on in
                        // preferences, in Firebase and in the list.
                        AppPreferences.setBoolean("marketing_cookies_enabled", isChecked)
                        if (isChecked) {
                            firebaseAnalytics.setUserProperty("allow_personalized_ads", "true")
                            firebaseAnalytics.setAnalyticsCollectionEnabled(true)
                            AppPreferences.setBoolean("analytical_cookies_enabled", true)
                            listView?.let {
                                if (!it.isItemChecked(0)) {
                                    // Runs this listener again for item 0 with isChecked true,
                                    // which writes the same analytical values a second time.
                                    it.performItemClick(it, 0, 0)
                                }
                            }
                        } else {
                            firebaseAnalytics.setUserProperty("allow_personalized_ads", "false")
                        }
                    }
                }
            }
            .setCancelable(false)
            .setPositiveButton(R.string.save) { _, _ ->
                customCookiesSettings = true
            }
            .create()

        // Kept so the listener can toggle the other checkbox; the list exists once create has
        // returned.
        listView = alertDialog?.listView
    }
}
