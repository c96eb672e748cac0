/*
 * Robolectric tests of shake handling, with a simulated accelerometer added before each test. The
 * main screen must play the toy sound on a shake. ShakeSensorService must take over when the app
 * goes to the background and stop when the screen starts again. The service's notification Cancel
 * action must silence it, and a destroyed service must leave shakes to the screens.
 */
package sk.talberel.babygames

import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import sk.talberel.babygames.services.ShakeSensorService
import sk.talberel.babygames.ui.MainActivity
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ShakeTest {
    private val app = RuntimeEnvironment.getApplication()
    private val sensorManager = app.getSystemService(SensorManager::class.java)
    private val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)

    @Before
    fun addAccelerometer() = shadowOf(sensorManager).addSensor(accelerometer)

    /**
     * Each reading puts 9.81 on z. With x at 0 this gives about 1 g, which is below the 2.5 g
     * threshold. With x at 30 the magnitude is about 31.6, or about 3.2 g, which counts as a
     * shake.
     */
    private fun accelerate(x: Float) {
        // One second of idle time is longer than the sensor's 500 ms quiet period, so two calls in
        // a row are never merged into one shake.
        shadowOf(app.mainLooper).idleFor(Duration.ofSeconds(1))
        shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(x, 0f, 9.81f)).build()
        )
    }

    @Test
    fun mainScreenAnswersShakesUntilTheAppGoesToTheBackgroundService() {
        // The phone installs the manifest's providers; Robolectric leaves that to the host.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        accelerate(0f)
        assertEquals(0, playbacks(controller.get(), R.raw.toy_1).size)
        accelerate(30f)
        assertEquals(1, playbacks(controller.get(), R.raw.toy_1).size)

        // Drains the service stops recorded when the activity first started, so the later read
        // sees only what this test's steps caused.
        while (shadowOf(app).nextStoppedService != null) continue // the first start's own stop
        controller.pause().stop()
        // ProcessLifecycleOwner dispatches the app's stop after a delay, so the looper runs for a
        // second before the service start is checked.
        shadowOf(app.mainLooper).idleFor(Duration.ofSeconds(1))
        assertEquals(ShakeSensorService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        controller.start()
        assertEquals(ShakeSensorService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun serviceNotificationCancelStopsTheShakeSound() {
        val service = Robolectric.buildService(ShakeSensorService::class.java).create().get()
        // The foreground notification has exactly one action, Cancel.
        val cancel = shadowOf(service).lastForegroundNotification.actions.single()
        assertEquals(app.getString(R.string.cancel), cancel.title)
        accelerate(30f)
        assertEquals(1, playbacks(service, R.raw.toy_1).size)
        // The cancel action's saved intent goes straight to onStartCommand, as if the system had
        // delivered it.
        service.onStartCommand(shadowOf(cancel.actionIntent).savedIntent, 0, 2)
        accelerate(30f)
        // The count stays at 1, so after Cancel a shake plays nothing more.
        assertEquals(1, playbacks(service, R.raw.toy_1).size)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun aStoppedServiceLeavesShakesToTheScreens() {
        val stopped = Robolectric.buildService(ShakeSensorService::class.java).create()
        stopped.destroy()
        accelerate(30f)
        assertEquals(0, playbacks(stopped.get(), R.raw.toy_1).size)

        // Coming back to the foreground, the main screen starts before the service is stopped.
        val service = Robolectric.buildService(ShakeSensorService::class.java).create()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The service's teardown must leave the main screen's listener in place, so the shake
        // still plays on the main screen.
        service.destroy()
        accelerate(30f)
        assertEquals(1, playbacks(main.get(), R.raw.toy_1).size)
    }
}
