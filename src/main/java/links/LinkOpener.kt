package links

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.ixtafen.pool.StatePool
import com.ixtafen.util.AppUtil
import com.ixtafen.util.MarketUtil
import ixtafen.com.pixelcoloring.R

/**
 * Opens the app's web pages in the browser.
 */
object LinkOpener {
    private fun open(activity: Activity, url: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun openPrivacyPolicy(activity: Activity) = open(activity, activity.getString(R.string.sdkX_policy_url))

    @JvmStatic
    fun openTerms(activity: Activity) = open(activity, activity.getString(R.string.sdkX_terms_url))

    /**
     * Stands in for the maker's page of its apps, whose store address is not here: opens this app's
     * own store page. params, the tap's event parameters, are not sent.
     */
    @JvmStatic
    fun openMore(params: HashMap<String, Any>) {
        MarketUtil.openMarket(StatePool.getContext()!!, AppUtil.packageName())
    }
}
