/*
 * Holds one menu entry's text, url and two colors as strings, which Gson fills from JSON keys such
 * as bg_color.
 */
package sk.talberel.babygames.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CustomMenuItem(
    @SerializedName("text") val text: String,
    @SerializedName("url") val url: String,
    @SerializedName("bg_color") val bgColor: String,
    @SerializedName("text_color") val textColor: String
) {

    companion object
}
