/*
 * Each entry builds one InterstitialAdProxy from its ad id, and the two methods forward
 * availability checks and show requests to that proxy.
 */
package ixtafen.com.pixelcoloring.code20.helper

import android.content.Context

import com.ixtafen.ad.proxy.InterstitialAdProxy

enum class Interstitial(adId: String) {
    SHARE("进入分享页"),
    GAME("进入游戏页"),
    CUSTOMIZE("自定义画板");


    /**
     * One proxy per entry is created when the enum is initialized and is reused for every call.
     */
    private val proxy = InterstitialAdProxy(adId, null)

    fun hasInterstitial(context: Context, force: Boolean = false, tag: String? = null, isWait: Boolean = false, autoLoad: Boolean = true) = proxy.hasAd(context, force, tag, isWait, autoLoad)

    fun showInterstitial(context: Context, force: Boolean) = proxy.showAd(context, force)
}
