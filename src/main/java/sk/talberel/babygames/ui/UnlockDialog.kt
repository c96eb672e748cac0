/*
 * A gate dialog that makes the user type the random three-digit code shown in its description
 * before the listener's onSuccess is called. Ten digit views, found by resource name, share this
 * dialog as their click handler, and each click appends its digit to the exit_code text. When the
 * entry reaches three characters it is compared with exitCode. A match dismisses the dialog and
 * notifies the listener after 250 ms. A mismatch plays the shake animation, and the entry is
 * cleared when the animation ends.
 */
package sk.talberel.babygames.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.text.HtmlCompat
import kotlin.math.max
import kotlin.random.Random
import sk.talberel.babygames.R

class UnlockDialog(
    context: Context,
    private val unlockDialogListener: UnlockDialogListener
) :
    Dialog(context), View.OnClickListener {

    /**
     * The upper bound is exclusive, so the code is 100 to 998. It always has three digits, which
     * matches the length check in onClick.
     */
    private val exitCode: Int = Random.nextInt(100, 999)
    private val shakeAnim: Animation = AnimationUtils.loadAnimation(context, R.anim.shake)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.unlock_dialog)
        window?.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Looks up the views digit_0 to digit_9 by name. The layout must define all ten, or
        // findViewById returns null and the call on it throws.
        for (i in 0..9) {
            val id = context.resources.getIdentifier(
                "digit_$i",
                "id",
                context.packageName
            )
            findViewById<TextView>(id).setOnClickListener(this)
        }
        findViewById<AppCompatImageButton>(R.id.backspace).setOnClickListener {
            // Drops the last character, so "47" becomes "4". The max(0, …) turns an empty entry
            // into subSequence(0, 0) instead of a negative end index.
            findViewById<TextView>(R.id.exit_code).text =
                findViewById<TextView>(R.id.exit_code).text.subSequence(
                    0,
                    max(0, findViewById<TextView>(R.id.exit_code).text.length - 1)
                ).toString()
        }
        val description = findViewById<TextView>(R.id.description)
        // exitCode is formatted into the string resource, which is then rendered as HTML.
        description.text = HtmlCompat.fromHtml(
            context.getString(R.string.unlock_app_text, exitCode),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        shakeAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Clearing happens at the end of the animation, so a wrong code stays visible
                // while the field shakes.
                findViewById<TextView>(R.id.exit_code).text = ""
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

        })
    }

    override fun onClick(v: View?) {
        // Only the digit views use this handler; the backspace button has its own lambda.
        if (v is TextView) {
            // Taps after the third digit are ignored, including during the shake and during the
            // 250 ms before dismissal.
            if (findViewById<TextView>(R.id.exit_code).text.length < 3) {
                findViewById<TextView>(R.id.exit_code).text =
                    findViewById<TextView>(R.id.exit_code).text.toString() + v.text.toString()
                if (findViewById<TextView>(R.id.exit_code).text.length == 3) {
                    // The comparison is between strings, so an exitCode of 507 matches only the
                    // entry "507".
                    if (findViewById<TextView>(R.id.exit_code).text.toString() == exitCode.toString()) {
                        // The completed code stays on screen for 250 ms. onSuccess is called only
                        // after dismiss.
                        Handler().postDelayed(
                            {
                                dismiss()
                                unlockDialogListener.onSuccess()
                            },
                            250
                        )
                    } else {
                        findViewById<TextView>(R.id.exit_code).startAnimation(shakeAnim)
                    }
                }
            }
        }
    }

    interface UnlockDialogListener {
        fun onSuccess()
    }
}
