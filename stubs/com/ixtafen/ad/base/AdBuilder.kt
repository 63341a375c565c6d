// Stand-in for the maker's ad SDK (not rebuilt): no ad network is reached. A rewarded video counts
// as watched once the main thread runs on, so the reward path runs; an interstitial closes at once; no banner shows.
package com.ixtafen.ad.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.ixtafen.dialog.DialogHandle
import com.ixtafen.pool.StatePool

class AdBuilder internal constructor(private val loadingDialog: ((Context) -> android.app.Dialog)?) {
    private var interstitial: InterstitialAdBase? = null
    private var rewardVideo: VideoAdBase? = null
    private var started = false

    fun initialize(application: Application) {
        StatePool.init(application)
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                StatePool.global["curActivity"] = activity
            }

            override fun onActivityPaused(activity: Activity) {
                if (StatePool.global["curActivity"] === activity) StatePool.global.remove("curActivity")
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            // The ad SDK has started with the first screen: the consent step waits for this broadcast.
            override fun onActivityStarted(activity: Activity) {
                if (started) return
                started = true
                application.sendBroadcast(Intent("APPLOVIN_INITIALIZED").setPackage(application.packageName))
            }

            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        dialogFactory = loadingDialog?.let { factory ->
            { activity: FragmentActivity ->
                val dialog = factory(activity)
                dialog.show()
                object : DialogHandle {
                    override val isShowing get() = dialog.isShowing
                    override fun dismiss() = dialog.dismiss()
                }
            }
        }
    }

    fun isAdReady(context: Context): Boolean = true

    fun adCount(context: Context): Int = 0

    fun showBanner(container: ViewGroup) {}

    fun showBannerAtGravity(container: ViewGroup, gravity: Int) {}

    private fun currentActivity() = StatePool.global["curActivity"] as? FragmentActivity

    internal fun interstitial(placementId: String? = null): InterstitialAdBase? {
        val activity = currentActivity() ?: return interstitial
        return (interstitial ?: StandInInterstitial(activity).also { interstitial = it }).apply { attachActivity(activity) }
    }

    fun rewardVideo(): VideoAdBase? {
        val activity = currentActivity() ?: return rewardVideo
        if (rewardVideo == null) rewardVideo = StandInRewardVideo(activity)
        return rewardVideo
    }

    fun showSplash(activity: AppCompatActivity) {}

    fun detach(activity: Activity) {
        interstitial = null
        rewardVideo = null
    }

    /** Ads are ready at once. */
    fun addReadyListener(listener: () -> Unit) = listener()

    private class StandInInterstitial(activity: FragmentActivity) : InterstitialAdBase(activity) {
        override fun onAttach(activity: FragmentActivity) {}
        override fun load(activity: FragmentActivity) = recordFill()
        override fun showFallback(activity: FragmentActivity?) {
            recordShow(TAG)
            recordClosed(TAG)
        }

        override fun isReady(): Boolean = true
        override fun reset() {}
    }

    private class StandInRewardVideo(activity: Activity) : VideoAdBase(activity) {
        override fun isSdkReady(): Boolean = true
        override fun loadAd() = onAdLoad(TAG)
        // The video closes, watched, on the next turn of the main thread, as a real one closes
        // after the screen that showed it has gone on.
        override fun showRealAd() {
            onAdShow(TAG)
            Handler(Looper.getMainLooper()).post {
                onRewardEarned(TAG)
                finishAd(TAG)
            }
        }

        override fun release() {}
    }

    companion object {
        private const val TAG = "stand-in"

        @JvmStatic
        var isEventLogEnabled = false
            internal set

        @JvmStatic
        var listener: AdListener? = null
            internal set

        /** True for a user who bought no-ads. */
        @JvmStatic
        var adFreeCheck: () -> Boolean = { false }
            internal set

        @JvmStatic
        var dialogFactory: ((FragmentActivity) -> DialogHandle?)? = null
            internal set

        @JvmStatic
        var fallbackFactory: ((FragmentActivity) -> DialogFragment?)? = null
            internal set
    }
}
