/*
 * Works out the current local day number. It prefers a debug setting, then a server time, then a
 * day counted from device boot so that later wall-clock changes do not move it. PrefsStore keeps
 * the boot's local day, the boot's offset from that day's local midnight and the last boot count.
 * getDay caches the result in bootDay and lastDay and recomputes it through refreshBootDay, which
 * uses checkReboot and saveBootInfo, only when the wall-clock day changes.
 */
package app.boot

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import app.prefs.PrefsStore
import com.ixtafen.pool.StatePool
import java.util.TimeZone

object BootClock {
    private var bootDay = 0
    private var lastDay = 0

    /**
     * A reboot is a changed system boot count on API 24 and above, or else the stored shutdown
     * flag. On a reboot the flag is cleared and fresh boot info is saved.
     */
    private fun checkReboot(context: Context): Boolean {
        var reboot = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                val bootCountNow = Settings.Global.getInt(context.contentResolver, Settings.Global.BOOT_COUNT)
                val lastBootCount = PrefsStore.getInt("bootCount")
                if (lastBootCount != bootCountNow) {
                    reboot = true
                    PrefsStore.putDefault("bootCount", bootCountNow)
                }
            } catch (e: Settings.SettingNotFoundException) {
                reboot = PrefsStore.getBoolean("shutdown")
            }
        } else {
            reboot = PrefsStore.getBoolean("shutdown")
        }
        if (reboot){
            PrefsStore.putDefault("shutdown", false)
            saveBootInfo()
        }
        return reboot
    }

    @JvmStatic
    fun toLocalDay(millis: Long): Int {
        // rawOffset leaves out daylight saving. In UTC+2, 86,399,000 ms becomes 93,599,000, which
        // divides to day 1.
        val localMillis = millis + TimeZone.getDefault().rawOffset
        return (localMillis / (1000 * 60 * 60 * 24)).toInt()
    }

    @JvmStatic
    fun toUtcDay(millis: Long): Int {
        return (millis / (1000 * 60 * 60 * 24)).toInt()
    }

    // Derives the current day from the stored boot day plus the time elapsed since boot
    private fun refreshBootDay(context: Context) {
        val aDayAgoDate = PrefsStore.getInt("bootDate")
        val offset2 = System.currentTimeMillis() - SystemClock.elapsedRealtime()
        val todayDay2 = toLocalDay(offset2)
        val todayDay = toLocalDay(System.currentTimeMillis())

        if (todayDay2 != aDayAgoDate) {
            val realBootDay = if (checkReboot(context)) {
                PrefsStore.getInt("bootDate")
            } else {
                aDayAgoDate
            }
            val bootOffset = PrefsStore.getLong("bootOffset")
            // Elapsed time plus bootOffset is the time since the boot day's local midnight.
            // Booting at 22:00 and running 3 hours gives 90,000,000 ms, which puts the result one
            // day past bootDate.
            bootDay = realBootDay + toUtcDay(SystemClock.elapsedRealtime() + bootOffset)
        } else {
            bootDay = todayDay
        }
        lastDay = todayDay
    }

    private fun saveBootInfo() {
        val offset = System.currentTimeMillis() - SystemClock.elapsedRealtime()
        val localDay = toLocalDay(offset)
        PrefsStore.putDefault("bootDate", localDay)
        val preOffset = localDay.toLong() * 1000 * 60 * 60 * 24 - TimeZone.getDefault().rawOffset
        PrefsStore.putDefault("bootOffset", offset - preOffset)
    }

    fun getDay(context: Context): Int {
        if (PrefsStore.getBoolean("policy_localTime", false, "debugger_info"))
            return toLocalDay(System.currentTimeMillis())
        val serverTime = StatePool.getLong("serverTime", 0L)
        if (serverTime != 0L) {
            return toLocalDay(serverTime)
        }
        val day = toLocalDay(System.currentTimeMillis())
        if (day != lastDay || lastDay == 0 || bootDay == 0) {
            refreshBootDay(context)
        }
        return bootDay
    }
}
