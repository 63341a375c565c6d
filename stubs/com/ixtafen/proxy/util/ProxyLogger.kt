// Stand-in for the maker's SDK (not rebuilt): counts of ad and revenue events go to the log only.
package com.ixtafen.proxy.util

import android.util.Log

object ProxyLogger {
    private fun count(name: String) = Log.d("ProxyLogger", name)

    @JvmStatic fun onAdImpression() = count("ad impression")
    @JvmStatic fun onAdRevenue() = count("ad revenue")
    @JvmStatic fun onRevenue01() = count("revenue 0.1")
    @JvmStatic fun onRevenue001() = count("revenue 0.01")
    @JvmStatic fun onRevenue005() = count("revenue 0.05")
    @JvmStatic fun onPurchase() = count("purchase")
}
