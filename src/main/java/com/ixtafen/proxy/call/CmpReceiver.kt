/*
 * Keeps at most one broadcast receiver, which waits for the APPLOVIN_INITIALIZED action while the
 * acceptedMaxPolicy preference is unset. The first broadcast stores that preference, unregisters
 * the receiver from the same activity and runs the caller's callback. unregisterReceiver can tear
 * it down earlier. Because receiver is a single shared field, a second registration while one is
 * pending returns false.
 */
package com.ixtafen.proxy.call

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import app.prefs.PrefsStore

object CmpReceiver {
    @JvmStatic
    var receiver: BroadcastReceiver? = null

    @JvmStatic
    fun hasReceiver(): Boolean = receiver != null

    @JvmStatic
    fun unregisterReceiver(activity: Activity) {
        receiver?.let { activity.unregisterReceiver(it) }
        receiver = null
    }

    @JvmStatic
    fun registerMaxPolicyReceiver(activity: Activity, callback: () -> Unit): Boolean {
        if (receiver != null)
            return false
        val acceptedMaxPolicy = PrefsStore.getBoolean("acceptedMaxPolicy", false)
        if (!acceptedMaxPolicy) {
            val newReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    PrefsStore.putDefault("acceptedMaxPolicy", true)
                    receiver?.let { activity.unregisterReceiver(it) }
                    receiver = null
                    callback()
                }
            }
            // From API 33 the receiver is registered as not exported, so other apps cannot deliver
            // this action to it.
            if (Build.VERSION.SDK_INT >= 33) {
                activity.registerReceiver(
                    newReceiver,
                    IntentFilter("APPLOVIN_INITIALIZED"),
                    Context.RECEIVER_NOT_EXPORTED
                )
            } else {
                activity.registerReceiver(
                    newReceiver,
                    IntentFilter("APPLOVIN_INITIALIZED")
                )
            }
            receiver = newReceiver
            return true
        }
        // Reached when the policy was already accepted, in which case no receiver is registered.
        return false
    }
}
