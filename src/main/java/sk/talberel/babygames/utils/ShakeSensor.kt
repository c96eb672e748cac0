package sk.talberel.babygames.utils

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.SystemClock
import kotlin.math.sqrt

/**
 * Listens to the accelerometer and reports a shake: an acceleration well above gravity, reported
 * once per quiet period so that one shake is one report.
 */
class ShakeSensor(context: Context) : SensorEventListener {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private var shakeSensorListener: ShakeSensorListener? = null
    /**
     * Starts one quiet period in the past so that the very first shake is reported.
     */
    private var lastShakeTime = -QUIET_TIME_MS

    fun registerListener() {
        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
            // With no accelerometer, nothing registers and shakes are never reported.
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI)
        }
    }

    fun unregisterListener() {
        sensorManager.unregisterListener(this)
    }

    fun setShakeSensorListener(listener: ShakeSensorListener?) {
        shakeSensorListener = listener
    }

    /** Clears the listener only if it is still the given one. */
    fun removeShakeSensorListener(listener: ShakeSensorListener) {
        // Identity check, so an old owner leaving cannot clear a newer owner's listener.
        if (shakeSensorListener === listener) shakeSensorListener = null
    }

    override fun onSensorChanged(event: SensorEvent) {
        val (x, y, z) = event.values
        // Gives the magnitude in g. At rest this is about 1.0; (30, 0, 9.81) gives about 3.2,
        // above 2.5.
        val gForce = sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH
        val now = SystemClock.elapsedRealtime()
        // Shakes within 500 ms of the last report are dropped and do not extend the quiet period.
        if (gForce > SHAKE_THRESHOLD_G && now - lastShakeTime >= QUIET_TIME_MS) {
            lastShakeTime = now
            shakeSensorListener?.onShake()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    interface ShakeSensorListener {
        fun onShake()
    }

    companion object {
        private const val SHAKE_THRESHOLD_G = 2.5f
        private const val QUIET_TIME_MS = 500L
    }
}
