/*
 * A ViewPager2 row that shows one task group's pages through TaskPageAdapter. Tapping an
 * unfinished task marks it finished, adds its fast, bucket and bomb rewards to the Intent hint
 * values, and opens a RewardToolsDialog. If dialog button 53 starts the TASK_DOUBLE video, this
 * holder listens for ads. When the video closes with a reward, the same rewards are added again
 * from curData. Dismissing the dialog moves the pager one page on and records that page in the
 * group's pagePos.
 */
package ixtafen.com.pixelcoloring.code20.recycler.holder

import android.view.View

import androidx.viewpager2.widget.ViewPager2

import ixtafen.com.pixelcoloring.b.AdCloseListener
import ixtafen.com.pixelcoloring.code20.Intent
import ixtafen.com.pixelcoloring.code20.c.AdManager
import ixtafen.com.pixelcoloring.code20.c.DialogButtonListener
import ixtafen.com.pixelcoloring.code20.helper.RewardVideo
import ixtafen.com.pixelcoloring.code20.i.ItemClickListener
import ixtafen.com.pixelcoloring.code20.recycler.adapter.TaskPageAdapter
import ixtafen.com.pixelcoloring.dialog.RewardToolsDialog
import ixtafen.com.pixelcoloring.helper.TaskHelper
import ixtafen.com.pixelcoloring.widget.TaskEnum
import ixtafen.com.pixelcoloring.widget.TaskGroupEnum

class MultiTaskHolder(private val pager: ViewPager2) : BaseHolder<TaskGroupEnum>(pager),
        ItemClickListener<TaskEnum>, DialogButtonListener, AdCloseListener {

    /**
     * Created once per holder and set on the pager in init; onBindData only swaps the group it
     * shows.
     */
    private val adapter = TaskPageAdapter(pager.context).apply {
        setClickListener(this@MultiTaskHolder)
    }

    /**
     * The task from the most recent reward tap; onAdClose doubles this task's rewards. A newer tap
     * replaces it.
     */
    private var curData: TaskEnum? = null

    override fun onBindData(data: TaskGroupEnum, vararg args: Any?) {
        // Jumps without animation to the page stored on the group, once its pages are set: the
        // pager clamps the page to the pages it already has.
        adapter.setData(data)
        pager.setCurrentItem(data.pagePos, false)
    }

    override fun onItemClick(data: TaskEnum, position: Int, view: View, vararg args: Any?) {
        // Setting finished before anything else means a second tap on the same task grants
        // nothing. The doubling through the video is the only repeat.
        if (!data.finished) {
            TaskHelper.onTaskFinished(data)
            data.finished = true
            val dialog = RewardToolsDialog(pager.context).apply {
                setToolsCount(data)
                setClickListener(this@MultiTaskHolder)
                show()
                setOnDismissListener {
                    // With 3 pages, dismissing on page 0 or 1 raises pagePos by one and shows that
                    // page. On page 2 nothing moves.
                    if (pager.currentItem < adapter.itemCount - 1) {
                        adapter.data.pagePos++
                        pager.currentItem = adapter.data.pagePos
                    }
                    // Here "this" is the dialog, taken out of AdManager.dialogListeners when it is
                    // dismissed.
                    AdManager.dialogListeners.removeListener(this)
                }
            }

            curData = data

            if (data.fastReward > 0) {
                // fastReward is scaled by 1000 before it is added: a reward of 3 adds 3000.
                Intent.FAST_HINT_VALUE.value = Intent.FAST_HINT_VALUE.value + data.fastReward * 1000
            }
            if (data.bucketReward > 0) {
                Intent.BUCKET_HINT_COUNT.value = Intent.BUCKET_HINT_COUNT.value + data.bucketReward
            }
            if (data.bombReward > 0) {
                Intent.BOMB_HINT_COUNT.value = Intent.BOMB_HINT_COUNT.value + data.bombReward
            }
        }
    }

    override fun onDialogButtonClick(buttonId: Int): Boolean {
        // button id 53 asks for the reward video
        if (buttonId == 53 && RewardVideo.TASK_DOUBLE.showVideo()) {
            // The holder listens only when showVideo reports true, so a video that fails to start
            // leaves no listener behind.
            AdManager.adListeners.addListener(this)
        }
        // Returns true for every button id, not only 53.
        return true
    }

    override fun onDetachedHolder() {
        // Stops a holder that has left the screen from receiving ad callbacks.
        AdManager.adListeners.removeListener(this)
    }

    override fun onAdClose(rewarded: Boolean, closed: Boolean, extra: Boolean, message: String) {
        // Only close events count. Removing the listener first makes one closed video grant
        // rewards at most once.
        if (closed) {
            AdManager.adListeners.removeListener(this)
            // Without a tapped task there is nothing to double.
            curData ?: return
            if (rewarded) {
                if (curData?.fastReward ?: 0 > 0) {
                    Intent.FAST_HINT_VALUE.value = Intent.FAST_HINT_VALUE.value + curData?.fastReward!! * 1000
                }
                if (curData?.bucketReward ?: 0 > 0) {
                    Intent.BUCKET_HINT_COUNT.value = Intent.BUCKET_HINT_COUNT.value + curData?.bucketReward!!
                }
                if (curData?.bombReward ?: 0 > 0) {
                    Intent.BOMB_HINT_COUNT.value = Intent.BOMB_HINT_COUNT.value + curData?.bombReward!!
                }
                // Called only after the rewards are added, and only for a rewarded close.
                RewardVideo.TASK_DOUBLE.getReward()
            }
        }
    }

    init {
        pager.adapter = adapter
    }
}
