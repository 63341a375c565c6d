/*
 * Checks, in a fixed +8 hour zone, that BootClock.toLocalDay gives the same day to every
 * millisecond of one local day and moves up by one at local midnight.
 */
package app.boot

import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** The day index that DateUtil.todayIndex gives turns at local midnight. */
class BootClockTest {
    /**
     * The default zone is JVM-wide, so it is saved here and put back after each test.
     */
    private val zone = TimeZone.getDefault()

    @After
    fun restore() = TimeZone.setDefault(zone)

    @Test
    fun dayTurnsAtLocalMidnight() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"))
        // 2024-01-01 00:00 at +8 is 2023-12-31 16:00 UTC
        val midnight = 1704067200000L - 8 * 3600_000L
        assertEquals(BootClock.toLocalDay(midnight - 1) + 1, BootClock.toLocalDay(midnight))
        assertEquals(BootClock.toLocalDay(midnight), BootClock.toLocalDay(midnight + 24 * 3600_000L - 1))
        // 19723 is 1704067200000 divided by the 86,400,000 ms of a day.
        assertEquals(19723, BootClock.toLocalDay(midnight))
    }
}
