package app.holder

import android.graphics.ColorMatrixColorFilter
import android.view.View
import android.widget.TextView
import app.databinding.SingleTaskItemBinding
import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.widget.TaskGroupEnum

/**
 * Shows one task group card from the group's first task: icon, message, reward counts and
 * progress. The receive button follows the task's state, and the icon is grayed until progress is
 * met. setClickListener moves the click to the receive button and tags it with the holder.
 */
class TaskGroupHolder(mBinding: SingleTaskItemBinding) : BaseHolder(mBinding.root) {
    private val binding = mBinding
    /**
     * All three color rows use the same weights, so R, G and B become one gray value while alpha
     * is kept.
     */
    private val grayFilter: ColorMatrixColorFilter = ColorMatrixColorFilter(floatArrayOf(
            .33f, .59f, .111f, 0f, 0f,
            .33f, .59f, .111f, 0f, 0f,
            .33f, .59f, .111f, 0f, 0f,
            0f, 0f, 0f, 1f, 0f))

    private fun showReward(rewardView: View, rewardText: TextView, reward: Int) {
        if (reward > 0) {
            rewardView.visibility = View.VISIBLE
            rewardText.visibility = View.VISIBLE
            // A reward of 5 reads "+ 5". Zero or negative rewards hide both views with GONE, so
            // they take no space.
            rewardText.text = "+ $reward"
        } else {
            rewardView.visibility = View.GONE
            rewardText.visibility = View.GONE
        }
    }

    override fun bindPayload(data: Any?, vararg payload: Any?) {
        bindTaskGroup(data as TaskGroupEnum, *payload)
    }

    override fun setClickListener(listener: View.OnClickListener) {
        binding.receive.setTag(R.id.holder_tag, this)
        binding.receive.setOnClickListener(listener)
    }

    fun bindTaskGroup(data: TaskGroupEnum, vararg payload: Any?) {
        binding.image.setImageResource(data.resIcon)
        val relateTask = data.items
        // An empty items list leaves every view except the icon as previously bound.
        if (relateTask.isNotEmpty()) {
            val taskEnum = relateTask[0]
            binding.msg.setText(data.resMsg)
            showReward(binding.fast, binding.fastCount, taskEnum.fastReward)
            showReward(binding.bucket, binding.bucketCount, taskEnum.bucketReward)
            showReward(binding.bomb, binding.bombCount, taskEnum.bombReward)
            val progress = data.valueNotifier.value
            // Finished is checked first, so a received task stays disabled even when its progress
            // meets the count.
            if (taskEnum.finished) {
                binding.image.colorFilter = null
                binding.receive.isEnabled = false
                binding.receive.setText(R.string.task_received)
            } else if (progress >= taskEnum.taskCount) {
                binding.image.colorFilter = null
                binding.receive.isEnabled = true
                binding.receive.setText(R.string.task_receive)
            } else {
                binding.image.colorFilter = grayFilter
                binding.receive.isEnabled = false
                binding.receive.setText(R.string.task_receive)
            }
            binding.progressText.text = "$progress/${taskEnum.taskCount}"
            // Progress 3 of count 5 gives 0.6.
            binding.progress.progress = progress / taskEnum.taskCount.toFloat()
        }
    }
}
