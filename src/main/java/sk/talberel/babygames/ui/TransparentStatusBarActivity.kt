/*
 * Base activity that first shows a pending interstitial ad when asked to, then initializes the
 * subclass and makes the status bar transparent with content drawn beneath it. Subclasses must
 * supply initActivity and may override onInitAdClosed. With the "display_interstitial_ad" extra,
 * initActivity runs 250 ms after the ad opens, and onInitAdClosed runs when the ad closes. Without
 * the extra, initActivity, onInitAdClosed and setTransparentStatusBar run immediately, in that
 * order.
 */
package sk.talberel.babygames.ui

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdListener
import sk.talberel.babygames.utils.AdUtils

abstract class TransparentStatusBarActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // SplashActivity sets this extra only when its ad has loaded.
        if (intent.getBooleanExtra("display_interstitial_ad", false)) {
            AdUtils(application)
                .showInterstitialAd(object : AdListener() {
                    override fun onAdOpened() {
                        Handler().postDelayed({
                            initActivity()
                            setTransparentStatusBar()
                        }, 250)
                    }

                    override fun onAdClosed() {
                        onInitAdClosed()
                    }
                })
        } else {
            initActivity()
            onInitAdClosed()
            setTransparentStatusBar()
        }
    }

    fun setTransparentStatusBar() {
        val winParams = window.attributes
        val bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        // Before Lollipop only the translucent flag is available. From Lollipop on, the flag is
        // cleared and statusBarColor, an API 21 call, is set to transparent instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            winParams.flags = winParams.flags or bits
        else {
            winParams.flags = winParams.flags and bits.inv()
            window.statusBarColor = Color.TRANSPARENT
        }
        window.attributes = winParams
        // LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets the content draw under the status
        // bar.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    abstract fun initActivity()

    open fun onInitAdClosed(){

    }
}
