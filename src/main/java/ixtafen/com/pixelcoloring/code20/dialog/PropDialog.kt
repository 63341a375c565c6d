/*
 * Offers one prop reward and sends the player's choice to mClickListener as a numeric code.
 * setDialogType picks the icon, colour, message, ad progress text and RewardVideo for the type,
 * and it sets dialogType, which onClick then maps to a code. When the chosen RewardVideo has no
 * video, the free button is disabled and the dialog is passed to e_2.a.d().a. onAdLoadSuccess with
 * bannel true enables the button again and passes the dialog to e_2.a.d().e. The overridden
 * setOnDismissListener keeps the caller's listener, so onDismiss always runs that same e call
 * before forwarding to it.
 */
package ixtafen.com.pixelcoloring.code20.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R

import ixtafen.com.pixelcoloring.code20.c.e_2
import ixtafen.com.pixelcoloring.code20.c.j_2
import ixtafen.com.pixelcoloring.code20.helper.RewardVideo
import ixtafen.com.pixelcoloring.databinding.DialogPixelColoringBinding
import ixtafen.com.pixelcoloring.dialog.BaseDialog
import ixtafen.com.pixelcoloring.e.a.b

class PropDialog(context: Context) : BaseDialog(context), View.OnClickListener, j_2, DialogInterface.OnDismissListener {

    private val mBinding: DialogPixelColoringBinding = DialogPixelColoringBinding.inflate(layoutInflater)
    /**
     * Default 1, so without setDialogType the free button sends 36. Type 3 has no branch in
     * setDialogType, but onClick still maps it to 12.
     */
    private var dialogType = 1
    private var adEnable = true
    private var dismissListener: DialogInterface.OnDismissListener? = null
    /**
     * Set only by setDialogType; the only call made on it here is hasVideo().
     */
    private var rewardVideo: RewardVideo = RewardVideo.BUCKET_BAR

    init {
        mBinding.subText.setText(R.string.store_premium)
        mBinding.objFree.setOnClickListener(this)
        mBinding.objCoin.setOnClickListener(this)
        mBinding.cancel.setOnClickListener(this)
        addContentView(mBinding.root, ViewGroup.LayoutParams(context.resources.getDimension(R.dimen.dimen_300dp).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Only bannel is read; insert and channel are ignored. The enable step goes through the
     * j_2.b.c block rather than running inline.
     */
    override fun onAdLoadSuccess(bannel: Boolean, insert: Boolean, channel: String?) {
        if (bannel) {
            com.ixtafen.util.j_2.b.c { mBinding.objFree.isEnabled = true }
            e_2.a.d().e(this)
        }
    }

    /**
     * dismiss() runs after every click, including a dialogType outside 1–5, where objFree sends no
     * code at all.
     */
    override fun onClick(view: View?) {
        when (view) {
            mBinding.objFree -> when (dialogType) {
                1 -> mClickListener?.onDialogButtonClick(36)
                2 -> mClickListener?.onDialogButtonClick(51)
                3 -> mClickListener?.onDialogButtonClick(12)
                4 -> mClickListener?.onDialogButtonClick(55)
                5 -> mClickListener?.onDialogButtonClick(56)
            }
            mBinding.objCoin -> mClickListener?.onDialogButtonClick(46)
            mBinding.cancel -> mClickListener?.onDialogButtonClick(0)
        }
        dismiss()
    }

    /**
     * The listener is stored. It runs from onDismiss, which is registered here as the real dismiss
     * listener.
     */
    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        this.dismissListener = listener
        // The dialog itself becomes the platform's listener, so the caller's listener runs only
        // after the e_2 call in onDismiss.
        super.setOnDismissListener(this)
    }

    override fun onDismiss(dialogInterface: DialogInterface?) {
        e_2.a.d().e(this)
        // With no stored listener, only the e_2 call happens.
        dismissListener?.onDismiss(dialogInterface)
    }

    /**
     * maxAds comes from h(type), the reward amount from g(type) and ad progress from f(type). For
     * type 3 or any unknown type no branch matches, so the views keep their layout values and
     * rewardVideo keeps its previous value for the check at the end.
     */
    fun setDialogType(type: Int) {
        dialogType = type
        val execution = b
        val maxAds = execution.h(type)
        val count = execution.g(type)
        when (type) {
            1 -> {
                mBinding.objNum.setBackgroundResource(R.drawable.img_bucket)
                mBinding.objNum.setTextColor(Color.parseColor("#FFFF55AC"))

                // Example: count 3 shows msg with 3; count 1 and maxAds 2 shows msg2 with 2; count
                // 1 and maxAds 1 shows msg3.
                if (count > 1) {
                    mBinding.msg.text = String.format(context.getString(R.string.ipixel_bucket_msg), count)
                } else if (maxAds > 1) {
                    mBinding.msg.text = String.format(context.getString(R.string.ipixel_bucket_msg2), maxAds)
                } else {
                    mBinding.msg.setText(R.string.ipixel_bucket_msg3)
                }

                mBinding.objNum.text = "+" + count
                rewardVideo = RewardVideo.BUCKET_BAR
            }
            2 -> {
                mBinding.objNum.setBackgroundResource(R.drawable.img_bomb)
                mBinding.objNum.setTextColor(Color.parseColor("#FF3389FF"))

                if (count > 1) {
                    mBinding.msg.text = String.format(context.getString(R.string.ipixel_bomb_msg), count)
                } else if (maxAds > 1) {
                    mBinding.msg.text = String.format(context.getString(R.string.ipixel_bomb_msg2), maxAds)
                } else {
                    mBinding.msg.setText(R.string.ipixel_bomb_msg3)
                }

                mBinding.objNum.text = "+" + count
                rewardVideo = RewardVideo.BOMB_BAR
            }
            4 -> {
                mBinding.objNum.setBackgroundResource(R.drawable.img_color_ball)
                mBinding.objNum.setTextColor(Color.parseColor("#FFFF6B37"))

                if (count > 1) {
                    mBinding.msg.text = String.format(context.getString(R.string.ipixel_color_ball_msg), count)
                } else if (maxAds > 1) {
                    mBinding.msg.text = String.format(context.getString(R.string.ipixel_color_ball_msg2), maxAds)
                } else {
                    mBinding.msg.setText(R.string.ipixel_color_ball_msg3)
                }

                mBinding.objNum.text = "+" + count
                rewardVideo = RewardVideo.COLOR_BALL_BAR
            }
            5 -> {
                mBinding.objNum.setBackgroundResource(R.drawable.img_fast)
                mBinding.objNum.setTextColor(Color.parseColor("#FF3389FF"))

                if (maxAds > 1) {
                    // count is shown in thousandths of a second: 5000 becomes 5 in the message and
                    // "+5s" below; 999 becomes 0.
                    mBinding.msg.text = String.format(context.getString(R.string.ipixel_flash_msg2), maxAds, count / 1000)
                } else {
                    mBinding.msg.text = String.format(context.getString(R.string.ipixel_flash_msg), count / 1000)
                }

                mBinding.objNum.text = "+" + count / 1000 + "s"
                rewardVideo = RewardVideo.FAST_FILL
            }
        }

        // With maxAds equal to 1, adCount keeps whatever text it already had.
        if (maxAds != 1) {
            val launch: Int = execution.f(type).let {
                // The shown progress never reaches maxAds: f = 5 with maxAds 3 gives "2/3", while
                // f = 1 gives "1/3".
                if (it >= maxAds) maxAds - 1 else it
            }

            mBinding.adCount.text = "$launch/$maxAds"
        }

        // No reward video ready yet: disable the free button until an ad loads
        if (!rewardVideo.hasVideo()) {
            adEnable = false
            mBinding.objFree.isEnabled = false
            e_2.a.d().a(this)
            // This registers onDismiss even if setOnDismissListener is never called, so the e_2
            // call still runs on dismiss; a later setOnDismissListener call keeps this
            // registration and only stores the caller's listener.
            super.setOnDismissListener(this)
        }
    }
}
