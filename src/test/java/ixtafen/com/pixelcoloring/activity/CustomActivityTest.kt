package ixtafen.com.pixelcoloring.activity

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TabHost
import app.database.PictureRepository
import app.dialog.CreateCustomDialog
import fragments.CustomFragment
import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.code20.AppConfig
import ixtafen.com.pixelcoloring.view.PixelCustomView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import testing.idle
import testing.nextScreen
import testing.startMain

/** A custom picture drawn on a blank canvas from the Create tab. */
@RunWith(RobolectricTestRunner::class)
class CustomActivityTest {
    private fun PixelCustomView.tap(x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    @Test
    fun aDrawnCanvasIsSavedToTheWorksAndItsSharePageAndNoFreeCanvasAsksFirst() {
        val main = startMain()
        main.findViewById<TabHost>(android.R.id.tabhost).currentTab = 1
        idle()
        val create = main.supportFragmentManager.fragments.first { it is CustomFragment } as CustomFragment

        // with no free canvas left the Create card offers one for a video or a subscription
        AppConfig.customNum.value = 0
        create.requireView().findViewById<View>(R.id.custom_card).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is CreateCustomDialog)

        AppConfig.customNum.value = 1
        create.onDialogAction(25)
        val custom = Robolectric.buildActivity(CustomActivity::class.java, nextScreen(main)).setup().get()
        idle()
        val canvas = custom.findViewById<PixelCustomView>(R.id.custom_view)
        assertEquals(16, canvas.rows)
        canvas.tap(canvas.width / 2f, canvas.height / 2f)
        custom.onItemClick(2)
        canvas.tap(canvas.width / 2f + 40, canvas.height / 2f)
        canvas.tap(canvas.width / 2f - 40, canvas.height / 2f)
        custom.findViewById<View>(R.id.op_undo).performClick()
        assertFalse(canvas.isSaved)

        val works = PictureRepository.workEntries.size
        custom.findViewById<View>(R.id.save).performClick()
        assertEquals(ShareActivity2::class.java.name, nextScreen(custom)!!.component!!.className)
        assertEquals(works + 1, PictureRepository.workEntries.size)
    }
}
