/*
 * Acts as the static entry point for ads. init records the start time, declares the remote-config
 * switch keys, stores the AdBuilder and registers a debug skip toggle. Every method then forwards
 * to that builder. Interstitial and reward calls first check their remote switch, which counts as
 * on when the key is missing, and check that an ad instance exists. They return null or do nothing
 * when either check fails, so callers get a three-state answer. Shared notifiers and the
 * per-format show counters live here; SplashAd reads initTime and adSpState and increments
 * splashShowCount. init must run before any other method, because builder is lateinit.
 */
package com.ixtafen.ad.base

import android.app.Activity
import android.app.Application
import app.ad.AdCallback
import app.ad.AdListener2
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.debugger.item.DebugToggle
import com.ixtafen.notifier.NotifierHelper
import com.ixtafen.sp_state_notifier.SpStateNotifier
import com.ixtafen.sp_state_notifier.StateNotifier
import debug.DebugHost
import registry.ItemRegistry

object AdController {

    /**
     * Set only by init. Reading it earlier throws UninitializedPropertyAccessException, so every
     * forwarding method below depends on init having run first.
     */
    @JvmStatic
    lateinit var builder: AdBuilder
    /**
     * Wall-clock millis of the init call. It stays 0 until init runs, and SplashAd measures its
     * request delay from this value.
     */
    var initTime: Long = 0
        private set

    /**
     * Written by the callback of the debug toggle that init registers.
     */
    var adSkipEnabled: Boolean = false

    @JvmStatic
    val stateNotifier = NotifierHelper<AdListener2>()
    val adNotifier = NotifierHelper<AdCallback>()
    @JvmStatic
    val adSpState = SpStateNotifier("adSpState")

    @JvmStatic
    fun init(context:Application, builder: AdBuilder) {
        initTime = System.currentTimeMillis()
        EwConfigSDK.declareKey(AdConfigKeys.CFG_BANNER_SWITCH, "banner广告开关")
        EwConfigSDK.declareKey(AdConfigKeys.CFG_INTERSTITIAL_SWITCH, "插屏广告开关")
        EwConfigSDK.declareKey(AdConfigKeys.CFG_REWARD_SWITCH, "激励广告开关")
        EwConfigSDK.declareKey(AdConfigKeys.CFG_SPLASH_SWITCH, "开屏广告开关")
        EwConfigSDK.declareKey(AdConfigKeys.CFG_NATIVE_SWITCH, "原生广告开关")
        EwConfigSDK.declareKey(AdConfigKeys.CFG_INTERSTITIAL_INTERVAL, "插屏广告时间间隔")

        this.builder = builder
        builder.initialize(context)

        // Adds the skip toggle at the top of the debug list, but only when that registry entry
        // exists. The callback copies the new value into adSkipEnabled and returns it unchanged.
        ItemRegistry.find("app_ad_platform")?.add(0, DebugToggle(
            name = "跳过广告",
            value = false,
            registryKey = "ad_skip",
            callback = { _: Context, value: Boolean, _: Boolean ->
                adSkipEnabled = value
                value
            }
        ))
    }

    @JvmStatic
    fun isAdReady(context: Context): Boolean {
        return builder.isAdReady(context)
    }

    @JvmStatic
    fun countAd(context: Context):Int {
        return builder.adCount(context)
    }

    @JvmStatic
    fun showBanner(container: ViewGroup) {
        builder.showBanner(container)
    }

    @JvmStatic
    fun showBannerAtGravity(container: ViewGroup, gravity: Int = Gravity.BOTTOM) {
        builder.showBannerAtGravity(container, gravity)
    }

    @JvmStatic
    fun showInterstitial(activity: FragmentActivity, placementId:String? = null) {
        // also returns placementId itself, so the elvis branch runs only when placementId is null.
        // Either way, the safe call skips a missing ad instance. Unlike the methods below, this
        // path does not check the interstitial config switch.
        placementId?.also {
            builder.interstitial(it)?.load(activity)
        } ?: builder.interstitial()?.load(activity)
    }

    @JvmStatic
    fun tryInterstitial(showAd: Boolean, placementId:String?): Boolean? {
        if (!EwConfigSDK.getBoolean(AdConfigKeys.CFG_INTERSTITIAL_SWITCH, true)) {
            DebugHost.logger?.log("Interstitial", "在线参数[${AdConfigKeys.CFG_INTERSTITIAL_SWITCH}]关闭插屏")
            return null
        }

        val interstitialAd = if (placementId != null) {
            builder.interstitial(placementId)
        } else {
            builder.interstitial()
        }
        if (interstitialAd == null) {
            DebugHost.logger?.log("Interstitial", "插屏对象未实例化")
            return null
        }

        return interstitialAd.checkLoaded(showAd)
    }

    @JvmStatic
    fun showInterstitialAd(activity: FragmentActivity?, checkLoaded: Boolean, placementId:String?, callback: ((Boolean) -> Unit)?): Boolean? {
        if (!EwConfigSDK.getBoolean(AdConfigKeys.CFG_INTERSTITIAL_SWITCH, true)) {
            DebugHost.logger?.log("Interstitial", "在线参数[${AdConfigKeys.CFG_INTERSTITIAL_SWITCH}]关闭插屏")
            return null
        }

        val interstitialAd = if (placementId != null) {
            builder.interstitial(placementId)
        } else {
            builder.interstitial()
        }
        if (interstitialAd == null) {
            DebugHost.logger?.log("Interstitial", "插屏对象未实例化")
            return null
        }

        return interstitialAd.tryShow(activity, checkLoaded, callback)
    }

    @JvmStatic
    fun showRewardVideo(callback: ((Boolean) -> Unit)? = null) {
        if (!EwConfigSDK.getBoolean(AdConfigKeys.CFG_REWARD_SWITCH, true)) {
            DebugHost.logger?.log("RewardVideo", "在线参数[${AdConfigKeys.CFG_REWARD_SWITCH}]关闭激励")
            return
        }
        val rewardVideoAd = builder.rewardVideo()
        if (rewardVideoAd == null) {
            DebugHost.logger?.log("RewardVideo", "激励对象未实例化")
            return
        }
        DebugHost.logger?.log("RewardVideo", "展示激励")
        rewardVideoAd.showAd(callback)
    }

    @JvmStatic
    fun isRewardReady():Boolean? {
        if (!EwConfigSDK.getBoolean(AdConfigKeys.CFG_REWARD_SWITCH, true)) {
            DebugHost.logger?.log("RewardVideo", "在线参数[${AdConfigKeys.CFG_REWARD_SWITCH}]关闭激励")
            return null
        }
        val rewardVideoAd = builder.rewardVideo()
        if (rewardVideoAd == null) {
            DebugHost.logger?.log("RewardVideo", "激励对象未实例化")
            return null
        }
        val loaded = rewardVideoAd.isAvailable()
        DebugHost.logger?.log("RewardVideo", "激励${if (loaded) "已" else "未"}准备")
        return loaded
    }

    @JvmStatic
    fun release() {
        builder.rewardVideo()?.loadAd()
    }

    /**
     * Drops the ad instances that were made for activity, so a closed screen is not kept.
     */
    @JvmStatic
    fun detach(activity: Activity) {
        builder.detach(activity)
    }

    @JvmStatic
    fun showSplash(activity: AppCompatActivity) {
        builder.showSplash(activity)
    }

    /**
     * Each counter reads and writes its own key in the CFG_SP_GROUP group, starting from 0.
     * SplashAd increments splashShowCount each time a splash is shown.
     */
    @JvmStatic
    val bannerShowCount = StateNotifier(AdConfigKeys.CFG_SP_GROUP, AdConfigKeys.CFG_BANNER_KEY, 0, "banner展示数", null)
    @JvmStatic
    val interstitialShowCount = StateNotifier(AdConfigKeys.CFG_SP_GROUP, AdConfigKeys.CFG_INTERSTITIAL_KEY, 0, "插屏展示数", null)
    @JvmStatic
    val splashShowCount = StateNotifier(AdConfigKeys.CFG_SP_GROUP, AdConfigKeys.CFG_SPLASH_KEY, 0, "开屏展示数", null)
    private val nativeShowCount = StateNotifier(AdConfigKeys.CFG_SP_GROUP, AdConfigKeys.CFG_NATIVE_KEY, 0, "原生展示数", null)
    @JvmStatic
    val rewardShowCount = StateNotifier(AdConfigKeys.CFG_SP_GROUP, AdConfigKeys.CFG_REWARD_KEY, 0, "激励展示数", null)
}
