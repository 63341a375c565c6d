/*
 * Shows a confirmation for one texture and either applies it or returns to a SlotMachineDialog.
 * Play passes curTexture to the listener's onChangeTexture and dismisses. Cancel dismisses, then a
 * block handed to com.ixtafen.util.j_2.b.e with 200 builds a SlotMachineDialog that gets the same
 * listener, selected textures and mClickListener. The title string comes from curTexture.code:
 * codes 2 to 14 each have their own string, and any other code falls back to the lego string.
 */
package ixtafen.com.pixelcoloring.code20.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R

import ixtafen.com.pixelcoloring.code20.f.c
import ixtafen.com.pixelcoloring.databinding.DialogConfirmTextureBinding
import ixtafen.com.pixelcoloring.dbmodel.Texture
import ixtafen.com.pixelcoloring.dialog.BaseDialog
import ixtafen.com.pixelcoloring.stitch.x

import h.b.a.b

/**
 * selectedTextures is read only on cancel, where it is handed unchanged to the new
 * SlotMachineDialog; a null textureListener makes play just dismiss.
 */
class ConfirmTextureDialog(context: Context, private val curTexture: Texture, val selectedTextures: ArrayList<Texture>, private val textureListener: x?) : BaseDialog(context), View.OnClickListener {
    private val mBinding: DialogConfirmTextureBinding = DialogConfirmTextureBinding.inflate(layoutInflater)

    init {
        mBinding.play.setOnClickListener(this)
        mBinding.cancel.setOnClickListener(this)
        // Touches outside do not close the dialog, so play and cancel are left as the ways out.
        setCanceledOnTouchOutside(false)
        // Consume every key event so the back key cannot close the dialog
        setOnKeyListener { _, _, _ -> true }
        val img = mBinding.img
        b.c(c(curTexture, img))
        // Both -2 values are WRAP_CONTENT, so the root keeps its own measured size.
        addContentView(mBinding.root, ViewGroup.LayoutParams(-2, -2))

        com.ixtafen.util.j_2.b.e({
            mBinding.flashLottie.visibility = View.VISIBLE
            mBinding.flashLottie.playAnimation()
        }, 200)

        // Example: code 7 shows the perler beads name, while code 1, 0 or 15 drops to else and
        // shows the same lego name as code 2.
        mBinding.textureName.setText(when (curTexture.code) {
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
        })
    }

    override fun onClick(view: View?) {
        when (view) {
            mBinding.play -> {
                textureListener?.onChangeTexture(curTexture)
                dismiss()
            }
            mBinding.cancel -> {
                dismiss()

                // The new dialog is built from this dialog's context after dismiss and keeps the
                // same listener, so a texture picked there reaches the same onChangeTexture
                // receiver.
                com.ixtafen.util.j_2.b.e({
                    SlotMachineDialog(context).setChangeTextureListener(textureListener).setSelectedTextures(selectedTextures).setClickListener(mClickListener).show()
                }, 200)
            }
        }
    }
}
