package sk.talberel.babygames.utils

import android.content.Context
import android.media.AudioManager

/**
 * Loads the given raw sounds into an [android.media.SoundPool] and plays them by index.
 */
class SoundPool(context: Context, soundResIds: List<Int>) {
    @Suppress("DEPRECATION")
    private val soundPool = android.media.SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0)
    /**
     * Loading is asynchronous; playing before a sound has loaded plays nothing.
     */
    private val soundIds = soundResIds.map { soundPool.load(context, it, 1) }

    fun playSound(index: Int, volume: Float) {
        // An index outside the list throws.
        soundPool.play(soundIds[index], volume, volume, 1, 0, 1f)
    }

    fun release() {
        soundPool.release()
    }

    companion object {
        private const val MAX_STREAMS = 4
    }
}
