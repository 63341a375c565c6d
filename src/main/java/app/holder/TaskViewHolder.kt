/*
 * Binds one task row. The TaskEnum gives the target and the reward counts, and the TaskGroupEnum
 * passed as the first extra argument gives the icon, the message and the current progress through
 * its valueNotifier. Progress selects one of three states for the receive button: received,
 * claimable or still in progress. The in-progress state greys the icon. When the group has no
 * items, only the icon is set.
 */
package app.holder

import android.graphics.ColorMatrixColorFilter
import android.view.View
import android.widget.TextView
import app.databinding.ItemTaskGroupBinding
import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.widget.TaskEnum
import ixtafen.com.pixelcoloring.widget.TaskGroupEnum
import kotlin.math.min

class TaskViewHolder(
        private val binding: ItemTaskGroupBinding
) : BaseHolder(binding.root) {

    /**
     * Each of the red, green and blue output rows takes the same weighted sum of the input
     * channels, and alpha passes through unchanged, so the icon is drawn in gray.
     */
    private val grayFilter = ColorMatrixColorFilter(floatArrayOf(
            0.33f, 0.59f, 0.111f, 0f, 0f,
            0.33f, 0.59f, 0.111f, 0f, 0f,
            0.33f, 0.59f, 0.111f, 0f, 0f,
            0f, 0f, 0f, 1f, 0f
    ))

    /**
     * A zero or negative reward hides both the icon and the count, so only rewards above zero show
     * as "+ n".
     */
    private fun showReward(iv: View, tv: TextView, value: Int) {
        if (value > 0) {
            iv.visibility = View.VISIBLE
            tv.visibility = View.VISIBLE
            tv.text = "+ $value"
        } else {
            iv.visibility = View.GONE
            tv.visibility = View.GONE
        }
    }

    override fun setClickListener(listener: View.OnClickListener) {
        // Only the receive button gets the listener and the holder tag; taps elsewhere on the row
        // are not handled here.
        binding.receive.setTag(R.id.holder_tag, this)
        binding.receive.setOnClickListener(listener)
    }

    override fun bindPayload(data: Any?, vararg args: Any?) {
        data as TaskEnum
        val group = args.first() as TaskGroupEnum
        binding.image.setImageResource(group.resIcon)
        if (group.items.isNotEmpty()) {
            binding.indicator.taskGroup = group
            binding.msg.text = itemView.resources.getString(group.resMsg, data.taskCount)

            showReward(binding.fast, binding.fastCount, data.fastReward)
            showReward(binding.bucket, binding.bucketCount, data.bucketReward)
            showReward(binding.bomb, binding.bombCount, data.bombReward)

            var progressNum = group.valueNotifier.value as Int
            // the FAST group's value is divided down to seconds
            if (group == TaskGroupEnum.FAST) {
                progressNum /= 1000
            }
            when {
                // The order matters: a finished task stays disabled with the received text even
                // when its progress meets the target.
                data.finished -> {
                    binding.image.colorFilter = null
                    binding.receive.isEnabled = false
                    binding.receive.setText(R.string.task_received)
                }
                progressNum >= data.taskCount -> {
                    binding.image.colorFilter = null
                    binding.receive.isEnabled = true
                    binding.receive.setText(R.string.task_receive)
                }
                else -> {
                    binding.image.colorFilter = grayFilter
                    binding.receive.isEnabled = false
                    binding.receive.setText(R.string.task_receive)
                }
            }
            // The text caps progress at the target. For example, a FAST value of 95000 becomes 95
            // and shows "60s/60s" for a target of 60, while the bar below takes the uncapped
            // ratio.
            val progressText = if (group == TaskGroupEnum.FAST) {
                "${min(progressNum, data.taskCount)}s" + "/" + "${data.taskCount}s"
            } else {
                "${min(progressNum, data.taskCount)}" + "/" + "${data.taskCount}"
            }
            binding.progressText.text = progressText
            binding.progress.progress = progressNum.toFloat() / data.taskCount
        }
    }
}
