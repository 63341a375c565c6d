/*
 * Binds one grid cell: a work shows its fill bitmap with a progress bar, and a custom item shows
 * its visible bitmap without one.
 */
package ixtafen.com.pixelcoloring.code20.recycler.holder

import android.view.View

import ixtafen.com.pixelcoloring.code20.d.WorkItem
import ixtafen.com.pixelcoloring.databinding.ItemWorkBinding

import h.b.a.ImageLoader
import h.b.a.d.ImageRequest

class WorkHolder(private val mBinding: ItemWorkBinding) : BaseHolder<WorkItem>(mBinding.root) {

    override fun onBindData(data: WorkItem, vararg args: Any?) {
        val work = data.work
        val custom = data.custom
        if (work != null) {
            mBinding.progressView.visibility = View.VISIBLE
            // Fraction filled, e.g. totalNum 200 and remainNum 50 gives 150 / 200 = 0.75.
            mBinding.progressView.setProgress((work.totalNum - work.remainNum).toFloat() / work.totalNum)
            ImageLoader.load(ImageRequest(work.fillBitmap, mBinding.img))
        } else if (custom != null) {
            mBinding.progressView.visibility = View.INVISIBLE
            ImageLoader.load(ImageRequest(custom.visibleBitmap, mBinding.img))
        }
    }

}
