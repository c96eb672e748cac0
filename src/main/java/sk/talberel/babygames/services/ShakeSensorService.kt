/*
 * Runs as a foreground service that plays the current toy's sound each time the shared shake
 * sensor reports a shake. onCreate builds the sound pool, registers the sensor, subscribes this
 * service as listener and then calls startForeground through createNotification. The
 * notification's cancel action comes back through onStartCommand, which releases the pool,
 * unregisters the sensor, drops the listener and stops the service. Stopping from outside with
 * stopService only reaches onDestroy, which leaves the sensor registered.
 */
package sk.talberel.babygames.services

import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import sk.talberel.babygames.AndroidApp
import sk.talberel.babygames.R
import sk.talberel.babygames.models.ToySettings
import sk.talberel.babygames.utils.NotificationUtils
import sk.talberel.babygames.utils.ShakeSensor
import sk.talberel.babygames.utils.SoundPool

class ShakeSensorService : Service(), ShakeSensor.ShakeSensorListener {

    /**
     * Captured once when the service is constructed; onShake reads its fields at each shake, so
     * edits made to this same object show up without restarting.
     */
    private val toySettings = AndroidApp.toySettings
    private lateinit var soundPool: SoundPool


    override fun onCreate() {
        soundPool = SoundPool(this, ToySettings.SOUND_LIST)
        AndroidApp.shakeSensor.registerListener()
        AndroidApp.shakeSensor.setShakeSensorListener(this)
        createNotification()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_CANCEL -> {
                soundPool.release()
                AndroidApp.shakeSensor.unregisterListener()
                AndroidApp.shakeSensor.setShakeSensorListener(null)
                stopForeground(true)
                stopSelf()
            }
        }
        // The system does not recreate the service after killing it; it runs only when started
        // again explicitly.
        return START_NOT_STICKY
    }

    /**
     * Stopped when the app returns to the foreground, which keeps the sensor registered for itself,
     * so only the sound pool and this service's own listener are let go.
     */
    override fun onDestroy() {
        soundPool.release()
        AndroidApp.shakeSensor.removeShakeSensorListener(this)
    }

    companion object {

        private const val ACTION_CANCEL = "sk.talberel.babygames.ACTION_CANCEL"
        private const val CHANNEL_NAME = "Shake Service"
        private const val NOTIFY_ID = 999

        fun startService(context: Context) {
            // A service started this way must call startForeground soon after, which onCreate does
            // through createNotification.
            ContextCompat.startForegroundService(context, Intent(context, ShakeSensorService::class.java))
        }

        fun stopService(context: Context) {
            context.stopService(Intent(context, ShakeSensorService::class.java))
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onShake() {
        soundPool.playSound(toySettings.currentToy, toySettings.getVolume())
    }

    private fun createNotification() {
        NotificationUtils.createNotificationChannel(this, CHANNEL_NAME)

        val actionIntent = Intent(this, ShakeSensorService::class.java)
        actionIntent.action = ACTION_CANCEL
        // Request code 1 with FLAG_CANCEL_CURRENT replaces any earlier cancel PendingIntent for
        // this service with this one.
        val actionPI = PendingIntent.getService(this, 1, actionIntent, PendingIntent.FLAG_CANCEL_CURRENT)
        val action = NotificationCompat.Action(0, getString(R.string.cancel), actionPI)

        val builder = NotificationUtils.getNotificationBuilder(this)
        builder.addAction(action)


        startForeground(
            NOTIFY_ID,
            builder.build()
        )
    }
}
