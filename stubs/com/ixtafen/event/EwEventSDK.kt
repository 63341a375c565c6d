// Stand-in for the maker's analytics SDK (not rebuilt): events and user properties go to the log only.
package com.ixtafen.event

import android.app.Activity
import android.content.Context
import android.util.Log

object EwEventSDK {
    private const val TAG = "EwEventSDK"

    /** An analytics platform that events are sent to. */
    class Platform(val name: String) {
        fun logEvent(context: Context, event: String, params: Map<String, Any?>) {
            Log.d(TAG, "$name: $event $params")
        }

        fun addDefaultEventParameters(context: Context, key: String, value: Any) {
            Log.d(TAG, "$name: default $key=$value")
        }

        fun removeDefaultEventParameters(context: Context, key: String) {
            Log.d(TAG, "$name: default $key removed")
        }

        fun setUserProperty(context: Context, key: String, value: Any?) {
            Log.d(TAG, "$name: property $key=$value")
        }
    }

    private val primary = Platform("primary")
    private val default = Platform("default")

    @JvmStatic
    fun primaryPlatform(): Platform = primary

    @JvmStatic
    fun getEventPlatform(): Platform = default

    @JvmStatic
    fun logEvent(event: String) {
        Log.d(TAG, event)
    }

    @JvmStatic
    fun logEvent(context: Context, event: String, params: Map<String, Any?>) = default.logEvent(context, event, params)

    @JvmStatic
    fun trackActivity(activity: Activity) {
        Log.d(TAG, "activity ${activity.javaClass.simpleName}")
    }

    /** A parameter the platform sent down; none here. */
    @JvmStatic
    fun getParam(name: String): String? = null

    @JvmStatic
    fun onResume(activity: Activity) = trackActivity(activity)

    @JvmStatic
    fun onPause(activity: Activity) {}

    @JvmStatic
    fun onDestroy(activity: Activity) {}
}
