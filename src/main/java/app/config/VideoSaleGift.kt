/*
 * Runs a one-time timed gift offer whose end time is stored in a preference. A stored 0 means the
 * offer has not started, a future time means it is running, and -1 means it was granted. startSale
 * opens it and isSaleRunning reports it for non-subscribers. grantGifts adds the configured
 * bucket, bomb and fast amounts to the stored counts.
 */
package app.config

import ixtafen.com.pixelcoloring.code20.App
import ixtafen.com.pixelcoloring.code20.AppConfig
import com.ixtafen.billing.BillingHelper
import com.ixtafen.shared_preferences.PreferenceValue
import org.json.JSONObject

/**
 * 特惠礼包配置，默认限时3600秒
 * */
object VideoSaleGift:ConfigSection() {
    override fun configKey() = "video_sale_gift"
    var isActive=false
    private val saleEndTime = PreferenceValue("video_sale_time", 0L)
    val saleEndTimeStore:PreferenceValue<Long> get() = saleEndTime
    var bucketGift=3
        private set
    var bombGift=3
        private set
    var fastGift=30
        private set
    private var afterVideoGap=3
    private var showTimes=3600

    override fun parseConfig(json: JSONObject) {
        bucketGift=json.optInt("bucket",bucketGift)
        bombGift=json.optInt("bomb",bombGift)
        fastGift=json.optInt("fast",fastGift)
        afterVideoGap=json.optInt("showAfterVideo",afterVideoGap)
        showTimes=json.optInt("showTimes",showTimes)
    }

    fun isSaleRunning()=saleEndTime.value>System.currentTimeMillis()&&!BillingHelper.isSubscribed()

    /**
     * 发放礼包道具，并把结束时间记为-1
     * */
    fun grantGifts(){
        AppConfig.apply {
            bucketNum.let { it.value = it.value+bucketGift }
            bombNum.let { it.value = it.value+bombGift }
            // fastGift is in seconds, and the stored remaining time is in milliseconds.
            fastRemainTime.let { it.value = it.value+fastGift*1000 }
        }
        saleEndTime.value = -1L
    }

    /**
     * 满足条件时开始计时
     * */
    fun startSale(){
        // Starts only when the finished count equals afterVideoGap exactly, no video has been
        // watched and the stored time is still 0. After granting, the stored -1 keeps the offer
        // from starting again, and showTimes is in seconds.
        if(afterVideoGap==AppConfig.finishCountNotifier.value&&saleEndTime.value==0L&&AppConfig.watchVideoCount.value==0)  {
            saleEndTime.value = System.currentTimeMillis()+showTimes*1000L
            isActive=true
        }
    }
}
