// Stand-in for the maker's ad SDK (not rebuilt): the settings the app hands to AdController.init.
package com.ixtafen.ad.sdkx

import android.app.Dialog
import android.content.Context
import com.ixtafen.ad.base.AdBuilder
import com.ixtafen.ad.base.AdListener
import com.ixtafen.sdkx.LaunchAction

class AdConfig {
    class Builder {
        private var appKey: String? = null
        private var version: String? = null
        private var onLaunchAction: ((Context?, LaunchAction) -> Unit)? = null
        private var adFreeCheck: () -> Boolean = { false }
        private var loadingDialog: ((Context) -> Dialog)? = null
        private var listener: AdListener? = null

        fun appKey(appKey: String, eventLog: Boolean) = apply { this.appKey = appKey }
        fun version(version: String) = apply { this.version = version }

        /** Told of what the SDK asks the app to do at launch; the stand-in asks nothing. */
        fun onLaunchAction(action: (Context?, LaunchAction) -> Unit) = apply { onLaunchAction = action }
        fun adFreeCheck(check: () -> Boolean) = apply { adFreeCheck = check }
        fun withDefaults() = this
        fun loadingDialog(factory: (Context) -> Dialog) = apply { loadingDialog = factory }
        fun listener(listener: AdListener) = apply { this.listener = listener }

        fun build(): AdBuilder {
            AdBuilder.listener = listener
            AdBuilder.adFreeCheck = adFreeCheck
            return AdBuilder(loadingDialog)
        }
    }
}
