package ixtafen.com.pixelcoloring.code20.activity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Extras and flags put on one screen reach the screen it transmits to. */
@RunWith(RobolectricTestRunner::class)
class SDKActivityTest {
    @Test
    fun extrasReachTheStartedScreen() {
        val from = Robolectric.buildActivity(SDKActivity::class.java).setup().get()
        from.putTransmitExtra("pid", 5L, false)
        from.putTransmitExtra("subject", 3L, true)
        from.addTransmitFlag(16)
        from.transmitTo(BaseFunctionActivity::class.java)

        val intent = shadowOf(from).nextStartedActivity
        val to = Robolectric.buildActivity(BaseFunctionActivity::class.java, intent).setup().get()
        assertEquals(5L, to.getTransmitLong("pid"))
        assertEquals(3L, to.getTransmitLong("subject"))
        assertTrue(to.hasTransmitFlag(16))
        // an extra put for the next screen only is gone from the sender, a kept one stays
        assertNull(from.getTransmitLong("pid"))
        assertEquals(3L, from.getTransmitLong("subject"))
    }
}
