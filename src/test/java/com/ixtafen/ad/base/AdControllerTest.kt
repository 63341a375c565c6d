/*
 * Initialises AdController with the default config, shows a rewarded video from a running
 * SDKActivity and runs the main looper. It then checks that the callback gets true, the ad
 * notifier reports one successful VIDEO and the reward counter moves once to 1. It also checks
 * that a fresh StateNotifier on the same preference group and key reads that 1.
 */
package com.ixtafen.ad.base

import android.app.Application
import android.os.Looper
import app.ad.AdCallback
import com.ixtafen.ad.sdkx.AdConfig
import com.ixtafen.notifier.OnValueChangeListener
import com.ixtafen.sp_state_notifier.StateNotifier
import ixtafen.com.pixelcoloring.code20.activity.SDKActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** AdController over the ad SDK's stand-in: a rewarded video pays out and is counted. */
@RunWith(RobolectricTestRunner::class)
class AdControllerTest {
    @Before
    fun init() {
        // Runs before each test, so every test starts from a freshly initialised controller.
        AdController.init(RuntimeEnvironment.getApplication() as Application, AdConfig.Builder().withDefaults().build())
    }

    @Test
    fun rewardedVideoRewardsAndCounts() {
        // setup() creates, starts and resumes SDKActivity before the video is asked for.
        Robolectric.buildActivity(SDKActivity::class.java).setup()
        val results = ArrayList<Pair<AdType, Boolean>>()
        AdController.adNotifier.addListener(object : AdCallback {
            override fun onAdResult(adType: AdType, success: Boolean) {
                results.add(adType to success)
            }
        })
        val counts = ArrayList<Int>()
        AdController.rewardShowCount.addListener(object : OnValueChangeListener<Int> {
            override fun onValueChanged(value: Int, tag: Any, vararg extras: Any) {
                counts.add(value)
            }
        })
        var watched: Boolean? = null

        AdController.showRewardVideo { watched = it }
        // Runs the tasks posted to the main thread, so every result has arrived before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(true, watched)
        assertEquals(listOf(AdType.VIDEO to true), results)
        // Exactly one change is heard, from 0 to 1.
        assertEquals(listOf(1), counts)
        // the count is kept: a new notifier on the same key reads it back
        assertEquals(1, StateNotifier(AdConfigKeys.CFG_SP_GROUP, AdConfigKeys.CFG_REWARD_KEY, 0).value)
    }
}
