// Stand-in for the maker's SDK (not rebuilt): ad impressions of the mediation networks go to the
// log only.
package com.ixtafen.proxy.call

import android.util.Log
import com.applovin.mediation.MaxAd
import com.chartboost.heliumsdk.HeliumImpressionData

object MaxAdReporter {
    fun report(ad: MaxAd) = Log.d("MaxAdReporter", ad.toString())
}

object HeliumAdReporter {
    fun report(data: HeliumImpressionData) = Log.d("HeliumAdReporter", data.toString())
}
