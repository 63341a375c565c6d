package app.listener

import android.view.View
import ixtafen.com.pixelcoloring.code20.helper.RewardVideo

/**
 * The screen behind the watch-ad side bar: which reward video the bar offers and plays, what a
 * finished video rewards, and the bar's content and showing.
 */
interface VideoBarListener {
    fun getRewardVideo(): RewardVideo?

    fun getClickVideo(): RewardVideo?

    fun onAdRewarded(): RewardVideo?

    fun onUpdateVideoBarContent(view: View)

    fun onVideoBarShown()

    fun onVideoBarHidden()
}
