package ixtafen.com.pixelcoloring.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.drawsSoon
import testing.idle
import testing.nextScreen
import testing.replayThreads
import testing.startMain

/** A custom picture drawn on a blank canvas from the Create tab. */
@RunWith(RobolectricTestRunner::class)
class CustomActivityTest {
    /** A stroke from x to toX across the middle row of the canvas, painting after a long press. */
    private fun PixelCustomView.stroke(x: Float, toX: Float = x) {
        val y = height / 2f
        val time = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        idle(1)
        dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_MOVE, toX, y, 0))
        dispatchTouchEvent(MotionEvent.obtain(time, time + 350, MotionEvent.ACTION_UP, toX, y, 0))
        idle()
    }

    /** The painted cells of a picture and their colours. */
    private fun Bitmap.painted(): Map<Int, Int> {
        val cells = HashMap<Int, Int>()
        for (y in 0 until height) for (x in 0 until width) if (getPixel(x, y) != 0) cells[y * width + x] = getPixel(x, y)
        return cells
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
        // a stroke in the first colour, then one in the second over its cell and on
        canvas.stroke(canvas.width / 2f)
        val first = canvas.visibleBitmap.painted()
        custom.onItemClick(2)
        canvas.stroke(canvas.width / 2f, canvas.width / 2f + 40)
        val both = canvas.visibleBitmap.painted()
        assertTrue(both.size > first.size && both.keys.containsAll(first.keys) && both != first)
        // undo leaves only the first stroke's cells, redo brings the second back
        custom.findViewById<View>(R.id.op_undo).performClick()
        assertEquals(first, canvas.visibleBitmap.painted())
        custom.findViewById<View>(R.id.op_redo).performClick()
        assertEquals(both, canvas.visibleBitmap.painted())
        assertFalse(canvas.isSaved)

        val works = PictureRepository.workEntries.size
        custom.findViewById<View>(R.id.save).performClick()
        assertEquals(ShareActivity2::class.java.name, nextScreen(custom)!!.component!!.className)
        assertEquals(works + 1, PictureRepository.workEntries.size)
        // the saved picture is what shows
        assertEquals(both, BitmapFactory.decodeFile(PictureRepository.workEntries[0].custom!!.visibleBitmap).painted())

        // a canvas of another size has that size
        AppConfig.customNum.value = 1
        create.onDialogAction(26)
        assertEquals(32, Robolectric.buildActivity(CustomActivity::class.java, nextScreen(main)).setup().get().findViewById<PixelCustomView>(R.id.custom_view).rows)

        // the drawn canvas's share action in the works opens its replay, on one thread
        val replays = replayThreads()
        main.onItemClick(PictureRepository.workEntries[0], 0, View(main))
        main.onDialogAction(2)
        val page = Robolectric.buildActivity(ShareActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        assertTrue(drawsSoon(page.get().findViewById(R.id.share_animator)))
        assertEquals(replays + 1, replayThreads())
        page.destroy()
    }
}
