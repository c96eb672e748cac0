package sk.talberel.babygames.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as b_2

/**
 * Keeps the shrinker from removing or renaming this class and its members.
 */
@Keep
data class CustomMenuItem(
    @b_2("text") val text: String,
    @b_2("url") val url: String,
    @b_2("bg_color") val bgColor: String,
    @b_2("text_color") val textColor: String
) {

    companion object
}
