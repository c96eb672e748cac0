package sk.talberel.babygames

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * Keeps the pages in place and fades them into each other as the pager scrolls.
 */
class FadePageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        // Cancels the pager's slide so pages overlap. At position ±0.5, alpha is 0.5.
        page.translationX = -position * page.width
        page.alpha = 1f - abs(position).coerceAtMost(1f)
    }
}
