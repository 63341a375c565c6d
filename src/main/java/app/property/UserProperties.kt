/*
 * Declares the app's user properties, each with a power-of-two id, and reports each one to the
 * event platform at most once unless alwaysSend is set. A SpStateNotifier records which ids were
 * sent: reportProperty checks it, sends the formatted value, then records the id.
 */
package app.property

import com.ixtafen.event.EwEventSDK
import com.ixtafen.sp_state_notifier.SpStateNotifier
import ixtafen.com.pixelcoloring.code20.App
import state.StateHolder

object UserProperties {
    val firstVersion = UserProperty2(id = 1L, key = "first_version")
    val firstVersionCode = UserProperty2(id = 2L, key = "first_version_code")
    private val watchedRewardAd = ChoiceProperty(id = 4L, key = "watched_reward_ad", trueValue = "watched", falseValue = "unwatch")
    private val watchedInterstitialAd = ChoiceProperty(id = 8L, key = "watched_interstitial_ad", trueValue = "watched", falseValue = "unwatch")
    val finishedPicture = ChoiceProperty(id = 16L, key = "finished_picture", trueValue = "finished", falseValue = "false")
    val imported = ChoiceProperty(id = 32L, key = "imported", trueValue = "imported", falseValue = "false")
    val demoState = ChoiceProperty(id = 128L, key = "demo_state", trueValue = "finished", falseValue = "quit")
    val usedBucket = ChoiceProperty(id = 256L, key = "used_bucket", trueValue = "used", falseValue = "false")
    val usedBomb = ChoiceProperty(id = 512L, key = "used_bomb", trueValue = "used", falseValue = "false")
    val usedColorBall = ChoiceProperty(id = 1024L, key = "used_color_ball", trueValue = "used", falseValue = "false")
    val usedFast = ChoiceProperty(id = 2048L, key = "used_fast", trueValue = "used", falseValue = "false")

    val tutorialProcess = UserProperty2(64L, "tutorial_process")
    val textureOrder = UserProperty2(4096L, "texture_order", alwaysSend = false, sendOnChange = true)

    /**
     * This is built when UserProperties is first accessed, so App.instance must already be
     * available then.
     */
    private val stateNotifier = SpStateNotifier("user_property_state")

    /**
     * Filled once when UserProperties is first accessed; reportProperty does not update it later.
     */
    val stateCache = StateHolder().apply {
        // For each pair whose first id is already recorded, the second id is added to the holder.
        val pairs = arrayOf(
            watchedRewardAd to firstVersionCode,
            watchedInterstitialAd to watchedRewardAd,
            finishedPicture to imported,
            imported to demoState,
            usedBucket to usedBucket,
            usedBomb to usedBomb,
            usedColorBall to usedColorBall,
            usedFast to usedFast,
        )
        for ((key, value) in pairs) {
            // For example, if id 4 (watchedRewardAd) is recorded, id 2 (firstVersionCode) is
            // added; the used* pairs add their own id.
            if (stateNotifier.hasState(key.id)) {
                add(value.id)
            }
        }
    }

    fun reportProperty(property: UserProperty2, value: Any?) {
        // A property is sent when its id is not yet recorded or alwaysSend is set; usedBomb sends
        // once, records 512 and is skipped afterwards.
        if (!stateNotifier.hasState(property.id) || property.alwaysSend) {
            EwEventSDK.getEventPlatform().setUserProperty(App.instance, property.key, property.formatValue(value))
            // Recorded only after setUserProperty returns, so a call that throws leaves the id
            // unrecorded.
            stateNotifier.addState(property.id)
        }
    }
}
