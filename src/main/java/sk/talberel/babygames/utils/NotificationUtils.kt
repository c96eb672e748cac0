/*
 * Prepares notifications on one fixed channel. createNotificationChannel registers that channel
 * with low importance. getNotificationBuilder starts a notification on it, with the app's name as
 * the title and a fixed text. On Android O and later the channel has to be registered before a
 * notification built here is posted.
 */
package sk.talberel.babygames.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import sk.talberel.babygames.R

object NotificationUtils {
    private const val CHANNEL_ID = "shake_service"

    fun createNotificationChannel(context: Context, name: String) {
        // Channels exist only from Android O. On earlier versions NotificationCompat ignores the
        // channel id, so nothing needs to be registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW)
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
    }

    fun getNotificationBuilder(context: Context): NotificationCompat.Builder =
        NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_media_play)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(context.getString(R.string.shake_service_text))
}
