/*
 * Binds one saved tile from a WorkEntry, which may carry a work or a custom image. The work takes
 * priority, and when both are null the views keep their earlier state.
 */
package app.holder

import app.databinding.ItemWorkBinding
import com.ixtafen.img_loader.ImageLoader
import app.imageloader.LocalImageTask
import app.model.WorkEntry
import android.view.View

class WorkItemViewHolder(
        private val binding: ItemWorkBinding
) : BaseHolder(binding.root) {

    override fun bindPayload(data: Any?, vararg args: Any?) {
        data as WorkEntry
        val work = data.work
        val custom = data.custom
        when {
            work != null -> {
                binding.progressView.visibility = View.VISIBLE
                // The filled share is (total - remain) / total, so a total of 100 with 25
                // remaining gives 0.75.
                binding.progressView.progress = (work.totalNum - work.remainNum).toFloat() / work.totalNum
                ImageLoader.load(LocalImageTask(work.fillBitmap, binding.image))

            }
            custom != null -> {
                binding.progressView.visibility = View.INVISIBLE
                ImageLoader.load(LocalImageTask(custom.visibleBitmap, binding.image))
            }
        }
    }
}
