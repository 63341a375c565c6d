/*
 * Shows a task group as one card with its icon, message, first-item rewards, a progress bar and a
 * receive button. onBindData takes the rewards, target count and finished flag from the group's
 * first item, and the current count from the group's valueNotifier. It then picks one of three
 * button states. setOnClickListener puts the holder on the receive button, so a listener given the
 * clicked view can reach it.
 */
package ixtafen.com.pixelcoloring.code20.recycler.holder

import android.graphics.ColorMatrixColorFilter
import android.view.View
import android.widget.TextView

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R

import ixtafen.com.pixelcoloring.databinding.ItemSingleTaskBinding
import ixtafen.com.pixelcoloring.widget.TaskEnum
import ixtafen.com.pixelcoloring.widget.TaskGroupEnum

internal class SingleTaskHolder(private val mBinding: ItemSingleTaskBinding) : BaseHolder<TaskGroupEnum>(mBinding.root) {

    // Grayscale filter for tasks that can't be received yet
    private val grayColorMatrix = ColorMatrixColorFilter(floatArrayOf(0.33f, 0.59f, 0.111f, 0f, 0f,
            0.33f, 0.59f, 0.111f, 0f, 0f,
            0.33f, 0.59f, 0.111f, 0f, 0f,
            0f, 0f, 0f, 1f, 0f))

    /**
     * A positive reward shows the icon and a "+ n" label. Zero or a negative reward hides both
     * with GONE, so the row collapses.
     */
    private fun bindReward(icon: View, countView: TextView, reward: Int) {
        if (reward > 0) {
            icon.visibility = View.VISIBLE
            countView.visibility = View.VISIBLE
            countView.text = "+ $reward"
        } else {
            icon.visibility = View.GONE
            countView.visibility = View.GONE
        }
    }

    override fun setOnClickListener(listener: View.OnClickListener) {
        mBinding.receive.setTag(R.id.holder_tag, this)
        mBinding.receive.setOnClickListener(listener)
    }

    override fun onBindData(data: TaskGroupEnum, vararg args: Any) {
        mBinding.img.setImageResource(data.resIcon)
        // If the items list is empty, only the icon changes, and every other view keeps what an
        // earlier bind left in it.
        data.items.takeIf { it.isNotEmpty() }?.first()?.apply {
            mBinding.msg.setText(data.resMsg)
            bindReward(mBinding.fast, mBinding.fastCount, fastReward)
            bindReward(mBinding.bucket, mBinding.bucketCount, bucketReward)
            bindReward(mBinding.bomb, mBinding.bombCount, bombReward)

            // valueNotifier must hold a Number, or the cast throws.
            val value = (data.valueNotifier.value as Number).toInt()
            // finished is checked first, so a received task stays disabled even when value reaches
            // taskCount. For example, value 3 and taskCount 5 on an unfinished task falls to the
            // gray, disabled branch.
            if (finished) {
                mBinding.img.colorFilter = null
                mBinding.receive.isEnabled = false
                mBinding.receive.setText(R.string.task_received)
            } else if (value >= taskCount) {
                mBinding.img.colorFilter = null
                mBinding.receive.isEnabled = true
                mBinding.receive.setText(R.string.task_receive)
            } else {
                mBinding.img.colorFilter = grayColorMatrix
                mBinding.receive.isEnabled = false
                mBinding.receive.setText(R.string.task_receive)
            }
            mBinding.progressText.text = "$value/$taskCount"
            // The bar gets the raw ratio as a float, so 3 out of 5 gives 0.6.
            mBinding.progress.progress = value.toFloat() / taskCount
        }
    }
}
