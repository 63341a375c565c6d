/*
 * Announces unlocked rewards (a texture, a music track or a prop) and saves each unlock to app
 * config or the texture database. showUnlockedPopups takes the current finish count and asks
 * UnlockConfig for that count's events. For each event, createPopup records the unlock and fills a
 * RewardDialog for it, and the dialogs are chained through dismiss listeners so that one shows at
 * a time. applyUnlocks makes the same state changes for every count from 1 up to the current one,
 * with no UI. Each dialog owns a SoundPool, which is released when the dialog is dismissed or when
 * building it fails.
 */
package app.dialog

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import app.coloring.UnlockConfig
import app.config.PropConfig
import app.database.PixelDatabaseHelper
import app.databinding.DialogPropUnlockedBinding
import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.code20.AppConfig
import ixtafen.com.pixelcoloring.dbmodel.Texture
import com.ixtafen.img_loader.ImageLoader
import imagetask.TextureAssetTask

/**
 * Opens showing a package animation, and tapping the package hides it and runs animateIn to reveal
 * the reward. Back and outside touches are swallowed, so continueBtn is the only way for the user
 * to close it.
 */
class RewardDialog(context: Context) : Dialog(context, R.style.Dialog) {

    /**
     * Public so that createPopup can fill image, msg and desc before the dialog is shown.
     */
    val binding = DialogPropUnlockedBinding.inflate(LayoutInflater.from(context))
    /**
     * Read only in animateIn when the package is tapped, so it must be set before that tap.
     */
    var titleRes = R.string.prop_unlocked_title

    /**
     * Each dialog has its own pool. showUnlockedPopups releases it when this dialog is dismissed.
     */
    val soundPool = SoundPool.Builder()
        .setMaxStreams(10)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        )
        .build()

    /**
     * use closes each asset descriptor after load returns, and these ids play only through this
     * dialog's soundPool.
     */
    private val grainSoundId = context.assets.openFd("music/grain_pkg.mp3").use { soundPool.load(it, 1) }
    private val openSoundId = context.assets.openFd("music/open_pkg.mp3").use { soundPool.load(it, 1) }

    init {
        binding.continueBtn.setOnClickListener { dismiss() }
        binding.pkgLottie.setOnClickListener {
            binding.pkgLottie.cancelAnimation()
            binding.pkgLottie.visibility = View.INVISIBLE
            animateIn()
        }
        setCanceledOnTouchOutside(false)
        setOnKeyListener { _, _, _ -> true }
        addContentView(binding.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        // The grain sound plays when the window appears and the open sound plays later on the
        // package tap; both need musicSelected to be 1 or above.
        setOnShowListener {
            if (AppConfig.musicSelected.value >= 1) {
                soundPool.play(grainSoundId, 1f, 1f, 1, 0, 1f)
            }
        }
    }

    private fun setFullscreen() {
        window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fullscreen is requested before super.onCreate builds the window content.
        setFullscreen()
        super.onCreate(savedInstanceState)
    }

    override fun show() {
        window?.decorView?.setPadding(0, 0, 0, 0)
        // The dim settings go into the window attributes before super.show, so they are in place
        // when the window is shown.
        val wl = window!!.attributes
        wl.dimAmount = .7f
        // Adds FLAG_DIM_BEHIND to the window's flags
        wl.flags = wl.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        window?.attributes = wl
        super.show()
    }

    /**
     * Timing from the tap: the image scales from 0 to 1 over 400 ms on a decelerating curve, the
     * flash starts at 200 ms, and the title, text and button appear at 300 ms, before the scale-up
     * ends.
     */
    private fun animateIn() {
        binding.title.visibility = View.INVISIBLE
        binding.title.setText(titleRes)
        binding.image.visibility = View.VISIBLE

        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.image.scaleX = value
                binding.image.scaleY = value
            }
            interpolator = DecelerateInterpolator(2f)
            duration = 400L
            start()
        }

        binding.root.postDelayed({
            binding.flashLottie.visibility = View.VISIBLE
            binding.flashLottie.playAnimation()
        }, 200L)

        binding.root.postDelayed({
            // Only an INVISIBLE msg is revealed, so a msg that createPopup set to GONE for
            // textures and music stays hidden.
            if (binding.msg.visibility == View.INVISIBLE) {
                binding.msg.visibility = View.VISIBLE
            }
            binding.desc.visibility = View.VISIBLE
            binding.title.visibility = View.VISIBLE
            binding.continueBtn.visibility = View.VISIBLE
        }, 300L)

        if (AppConfig.musicSelected.value >= 1) {
            soundPool.play(openSoundId, 1f, 1f, 1, 0, 1f)
        }
    }

    companion object {
        /**
         * Returns true when at least one popup was created for the current finish count, but only
         * the first is shown right away. With popups A, B and C, A shows at once, closing A
         * releases its pool and shows B, closing B shows C, and C keeps the plain release
         * listener.
         */
        fun showUnlockedPopups(context: Context): Boolean {
            val finishCount = AppConfig.finishCountNotifier.value
            var currentDialog: RewardDialog? = null

            for (event in UnlockConfig.getUnlockRow(finishCount)) {
                val dialog = createPopup(context, event, finishCount) ?: continue
                // This plain release listener stays only on the last dialog; each earlier dialog
                // has it replaced below by one that also shows the next dialog.
                dialog.setOnDismissListener { dialog.soundPool.release() }
                val previous = currentDialog
                if (previous == null) {
                    dialog.show()
                } else {
                    // Show the next popup once the previous one is closed
                    previous.setOnDismissListener {
                        previous.soundPool.release()
                        dialog.show()
                    }
                }
                currentDialog = dialog
            }
            return currentDialog != null
        }

        /**
         * Records the unlock first and only then fills the dialog, so the unlock stands even if
         * the popup is never shown. Returns null for an unknown event, a missing texture or track,
         * a tier other than 1, 2, 4 or 5, or a reward already recorded, which keeps a second call
         * at the same count from showing it again.
         */
        private fun createPopup(context: Context, event: Int, finishCount: Int): RewardDialog? {
            val dialog = RewardDialog(context)
            // built is set only on the success path, so the finally block releases the pool of
            // every dialog that is not returned.
            var built = false
            try {
                when (event) {
                    1 -> {
                        val texture = UnlockConfig.getTextureAt(finishCount) ?: return null
                        // If the texture is already unlocked, there is no popup and no second
                        // write.
                        if (texture.hasFlag(Texture.STATE_UNLOCK)) return null

                        texture.addFlag(Texture.STATE_UNLOCK)
                        texture.addFlag(2)
                        AppConfig.recordStateNotifier.addState(2097152)
                        PixelDatabaseHelper.textureService.update(texture)

                        dialog.titleRes = R.string.prop_unlocked_title2
                        ImageLoader.load(TextureAssetTask(texture, dialog.binding.image))
                        dialog.binding.msg.visibility = View.GONE
                        dialog.binding.desc.setText(R.string.prop_unlocked_texture)
                    }

                    2 -> {
                        val music = UnlockConfig.getMusic(finishCount) ?: return null
                        // Each music track keeps a 4-bit state in musicAd
                        val shift = music.ordinal * 4
                        val state = AppConfig.musicAd.value
                        // A non-zero nibble means the track was already handled, so no popup is
                        // built.
                        if ((state shr shift and 0xf) != 0) return null

                        // For ordinal 2 with both values at 0, musicTip becomes 4 and musicAd
                        // becomes 0x100: the track's nibble is cleared and then set to 1, and the
                        // other tracks' nibbles are left untouched.
                        AppConfig.musicTip.value = AppConfig.musicTip.value or (1 shl music.ordinal)
                        AppConfig.musicAd.value = (state and (0xf shl shift).inv()) or (1 shl shift)

                        dialog.titleRes = R.string.prop_unlocked_title3
                        dialog.binding.image.setImageResource(music.musicRes)
                        dialog.binding.msg.visibility = View.GONE
                        dialog.binding.desc.setText(R.string.prop_unlocked_music)
                    }

                    3 -> {
                        dialog.titleRes = R.string.prop_unlocked_title
                        val records = AppConfig.recordStateNotifier
                        // Each tier checks one record state and returns null if it is present.
                        // Otherwise it adds that state together with a second one, so each prop
                        // popup appears once.
                        when (UnlockConfig.getPropUnlockTier(finishCount)) {
                            1 -> {
                                if (records.hasState(8192)) return null
                                records.addState(8192)
                                records.addState(131072)
                                dialog.binding.image.setImageResource(R.drawable.ic_bucket_340)
                                // msg reads the prop's tip string followed by " +" and its initial
                                // count.
                                dialog.binding.msg.text = context.getString(R.string.tutorial_bucket) + " +" + PropConfig.getInitialCount(1)
                                dialog.binding.desc.setText(R.string.bucket_popup_msg)
                            }
                            2 -> {
                                if (records.hasState(4096)) return null
                                records.addState(4096)
                                records.addState(65536)
                                dialog.binding.image.setImageResource(R.drawable.ic_bomb_340)
                                dialog.binding.msg.text = context.getString(R.string.tutorial_bomb) + " +" + PropConfig.getInitialCount(2)
                                dialog.binding.desc.setText(R.string.bomb_popup_msg)
                            }
                            4 -> {
                                if (records.hasState(16384)) return null
                                records.addState(16384)
                                records.addState(262144)
                                dialog.binding.image.setImageResource(R.drawable.ic_color_ball_250)
                                dialog.binding.msg.text = context.getString(R.string.tutorial_magic_ball) + " +" + PropConfig.getInitialCount(4)
                                dialog.binding.desc.setText(R.string.color_ball_popup_msg)
                            }
                            5 -> {
                                if (records.hasState(32768)) return null
                                records.addState(32768)
                                records.addState(524288)
                                dialog.binding.image.setImageResource(R.drawable.ic_fast_340)
                                // This is integer division, so an initial count of 5000 shows as
                                // +5 and 1500 shows as +1.
                                val seconds = PropConfig.getInitialCount(5) / 1000
                                dialog.binding.msg.text = context.getString(R.string.tutorial_flash) + " +" + seconds
                                dialog.binding.desc.setText(R.string.fast_popup_msg)
                            }
                            else -> return null
                        }
                    }

                    else -> return null
                }

                // The package animation starts here, before show, so it is already running when
                // the dialog appears.
                dialog.binding.pkgLottie.playAnimation()
                built = true
                return dialog
            } finally {
                if (!built) dialog.soundPool.release()
            }
        }

        /**
         * 把 finishCount 之前应该解锁的所有道具直接记入配置，不弹窗
         */
        fun applyUnlocks() {
            // showUnlockedPopups reads only the current count's row, but this walks every count
            // from 1 to fc; an fc of 3 processes the rows for 1, 2 and 3. Each branch uses the
            // same already-unlocked check as createPopup, so running it again changes nothing.
            // Unknown events and tiers are skipped.
            val fc = AppConfig.finishCountNotifier.value
            // A count of zero or less has nothing to apply.
            if (fc <= 0) return
            for (i in 1..fc) {
                for (event in UnlockConfig.getUnlockRow(i)) {
                    when (event) {
                        1 -> {
                            val texture = UnlockConfig.getTextureAt(i) ?: continue
                            if (!texture.hasFlag(Texture.STATE_UNLOCK)) {
                                texture.addFlag(Texture.STATE_UNLOCK)
                                texture.addFlag(2)
                                AppConfig.recordStateNotifier.addState(2097152)
                                PixelDatabaseHelper.textureService.update(texture)
                            }
                        }
                        2 -> {
                            val music = UnlockConfig.getMusic(i) ?: continue
                            val shift = music.ordinal * 4
                            val state = AppConfig.musicAd.value
                            if (state shr shift and 0xf == 0) {
                                AppConfig.musicTip.value = AppConfig.musicTip.value or (1 shl music.ordinal)
                                AppConfig.musicAd.value = (state and (0xf shl shift).inv()) or (1 shl shift)
                            }
                        }
                        3 -> {
                            val records = AppConfig.recordStateNotifier
                            when (UnlockConfig.getPropUnlockTier(i)) {
                                1 -> if (!records.hasState(8192)) {
                                    records.addState(8192)
                                    records.addState(131072)
                                }
                                2 -> if (!records.hasState(4096)) {
                                    records.addState(4096)
                                    records.addState(65536)
                                }
                                4 -> if (!records.hasState(16384)) {
                                    records.addState(16384)
                                    records.addState(262144)
                                }
                                5 -> if (!records.hasState(32768)) {
                                    records.addState(32768)
                                    records.addState(524288)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
