/*
 * Asks the user to confirm one texture. It loads the texture's preview, starts a flash animation
 * 200 ms after construction, and labels the texture by its code. Play reports the texture to
 * listener2 and closes. Cancel closes and, 200 ms later, opens a SlotMachineDialog that gets the
 * same selection listener, the selected textures and the inherited callback. Outside touches and
 * all key events are swallowed, so the two buttons are the only way to leave.
 */
package app.dialog2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.databinding.DialogConfirmTextureBinding
import app.dialog.BaseDialog
import com.ixtafen.util.ThreadHelper
import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.dbmodel.Texture
import imagetask.TextureAssetTask
import app.listener.TextureSelectListener
import com.ixtafen.img_loader.ImageLoader

class TextureConfirmDialog(
    context: Context,
    private val texture: Texture,
    private val selectedTextures: ArrayList<Texture>,
    private val listener2: TextureSelectListener?
) : BaseDialog(context), View.OnClickListener {
    private val binding = DialogConfirmTextureBinding.inflate(layoutInflater)

    init {
        binding.play.setOnClickListener(this)
        binding.cancel.setOnClickListener(this)
        setCanceledOnTouchOutside(false)
        // Swallow key events so the back key cannot close the dialog.
        setOnKeyListener { _, _, _ -> true }
        ImageLoader.load(TextureAssetTask(texture, binding.image))
        addContentView(binding.root, ViewGroup.LayoutParams(-2, -2))

        ThreadHelper.postDelayed({
            binding.flashLottie.visibility = View.VISIBLE
            binding.flashLottie.playAnimation()
        }, 200)
        binding.textureName.setText(
            when (texture.code) {
                2L -> R.string.confirm_texture_lego
                3L -> R.string.confirm_texture_cross_stitch
                4L -> R.string.confirm_texture_yellow_gem
                5L -> R.string.confirm_texture_chocolate
                6L -> R.string.confirm_texture_wafer
                7L -> R.string.confirm_texture_perler_beads
                8L -> R.string.confirm_texture_spruce
                9L -> R.string.confirm_texture_cube
                10L -> R.string.confirm_texture_wave
                11L -> R.string.confirm_texture_green_gem
                12L -> R.string.confirm_texture_fret_grain
                13L -> R.string.confirm_texture_wood_grain
                14L -> R.string.confirm_texture_flower_grain
                else -> R.string.confirm_texture_lego
            }
        )
    }

    override fun onClick(v: View) {
        if (v == binding.play) {
            listener2?.onTextureSelected(texture)
            dismiss()
        } else if (v == binding.cancel) {
            dismiss()
            // The slot machine dialog is created 200 ms after this one is dismissed, using this
            // dialog's context. It receives the same selectedTextures list, not a copy made here.
            ThreadHelper.postDelayed({
                SlotMachineDialog(context)
                    .setSelectionListener(listener2)
                    .setSelectedTextures(selectedTextures)
                    .setCallback(listener)
                    .show()
            }, 200)
        }
    }
}
