/*
 * Robolectric tests of the main screen. JUnit makes a new instance for each test, so every test
 * gets a MainActivity that has just been set up. The tests cover a toy's sound and animation, how
 * the tab and volume are saved, and the lock screen with its code dialog.
 */
package sk.talberel.babygames

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sk.talberel.babygames.models.ToySettings
import sk.talberel.babygames.ui.MainActivity

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val screen = controller.get()

    @Test
    fun tappingTheToyPlaysItsSoundAtTheSlidersVolumeAndAnimatesIt() {
        // The assertion below expects progress 30 to play at a left volume of 0.3, within 0.001.
        screen.findViewById<SeekBar>(R.id.seek_bar).progress = 30
        // Runs the queued main-looper work so that the pager's first page exists before its view
        // holder is looked up.
        shadowOf(screen.mainLooper).idle()
        val pager = screen.findViewById<ViewPager2>(R.id.view_pager)
        // ViewPager2 keeps its pages in an inner RecyclerView, which is its first child. Position
        // 0 is the first toy.
        val toy = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        toy.performClick()
        assertEquals(0.3f, playbacks(screen, R.raw.toy_1).single().leftVolume, 0.001f)
        assertNotNull(toy.animation)
    }

    @Test
    fun selectingATabSetsTheCurrentToyAndOnStopSavesTheSettings() {
        screen.findViewById<TabLayout>(R.id.tab_layout).getTabAt(2)!!.select()
        assertEquals(2, AndroidApp.toySettings.currentToy)
        screen.findViewById<SeekBar>(R.id.seek_bar).progress = 70
        // The settings are only expected in storage after pause and stop, so ToySettings.get()
        // sees volume 70 and toy 2 only from this point.
        controller.pause().stop()
        assertEquals(ToySettings(volume = 70, currentToy = 2), ToySettings.get())
    }

    @Test
    fun lockMasksTheScreenUntilTheDialogsCodeIsEntered() {
        val lock = screen.findViewById<View>(R.id.lock_screen)
        val mask = screen.findViewById<View>(R.id.mask)
        lock.performClick()
        assertTrue(mask.isClickable)
        val lockIcon = screen.findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.lock_icon)
        assertEquals(R.drawable.ic_lock, shadowOf(lockIcon.drawable).createdFromResId)

        lock.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The exit code is taken from the dialog's description as the first run of three digits.
        val code = Regex("\\d{3}").find(dialog.findViewById<TextView>(R.id.description).text)!!.value
        val entered = dialog.findViewById<TextView>(R.id.exit_code)
        // Each digit button is found by its resource name, digit_ followed by the digit, and
        // clicked in turn.
        fun type(digits: String) = digits.forEach {
            dialog.findViewById<View>(screen.resources.getIdentifier("digit_$it", "id", screen.packageName)).performClick()
        }
        dialog.findViewById<View>(R.id.backspace).performClick()
        assertEquals("", entered.text.toString())
        // A wrong code is always three digits that differ from the real one: 100, or 101 when the
        // code itself is 100.
        type(if (code == "100") "101" else "100")
        // The wrong entry must be cleared through main-looper work while the screen stays locked.
        assertTrue(runMainLooperUntil { entered.text.isEmpty() })
        assertTrue(AndroidApp.toySettings.isLocked)
        type(code)
        assertTrue(runMainLooperUntil { !dialog.isShowing })
        assertFalse(AndroidApp.toySettings.isLocked)
        assertFalse(mask.isClickable)
    }
}
