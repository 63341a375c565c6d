/*
 * Opens SubscribeActivity from a main-screen dialog action and checks that the three plans show,
 * with the first selected and a click moving the selection. It then checks that a subscribe press
 * and two further main-screen actions leave the screen open and nothing subscribed or purchased,
 * since no store is there.
 */
package ixtafen.com.pixelcoloring.activity

import android.view.View
import com.ixtafen.billing.BillingHelper
import ixtafen.com.pixelcoloring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.idle
import testing.nextScreen
import testing.startMain

/** The subscription screen from the main screen's offer: three plans; with no store nothing is bought. */
@RunWith(RobolectricTestRunner::class)
class SubscribeActivityTest {

    @Test
    fun thePlansShowAndABuyOrRestoreLeavesTheAppUnpaid() {
        val main = startMain()
        main.onDialogAction(46)
        val intent = nextScreen(main)!!
        assertEquals(SubscribeActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(SubscribeActivity::class.java, intent).setup().get()
        idle()
        val plans = listOf(R.id.weekly_sub, R.id.monthly_sub, R.id.yearly_sub).map { screen.findViewById<View>(it) }
        assertTrue(plans.all { it.visibility == View.VISIBLE })
        // The first plan is selected on opening.
        assertEquals(listOf(true, false, false), plans.map { it.isSelected })
        plans[2].performClick()
        // Selection is single: choosing the third plan clears the first.
        assertEquals(listOf(false, false, true), plans.map { it.isSelected })

        screen.findViewById<View>(R.id.subscribe).performClick()
        main.onDialogAction(40)
        main.onDialogAction(43)
        idle()
        // The screen stays open because no purchase came through.
        assertFalse(screen.isFinishing)
        assertFalse(BillingHelper.isSubscribed())
        assertFalse(BillingHelper.isPurchased())
    }
}
