package app.coloring

import app.daily.DailyEventManager
import app.property.UserProperties
import com.ixtafen.sp_state_notifier.StateNotifier
import com.ixtafen.util.AppVersionUtil
import ixtafen.com.pixelcoloring.code20.App
import ixtafen.com.pixelcoloring.dbmodel.Picture
import ixtafen.com.pixelcoloring.dbmodel.Work
import ixtafen.com.pixelcoloring.widget.TaskEnum

/**
 * Bits of eventState are one-shot flags: trackUserStep sets each one at most once and never clears
 * it.
 */
object EventTracker {

    /**
     * Installs whose first version code is below 39 start at 2047, which covers every step bit
     * from 1 to 1024, so trackUserStep never logs for them. Newer installs start at 0.
     */
    private val eventState = StateNotifier(
        App.instance, "event_state",
        if (AppVersionUtil.installVersionCode() < 39) 2047L else 0L
    )

    fun logEvent(event: String) {
    }

    fun logEventParams(event: String, params: Map<String, Any>) {
    }

    fun addState(state: Long) {
        eventState.value = eventState.value or state
    }

    /**
     * Every bit of state must be set. With state 0 this is always true.
     */
    fun hasState(state: Long) = (eventState.value and state) == state
    /**
     * No bit of state may be set. With state 0 this is also true.
     */
    fun lacksState(state: Long) = (eventState.value and state) == 0L

    /**
     * Each call logs the next unset game step in order 8, 16, 32. Once 32 is set, further calls do
     * nothing.
     */
    fun trackGameStep() {
        if (lacksState(32L)) {
            if (lacksState(8L)) {
                trackUserStep(8L)
            } else if (lacksState(16L)) {
                trackUserStep(16L)
            } else {
                trackUserStep(32L)
            }
        }
    }

    fun trackUserStep(step: Long) {
        // A step that is already recorded is never logged twice.
        if (hasState(step)) return
        val eventName = when (step) {
            1L -> "user_step_active"
            4L -> "user_step_main"
            8L -> "user_step_game_1st"
            16L -> "user_step_game_2nd"
            32L -> "user_step_game_3th"
            2L -> "user_policy_show"
            512L -> "user_birthday_show"
            1024L -> "user_1stpic_show"
            else -> return
        }
        // The flag is stored before logging, so a repeated call cannot log the step again.
        addState(step)
        logEvent(eventName)
    }

    fun trackFirstPictureQuit(completed: Boolean) {
        UserProperties.reportProperty(
            UserProperties.demoState, completed
        )
        logEventParams(
            "user_1stpic_quit", mapOf(
                "state" to if (completed) "finished" else "unfinished"
            )
        )
    }

    fun trackTaskFinished(task: ixtafen.com.pixelcoloring.widget.TaskEnum) {
        logEventParams(
            "task_finish", mapOf("task_id" to task.umengEvent)
        )
    }

    fun trackPictureFinished(picture: Picture, work: Work) {
        DailyEventManager.INSTANCE.scheduleFinishPicTask()
        logEventParams(
            "finish_picture", mapOf(
                "category" to when (picture.tag) {
                    1 -> "animals"
                    2 -> "fashion"
                    3 -> "kids_time"
                    4 -> "pleasure"
                    5 -> "food"
                    6 -> "people"
                    7 -> "game"
                    8 -> "holiday"
                    9 -> "nature"
                    else -> "unknow"
                },
                "import" to false,
                "subject" to picture.hasFlag(Picture.STATE_SUBJECT),
                "daily" to picture.hasFlag(Picture.STATE_SPECIAL),
                "use_time" to (work.useTime / 1000).toInt()
            )
        )
    }

    fun trackImportFinished(work: Work) {
        DailyEventManager.INSTANCE.scheduleFinishPicTask()
        logEventParams(
            "finish_picture", mapOf(
                "category" to "import",
                "import" to true,
                "subject" to false,
                "daily" to false,
                "use_time" to (work.useTime / 1000).toInt()
            )
        )
    }

}
