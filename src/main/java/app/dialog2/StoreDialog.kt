/*
 * Shows an offer dialog for one prop type, with a free button, a coin button and a cancel button.
 * updateLevel fills in the icon, message and counter from PropConfig, and records the prop type
 * and reward type. If no video is ready for that reward type, it disables the free button and
 * registers with AdController.stateNotifier, so that onAdReady can enable the button again. The
 * dialog is always its own dismiss listener, so it can unregister from the notifier and then
 * forward the event to any outside listener. Each click sends an action code through the inherited
 * listener and closes the dialog.
 */
package app.dialog2

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import app.config.PropConfig
import app.databinding.DialogPixelColoringBinding
import app.dialog.BaseDialog
import com.ixtafen.ad.base.AdController
import com.ixtafen.ad.base.AdType
import com.ixtafen.util.ThreadHelper
import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.code20.helper.RewardVideo
import app.ad.AdListener2

class StoreDialog(context: Context) : BaseDialog(context), View.OnClickListener, AdListener2,
    DialogInterface.OnDismissListener {
    /**
     * Set by updateLevel. Its hasVideo result decides whether the free button starts out disabled.
     */
    private var rewardType = RewardVideo.BUCKET_BAR
    /**
     * The last prop type passed to updateLevel. onClick turns it into the action code for the free
     * button.
     */
    private var level = 1
    private val binding = DialogPixelColoringBinding.inflate(layoutInflater)
    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var videoAvailable = true

    init {
        binding.subText.setText(R.string.store_premium)

        binding.objFree.setOnClickListener(this)
        binding.objCoin.setOnClickListener(this)
        binding.cancel.setOnClickListener(this)

        // Width comes from a dimension resource. Height is -2, which is
        // ViewGroup.LayoutParams.WRAP_CONTENT.
        addContentView(
            binding.root,
            ViewGroup.LayoutParams(this.context.resources.getDimension(R.dimen.dimen_300dp).toInt(), -2)
        )
    }

    override fun onAdReady(adType: AdType) {
        if (adType == AdType.VIDEO) {
            // The enable call is posted to the UI thread, so it works whatever thread the notifier
            // calls from. The listener is removed only for VIDEO, so the button is enabled once
            // and other ad types are ignored.
            ThreadHelper.runOnUiThread { binding.objFree.isEnabled = true }
            AdController.stateNotifier.removeListener(this)
        }
    }

    fun updateLevel(propType: Int) {
        level = propType
        // total is the prop's maximum count and step is the amount granted each time. Both feed
        // the message, the "+step" badge and the counter below.
        val total = PropConfig.getMaxCount(propType)
        val step = PropConfig.getStep(propType)
        if (propType == 1) {
            binding.apply {
                objNum.setBackgroundResource(R.drawable.img_bucket)
                objNum.setTextColor(Color.parseColor("#FFFF55AC"))
                // The message is chosen by priority. If step > 1 it shows the per-grant amount,
                // otherwise if total > 1 it shows the maximum, otherwise fixed text. For example,
                // step 3 gives msg with 3, and step 1 with total 5 gives msg2 with 5.
                if (step > 1) {
                    msg.text = String.format(context.getString(R.string.ipixel_bucket_msg), step)
                } else if (total > 1) {
                    msg.text = String.format(context.getString(R.string.ipixel_bucket_msg2), total)
                } else {
                    msg.setText(R.string.ipixel_bucket_msg3)
                }
                objNum.text = "+" + step
                rewardType = RewardVideo.BUCKET_BAR
            }
        } else if (propType == 2) {
            binding.apply {
                objNum.setBackgroundResource(R.drawable.img_bomb)
                objNum.setTextColor(Color.parseColor("#FF3389FF"))
                if (step > 1) {
                    msg.text = String.format(context.getString(R.string.ipixel_bomb_msg), step)
                } else if (total > 1) {
                    msg.text = String.format(context.getString(R.string.ipixel_bomb_msg2), total)
                } else {
                    msg.setText(R.string.ipixel_bomb_msg3)
                }
                objNum.text = "+" + step
                rewardType = RewardVideo.BOMB_BAR
            }
        } else if (propType == 4) {
            binding.apply {
                objNum.setBackgroundResource(R.drawable.img_color_ball)
                objNum.setTextColor(Color.parseColor("#FFFF6B37"))
                if (step > 1) {
                    msg.text =
                        String.format(context.getString(R.string.ipixel_color_ball_msg), step)
                } else if (total > 1) {
                    msg.text =
                        String.format(context.getString(R.string.ipixel_color_ball_msg2), total)
                } else {
                    msg.setText(R.string.ipixel_color_ball_msg3)
                }
                objNum.text = "+" + step
                rewardType = RewardVideo.COLOR_BALL_BAR
            }
        } else if (propType == 5) {
            binding.apply {
                objNum.setBackgroundResource(R.drawable.img_fast)
                objNum.setTextColor(Color.parseColor("#FF3389FF"))
                // For type 5, step is in milliseconds and is shown in whole seconds by integer
                // division. For example, 5000 gives "+5s" and 1500 gives "+1s".
                if (total > 1) {
                    msg.text =
                        String.format(context.getString(R.string.ipixel_flash_msg2), total, step / 1000)
                } else {
                    msg.text = String.format(context.getString(R.string.ipixel_flash_msg), step / 1000)
                }
                objNum.text = "+" + step / 1000 + "s"
                rewardType = RewardVideo.FAST_FILL
            }
        }
        // The counter is written only when total is not 1. The used count is capped at total - 1,
        // so with total 3 and 5 uses the label reads "2/3".
        if (total != 1) {
                    var exchangeTime = PropConfig.getUsedCount(propType)
                    if (exchangeTime >= total) {
                        exchangeTime = total - 1
                    }
            binding.adCount.text = "$exchangeTime/$total"
        }
        if (!rewardType.hasVideo(context)) {
            videoAvailable = false
            binding.objFree.isEnabled = false
            // This registration is undone in onDismiss, or in onAdReady once a video is ready.
            AdController.stateNotifier.addListener(this)
            // It calls super directly so that an outside listener already stored in
            // dismissListener is kept.
            super.setOnDismissListener(this)
        }
    }

    override fun onClick(v: View) {
        if (v == binding.objFree) {
            // Level values outside 1 to 5 send no action, but the dialog still closes below.
            when (level) {
                1 -> listener?.onDialogAction(36)
                2 -> listener?.onDialogAction(51)
                3 -> listener?.onDialogAction(12)
                4 -> listener?.onDialogAction(55)
                5 -> listener?.onDialogAction(56)
            }
        } else if (v == binding.objCoin) {
            listener?.onDialogAction(46)
        } else if (v == binding.cancel) {
            listener?.onDialogAction(0)
        }
        // Every click closes the dialog, whichever view was clicked.
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Removal runs even if the dialog never registered, so every dismissal leaves the notifier
        // without this dialog.
        AdController.stateNotifier.removeListener(this)
        dismissListener?.onDismiss(dialog)
    }

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        // It stores the caller's listener and keeps this dialog as the real one, so the cleanup in
        // onDismiss is not skipped.
        dismissListener = listener
        super.setOnDismissListener(this)
    }
}
