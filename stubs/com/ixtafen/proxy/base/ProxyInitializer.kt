// Stand-in for the maker's SDK set-up (not rebuilt): keeps the application for the other
// stand-ins, counts the launch and runs the app's onInit block.
package com.ixtafen.proxy.base

import android.app.Application
import com.ixtafen.event.EwEventSDK
import com.ixtafen.pool.StatePool
import com.ixtafen.remote_config.EwAnalyticsSDK
import com.ixtafen.util.AppUtil

class ProxyInitializer(private val application: Application) {
    private var debug = false
    private var onInit: ((Boolean, String) -> Unit)? = null

    fun prepare() = this
    fun configBuilder() = this
    fun debug(debug: Boolean) = apply { this.debug = debug }
    fun eventPlatforms(vararg platforms: EwEventSDK.Platform) = this
    fun remoteSource(source: EwAnalyticsSDK.RemoteSource) = this
    fun withDefaults() = this

    /** block gets the debug flag and the install channel. */
    fun onInit(block: (Boolean, String) -> Unit) = apply { onInit = block }

    fun build() {
        StatePool.init(application)
        AppUtil.countLaunch()
        onInit?.invoke(debug, CHANNEL)
    }

    companion object {
        const val CHANNEL = "default"
    }
}
