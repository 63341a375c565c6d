package ixtafen.com.pixelcoloring.stitch

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** The stitch board through its public API: a 4×4 picture, left half red, right half blue. */
@RunWith(RobolectricTestRunner::class)
class StitchViewTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply {
        for (r in 0 until 4) for (c in 0 until 4) setPixel(c, r, if (c < 2) Color.RED else Color.BLUE)
    }
    private var finished = false

    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS) }

    private fun board(): StitchView {
        val view = StitchView(activity)
        view.setBitmap(Bitmap.createBitmap(116, 116, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }, false)
        view.setStitchListener(object : StitchListener {
            override fun onFinish() {
                finished = true
            }
        })
        activity.setContentView(view)
        return view
    }

    private fun StitchView.field(name: String): Any? =
        StitchView::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)

    private fun StitchView.tap(x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    /** Taps the cell on screen at row r, column c. */
    private fun StitchView.tapCell(r: Int, c: Int) {
        val zoom = field("zoomScale") as Float
        val size = (field("cellSize") as Int) * zoom
        tap((field("offsetX2") as Float) * zoom + (c + 0.5f) * size, (field("offsetY2") as Float) * zoom + (r + 0.5f) * size)
    }

    /** A visible unfilled cell of the given colour: its row and column. */
    private fun StitchView.visibleCell(color: Int): Pair<Int, Int> {
        val filled = field("filled") as Array<BooleanArray>
        val zoom = field("zoomScale") as Float
        val size = (field("cellSize") as Int) * zoom
        for (r in 0 until 4) for (c in 0 until 4) {
            val x = (field("offsetX2") as Float) * zoom + (c + 0.5f) * size
            val y = (field("offsetY2") as Float) * zoom + (r + 0.5f) * size
            if ((c < 2) == (color == Color.RED) && !filled[r][c] && x in 0f..width.toFloat() && y in 0f..height.toFloat()) return r to c
        }
        throw AssertionError("no cell of that colour on screen")
    }

    @Test
    fun touchBucketAndColourBallFillTheCellsAndTheWorkRestores() {
        val view = board()
        val pieces = view.setIdle(picture, false)
        idle()
        val red = pieces.first { it.color == Color.RED }
        val blue = pieces.first { it.color == Color.BLUE }
        assertEquals(16, view.getWork().remainNum)

        // a tap on the whole picture zooms it in; then a tap paints a cell of the selected colour
        view.tap(view.width / 2f, view.height / 2f)
        view.setColor(red.index)
        val (r, c) = view.visibleCell(Color.RED)
        view.tapCell(r, c)
        assertEquals(15, view.getWork().remainNum)
        assertEquals(7, red.remainCount)

        // the bucket fills the blue region, all eight cells joined to the one tapped
        view.propType = 1
        val (br, bc) = view.visibleCell(Color.BLUE)
        view.tapCell(br, bc)
        assertEquals(7, view.getWork().remainNum)
        assertEquals(0, blue.remainCount)

        // the saved work restores into a new board with the same cells filled
        val data = view.getWorkData()!!
        val restored = board()
        restored.setData(4, 4, data, view.getWork())
        assertEquals(7, restored.getWork().remainNum)
        assertArrayEquals(data.fills, restored.getWorkData()!!.fills)

        // the colour ball fills every cell of the tapped colour, which finishes the picture
        view.propType = 4
        val (rr, rc) = view.visibleCell(Color.RED)
        view.tapCell(rr, rc)
        assertEquals(0, view.getWork().remainNum)
        assertTrue(finished)
    }
}
