/*
 * Groups the reward tasks into display categories, each with message and icon resources, its tasks
 * in ascending target order and a persisted integer progress counter. While the shared flag is
 * false, each counter's change listener calls refreshCanReceive. That method scans all groups for
 * an unfinished task whose target the counter reaches and sets TaskEnum.canReceiveNotifier to
 * match. resetSelection derives the per-group selection, visible count and page from the same
 * finished flags and counters. It stores them in mutable enum fields, which do not update by
 * themselves.
 */
package ixtafen.com.pixelcoloring.widget

import com.ixtafen.billing.BillingHelper
import com.ixtafen.notifier.OnValueChangeListener
import com.ixtafen.sp_state_notifier.StateNotifier
import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.code20.App

/**
 * valueNotifier holds the group's progress count; curSelectedPos, pagePos and showCount are
 * mutable UI state that resetSelection overwrites for groups with more than one task.
 */
enum class TaskGroupEnum(
    val resMsg: Int,
    val resIcon: Int,
    val items: Array<TaskEnum>,
    var valueNotifier: StateNotifier<Int>,
    var curSelectedPos: Int = 0,
    var pagePos: Int = 0,
    var showCount: Int = 1
) {
    /**
     * The first argument is the storage key of the group's counter; single-task groups use the
     * one-item constructor, and resetSelection skips those groups.
     */
    DAILY_FINISH("task_daily_finish", R.string.task_daily_finish, R.drawable.ic_task_daily, TaskEnum.DAILY_FINISH),
    DAILY_AD("task_daily_ad", R.string.task_daily_ad, R.drawable.ic_task_ad, TaskEnum.DAILY_AD),

    LOGIN("task_login", R.string.task_login, R.drawable.ic_task_login, arrayOf(TaskEnum.LOGIN_1, TaskEnum.LOGIN_3, TaskEnum.LOGIN_7, TaskEnum.LOGIN_14, TaskEnum.LOGIN_28)),

    UNLOCK_SUBJECT("task_unlock_subject", R.string.task_unlock_subject, R.drawable.ic_task_unlock_subject,
        arrayOf(TaskEnum.UNLOCK_SUBJECT_1, TaskEnum.UNLOCK_SUBJECT_2, TaskEnum.UNLOCK_SUBJECT_4, TaskEnum.UNLOCK_SUBJECT_6)),
    FINISH_SUBJECT("task_finish_subject", R.string.task_finish_subject, R.drawable.ic_task_finish_subject,
        arrayOf(TaskEnum.FINISH_SUBJECT_1, TaskEnum.FINISH_SUBJECT_2, TaskEnum.FINISH_SUBJECT_4, TaskEnum.FINISH_SUBJECT_6)),

    ANIMAL_FINISH("task_animal_finish", R.string.task_finish_animal, R.drawable.ic_task_animal,
        arrayOf(TaskEnum.ANIMAL_FINISH_1, TaskEnum.ANIMAL_FINISH_10, TaskEnum.ANIMAL_FINISH_20, TaskEnum.ANIMAL_FINISH_50)),
    FASHION_FINISH("task_fashion_finish", R.string.task_finish_fashion, R.drawable.ic_task_fashion,
        arrayOf(TaskEnum.FASHION_FINISH_1, TaskEnum.FASHION_FINISH_10, TaskEnum.FASHION_FINISH_20, TaskEnum.FASHION_FINISH_40)),
    KID_FINISH("task_kid_finish", R.string.task_finish_kid, R.drawable.ic_task_kid,
        arrayOf(TaskEnum.KID_FINISH_1, TaskEnum.KID_FINISH_10, TaskEnum.KID_FINISH_20, TaskEnum.KID_FINISH_40)),
    PLEASURE_FINISH("task_pleasure_finish", R.string.task_finish_pleasure, R.drawable.ic_task_pleasure,
        arrayOf(TaskEnum.PLEASURE_FINISH_1, TaskEnum.PLEASURE_FINISH_10, TaskEnum.PLEASURE_FINISH_20, TaskEnum.PLEASURE_FINISH_50)),
    FOOD_FINISH("task_food_finish", R.string.task_finish_food, R.drawable.ic_task_food,
        arrayOf(TaskEnum.FOOD_FINISH_1, TaskEnum.FOOD_FINISH_10, TaskEnum.FOOD_FINISH_20, TaskEnum.FOOD_FINISH_40)),
    PEOPLE_FINISH("task_people_finish", R.string.task_finish_people, R.drawable.ic_task_people,
        arrayOf(TaskEnum.PEOPLE_FINISH_1, TaskEnum.PEOPLE_FINISH_10, TaskEnum.PEOPLE_FINISH_20, TaskEnum.PEOPLE_FINISH_40)),
    GAME_FINISH("task_game_finish", R.string.task_finish_game, R.drawable.ic_task_game,
        arrayOf(TaskEnum.GAME_FINISH_1, TaskEnum.GAME_FINISH_10, TaskEnum.GAME_FINISH_20, TaskEnum.GAME_FINISH_50)),
    HOLIDAY_FINISH("task_holiday_finish", R.string.task_finish_holiday, R.drawable.ic_task_festival,
        arrayOf(TaskEnum.HOLIDAY_FINISH_1, TaskEnum.HOLIDAY_FINISH_10, TaskEnum.HOLIDAY_FINISH_20, TaskEnum.HOLIDAY_FINISH_40)),
    NATURE_FINISH("task_nature_finish", R.string.task_finish_nature, R.drawable.ic_task_natural,
        arrayOf(TaskEnum.NATURE_FINISH_1, TaskEnum.NATURE_FINISH_10, TaskEnum.NATURE_FINISH_20, TaskEnum.NATURE_FINISH_40)),

    BOMB("task_bomb", R.string.task_use_bomb, R.drawable.ic_task_bomb,
        arrayOf(TaskEnum.BOMB_2, TaskEnum.BOMB_10, TaskEnum.BOMB_50, TaskEnum.BOMB_100, TaskEnum.BOMB_200)),
    BUCKET("task_bucket", R.string.task_use_bucket, R.drawable.ic_task_bucket,
        arrayOf(TaskEnum.BUCKET_2, TaskEnum.BUCKET_10, TaskEnum.BUCKET_50, TaskEnum.BUCKET_100, TaskEnum.BUCKET_200)),
    FAST("task_fast", R.string.task_use_fast, R.drawable.ic_task_fast,
        arrayOf(TaskEnum.FAST_10, TaskEnum.FAST_150, TaskEnum.FAST_500, TaskEnum.FAST_1000, TaskEnum.FAST_2000));

    // The notifier is built inline: the companion object is not yet initialized while the entries are created
    constructor(s: String, msgRes: Int, iconRes: Int, items: Array<TaskEnum>) :
            this(msgRes, iconRes, items, StateNotifier(App.instance, s, 0).apply {
                // Once the flag is true, counter changes skip the scan, so it returns to false
                // only when another caller runs refreshCanReceive, for example by assigning
                // TaskEnum.finished.
                addListener(object : OnValueChangeListener<Int> {
                    override fun onValueChanged(value: Int, tag: Any, vararg extras: Any) {
                        if (TaskEnum.canReceiveNotifier.value) return

                        TaskGroupEnum.refreshCanReceive()
                    }
                })
            })

    /**
     * Same as the array constructor but wraps one task; the listener logic is duplicated and must
     * be kept in step with it.
     */
    constructor(s: String, msgRes: Int, iconRes: Int, item: TaskEnum) :
            this(msgRes, iconRes, arrayOf(item), StateNotifier(App.instance, s, 0).apply {
                addListener(object : OnValueChangeListener<Int> {
                    override fun onValueChanged(value: Int, tag: Any, vararg extras: Any) {
                        if (TaskEnum.canReceiveNotifier.value) return

                        TaskGroupEnum.refreshCanReceive()
                    }
                })
            })

    companion object {

        // Scans groups in declaration order and returns at the first unfinished task whose target
        // is met, so the result is true if any eligible group qualifies; a loop that ends with no
        // match writes false.
        fun refreshCanReceive(){
            loop@for (tge in entries){
                val items = tge.items

                if (tge == FAST){
                    // When BillingHelper.isSubscribed() returns true, the FAST group is left out
                    // of the check.
                    if (BillingHelper.isSubscribed()) continue@loop

                    for (te in items) {
                        if (!te.finished) {
                            // 判断任务是否满足
                            if (((te.taskCount) <= tge.valueNotifier.value / 1000)){
                                TaskEnum.canReceiveNotifier.value = true
                                return
                            }
                        }
                    }

                }else {
                    // Subscribers also skip BOMB and BUCKET; every other group, including the two
                    // daily ones, is checked.
                    if (BillingHelper.isSubscribed() && (tge == BOMB || tge == BUCKET)){
                        continue@loop
                    }
                    for (te in items) {
                        if (!te.finished) {
                            // 判断任务是否满足
                            if (((te.taskCount) <= tge.valueNotifier.value)){
                                TaskEnum.canReceiveNotifier.value = true
                                return
                            }
                        }
                    }
                }
            }

            TaskEnum.canReceiveNotifier.value = false
        }

        // For each multi-task group, walks down from the second-last task and stops at the first
        // finished one, selecting the lowest unfinished task in that run; the last task is never
        // tested, so if the second-last is finished the last task is selected.
        fun resetSelection(){
            for (tge in entries) {
                val items = tge.items
                if (items.size <= 1) continue
                var lastSelect = items.size - 1
                // Starts at 1 to count the last task, which is always shown; each unfinished task
                // in the walk whose target is met adds one.
                var showCount = 1

                // Example: LOGIN with LOGIN_1 and LOGIN_3 finished and a counter of 10. At t=3 the
                // target 14 is unmet and the selection becomes 3. At t=2 the target 7 is met, so
                // the selection becomes 2 and showCount becomes 2. At t=1 the task is finished and
                // the walk stops.
                for (t in items.size - 2 downTo 0) {
                    val te = items[t]
                    if (te.finished){
                        break
                    }else{
                        lastSelect = t
                    }

                    if (tge == FAST) {
                        // FAST uses the same floor-by-1000 comparison as refreshCanReceive, so
                        // both methods agree on which targets are met.
                        if ((te.taskCount) <= tge.valueNotifier.value / 1000) {
                            showCount++
                        }
                    }else if ((te.taskCount) <= tge.valueNotifier.value) {
                        showCount++
                    }
                }
                tge.curSelectedPos = lastSelect
                tge.showCount = showCount
                tge.pagePos = 0
            }
        }
    }
}
