/*
 * Shows one task of a task group with its icon, message, rewards, progress and receive button. The
 * TaskEnum supplies the target count, the rewards and the finished flag. The group, passed as the
 * first extra argument, supplies the icon, message, indicator and current value. The FAST group
 * keeps its value in milliseconds and shows it in whole seconds.
 */
package ixtafen.com.pixelcoloring.code20.recycler.holder

import android.graphics.ColorMatrixColorFilter
import android.view.View
import android.widget.TextView

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R

import ixtafen.com.pixelcoloring.databinding.ItemTaskGroupBinding
import ixtafen.com.pixelcoloring.widget.TaskEnum
import ixtafen.com.pixelcoloring.widget.TaskGroupEnum

internal class TaskHolder(private val mBinding: ItemTaskGroupBinding) : BaseHolder<TaskEnum>(mBinding.root) {

    // Grayscale filter for tasks that can't be received yet
    private val grayColorMatrix = ColorMatrixColorFilter(floatArrayOf(0.33f, 0.59f, 0.111f, 0f, 0f,
            0.33f, 0.59f, 0.111f, 0f, 0f,
            0.33f, 0.59f, 0.111f, 0f, 0f,
            0f, 0f, 0f, 1f, 0f))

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

    override fun onBindData(data: TaskEnum, vararg args: Any) {
        // args must hold a TaskGroupEnum first, or the cast throws. An empty args throws
        // NoSuchElementException.
        val tge = args.first() as TaskGroupEnum
        mBinding.img.setImageResource(tge.resIcon)
        // The group's item list only gates the bind. If it is empty, every view except the icon
        // keeps its earlier content.
        tge.items.takeIf { it.isNotEmpty() }?.apply {
            mBinding.indicator.setTaskGroup(tge)
            mBinding.msg.text = itemView.resources.getString(tge.resMsg, data.taskCount)
            bindReward(mBinding.fast, mBinding.fastCount, data.fastReward)
            bindReward(mBinding.bucket, mBinding.bucketCount, data.bucketReward)
            bindReward(mBinding.bomb, mBinding.bombCount, data.bombReward)

            val fastFlag = tge == TaskGroupEnum.FAST
            // valueNotifier must hold a Number, or the cast throws.
            var value = (tge.valueNotifier.value as Number).toInt()
            if (fastFlag) {
                // The fast group counts milliseconds, shown as seconds
                value /= 1000
            }
            // With taskCount 30: a finished task gives a disabled "received" button. A value of 30
            // or more gives an enabled "receive" button. Anything less gives a grayed icon and a
            // disabled button.
            if (data.finished) {
                mBinding.img.colorFilter = null
                mBinding.receive.isEnabled = false
                mBinding.receive.setText(R.string.task_received)
            } else if (value >= data.taskCount) {
                mBinding.img.colorFilter = null
                mBinding.receive.isEnabled = true
                mBinding.receive.setText(R.string.task_receive)
            } else {
                mBinding.img.colorFilter = grayColorMatrix
                mBinding.receive.isEnabled = false
                mBinding.receive.setText(R.string.task_receive)
            }
            // The label caps value at taskCount, while the bar uses the raw ratio. A FAST value of
            // 45 with taskCount 30 shows "30s/30s" and sets progress to 1.5.
            val progress =
                    if (fastFlag)
                        "${Math.min(value, data.taskCount)}s/${data.taskCount}s"
                    else
                        "${Math.min(value, data.taskCount)}/${data.taskCount}"
            mBinding.progressText.text = progress
            mBinding.progress.progress = value.toFloat() / data.taskCount
        }
    }
}
