/*
 * Opens About from the main screen's drawer item, clicks "contact us", and checks that the next
 * started activity is an ACTION_SENDTO to mailto: plus the feedback_email string.
 */
package ixtafen.com.pixelcoloring.activity

import android.content.Intent
import android.view.View
import ixtafen.com.pixelcoloring.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.nextScreen
import testing.startMain

/** About, from the drawer: "contact us" starts a mail to the feedback address. */
@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {

    @Test
    fun contactUsStartsAMailToTheFeedbackAddress() {
        val main = startMain()
        main.findViewById<View>(R.id.menu_about).performClick()
        // nextScreen gives the intent the main screen started, so About gets the same extras as in
        // the app.
        val about = Robolectric.buildActivity(AboutActivity::class.java, nextScreen(main)).setup().get()
        about.findViewById<View>(R.id.contact_us).performClick()
        // The application's shadow records each activity started.
        val mail = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:" + about.getString(R.string.feedback_email), mail.dataString)
    }
}
