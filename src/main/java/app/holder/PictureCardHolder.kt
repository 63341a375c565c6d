package app.holder

import android.view.View
import app.database.PictureRepository
import app.databinding.PictureItemBinding
import com.ixtafen.billing.BillingHelper
import com.ixtafen.util.DateUtil
import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.dbmodel.Picture
import imagetask.PictureLoadTask
import com.ixtafen.img_loader.ImageLoader

/**
 * Binds one Picture to a card: coin badge, collected mark, "new" tag, fill progress and the image
 * load. Clicks go through the mask view rather than the root, so the mask is also tagged with the
 * holder.
 */
class PictureCardHolder(mBinding: PictureItemBinding) : BaseHolder(mBinding.root) {
    private val binding = mBinding

    init {
        binding.mask.setTag(R.id.holder_tag, this)
    }

    override fun bindPayload(data: Any?, vararg payload: Any?) {
        bindPicture(data as Picture, *payload)
    }

    override fun setClickListener(listener: View.OnClickListener) {
        binding.mask.setOnClickListener(listener)
    }

    fun bindPicture(data: Picture, vararg payload: Any?) {
        // With flag 2048 set, flag 2 alone decides unlock. Otherwise isUnlock decides.
        val unlock = if (data.hasFlag(2048)) data.hasFlag(2) else data.isUnlock
        if (BillingHelper.isSubscribed() || data.recentFill != null || unlock) {
            binding.coin.visibility = View.GONE
        } else {
            binding.coin.visibility = View.VISIBLE
        }
        // INVISIBLE rather than GONE keeps the card layout fixed.
        binding.collect.visibility = if (data.isCollected) View.VISIBLE else View.INVISIBLE
        // A non-empty payload must carry at least two items: the date text at index 0 and a
        // Boolean at index 1 that allows the new tag.
        if (payload.isNotEmpty()) {
            binding.date.visibility = View.VISIBLE
            binding.date.text = payload[0].toString()
            binding.newTag.visibility = if (payload[1] == true && !data.isOpened && !data.hasFlag(2048)) View.VISIBLE else View.INVISIBLE
        } else {
            // Without a payload, the tag shows only for an unfilled, unopened picture whose
            // visibleDate is within two days. With visibleDate 10, today 12 shows it and today 13
            // hides it.
            binding.newTag.visibility = if (data.recentFill != null || data.isOpened) View.INVISIBLE
            else if (data.visibleDate + 2 < DateUtil.todayIndex(itemView.context) || data.hasFlag(2048)) View.INVISIBLE
            else View.VISIBLE
        }
        val progress = PictureRepository.findFillWork(data)
        if (progress != null) {
            binding.progressView.visibility = View.VISIBLE
            // Filled fraction: 200 total and 50 remaining gives 150 / 200 = 0.75.
            binding.progressView.progress = (progress.totalNum - progress.remainNum).toFloat() / progress.totalNum
        } else {
            binding.progressView.visibility = View.INVISIBLE
        }
        ImageLoader.load(PictureLoadTask(data, binding.image))
    }
}
