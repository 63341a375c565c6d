/*
 * Builds the task screen as one list: a header, the two daily tasks, a second header, then one
 * non-swipeable pager for each remaining task group. Tapping an unfinished daily task marks it
 * finished, grants its fast, bucket and bomb rewards at once and opens a DoubleRewardDialog. The
 * task is kept in pendingTask. If the dialog action starts the reward video and the video
 * succeeds, the same rewards are granted a second time. While attached to a RecyclerView, the
 * adapter listens to today's task state and refreshes the two daily rows on the UI thread.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ad.AdCallback
import app.callback.DialogCallback
import app.coloring.EventTracker
import app.databinding.SingleTaskItemBinding
import app.dialog.DoubleRewardDialog
import app.holder.PlaceholderHolder
import app.holder.TaskGroupHolder
import app.holder.TaskPagerHolder
import app.garrania.ViewPagerHelper
import com.ixtafen.ad.base.AdController
import com.ixtafen.ad.base.AdType
import com.ixtafen.billing.BillingHelper
import com.ixtafen.notifier.OnValueChangeListener
import com.ixtafen.util.ThreadHelper
import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.code20.AppConfig
import ixtafen.com.pixelcoloring.code20.helper.RewardVideo
import ixtafen.com.pixelcoloring.widget.TaskEnum
import ixtafen.com.pixelcoloring.widget.TaskGroupEnum

class TaskAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    View.OnClickListener, OnValueChangeListener<Long>, AdCallback, DialogCallback {

    companion object {
        /**
         * Positions 1 and 2 are the two daily task rows; the range starts at 1 and covers 2 items.
         */
        private fun refreshItems(adapter: TaskAdapter) {
            adapter.notifyItemRangeChanged(1, 2)
        }
    }

    /**
     * Its size sets the item count, and its order decides which group each daily row and pager
     * shows.
     */
    var taskGroups: Array<TaskGroupEnum> = TaskGroupEnum.values()
        private set
    /**
     * The daily task last granted from a click; onAdResult reads it to repeat that task's rewards.
     */
    private var pendingTask: TaskEnum? = null

    init {
        initTaskGroups()
    }

    private fun initTaskGroups() {
        // The subscription check runs first, so a user who is both subscribed and purchased gets
        // the list without FAST. With neither, the values() default stays.
        when {
            BillingHelper.isSubscribed() -> taskGroups = arrayOf(
                TaskGroupEnum.DAILY_FINISH, TaskGroupEnum.DAILY_AD,
                TaskGroupEnum.LOGIN, TaskGroupEnum.FINISH_SUBJECT,
                TaskGroupEnum.ANIMAL_FINISH, TaskGroupEnum.FASHION_FINISH,
                TaskGroupEnum.KID_FINISH, TaskGroupEnum.PLEASURE_FINISH,
                TaskGroupEnum.FOOD_FINISH, TaskGroupEnum.PEOPLE_FINISH,
                TaskGroupEnum.GAME_FINISH, TaskGroupEnum.HOLIDAY_FINISH,
                TaskGroupEnum.NATURE_FINISH
            )
            BillingHelper.isPurchased() -> taskGroups = arrayOf(
                TaskGroupEnum.DAILY_FINISH, TaskGroupEnum.DAILY_AD,
                TaskGroupEnum.LOGIN, TaskGroupEnum.FINISH_SUBJECT,
                TaskGroupEnum.ANIMAL_FINISH, TaskGroupEnum.FASHION_FINISH,
                TaskGroupEnum.KID_FINISH, TaskGroupEnum.PLEASURE_FINISH,
                TaskGroupEnum.FOOD_FINISH, TaskGroupEnum.PEOPLE_FINISH,
                TaskGroupEnum.GAME_FINISH, TaskGroupEnum.HOLIDAY_FINISH,
                TaskGroupEnum.NATURE_FINISH, TaskGroupEnum.FAST
            )
        }
    }

    // Headers at 0 and 3, the two daily tasks at 1 and 2, group pagers after that
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 1
            1, 2 -> 2
            3 -> 1
            else -> 3
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> {
                val binding = SingleTaskItemBinding.inflate(
                    LayoutInflater.from(context), parent, false
                )
                TaskGroupHolder(binding).also { it.setClickListener(this) }
            }
            3 -> {
                // Each pager row is a ViewPager2 with swiping turned off. When its inner
                // RecyclerView can be reached, its overscroll effect is removed and its touch slop
                // is scaled by 1.5.
                val itemView = ViewPager2(context)
                itemView.isUserInputEnabled = false
                ViewPagerHelper.getRecyclerView(itemView)?.let {
                    it.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                    ViewPagerHelper.scaleTouchSlop(it, 1.5f)
                }
                itemView.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
                TaskPagerHolder(itemView)
            }
            else -> {
                // Header rows are plain TextViews; onBindViewHolder sets their text by position.
                val itemView = TextView(context)
                itemView.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(
                        context.resources.getDimensionPixelSize(R.dimen.dimen_12dp),
                        context.resources.getDimensionPixelSize(R.dimen.dimen_16dp),
                        context.resources.getDimensionPixelSize(R.dimen.dimen_12dp),
                        context.resources.getDimensionPixelSize(R.dimen.dimen_6dp)
                    )
                }
                PlaceholderHolder(itemView)
            }
        }
    }

    override fun getItemCount(): Int {
        // Two header rows plus one row per group. With 13 groups the list has 15 rows: the daily
        // rows show groups 0 and 1, and the pagers at positions 4 to 14 show groups 2 to 12.
        return taskGroups.size + 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TaskGroupHolder -> {
                // The daily rows at 1 and 2 take groups 0 and 1; the range check skips a row whose
                // group index is out of bounds.
                val index = position - 1
                if (index in taskGroups.indices) {
                    holder.bindTaskGroup(taskGroups[index])
                }
            }
            is TaskPagerHolder -> {
                // Pagers start at position 4 with group 2, because groups 0 and 1 are already
                // shown by the daily rows above.
                val index = position - 2
                if (index in taskGroups.indices) {
                    holder.setTaskGroup(taskGroups[index])
                }
            }
            is PlaceholderHolder -> {
                // Only position 0 gets R.string.task_daily; the other header, at position 3, gets
                // R.string.task_grow.
                if (position == 0) {
                    (holder.itemView as TextView).setText(R.string.task_daily)
                } else {
                    (holder.itemView as TextView).setText(R.string.task_grow)
                }
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // Only pager rows receive the attach and detach signals; the other holders get none.
        if (holder is TaskPagerHolder) {
            holder.onAttachAdapter()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is TaskPagerHolder) {
            holder.onDetachAdapter()
        }
    }

    override fun onClick(v: View?) {
        val tag = v?.getTag(R.id.holder_tag)
        if (tag != null && tag is TaskGroupHolder) {
            // The row position picks the daily task: 1 is DAILY_FINISH and 2 is DAILY_AD. Any
            // other position, including NO_POSITION, ends the click here.
            val taskEnum = when (tag.adapterPosition) {
                1 -> TaskEnum.DAILY_FINISH
                2 -> TaskEnum.DAILY_AD
                else -> null
            } ?: return
            // A task that is already finished gives nothing on later taps.
            if (taskEnum.finished) {
                return
            }
            EventTracker.trackTaskFinished(taskEnum)

            // The task is marked finished before the dialog opens, so a second tap while the
            // dialog is showing stops at the check above.
            taskEnum.finished = true
            val dialog = DoubleRewardDialog(context)
            dialog.showRewards(taskEnum)
            dialog.setCallback(this)
            dialog.show()

            // Remembered for onAdResult, which repeats these rewards if the double-reward video
            // succeeds.
            pendingTask = taskEnum

            if (taskEnum.fastReward > 0) {
                AppConfig.fastRemainTime.run {
                    // fastReward is multiplied by 1000 before it is added: a fastReward of 30 adds
                    // 30000 to fastRemainTime.
                    value = value + taskEnum.fastReward * 1000
                }
            }
            if (taskEnum.bucketReward > 0) {
                AppConfig.bucketNum.run {
                    value = value + taskEnum.bucketReward
                }
            }
            if (taskEnum.bombReward > 0) {
                AppConfig.bombNum.run {
                    value = value + taskEnum.bombReward
                }
            }
        }
    }

    override fun onDialogAction(requestCode: Int): Boolean {
        // Only request code 53 starts the video. The ad listener is added only when showVideo
        // returns true, so a video that does not start leaves no listener behind.
        if (requestCode == 53) {
            if (RewardVideo.TASK_DOUBLE.showVideo(context)) {
                AdController.adNotifier.addListener(this)
            }
        }
        // Returns true for every request code.
        return true
    }

    override fun onAdResult(adType: AdType, success: Boolean) {
        // Other ad types are ignored and the listener stays registered. The first video result
        // unregisters it, so each started video is handled once.
        if (adType != AdType.VIDEO) return
        AdController.adNotifier.removeListener(this)
        // Nothing is granted when there is no remembered task or when the video failed.
        val taskEnum = pendingTask ?: return
        if (!success) {
            return
        }
        // These are the same three grants as in onClick, so a successful video doubles the task's
        // rewards; a fastReward of 30 again adds 30000.
        if (taskEnum.fastReward > 0) {
            AppConfig.fastRemainTime.run {
                value = value + taskEnum.fastReward * 1000
            }
        }
        if (taskEnum.bucketReward > 0) {
            AppConfig.bucketNum.run {
                value = value + taskEnum.bucketReward
            }
        }
        if (taskEnum.bombReward > 0) {
            AppConfig.bombNum.run {
                value = value + taskEnum.bombReward
            }
        }
        RewardVideo.TASK_DOUBLE.getReward()
    }

    override fun onValueChanged(what: Long, tag: Any, vararg extras: Any) {
        // Notices may arrive off the UI thread, so the refresh of the two daily rows is posted
        // there.
        ThreadHelper.runOnUiThread { refreshItems(this) }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The adapter listens only while attached; the listener is removed again in
        // onDetachedFromRecyclerView.
        TaskEnum.todayTaskStateNotifier.addListener(this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        TaskEnum.todayTaskStateNotifier.removeListener(this)
        // Also drops any ad listener left from a started video, so a video result that comes after
        // detaching is not handled.
        AdController.adNotifier.removeListener(this)
    }
}
