/*
 * Sets up the application. onCreate configures the analytics, remote config and ad SDKs and
 * registers the reward and config listeners. It then runs a once-per-day-index reset of daily
 * counters, loads picture and text data, and starts timing screens. The companion holds the App
 * instance, assigned first in onCreate, and a notifier that fires whenever an ad finishes.
 */
package ixtafen.com.pixelcoloring.code20

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.multidex.MultiDex
import app.daily.DailyEventManager
import app.daily.LocalizedText
import app.database.PictureRepository
import app.database.PixelDatabaseHelper
import app.dialog.LoadingDialog
import app.property.UserProperties
import com.ixtafen.ad.base.AdController
import com.ixtafen.ad.base.AdListener
import com.ixtafen.ad.base.AdType
import com.ixtafen.ad.sdkx.AdConfig
import com.ixtafen.billing.BillingHelper
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.remote_config.EwAnalyticsSDK
import com.ixtafen.event.EwEventSDK
import com.ixtafen.notifier.NotifierHelper
import com.ixtafen.notifier.notifyListeners
import com.ixtafen.proxy.base.ProxyInitializer
import com.ixtafen.proxy.call.AdsHelper
import com.ixtafen.sdkx.LaunchAction
import com.ixtafen.util.AppVersionUtil
import com.ixtafen.util.DateUtil
import ixtafen.com.pixelcoloring.activity.CustomActivity
import ixtafen.com.pixelcoloring.activity.ShareActivity
import ixtafen.com.pixelcoloring.activity.ShareActivity2
import ixtafen.com.pixelcoloring.code20.activity.MainActivity
import ixtafen.com.pixelcoloring.stitch.StitchActivity
import ixtafen.com.pixelcoloring.widget.TaskEnum
import ixtafen.com.pixelcoloring.widget.TaskGroupEnum
import kotlin.system.exitProcess

class App : Application() {

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // 解分包
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before SDK setup so that callbacks started below can read it; because it is
        // lateinit, reading it earlier throws.
        instance = this
        /* 配置SDK */
        ProxyInitializer(this).prepare().configBuilder()
            .debug(false)
            .eventPlatforms(
                EwEventSDK.primaryPlatform(),
                EwEventSDK.getEventPlatform()
            )
            .remoteSource(
                EwAnalyticsSDK.RemoteSource.FIREBASE
            )
            .withDefaults()
            .onInit { flag, channel -> initSdk(this, flag, channel) }
            .build()
        /* 初始化广告组件 */
        AdController.init(
            this, AdConfig.Builder()
                .appKey("YOUR_AD_APP_KEY", true)
                .version("1.30.24")
                .onLaunchAction { _, launchAction ->
                    if (launchAction == LaunchAction.SHOW_POLICY) {
                        // Exits the process with status 0 when the launch action is SHOW_POLICY;
                        // other launch actions do nothing here.
                        exitProcess(0)
                    }
                }
                .adFreeCheck { BillingHelper.isAdFree() }
                .withDefaults()
                .loadingDialog { context: Context -> LoadingDialog(context) }
                .listener(object : AdListener {
                    // Each paid impression passes the same revenue to every AdsHelper call. The
                    // impression log always passes the fixed string applovin.
                    override fun onAdRevenue(adType: AdType, adProvider: String, revenue: Double, adCurrency: String, adUnit: String, any: Any?) {
                        AdsHelper.trackImpression(any)
                        AdsHelper.checkRevenueThreshold005(this@App, revenue)
                        AdsHelper.checkRevenueThreshold01(this@App, revenue)
                        AdsHelper.checkRevenueThreshold001(this@App, revenue)
                        AdsHelper.logAdImpression(this@App, revenue, adCurrency, adProvider, adType.value, adUnit, "applovin")
                        AdsHelper.logAdRevenue(this@App, revenue, adCurrency, adProvider, adType.value)
                    }

                    override fun onAdFinished(adUnit: String?, adType: AdType) {
                        // Runs each callback registered on notifier, then the default
                        // onAdFinished.
                        notifier.notifyListeners { invoke() }
                        super.onAdFinished(adUnit, adType)
                    }
                })
                .build()
        )
        // Attaches a callback to the reward show counter, built from a key, the ints 1 to 7 and
        // seven strings.
        AdController.rewardShowCount.addListener(
            AdsHelper.createCallback("48d917", intArrayOf(1, 2, 3, 4, 5, 6, 7),
                arrayOf(
                    "rwpzh0",
                    "jxwndc",
                    "jj1qru",
                    "ivarpa",
                    "nhtdke",
                    "3nzwm0",
                    "sidsvq"
                )
            )
        )

        // Values for slot_machine_switch and unlock_prop pass through RemoteConfigListener, which
        // can override them.
        EwConfigSDK.addListener(RemoteConfigListener())

        /* 数据库 */
        PixelDatabaseHelper(this)

        val nowDate = DateUtil.todayIndex(this)
        // Runs only when today's index differs from the stored lastOpenDate, which is then
        // overwritten, so later launches with the same index take the else branch.
        if (AppConfig.lastOpenDate.value.toInt() != nowDate) {
            // 记录本次打开日期
            AppConfig.lastOpenDate.value = nowDate
            // 剩余值不足10000时补足到10000
            if (AppConfig.fastRemainTime.value.toInt() < 10000) {
                // For example, 3500 becomes 10000, while 12000 stays as it is.
                AppConfig.fastRemainTime.value = 10000
            }
            // 每日完成计数重置
            TaskGroupEnum.DAILY_FINISH.valueNotifier.value = 0
            // 每日广告计数重置
            TaskGroupEnum.DAILY_AD.valueNotifier.value = 0
            TaskEnum.todayTaskStateNotifier.value = 0L
            // 登录天数加一
            TaskGroupEnum.LOGIN.valueNotifier.value = TaskGroupEnum.LOGIN.valueNotifier.value + 1
            // True only on the first launch of a new day index; the state notifier then gets the
            // sum of the two size limits.
            AdsHelper.setStateFlag(true)
            AdsHelper.stateNotifier.update(AppConfig.smallSizeLimit + AppConfig.largeSizeLimit)
        } else {
            // On a same-day relaunch only the flag is cleared, and the state notifier keeps its
            // value.
            AdsHelper.setStateFlag(false)
        }
        // 每日事件相关
        DailyEventManager.INSTANCE.checkDailyReset()
        TaskGroupEnum.resetSelection()
        PictureRepository.loadAll()
        LocalizedText.load()
        // 统计页面耗时
        registerActivityLifecycleCallbacks(ActivityTimeTracker())
    }

    /**
     * Times each resume-to-pause span in whole seconds. It logs a counting event only for the five
     * listed screen classes, and only when the span lasts at least ten seconds.
     */
    private class ActivityTimeTracker : ActivityLifecycleCallbacks {
        /**
         * One timestamp shared by all activities. It starts at construction, so a pause with no
         * earlier resume measures from registration time.
         */
        private var lastResumeTime: Long = System.currentTimeMillis()

        override fun onActivityResumed(activity: Activity) {
            lastResumeTime = System.currentTimeMillis()
        }

        override fun onActivityPaused(activity: Activity) {
            // Integer division truncates: 9999 ms gives 9 and is dropped below, while 10500 ms
            // gives 10 and is logged.
            val stayTime = ((System.currentTimeMillis() - lastResumeTime) / 1000L).toInt()
            if (stayTime < 10) return
            // The else branch returns from onActivityPaused, so other activities log nothing.
            val target = when (activity) {
                is MainActivity -> "主页耗时"
                is CustomActivity -> "自定义页面耗时"
                is StitchActivity -> "游戏页页面耗时"
                is ShareActivity, is ShareActivity2 -> "分享页页面耗时"
                else -> return
            }
            EwEventSDK.getEventPlatform().logEvent(
                activity,
                "counting",
                mapOf(
                    "target_key" to target,
                    "time_cost" to stayTime
                )
            )
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    companion object {
        /**
         * Callbacks added here are called from onAdFinished in the ad listener.
         */
        val notifier = NotifierHelper<() -> Unit>()
        lateinit var instance: App
        private fun initSdk(app: App, flag: Boolean, channel: String) {
            // Used as the onInit hook. Its first lambda reports versionName and versionCode as
            // first-version user properties, sets stateCache to 1L and stores today's index as
            // firstDate; its second lambda does nothing.
            AppVersionUtil.init(app, flag, channel, false, { versionCode, versionName ->
                UserProperties.reportProperty(UserProperties.firstVersion, versionName)
                UserProperties.reportProperty(UserProperties.firstVersionCode, versionCode.toString())
                UserProperties.stateCache.update(1L)
                AppConfig.firstDate.value = DateUtil.todayIndex(app)
            }, { _, _ ->
            })
        }

    }

}
