package sk.talberel.babygames

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as a phone would, with Robolectric as the phone: the application from the
 * manifest, its content providers installed, the launcher activity started and the main looper run
 * so that each screen opens the next, with the backend stub answering. Each screen's name is
 * printed and its picture saved as target/<name>.png. Run by name: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    @Test
    fun start() {
        Backend.start()
        val app = RuntimeEnvironment.getApplication()
        // Process lifecycle events need this provider installed before any screen starts.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        // Stops at the first screen that starts no other screen.
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val screen = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(screen, intent).setup().get()
            var next: Intent? = null
            runMainLooperUntil {
                next = shadowOf(app).nextStartedActivity
                next != null
            }
            println("Screen: ${screen.name}")
            val view = activity.window.decorView
            // Needs the window laid out by setup(); a zero width or height makes createBitmap
            // throw.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // The target directory must exist. Screens with the same simple name overwrite each
            // other's picture.
            File("target/${screen.simpleName}.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            intent = next
        }
        Backend.stop()
    }
}
