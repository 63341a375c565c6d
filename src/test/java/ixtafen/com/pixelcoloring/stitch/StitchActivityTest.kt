package ixtafen.com.pixelcoloring.stitch

import android.animation.ValueAnimator
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.database.PixelDatabaseHelper
import androidx.recyclerview.widget.RecyclerView
import app.coloring.MusicPlayer
import app.coloring.RewardBarController
import app.config.WatchAdConfig
import com.ixtafen.ad.base.AdType
import com.ixtafen.notifier.notifyListeners
import app.dialog2.MusicDialog
import app.dialog2.SlotMachineDialog
import app.dialog2.TextureConfirmDialog
import app.dialog2.TutorialDialog
import app.dialog2.StoreDialog
import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.code20.App
import ixtafen.com.pixelcoloring.code20.AppConfig
import ixtafen.com.pixelcoloring.code20.activity.MainActivity
import ixtafen.com.pixelcoloring.dbmodel.Texture
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.drawnPixels
import testing.drawsSoon
import testing.fastFill
import testing.firstPicture
import testing.idle
import testing.openStitch
import testing.pixels
import testing.startMain

/** The colouring screen of a bundled picture, opened from the library as "continue" does. */
@RunWith(RobolectricTestRunner::class)
class StitchActivityTest {
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        main = startMain()
    }

    private fun open() = openStitch(main, PixelDatabaseHelper.pictureService.loadByNum(0)!!)

    private fun StitchView.tap(x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        // the next frame is drawn at once, as on a screen
        pixels(this)
        idle(5)
    }

    private fun StitchView.field(name: String): Any? =
        StitchView::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)

    private var tapped = 0 to 0

    /** The point the given part of the way into cell (r, c), or null when it is off screen. */
    private fun StitchView.pointIn(r: Int, c: Int, part: Float): Pair<Float, Float>? {
        val size = (field("cellSize") as Int) * (field("zoomScale") as Float)
        val x = (field("offsetX2") as Float) * (field("zoomScale") as Float) + (c + part) * size
        val y = (field("offsetY2") as Float) * (field("zoomScale") as Float) + (r + part) * size
        return if (x < 0 || y < 0 || x >= width || y >= height) null else x to y
    }

    /** The colour drawn a quarter of the way into cell (r, c), or null when it is off screen. */
    private fun StitchView.shade(r: Int, c: Int): Int? =
        pointIn(r, c, 0.25f)?.let { (x, y) -> pixels(this)[y.toInt() * width + x.toInt()] }

    /** Taps the first unfilled cell on screen, after selecting its colour; returns false if none shows. */
    private fun StitchView.tapUnfilledCell(select: Boolean = true): Boolean {
        val grid = field("colorGrid") as Array<IntArray>
        val filled = field("filled") as Array<BooleanArray>
        for (r in grid.indices) for (c in grid[r].indices) {
            if (grid[r][c] == 0 || filled[r][c]) continue
            val (x, y) = pointIn(r, c, 0.5f) ?: continue
            if (select) setColor(grid[r][c])
            tapped = r to c
            tap(x, y)
            return true
        }
        // none on screen: bring the first unfilled cell to the middle and try again
        for (r in grid.indices) for (c in grid[r].indices) {
            if (grid[r][c] == 0 || filled[r][c]) continue
            centerOn(r, c, (field("cellSize") as Int) * (field("zoomScale") as Float), 100L)
            idle(5)
            return tapUnfilledCell(select)
        }
        return false
    }

    @Test
    fun aNewInstallOpensTheFirstPictureOnce() {
        assertEquals(StitchActivity::class.java.name, firstPicture!!.component!!.className)
        assertTrue(StitchActivity.getBinding(openStitch(firstPicture!!).get()).stitchView.getWork().remainNum > 0)
        // the tutorial shows on the first colouring screen only
        assertTrue(ShadowDialog.getLatestDialog() is TutorialDialog)
        ShadowDialog.getLatestDialog().dismiss()
        open()
        assertFalse(ShadowDialog.getLatestDialog() is TutorialDialog)
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertNull(shadowOf(again).nextStartedActivity)
    }

    @Test
    fun touchBucketAndBombColourCellsAndTheProgressIsKept() {
        val controller = open()
        val view = StitchActivity.getBinding(controller.get()).stitchView
        val total = view.getWork().remainNum
        // the whole picture shows before any tap
        assertTrue(drawnPixels(view) > 0)
        // the first tap zooms the whole picture in to cells big enough to paint
        view.tap(view.width / 2f, view.height / 2f)
        assertTrue(view.tapUnfilledCell())
        idle()
        // the painted cell shows on the zoomed board, unlike an unpainted cell of its number
        val grid = view.field("colorGrid") as Array<IntArray>
        val filled = view.field("filled") as Array<BooleanArray>
        val (row, col) = tapped
        val unpainted = grid.indices.flatMap { r -> grid[r].indices.map { r to it } }
            .first { (r, c) -> grid[r][c] == grid[row][col] && !filled[r][c] && view.shade(r, c) != null }
        assertNotEquals(view.shade(unpainted.first, unpainted.second), view.shade(row, col))
        assertEquals(total - 1, view.getWork().remainNum)

        AppConfig.bucketNum.value = 1
        StitchActivity.getBinding(controller.get()).bucketItem.performClick()
        assertTrue(view.tapUnfilledCell(select = false))
        val left = view.getWork().remainNum
        assertTrue(left < total - 1)
        assertEquals(0, AppConfig.bucketNum.value)

        AppConfig.bombNum.value = 1
        StitchActivity.getBinding(controller.get()).bombItem.performClick()
        assertTrue(view.tapUnfilledCell(select = false))
        assertTrue(view.getWork().remainNum < left)
        assertEquals(0, AppConfig.bombNum.value)
        val kept = view.getWork().remainNum

        controller.pause().stop()
        idle()
        val reopened = StitchActivity.getBinding(open().get()).stitchView
        assertEquals(kept, reopened.getWork().remainNum)
    }

    @Test
    fun aLockedTrackUnlockedByItsVideoPlaysAndStaysUnlocked() {
        val stitch = open().get()
        StitchActivity.getBinding(stitch).setting.performClick()
        idle(1)
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.music_recycler_view).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // the unlock dialog's video
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive).performClick()
        idle()
        assertEquals(2, AppConfig.musicSelected.value)
        val player = StitchActivity::class.java.getDeclaredField("musicPlayer").apply { isAccessible = true }.get(stitch)
        fun playerField(name: String) = MusicPlayer::class.java.getDeclaredField(name).apply { isAccessible = true }.get(player)
        assertEquals(1, playerField("currentIndex"))
        assertTrue((playerField("mediaPlayer") as MediaPlayer).isPlaying)

        StitchActivity.getBinding(stitch).setting.performClick()
        val settings = ShadowDialog.getLatestDialog()
        val locked = MusicDialog::class.java.getDeclaredField("lockedFlags").apply { isAccessible = true }.get(settings) as BooleanArray
        assertFalse(locked[1])
        // closing the settings ends the music list's spin
        settings.dismiss()
        idle(1)
    }

    @Test
    fun aNewPictureLeadsToTheSlotMachineWhoseTextureShowsAtOnceAndIsKept() {
        val controller = open()
        val slotMachine = ShadowDialog.getShownDialogs().filterIsInstance<SlotMachineDialog>().last()
        val view = StitchActivity.getBinding(controller.get()).stitchView
        view.tap(view.width / 2f, view.height / 2f)
        assertTrue(view.tapUnfilledCell())
        idle()
        val before = pixels(view)

        // the free spin's video, then "play" on the texture won
        slotMachine.findViewById<View>(R.id.obj_free)!!.performClick()
        for (i in 0 until 30) {
            idle(5)
            if (ShadowDialog.getLatestDialog() is TextureConfirmDialog) break
        }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.play).performClick()
        idle()
        val texture = StitchActivity::class.java.getDeclaredField("texture").apply { isAccessible = true }
        val won = (texture.get(controller.get()) as Texture).code
        assertTrue(won != 1L)
        // the painted cell's whole tile takes the texture, not a few pixels at its edge
        val after = pixels(view)
        assertTrue(before.indices.count { before[it] != after[it] } > 1000)

        controller.pause().stop()
        idle()
        assertEquals(won, (texture.get(open().get()) as Texture).code)
    }

    @Test
    fun theVideoBarSlidesInAfterItsWaitAndACutCountdownOrSlideEndsThere() {
        val bar = StitchActivity::class.java.getDeclaredField("rewardBar").apply { isAccessible = true }.get(open().get()) as RewardBarController
        fun <T> barField(name: String) = RewardBarController::class.java.getDeclaredField(name).apply { isAccessible = true }.get(bar) as T
        fun waitFor(done: () -> Boolean) {
            // one task at a time, as frames of the animations come due
            for (i in 0 until 100_000) {
                if (done()) return
                shadowOf(Looper.getMainLooper()).runOneTask()
            }
            throw AssertionError("the video bar never got there")
        }
        // the ad that closed as the screen opened holds the bar back until a video closes; then it
        // slides in once its wait runs out, and counts down
        bar.onAdResult(AdType.VIDEO, false)
        waitFor { barField<ValueAnimator?>("progressAnimator")?.isRunning == true }
        // a finished ad hides it; the cut countdown schedules no new bar
        App.notifier.notifyListeners { invoke() }
        idle(2)
        assertFalse(barField<Handler>("handler").hasMessages(1))
        assertEquals(View.INVISIBLE, barField<View>("view").visibility)

        // a video closes and the overdue bar slides in again; watching is used up meanwhile
        bar.onAdResult(AdType.VIDEO, false)
        waitFor { barField<ValueAnimator?>("showAnimator")?.isRunning == true }
        WatchAdConfig.watchTimesStore.value = Int.MAX_VALUE
        bar.onAdReady(AdType.VIDEO)
        // the cut slide leaves the bar hidden, with no countdown
        waitFor { barField<View>("view").visibility == View.INVISIBLE }
        assertFalse(barField<ValueAnimator>("progressAnimator").isStarted)
        WatchAdConfig.watchTimesStore.value = 0
    }

    @Test
    fun aPropWithNoneLeftOpensTheStore() {
        val controller = open()
        AppConfig.bombNum.value = 0
        StitchActivity.getBinding(controller.get()).bombItem.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is StoreDialog)
        assertEquals(0, StitchActivity.getBinding(controller.get()).stitchView.propType)
        assertEquals(0, AppConfig.bombNum.value)
    }

    @Test
    fun fillingEveryCellOpensTheSharePageWhichShowsTheWorkAndSavesThePng() {
        val next = fastFill(openStitch(firstPicture!!).get())
        assertEquals(ShareStitchActivity::class.java.name, next!!.component!!.className)
        val controller = Robolectric.buildActivity(ShareStitchActivity::class.java, next).setup()
        val share = controller.get()
        val replay = share.findViewById<ShareStitchAnimatorView>(R.id.share_animator)
        assertTrue(drawsSoon(replay))
        // the work as a picture of one pixel a cell, in its colours
        assertTrue(replay.fillBitmap.let { IntArray(it.width * it.height).also { px -> it.getPixels(px, 0, it.width, 0, 0, it.width, it.height) } }.any { it != 0 })
        share.onDialogAction(7)
        val saved = File(share.cacheDir, "images").listFiles()!!
        assertTrue(saved.any { it.name.endsWith(".png") && it.length() > 0 })
        // leaving the page ends its replay thread
        controller.destroy()
    }
}
