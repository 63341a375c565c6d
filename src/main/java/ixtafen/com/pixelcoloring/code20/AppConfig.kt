/*
 * Gathers app-wide settings and counters in one singleton, each PreferenceValue pairing a string
 * key with a default. Item counts take their defaults from PropConfig.getInitialCount by index.
 * The finish_count StateNotifier gets its listener when this object is first initialised. From
 * then on, every value change logs through AdsHelper and adds one of two limits to
 * AdsHelper.stateNotifier. displayScale computes the screen scale once and caches it.
 */
package ixtafen.com.pixelcoloring.code20

import com.ixtafen.notifier.OnValueChangeListener
import com.ixtafen.proxy.call.AdsHelper
import com.ixtafen.shared_preferences.PreferenceValue
import com.ixtafen.sp_state_notifier.SpStateNotifier
import com.ixtafen.sp_state_notifier.StateNotifier
import app.config.PropConfig
import state.StateHolder
import util.DeviceUtils

object AppConfig {

    val firstDate = PreferenceValue("first_date", 0)

    val tutorialProcess = PreferenceValue("tutorial_process", 0)

    val lastOpenDate = PreferenceValue("last_open_date", 0)

    val vibrate = PreferenceValue("vibrate", false)

    val watchVideoCount = PreferenceValue("watch_video_count", 0)

    val musicSelected = PreferenceValue("music_selected", 1)

    val musicAd = PreferenceValue("music_ad", 0)

    val musicTip = PreferenceValue("music_tip", 0)

    val showGrayBg = PreferenceValue("show_gray_bg", false)

    val bucketNum = PreferenceValue("bucket_num", PropConfig.getInitialCount(1))

    val bombNum = PreferenceValue("bomb_num", PropConfig.getInitialCount(2))

    val tipNum = PreferenceValue("tip_num", PropConfig.getInitialCount(3))

    val colorBallNum = PreferenceValue("color_ball_num", PropConfig.getInitialCount(4))

    val fastRemainTime = PreferenceValue("fast_remain_time", PropConfig.getInitialCount(5))

    val customNum = PreferenceValue("custom_num", 0)

    val importNum = PreferenceValue("import_num", 0)

    val lensSwitch = PreferenceValue("lensSwitch", false)

    val importPhotoCount = PreferenceValue("importPhotoCount", 0)

    val workCount = PreferenceValue("workCount", 0)

    val customCount = PreferenceValue("customCount", 0)

    private var statsHolder = StateHolder()

    /**
     * The setter is private, so only this object can replace the notifier, while outside code can
     * only read it.
     */
    var recordStateNotifier = SpStateNotifier("record_state")
        private set

    /**
     * Both limits are used here only as state values that the finish_count listener adds to
     * AdsHelper.stateNotifier.
     */
    val smallSizeLimit: Long = 1024L

    val largeSizeLimit: Long = 2048L

    val usedBombCount = PreferenceValue("used_bomb_count", 0)

    val usedBombCountAlt = PreferenceValue("used_bomb_count", 0)

    val usedBombCountExtra = PreferenceValue("used_bomb_count", 0)

    val usedFastDuration = PreferenceValue("used_fast_duration", 0)

    /**
     * Zero means the scale has not been computed yet, and displayScale fills it on the first read.
     */
    private var cachedScale = 0.0f

    val finishCountNotifier = StateNotifier("finish_count", 0).apply {
        addListener(object : OnValueChangeListener<Int> {
            override fun onValueChanged(value: Int, tag: Any, vararg extras: Any) {
                // Passes the new count together with two fixed arrays of the same length.
                AdsHelper.logTokenEvent(value, intArrayOf(1, 2, 3),
                    arrayOf("6z0ors", "1ycklf", "wt81a9"))
                // Switch to the larger limit once the smaller one is already set
                if (AdsHelper.stateNotifier.hasState(smallSizeLimit)) {
                    AdsHelper.stateNotifier.addState(largeSizeLimit)
                } else {
                    // The first change adds smallSizeLimit, and any later change adds
                    // largeSizeLimit while hasState still reports the smaller limit: change 1
                    // gives 1024, change 2 gives 2048.
                    AdsHelper.stateNotifier.addState(smallSizeLimit)
                }
            }
        })
    }

    val displayScale: Float
        get() {
            // For example, density 2.0 on a tablet becomes 3.0, while on a phone it stays 2.0.
            if (cachedScale == 0f) {
                val displayMetrics = App.instance.resources.displayMetrics
                var scaleVal = displayMetrics.density
                if (DeviceUtils.isTablet(App.instance)) {
                    scaleVal *= 1.5f
                }
                cachedScale = scaleVal
            }
            return cachedScale
        }

}
