/*
 * Binds one Picture as a gallery tile. The tile shows the image, a coin for a locked picture, a
 * collected mark, either a date with a new tag or a new tag worked out from dates, and fill
 * progress from the saved work. Clicks and the holder tag sit on the mask view.
 */
package ixtafen.com.pixelcoloring.code20.recycler.holder

import android.view.View

import com.ixtafen.billing.Billing
import com.ixtafen.util.DateUtil
import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R

import ixtafen.com.pixelcoloring.code20.e.DB
import ixtafen.com.pixelcoloring.code20.f.PictureImageTask
import ixtafen.com.pixelcoloring.databinding.ItemPictureBinding
import ixtafen.com.pixelcoloring.dbmodel.Picture

import h.b.a.ImageLoader

class PictureHolder(private val mBinding: ItemPictureBinding) : BaseHolder<Picture>(mBinding.root) {

    override fun onBindData(data: Picture, vararg args: Any?) {
        // With flag 2048, the picture is locked unless flag 2 is set. Otherwise it is locked
        // unless it is unlocked or Billing.isBought() is true.
        val isPaymentLock = if(data.hasFlag(2048)){
            !data.hasFlag(2)
        }else{
            !data.isUnlock() && !Billing.isBought()
        }

        // The coin shows only for non-premium users, on pictures never filled, that are locked.
        if (!Billing.isPremium() && data.recentFill == null && isPaymentLock) {
            mBinding.coin.visibility = View.VISIBLE
        } else {
            mBinding.coin.visibility = View.GONE
        }

        mBinding.collect.visibility = if (data.isCollected()) View.VISIBLE else View.INVISIBLE

        // When args are given, both args[0] (shown as the date) and args[1] (true allows the new
        // tag) must be present, or args[1] throws.
        if(args.isNotEmpty()){
            mBinding.date.visibility = View.VISIBLE
            mBinding.date.text = args[0].toString()
            mBinding.newTag.visibility = if(args[1] == true && !data.isOpened() && !data.hasFlag(2048)){
                View.VISIBLE
            }else{
                View.INVISIBLE
            }
        }else{
            // For example, visibleDate 100 stays new through day 102, if the picture is unfilled,
            // unopened and has no flag 2048.
            mBinding.newTag.visibility = if (data.recentFill == null && !data.isOpened() && data.visibleDate + 2 >= DateUtil.currentDay(itemView.context) && !data.hasFlag(2048)){
                View.VISIBLE
            }else{
                View.INVISIBLE
            }
        }

        val work = DB.findWork(data)
        if(work == null){
            mBinding.progressView.visibility = View.INVISIBLE
        }else{
            mBinding.progressView.visibility = View.VISIBLE
            // The filled fraction: totalNum 200 with remainNum 50 gives 0.75.
            mBinding.progressView.progress = (work.totalNum - work.remainNum).toFloat() / work.totalNum
        }

        ImageLoader.load(PictureImageTask(data, mBinding.img))
    }

    override fun setOnClickListener(listener: View.OnClickListener) {
        mBinding.mask.setOnClickListener(listener)
    }

    init {
        mBinding.mask.setTag(R.id.holder_tag, this)
    }
}
