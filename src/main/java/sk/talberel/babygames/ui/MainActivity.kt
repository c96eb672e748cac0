/*
 * Builds the toy screen: four toys are loaded from numbered resources, shown in a paged view with
 * a thumbnail tab strip, and played with a sound and animation on a toy click or a device shake.
 * All screen state lives in the shared ToySettings object: tab selection writes currentToy, the
 * seek bar writes volume, and the lock button and unlock dialog toggle isLocked. The background
 * crossfades between two stacked images whenever the tab changes. The sound pool and shake
 * listener exist only between onStart and onStop, where settings are also saved, so playback
 * relies on that lifecycle order.
 */
package sk.talberel.babygames.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.SeekBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import sk.talberel.babygames.AndroidApp
import sk.talberel.babygames.FadePageTransformer
import sk.talberel.babygames.R
import sk.talberel.babygames.models.Toy
import sk.talberel.babygames.models.ToySettings
import sk.talberel.babygames.utils.AdUtils
import sk.talberel.babygames.utils.ShakeSensor
import sk.talberel.babygames.utils.SoundPool

class MainActivity : TransparentStatusBarActivity(), ToyAdapter.OnClickListener, ShakeSensor.ShakeSensorListener {
    /**
     * Shared settings object from AndroidApp; every handler below reads and writes it directly
     * rather than keeping local copies.
     */
    private lateinit var toySettings: ToySettings
    /**
     * Index into this list equals the pager position, the tab position and toySettings.currentToy.
     */
    private val toys = ArrayList<Toy>()
    /**
     * Created in onStart and released in onStop; onClick or onShake before onStart would throw
     * because the lateinit is unset.
     */
    private lateinit var soundPool: SoundPool

    override fun initActivity() {
        setContentView(R.layout.activity_main)
        toySettings = AndroidApp.toySettings
        // The screen always opens unlocked, whatever lock state was last stored.
        toySettings.isLocked = false
        // Loop value i maps to list index i - 1, so toy_1, toy_thumb_1, toy_bg_1 and anim toy_1
        // become toys[0].
        for (i in 1..4) {
            val drawableId = resources.getIdentifier("toy_$i", "drawable", packageName)
            val thumbId = resources.getIdentifier("toy_thumb_$i", "drawable", packageName)
            val background = BitmapFactory.decodeResource(resources, resources.getIdentifier("toy_bg_$i", "drawable", packageName))
            val animation = AnimationUtils.loadAnimation(this, resources.getIdentifier("toy_$i", "anim", packageName))
            val toy = Toy(drawableId, thumbId, background, animation)
            toys.add(toy)
        }
        val viewPager = findViewById<ViewPager2>(R.id.view_pager)
        viewPager.adapter = ToyAdapter(toys, this)
        viewPager.setPageTransformer(FadePageTransformer())
        // Restores the last toy without a scroll animation; done before the mediator attaches so
        // tabs start on the same position.
        viewPager.setCurrentItem(toySettings.currentToy, false)
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        val tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager, object : TabLayoutMediator.TabConfigurationStrategy {
            override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                // The root is passed only so the tab layout gets layout params; attachToRoot is
                // false because tab.customView attaches it.
                val tabView = LayoutInflater.from(this@MainActivity).inflate(R.layout.custom_tab, findViewById(R.id.root), false)
                val tabImage = tabView.findViewById<AppCompatImageView>(R.id.tab_image)
                tabImage.setImageResource(toys[position].thumbResId)
                // Initial alpha: the saved current toy gets 1.0, the others 0.3; later changes are
                // animated by the tab listener.
                tabView.findViewById<AppCompatImageView>(R.id.tab_image).alpha = if (position == toySettings.currentToy) { ACTIVE_ALPHA } else { INACTIVE_ALPHA }
                tab.customView = tabView
            }
        })
        tabLayoutMediator.attach()
        val seekBar = findViewById<AppCompatSeekBar>(R.id.seek_bar)
        // Set before the change listener is attached below, so this restore does not write volume
        // back.
        seekBar.progress = toySettings.volume
        changeBackground(toySettings.currentToy)
        setLockIcon()
        setScreenMask()
        // Locking needs one tap, but unlocking goes through the dialog and only clears the lock on
        // its success callback.
        findViewById<ConstraintLayout>(R.id.lock_screen).setOnClickListener {
            if (toySettings.isLocked) {
                showUnlockAppDialog()
            } else {
                toySettings.isLocked = true
                setLockIcon()
                setScreenMask()
            }
        }
        findViewById<AppCompatSeekBar>(R.id.seek_bar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Every change, from the user or not, updates volume; it reaches storage only when
                // onStop calls save.
                toySettings.volume = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Fades the newly selected thumbnail to full opacity over 250 ms.
                tab?.customView?.findViewById<AppCompatImageView>(R.id.tab_image)?.animate()?.setDuration(250L)?.alpha(ACTIVE_ALPHA)
                tab?.let {
                    changeBackground(it.position)
                    // Recorded after the background starts changing; onClick and onShake use this
                    // index for sound and animation.
                    toySettings.currentToy = it.position
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<AppCompatImageView>(R.id.tab_image)?.animate()?.setDuration(250L)?.alpha(INACTIVE_ALPHA)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        findViewById<ConstraintLayout>(R.id.button_settings).setOnClickListener {
            startActivity(Intent(this@MainActivity, SettingsActivity::class.java))
        }
        AdUtils.loadBannerAd(findViewById(R.id.ad_view))
    }

    /**
     * Two-layer crossfade: the front image takes the new bitmap and fades to 1, then the back
     * image takes the same bitmap and the front resets to 0, so the next call fades in over the
     * previous background.
     */
    private fun changeBackground(position: Int) {
        val frontImage = findViewById<AppCompatImageView>(R.id.front_bg)
        frontImage.setImageBitmap(toys[position].backgroundBitmap)
        frontImage.animate().setDuration(250L).alpha(1.0f).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                val backImage = findViewById<AppCompatImageView>(R.id.back_bg)
                backImage.setImageBitmap(toys[position].backgroundBitmap)
                // Resetting to transparent is what lets the next call fade in from 0 rather than
                // jump.
                findViewById<AppCompatImageView>(R.id.front_bg).alpha = 0.0f
            }
        })
    }

    /**
     * If the dialog closes without onSuccess, isLocked stays true and the mask remains.
     */
    private fun showUnlockAppDialog() {
        UnlockDialog(this, object : UnlockDialog.UnlockDialogListener {
            override fun onSuccess() {
                toySettings.isLocked = false
                setLockIcon()
                setScreenMask()
            }
        }).show()
    }

    /**
     * Locked shows a black lock icon on lock_bg; unlocked shows a white unlock icon on
     * seek_bar_bg, both tinted with SRC_IN.
     */
    private fun setLockIcon() {
        if (toySettings.isLocked) {
            findViewById<ConstraintLayout>(R.id.lock_screen).setBackgroundResource(R.drawable.lock_bg)
            findViewById<AppCompatImageView>(R.id.lock_icon).setImageResource(R.drawable.ic_lock)
            findViewById<AppCompatImageView>(R.id.lock_icon).setColorFilter(ContextCompat.getColor(this, android.R.color.black), PorterDuff.Mode.SRC_IN)
        } else {
            findViewById<ConstraintLayout>(R.id.lock_screen).setBackgroundResource(R.drawable.seek_bar_bg)
            findViewById<AppCompatImageView>(R.id.lock_icon).setImageResource(R.drawable.ic_unlock)
            findViewById<AppCompatImageView>(R.id.lock_icon).setColorFilter(ContextCompat.getColor(this, android.R.color.white), PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * When locked the mask becomes clickable, so it consumes touches that reach it, and fades in;
     * when unlocked it stops consuming and fades out.
     */
    private fun setScreenMask() {
        if (toySettings.isLocked) {
            findViewById<View>(R.id.mask).isClickable = true
            findViewById<View>(R.id.mask).animate().alpha(1.0f)
        } else {
            findViewById<View>(R.id.mask).isClickable = false
            findViewById<View>(R.id.mask).animate().alpha(0f)
        }
    }

    companion object {
        /**
         * Thumbnail opacities for the selected and unselected tabs.
         */
        private const val ACTIVE_ALPHA = 1.0f
        private const val INACTIVE_ALPHA = 0.3f
    }

    override fun onStart() {
        super.onStart()
        // Rebuilt on each start because onStop releases it; playSound is later called with
        // currentToy as the index.
        soundPool = SoundPool(this, ToySettings.SOUND_LIST)
        AndroidApp.shakeSensor.setShakeSensorListener(this)
    }

    override fun onStop() {
        super.onStop()
        // Persists currentToy, volume and lock state before tearing down audio and the shake
        // listener.
        toySettings.save()
        soundPool.release()
        AndroidApp.shakeSensor.setShakeSensorListener(null)
    }

    /**
     * Click and shake share the same behaviour: play the current toy's sound at the stored volume,
     * then run its animation.
     */
    override fun onClick() {
        soundPool.playSound(toySettings.currentToy, toySettings.getVolume())
        toys[toySettings.currentToy].animate()
    }

    override fun onShake() {
        soundPool.playSound(toySettings.currentToy, toySettings.getVolume())
        toys[toySettings.currentToy].animate()
    }
}
