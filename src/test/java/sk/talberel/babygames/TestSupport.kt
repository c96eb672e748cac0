package sk.talberel.babygames

import android.os.Looper
import backend.BackendStub
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSoundPool
import java.nio.file.Paths
import java.time.Duration

/** The backend stub on this machine, on one port for the whole run, with ApiFactory pointed at it. */
object Backend {
    private var stub: BackendStub? = null
    private var port = 0

    fun start(dataFile: String = "stubs/backend/app-data.json") {
        stop()
        // Port 0 on the first start lets the system choose a free port; later starts reuse that
        // port.
        stub = BackendStub(port, Paths.get(dataFile)).also { port = it.port }
        System.setProperty("api.url", "http://127.0.0.1:$port/api/")
    }

    fun stop() {
        stub?.stop()
        stub = null
    }
}

/** Runs the main looper until the condition holds, for about ten seconds at most. */
fun runMainLooperUntil(condition: () -> Boolean): Boolean {
    repeat(200) {
        if (condition()) return true
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // idleFor moves only the looper clock; the real sleep gives other threads, such as the
        // stub's server, time to answer.
        Thread.sleep(20)
    }
    return condition()
}

/** What the android.media.SoundPool inside the owner's utils.SoundPool played of a raw sound. */
fun playbacks(owner: Any, soundResId: Int): List<ShadowSoundPool.Playback> {
    fun field(of: Any, name: String) = of.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(of)
    val soundPool = field(field(owner, "soundPool"), "soundPool") as android.media.SoundPool
    return shadowOf(soundPool).getResourcePlaybacks(soundResId)
}
