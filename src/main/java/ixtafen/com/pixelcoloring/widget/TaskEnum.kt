/*
 * Defines every reward task as an enum entry with a bit index, a target count, an event name and
 * bomb, bucket and fast rewards. Each entry's finished flag is stored as one bit of a shared
 * persisted Long. Non-negative indices use taskStateNotifier, and negative ones use
 * todayTaskStateNotifier at bit -index. The getter loads that bit once and then caches it. Setting
 * true writes the bit, and any assignment asks TaskGroupEnum.refreshCanReceive to recompute the
 * shared canReceiveNotifier flag.
 */
package ixtafen.com.pixelcoloring.widget

import com.ixtafen.notifier.ValueNotifier
import com.ixtafen.sp_state_notifier.StateNotifier
import ixtafen.com.pixelcoloring.code20.App

enum class TaskEnum(
    val index: Int,
    val taskCount: Int,
    val umengEvent: String,
    val bombReward: Int = 0,
    val bucketReward: Int = 0,
    val fastReward: Int = 0
) {
    DAILY_FINISH(-2, 1, "daliy_1", bombReward = 1, bucketReward = 1),
    DAILY_AD(-1, 6, "daliy_2", fastReward =  20),

    /**
     * Non-negative indices run from 0 to 63 with no gaps, one bit each in taskStateNotifier; an
     * index of 64 or more would alias a lower bit, because Long shifts use only the low six bits
     * of the count.
     */
    LOGIN_1(0, 1, "login_1", bombReward = 1),
    LOGIN_3(1, 3, "login_2", bucketReward = 1),
    LOGIN_7(2, 7, "login_3", fastReward =  25),
    LOGIN_14(3, 14, "login_4", bombReward = 1, bucketReward = 1),
    /**
     * Positional arguments after the event name fill bombReward and then bucketReward, so this
     * entry gives 3 bombs, 3 buckets and no fast reward.
     */
    LOGIN_28(4, 28, "login_5", 3, 3),

    UNLOCK_SUBJECT_1(5, 1, "theme_unlock_1", bombReward = 1),
    UNLOCK_SUBJECT_2(6, 2, "theme_unlock_2", bombReward = 2),
    UNLOCK_SUBJECT_4(7, 4, "theme_unlock_3", bombReward = 4),
    UNLOCK_SUBJECT_6(8, 6, "theme_unlock_4", bombReward = 6),

    FINISH_SUBJECT_1(9, 1, "theme_finish_1", bucketReward = 1),
    FINISH_SUBJECT_2(10, 2, "theme_finish_2", bucketReward = 2),
    FINISH_SUBJECT_4(11, 4, "theme_finish_3", bucketReward = 4),
    FINISH_SUBJECT_6(12, 6, "theme_finish_4", bucketReward = 6),

    ANIMAL_FINISH_1(13, 1, "animal_finish_1", bombReward = 1),
    ANIMAL_FINISH_10(14, 10, "animal_finish_2", bombReward = 1, bucketReward = 1),
    ANIMAL_FINISH_20(15, 20, "animal_finish_3", 2, 2),
    ANIMAL_FINISH_50(16, 50, "animal_finish_4", 3, 3),

    FASHION_FINISH_1(17, 1, "fashion_finish_1", bombReward = 1),
    FASHION_FINISH_10(18, 10, "fashion_finish_2", bombReward = 1, bucketReward = 1),
    FASHION_FINISH_20(19, 20, "fashion_finish_3", 2, 2),
    FASHION_FINISH_40(20, 40, "fashion_finish_4", 2, 2),

    KID_FINISH_1(21, 1, "kid_finish_1", bombReward = 1),
    KID_FINISH_10(22, 10, "kid_finish_2", bombReward = 1, bucketReward = 1),
    KID_FINISH_20(23, 20, "kid_finish_3", 2, 2),
    KID_FINISH_40(24, 40, "kid_finish_4", 2, 2),

    PLEASURE_FINISH_1(25, 1, "pleasure_finish_1", bombReward = 1),
    PLEASURE_FINISH_10(26, 10, "pleasure_finish_2", bombReward = 1, bucketReward = 1),
    PLEASURE_FINISH_20(27, 20, "pleasure_finish_3", 2, 2),
    PLEASURE_FINISH_50(28, 50, "pleasure_finish_4", 3, 3),

    FOOD_FINISH_1(29, 1, "food_finish_1", bombReward = 1),
    FOOD_FINISH_10(30, 10, "food_finish_2", bombReward = 1, bucketReward = 1),
    FOOD_FINISH_20(31, 20, "food_finish_3", 2, 2),
    FOOD_FINISH_40(32, 40, "food_finish_4", 2, 2),

    PEOPLE_FINISH_1(33, 1, "people_finish_1", bombReward = 1),
    PEOPLE_FINISH_10(34, 10, "people_finish_2", bombReward = 1, bucketReward = 1),
    PEOPLE_FINISH_20(35, 20, "people_finish_3", 2, 2),
    PEOPLE_FINISH_40(36, 40, "people_finish_4", 2, 2),

    GAME_FINISH_1(37, 1, "game_finish_1", bombReward = 1),
    GAME_FINISH_10(38, 10, "game_finish_2", bombReward = 1, bucketReward = 1),
    GAME_FINISH_20(39, 20, "game_finish_3", 2, 2),
    GAME_FINISH_50(40, 50, "game_finish_4", 3, 3),

    HOLIDAY_FINISH_1(41, 1, "holiday_finish_1", bombReward = 1),
    HOLIDAY_FINISH_10(42, 10, "holiday_finish_2", bombReward = 1, bucketReward = 1),
    HOLIDAY_FINISH_20(43, 20, "holiday_finish_3", 2, 2),
    HOLIDAY_FINISH_40(44, 40, "holiday_finish_4", 2, 2),

    NATURE_FINISH_1(45, 1, "nature_finish_1", bombReward = 1),
    NATURE_FINISH_10(46, 10, "nature_finish_2", bombReward = 1, bucketReward = 1),
    NATURE_FINISH_20(47, 20, "nature_finish_3", 2, 2),
    NATURE_FINISH_40(48, 40, "nature_finish_4", 2, 2),

    BOMB_2(49, 2, "boom_use_1",fastReward = 8),
    BOMB_10(50, 10, "boom_use_2", fastReward = 15),
    BOMB_50(51, 50, "boom_use_3", fastReward = 30),
    BOMB_100(52, 100, "boom_use_4", fastReward = 60),
    BOMB_200(53, 200, "boom_use_5", fastReward = 100),

    BUCKET_2(54, 2, "bucket_use_1", fastReward = 8),
    BUCKET_10(55, 10, "bucket_use_2", fastReward = 15),
    BUCKET_50(56, 50, "bucket_use_3", fastReward = 30),
    BUCKET_100(57, 100, "bucket_use_4", fastReward = 60),
    BUCKET_200(58, 200, "bucket_use_5", fastReward = 100),

    FAST_10(59, 10, "fastfill_use_1", fastReward = 10),
    FAST_150(60, 150, "fastfill_use_2", fastReward = 15),
    FAST_500(61, 500, "fastfill_use_3", fastReward = 30),
    FAST_1000(62, 1000, "fastfill_use_4", fastReward = 60),
    /**
     * Index 63 gives mask 1L shl 63, the sign bit; it still tests correctly because the getter
     * compares the masked value with the mask instead of checking for a positive result.
     */
    FAST_2000(63, 2000, "fastfill_use_5", fastReward = 100);

    private var initialized = false
    var finished = false
        set(value) {
            // Only true reaches storage, by OR-ing the bit in; assigning false changes the cached
            // field but leaves any stored bit set.
            if (value){
                if (index >= 0) {
                    val l = 1L.shl(index)
                    taskStateNotifier.value = taskStateNotifier.value.toLong() or l
                } else {
                    // The daily mask uses the negated index, so DAILY_AD (-1) gets mask 2 and
                    // DAILY_FINISH (-2) gets mask 4, apart from the all-time bits.
                    val l = 1L.shl(-index)
                    todayTaskStateNotifier.value = todayTaskStateNotifier.value.toLong() or l
                }
            }

            initialized = true
            field = value
            // Runs after the field is updated, so the recomputation, which reads finished on every
            // task, sees the new value; it also runs when false is assigned.
            TaskGroupEnum.refreshCanReceive()
        }
        get() {
            // The stored bit is loaded only once per entry; after that the cached field is
            // returned, so later changes made elsewhere to the stored Long are not seen here.
            if (!initialized) {
                if (index >= 0) {
                    val l = 1L.shl(index)
                    // Example: LOGIN_7 has index 2 and mask 4; a stored value of 5 (binary 101)
                    // ANDed with 4 gives 4, so the task reads as finished.
                    field = taskStateNotifier.value.toLong().and(l) == l
                } else {
                    val l = 1L.shl(-index)
                    field = todayTaskStateNotifier.value.toLong().and(l) == l
                }
                initialized = true
            }
            return field

        }

    var canReceive = false

    companion object {
        /**用于记录每个task的状态，每一位代表一个task，[0,1]*/
        val taskStateNotifier = StateNotifier(App.instance, "task_state", 0L)

        /**用于记录每天任务的状态，每一位代表一个task，[0,1]*/
        val todayTaskStateNotifier = StateNotifier(App.instance, "today_task_state", 0L)

        /**
         * One shared flag that is true when any eligible group has an unfinished task whose target
         * its counter reaches; TaskGroupEnum.refreshCanReceive sets it.
         */
        val canReceiveNotifier = ValueNotifier(false)
    }
}
