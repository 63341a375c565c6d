/*
 * Each entry holds a RewardVideoProxy built from its ad id and event name. hasVideo and showVideo
 * forward to that proxy, and getReward grants the reward and updates daily tracking.
 */
package ixtafen.com.pixelcoloring.code20.helper

import android.content.Context

import com.ixtafen.ad.proxy.RewardVideoProxy

import app.daily.DailyEventManager
import ixtafen.com.pixelcoloring.widget.TaskGroupEnum

enum class RewardVideo(adId: String, eventName: String) {
    BUCKET_BAR("油漆桶",""),
    BOMB_BAR("炸弹桶",""),
    COLOR_BALL_BAR("魔法球",""),
    FAST_FILL("自动填充",""),
    MUSIC("解锁音乐","cw84qp"),
    GIFT("活动礼包",""),
    THEME("主题解锁全",""),
    TASK_DOUBLE("任务双倍",""),
    IMPORT("导入图片","x98hiq"),
    UNLOCK("图片解锁",""),
    CUSTOMIZE("自定义画板","xsik0f"),

    BUCKET_SIDE("油漆桶侧边栏","vamvqs"),
    BOMB_SIDE("炸弹侧边栏","d4vxd2"),
    /**
     * COLOR_BALL_SIDE and FAST_SIDE reuse the same event name as BOMB_SIDE.
     */
    COLOR_BALL_SIDE("魔法球侧边栏","d4vxd2"),

    SLOT_MACHINE("老虎机","od8z3f"),

    FAST_SIDE("自动填充侧边栏","d4vxd2")

    ;

    private val proxy = RewardVideoProxy(adId, eventName)

    /**
     * The reward is granted through the proxy first, and then the daily reward-ad task is
     * scheduled. Every call, whichever entry makes it, adds to the same daily counter.
     */
    fun getReward() {
        proxy.grantReward()
        DailyEventManager.INSTANCE.scheduleRewardAdTask()
        // Each rewarded video counts for the day's video task.
        TaskGroupEnum.DAILY_AD.valueNotifier.let { it.value = it.value + 1 }
    }

    fun hasVideo(context: Context) = proxy.hasAd(context)

    fun showVideo(context: Context) = proxy.showAd(context)
}
