/*
 * Shows a slot machine dialog whose spin can be started in three ways: with the confirm button
 * while flag bit 8388608 is set, after a completed rewarded video, or not at all when the user
 * takes the coin path. The slot machine view reports its pick through onSelectedTexture. This
 * dialog then closes and hands the pick, the selected textures and the stored listeners to
 * ConfirmTextureDialog. Ad events come in through AdManager's load and close callback lists. The
 * dialog adds itself to those lists as needed and drops out of both on dismiss.
 */
package ixtafen.com.pixelcoloring.code20.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.ixtafen.event.EwEventSDK
import com.ixtafen.util.j
import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R

import ixtafen.com.pixelcoloring.code20.AppSettings
import ixtafen.com.pixelcoloring.code20.c.AdCallback
import ixtafen.com.pixelcoloring.code20.c.AdListener
import ixtafen.com.pixelcoloring.code20.c.AdManager
import ixtafen.com.pixelcoloring.code20.helper.EventHelper
import ixtafen.com.pixelcoloring.code20.helper.RewardVideo
import ixtafen.com.pixelcoloring.databinding.DialogSlotMachineBinding
import ixtafen.com.pixelcoloring.dbmodel.Texture
import ixtafen.com.pixelcoloring.dialog.BaseDialog
import ixtafen.com.pixelcoloring.stitch.TextureChangeListener
import ixtafen.com.pixelcoloring.stitch.TextureSelectedListener

import h.b.c.has

import java.util.ArrayList

class SlotMachineDialog(context: Context) : BaseDialog(context), View.OnClickListener, TextureSelectedListener, AdListener, AdCallback {

    private val mBinding = DialogSlotMachineBinding.inflate(layoutInflater)
    private val location = "slot_machine"

    private var textureListener: TextureChangeListener? = null

    /**
     * Appends to the machine's own list rather than replacing it, so calling this twice duplicates
     * entries. It returns this so the calls can be chained before show().
     */
    fun setSelectedTextures(selectedTextures: ArrayList<Texture>): SlotMachineDialog {
        mBinding.slotMachine.selectedTextures.addAll(selectedTextures)
        return this
    }

    /**
     * The listener is not used here; onSelectedTexture passes it on to ConfirmTextureDialog, so
     * set it before the spin ends.
     */
    fun setChangeTextureListener(textureListener: TextureChangeListener?):SlotMachineDialog {
        this.textureListener = textureListener
        return this
    }

    init {
        mBinding.confirm.setOnClickListener(this)
        mBinding.cancel.setOnClickListener(this)
        // Leaving the AdManager lists on dismiss means ad events that arrive after closing no
        // longer touch these views.
        setBaseOnDismissListener { mBinding.slotMachine.reset(); AdManager.closeCallbacks().remove(this); AdManager.loadCallbacks().remove(this) }
        mBinding.slotMachine.setTextureListener(this)
        // A pending free spin shows only the confirm button
        if (AppSettings.flags().has(8388608)) {
            mBinding.confirm.visibility = View.VISIBLE
            mBinding.desc.visibility = View.GONE
            mBinding.objCoin.visibility = View.GONE
            mBinding.objFree.visibility = View.GONE
            mBinding.confirm.setOnClickListener(this)
        } else {
            mBinding.objCoin.setOnClickListener(this)
            mBinding.objFree.setOnClickListener(this)
            // The free button stays disabled until a rewarded video is ready; registering for load
            // events lets onAdLoadSuccess enable it later.
            if (!RewardVideo.SLOT_MACHINE.hasVideo()) {
                mBinding.objFree.isEnabled = false
                AdManager.loadCallbacks().add(this)
            }
        }
        mBinding.cancel.setOnClickListener(this)
        // The content is fixed at the dimen_300dp width, and its height wraps the layout.
        val with = context.resources.getDimension(R.dimen.dimen_300dp).toInt()
        addContentView(mBinding.root, ViewGroup.LayoutParams(with, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun onClick(view: View?) {
        when (view) {
            mBinding.confirm -> {
                // Outside touches, the back key and both buttons are locked so the spin can't be
                // dismissed or started twice, and the flag bit is cleared so this spin is used
                // once.
                setCanceledOnTouchOutside(false)
                // Block the back key while the machine spins
                setOnKeyListener { _, _, _ -> true }
                mBinding.cancel.isEnabled = false
                mBinding.confirm.isEnabled = false
                mBinding.slotMachine.spin()
                AppSettings.flags().remove(8388608)
            }
            mBinding.objFree -> {
                // Registering for close events only after the video starts means onAdClose decides
                // whether the spin happens.
                RewardVideo.SLOT_MACHINE.showVideo()
                AdManager.closeCallbacks().add(this)
            }
            // The coin path logs the purchase click, passes 46 to mClickListener and closes
            // without spinning.
            mBinding.objCoin -> {
                EwEventSDK.f().addDefaultEventParameters(context, "entry", "老虎机")
                mClickListener?.onDialogButtonClick(46)
                EventHelper.f(location, EventHelper.PurchaseDisplay.PURCHASE_BTN_CLICK)
                dismiss()
            }
            mBinding.cancel -> dismiss()
        }
    }

    override fun onSelectedTexture(curTexture: Texture, selectedTextures: ArrayList<Texture>) {
        // This dialog is dismissed first, and the ConfirmTextureDialog is built inside the block
        // handed to j.b.e together with 200L.
        dismiss()
        j.b.e({
            ConfirmTextureDialog(context, curTexture, selectedTextures, textureListener)
                    .setClickListener(mClickListener).show()
        }, 200L)
    }

    override fun onAdLoadSuccess(isRewarded: Boolean, isCompleted: Boolean, msg: String?) {
        // Non-rewarded loads are ignored. After the first rewarded load the dialog unregisters and
        // checks hasVideo again before enabling the button.
        if (!isRewarded) return
        AdManager.loadCallbacks().remove(this)
        j.b.c {
            if (RewardVideo.SLOT_MACHINE.hasVideo())
                mBinding.objFree.isEnabled = true
        }
    }

    override fun onAdClose(isRewarded: Boolean, isCompleted: Boolean, isInterstitial: Boolean, msg: String?) {
        // Only a completed rewarded video starts the spin. Closing the video early leaves the
        // dialog registered, so a later completed video still spins. The dialog is then locked
        // like the confirm path, with all three buttons disabled.
        if (isRewarded && isCompleted) {
            AdManager.closeCallbacks().remove(this)
            RewardVideo.SLOT_MACHINE.reward
            setCanceledOnTouchOutside(false)
            setOnKeyListener { _, _, _ -> true }
            mBinding.slotMachine.spin()
            mBinding.cancel.isEnabled = false
            mBinding.objFree.isEnabled = false
            mBinding.objCoin.isEnabled = false
        }
    }
}
