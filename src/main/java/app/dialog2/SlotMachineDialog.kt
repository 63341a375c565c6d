/*
 * Shows a slot machine that picks textures. A spin starts either from a confirm button or after a
 * rewarded video, and a coin button hands off to a purchase action. The layout depends on record
 * state 0x800000 at construction: when it is set, only confirm and cancel are offered, and confirm
 * adds that state again. While a spin runs, touches outside and every key are ignored and the
 * buttons are disabled. When the machine reports its result, the dialog closes and a
 * TextureConfirmDialog takes over; dismissing also releases the machine and removes the ad
 * registrations.
 */
package app.dialog2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ixtafen.ad.base.AdController
import com.ixtafen.ad.base.AdType
import com.ixtafen.event.EwEventSDK
import com.ixtafen.util.ThreadHelper
import app.databinding.SlotMachineDialogBinding
import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.code20.AppConfig
import ixtafen.com.pixelcoloring.code20.helper.EventHelper
import ixtafen.com.pixelcoloring.code20.helper.RewardVideo
import ixtafen.com.pixelcoloring.dbmodel.Texture
import app.dialog.BaseDialog
import ixtafen.com.pixelcoloring.stitch.TextureSelectedListener
import app.listener.TextureSelectListener
import app.ad.AdCallback
import app.ad.AdListener2
import java.util.ArrayList

class SlotMachineDialog(context: Context) : BaseDialog(context), View.OnClickListener, TextureSelectedListener, AdCallback, AdListener2 {

    private val binding: SlotMachineDialogBinding = SlotMachineDialogBinding.inflate(layoutInflater)
    /**
     * Passed on to the TextureConfirmDialog and may stay null.
     */
    private var selectionListener: TextureSelectListener? = null
    private val eventName = "slot_machine"

    init {
        if (AppConfig.recordStateNotifier.hasState(0x800000)) {
            binding.confirm.visibility = View.VISIBLE
            binding.desc.visibility = View.GONE
            binding.coinObj.visibility = View.GONE
            binding.freeObj.visibility = View.GONE
            binding.confirm.setOnClickListener(this)
        } else {
            binding.coinObj.setOnClickListener(this)
            binding.freeObj.setOnClickListener(this)
            // If no video is ready, the free button starts disabled and the dialog waits on the ad
            // state notifier; onAdReady enables it again.
            if (!RewardVideo.SLOT_MACHINE.hasVideo(context)) {
                binding.freeObj.isEnabled = false
                AdController.stateNotifier.addListener(this)
            }
        }
        binding.cancel.setOnClickListener(this)
        // Fixed 300dp width with content height.
        addContentView(binding.root, ViewGroup.LayoutParams(context.resources.getDimension(R.dimen.dimen_300dp).toInt(), -2))
        binding.confirm.setOnClickListener(this)
        binding.cancel.setOnClickListener(this)
        // Runs however the dialog closes, so the machine is released and both ad notifiers drop
        // this dialog.
        setDismissListener {
            binding.slotMachine.release()
            AdController.adNotifier.removeListener(this)
            AdController.stateNotifier.removeListener(this)
        }
        binding.slotMachine.setTextureListener(this)
    }

    /**
     * Called for every ad type, but only a video stops the listening. The button is then enabled
     * on the UI thread, and only if the slot-machine video is actually available.
     */
    override fun onAdReady(type: AdType) {
        if (AdType.VIDEO == type) {
            AdController.stateNotifier.removeListener(this)
            ThreadHelper.runOnUiThread {
                if (RewardVideo.SLOT_MACHINE.hasVideo(context)) {
                    binding.freeObj.isEnabled = true
                }
            }
        }
    }

    override fun onTexturesSelected(select: Texture, results: ArrayList<Texture>) {
        dismiss()
        // The confirm dialog opens 200 ms after this one is dismissed. It receives the chosen
        // texture, all results, the selection listener and this dialog's inherited callback.
        ThreadHelper.postDelayed({
            TextureConfirmDialog(context, select, results, selectionListener)
                .setCallback(listener)
                .show()
        }, 200L)

    }

    override fun onAdResult(type: AdType, result: Boolean) {
        // Only a successful video result grants the reward and starts the spin; a failed or
        // non-video result leaves the dialog open and still registered.
        if (result && type == AdType.VIDEO) {
            AdController.adNotifier.removeListener(this)
            RewardVideo.SLOT_MACHINE.getReward()
            setCanceledOnTouchOutside(false)
            // Consuming every key, back included, keeps the spin from being closed partway
            // through.
            setOnKeyListener { dialog, keyCode, event -> true }
            binding.slotMachine.spin()
            binding.cancel.isEnabled = false
            binding.freeObj.isEnabled = false
            binding.coinObj.isEnabled = false
        }
    }

    override fun onClick(v: View) {
        when (v) {
            binding.confirm -> {
                setCanceledOnTouchOutside(false)
                setOnKeyListener { dialog, keyCode, event -> true }
                binding.cancel.isEnabled = false
                binding.confirm.isEnabled = false
                binding.slotMachine.spin()
                AppConfig.recordStateNotifier.addState(0x800000)
            }
            binding.freeObj -> {
                // The outcome arrives later in onAdResult, so the ad listener is registered here.
                RewardVideo.SLOT_MACHINE.showVideo(context)
                AdController.adNotifier.addListener(this)
            }
            binding.coinObj -> {
                EwEventSDK.getEventPlatform().addDefaultEventParameters(context, "entry", "老虎机")
                // Passes the action to the inherited callback and logs the purchase button click
                // before closing.
                listener?.onDialogAction(46)
                EventHelper.logPurchaseDisplay(eventName, EventHelper.PurchaseDisplay.PURCHASE_BTN_CLICK)
                dismiss()
            }
            binding.cancel -> {
                dismiss()
            }
        }
    }

    fun setSelectedTextures(selectedTextures: ArrayList<Texture>): SlotMachineDialog {
        // Appends to whatever textures the machine already holds, then returns the dialog for
        // chaining.
        binding.slotMachine.selectedTextures.addAll(selectedTextures)
        return this
    }

    fun setSelectionListener(d: TextureSelectListener?): SlotMachineDialog {
        selectionListener = d
        return this
    }
}
