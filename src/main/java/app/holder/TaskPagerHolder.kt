package app.holder

import app.ad.AdCallback
import android.content.DialogInterface
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.adapter.TaskGroupAdapter
import app.coloring.EventTracker
import app.dialog.DoubleRewardDialog
import app.callback.DialogCallback
import com.ixtafen.ad.base.AdController
import com.ixtafen.ad.base.AdType
import ixtafen.com.pixelcoloring.code20.AppConfig
import ixtafen.com.pixelcoloring.code20.helper.RewardVideo
import ixtafen.com.pixelcoloring.widget.TaskEnum
import ixtafen.com.pixelcoloring.widget.TaskGroupEnum
import app.listener.ItemClickListener

/**
 * Shows a task group's pages in a ViewPager2 and handles a click on a task. The click marks the
 * task finished, grants its rewards and opens a double-reward dialog. If the dialog's action
 * starts a rewarded video, the holder listens for the ad result and grants the same rewards again
 * on success. Dismissing the dialog advances the pager to the next page.
 */
class TaskPagerHolder(private val pager: ViewPager2) : BaseHolder(pager), ItemClickListener<TaskEnum>, AdCallback, DialogCallback {
    /**
     * The last task clicked, read when the video result arrives. It stays set after the reward is
     * granted.
     */
    private var selectedTask: TaskEnum? = null

    private val pagerAdapter = TaskGroupAdapter(pager.context).apply {
        setItemListener(this@TaskPagerHolder)
    }

    override fun onItemClick(item: TaskEnum, position: Int, view: View, vararg args: Any) {
        onTaskClicked(item, position, view, *args)
    }

    override fun bindPayload(data: Any?, vararg payload: Any?) {
        setTaskGroup(data as TaskGroupEnum, *payload)
    }

    init {
        pager.adapter = pagerAdapter
    }

    fun setTaskGroup(data: TaskGroupEnum, vararg payload: Any?) {
        // The pages come first: the pager clamps the page to the pages it already has.
        pagerAdapter.group = data
        pager.setCurrentItem(data.pagePos, false)
    }

    /**
     * The listener is removed on any video result, success or not, so one show yields at most one
     * result here.
     */
    override fun onAdResult(adType: AdType, result: Boolean) {
        if (AdType.VIDEO == adType) {
            AdController.adNotifier.removeListener(this)
            val task = selectedTask ?: return
            if (result) {
                if (task.fastReward > 0) {
                    // Adds fastReward × 1000, so 5 adds 5000.
                    AppConfig.fastRemainTime.let { it.value = it.value + task.fastReward * 1000 }
                }
                if (task.bucketReward > 0) {
                    AppConfig.bucketNum.let { it.value = it.value + task.bucketReward }
                }
                if (task.bombReward > 0) {
                    AppConfig.bombNum.let { it.value = it.value + task.bombReward }
                }
                RewardVideo.TASK_DOUBLE.getReward()
            }
        }
    }

    fun onTaskClicked(item: TaskEnum, position: Int, view: View, vararg args: Any?) {
        // Clicks on finished tasks do nothing, so rewards are granted once per task from the
        // click.
        if (!item.finished) {
            EventTracker.trackTaskFinished(item)
            item.finished = true
            val dd = DoubleRewardDialog(pager.context)
            dd.showRewards(item)
            dd.setCallback(this)
            dd.show()
            // Moves to the next page only if one exists; on the last page, pagePos stays put. The
            // smooth scroll uses the pager's default.
            dd.setOnDismissListener { dialog: DialogInterface? ->
                if (pager.currentItem < pagerAdapter.itemCount - 1) {
                    pagerAdapter.group.pagePos++
                    pager.setCurrentItem(pagerAdapter.group.pagePos)
                }
                AdController.stateNotifier.removeListener(dd)
            }
            // Rewards are granted here at once. The video path adds the same amounts again.
            selectedTask = item
            if (item.fastReward > 0) {
                AppConfig.fastRemainTime.let { it.value = it.value + item.fastReward * 1000 }
            }
            if (item.bucketReward > 0) {
                AppConfig.bucketNum.let { it.value = it.value + item.bucketReward }
            }
            if (item.bombReward > 0) {
                AppConfig.bombNum.let { it.value = it.value + item.bombReward }
            }
        }
    }

    override fun onAttachAdapter() {}

    override fun onDialogAction(keyCode: Int): Boolean {
        // Only action code 53 tries the video, and the listener is added only when a video
        // actually starts. The method returns true for every code.
        if (keyCode == 53) {
            if (RewardVideo.TASK_DOUBLE.showVideo(pager.context)) {
                AdController.adNotifier.addListener(this)
            }
        }
        return true
    }

    override fun onDetachAdapter() {
        // Removing the listener stops a pending video result from reaching a detached holder.
        AdController.adNotifier.removeListener(this)
    }
}
