/*
 * Holds a toy's image resources, background bitmap and animation; animate runs that animation on
 * the attached ImageView and does nothing while none is set.
 */
package sk.talberel.babygames.models

import android.graphics.Bitmap
import android.view.animation.Animation
import android.widget.ImageView

data class Toy(
    val imageResId: Int,
    val thumbResId: Int,
    val backgroundBitmap: Bitmap,
    val animation: Animation
) {
    var imageView: ImageView? = null

    fun animate() {
        imageView?.startAnimation(animation)
    }
}
