/*
 * Exercises PixelColoringActivity2 and the share pages around it under Robolectric. The field
 * helper reads the view's private state by reflection. tapUnfilled turns a board cell into screen
 * coordinates and sends a touch pair, so the view's own touch handling does the colouring. The
 * first test takes a picture from the library through tip, bucket, bomb and fast fill until
 * remainNum is 0, then on to ShareActivity2 and, through the library dialog, to ShareActivity. The
 * other tests reopen the classic screen from a stitch share page, or build share pages for a
 * missing custom and for no work.
 */
package ixtafen.com.pixelcoloring.code20.activity

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.database.PixelDatabaseHelper
import imagetask.PictureLoadTask
import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.activity.ShareActivity
import ixtafen.com.pixelcoloring.activity.ShareActivity2
import ixtafen.com.pixelcoloring.stitch.ShareStitchActivity
import ixtafen.com.pixelcoloring.stitch.ShareStitchAnimatorView
import app.model.ColorItem
import ixtafen.com.pixelcoloring.view.PixelColoringView2
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.drawnPixels
import testing.drawsSoon
import testing.fastFill
import testing.firstPicture
import testing.idle
import testing.nextScreen
import testing.openStitch
import testing.startMain

/** The classic colouring screen of a bundled picture and the share page it opens once finished. */
@RunWith(RobolectricTestRunner::class)
class PixelColoringActivity2Test {
    /**
     * This reads a private field by name, so renaming that field in PixelColoringView2 breaks
     * these tests only at run time, with NoSuchFieldException.
     */
    private fun PixelColoringView2.field(name: String): Any? =
        PixelColoringView2::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)

    /** Taps the first unfilled cell; select: one of the selected colour. */
    private fun PixelColoringView2.tapUnfilled(select: Boolean) {
        // pieces holds one char per cell, and code 0 marks an empty cell, which is skipped. fills
        // marks cells already coloured. scale is the number of screen pixels per cell.
        val pieces = field("pieces") as Array<CharArray>
        val fills = field("fills") as Array<BooleanArray>
        val scale = field("scale") as Float
        for (r in pieces.indices) for (c in pieces[r].indices) {
            // With select set, cells whose char differs from colorPos are skipped, so the tap
            // lands on the selected colour. Without it, the first unfilled non-empty cell in
            // row-major order is used.
            if (pieces[r][c].code == 0 || fills[r][c] || (select && pieces[r][c] != field("colorPos"))) continue
            // The tap goes to the cell centre, the board offset plus (index + 0.5) × scale. For
            // example, posX 10, scale 20 and column 3 give x = 10 + 3.5 × 20 = 80.
            val x = (field("posX") as Int) + (c + 0.5f) * scale
            val y = (field("posY") as Int) + (r + 0.5f) * scale
            val time = SystemClock.uptimeMillis()
            // DOWN and UP share the same point and downTime and are 50 ms apart, so they read as a
            // tap. After the first tap the method returns; if no cell qualifies, nothing is
            // dispatched.
            dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
            dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
            return
        }
    }

    @Test
    fun toolsColourTheCellsAndTheFinishedWorkIsSharedAndRecoloured() {
        val main = startMain()
        val picture = PixelDatabaseHelper.pictureService.loadByNum(0)!!
        // the library tile makes the picture's gray copy and records its size and colours
        PictureLoadTask(picture, ImageView(main)).load()
        main.putTransmitExtra("pid", picture.id, true)
        main.transmitTo(PixelColoringActivity2::class.java)
        val screen = Robolectric.buildActivity(PixelColoringActivity2::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The screen loads its picture on the looper, so remainNum is read only after idle().
        idle()
        val view = screen.findViewById<PixelColoringView2>(R.id.coloring_view)
        val total = view.work.remainNum

        view.tapUnfilled(select = true)
        // One tap of the selected colour fills exactly one cell, and useTip fills exactly one
        // more.
        assertEquals(total - 1, view.work.remainNum)
        assertTrue(view.useTip())
        assertEquals(total - 2, view.work.remainNum)
        view.setBucketMode(true)
        view.tapUnfilled(select = false)
        view.setBucketMode(false)
        val afterBucket = view.work.remainNum
        // The bucket tap must fill at least one cell, and the bomb tap at least one beyond that.
        assertTrue(afterBucket < total - 2)
        view.setBombMode(true)
        view.tapUnfilled(select = false)
        view.setBombMode(false)
        assertTrue(view.work.remainNum < afterBucket)

        // fast fill runs through the rest
        view.startFastFill()
        // Fast fill advances on the main looper. Up to 30 idle rounds run, stopping early once
        // remainNum reaches 0; the assertion below fails if 30 rounds were not enough.
        for (i in 0 until 30) {
            if (view.work.remainNum == 0) break
            idle()
        }
        view.stopFastFill()
        assertEquals(0, view.work.remainNum)

        screen.findViewById<View>(R.id.save).performClick()
        val share = nextScreen(screen)
        // Saving a finished work starts ShareActivity2.
        assertEquals(ShareActivity2::class.java.name, share!!.component!!.className)
        val pageController = Robolectric.buildActivity(ShareActivity2::class.java, share).setup()
        val page = pageController.get()
        assertTrue(drawsSoon(page.findViewById(R.id.share_animator)))
        val suggestions = ShareActivity2::class.java.getDeclaredField("pictures").apply { isAccessible = true }.get(page) as List<*>
        // The private pictures list of the share page must hold exactly three suggestions.
        assertEquals(3, suggestions.size)
        // leaving a share page ends its replay thread
        pageController.destroy()

        // the work's share action on the library opens ShareActivity, which saves its PNG
        val saved = PixelDatabaseHelper.pictureService.loadByNum(0)!!
        main.onItemClick(saved, 0, View(main))
        main.onDialogAction(2)
        val shareIntent = shadowOf(main).nextStartedActivity
        assertEquals(ShareActivity::class.java.name, shareIntent.component!!.className)
        val sharePageController = Robolectric.buildActivity(ShareActivity::class.java, shareIntent).setup()
        val sharePage = sharePageController.get()
        assertTrue(drawsSoon(sharePage.findViewById(R.id.share_animator)))
        sharePage.onDialogAction(7)
        // After dialog action 7, cacheDir/images must contain a .png with non-zero length.
        assertTrue(File(sharePage.cacheDir, "images").listFiles()!!.any { it.name.endsWith(".png") && it.length() > 0 })
        // and its change-colour card opens the classic screen again
        sharePage.findViewById<View>(R.id.change_color_card).performClick()
        assertEquals(PixelColoringActivity2::class.java.name, shadowOf(sharePage).nextStartedActivity.component!!.className)
        sharePageController.destroy()
    }

    @Test
    fun aFinishedStitchWorkOpensInFullViewAndItsRecolouringShowsOnTheSharePage() {
        startMain()
        // fastFill on the first picture's stitch screen returns the intent used to build
        // ShareStitchActivity.
        val sharePage = Robolectric.buildActivity(ShareStitchActivity::class.java, fastFill(openStitch(firstPicture!!).get())).setup()
        sharePage.get().findViewById<View>(R.id.change_color_card).performClick()
        val intent = shadowOf(sharePage.get()).nextStartedActivity
        // the classic screen covers the share page
        sharePage.pause().stop()
        val screen = Robolectric.buildActivity(PixelColoringActivity2::class.java, intent).setup().get()
        idle(40)
        val view = screen.findViewById<PixelColoringView2>(R.id.coloring_view)
        assertTrue(drawnPixels(view) > 0)
        val scale = view.field("scale") as Float
        val palette = view.field("palette") as IntArray
        // This work's palette has exactly four colours.
        assertEquals(4, palette.size)
        // the whole board shows, above the colour panel
        assertTrue(view.field("posX") as Int >= 0 && view.field("posY") as Int >= 0)
        // The check assumes 16 cells a side: posX + 16 × scale must fit the width, and posY + 16 ×
        // scale must fit above height minus bottomOffset. For example, a scale of 40 needs 640 px
        // of each.
        assertTrue((view.field("posX") as Int) + 16 * scale <= view.width && (view.field("posY") as Int) + 16 * scale <= view.height - (view.field("bottomOffset") as Int))

        // colour 2, chosen in the strip, takes a shade of the colour panel
        screen.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(1).performClick()
        screen.findViewById<RecyclerView>(R.id.color_recycler).getChildAt(0).performClick()
        // palette is the array taken before the clicks, read again after them, so this is the
        // shade at index 2 at save time.
        val shade = palette[2]
        screen.findViewById<View>(R.id.save).performClick()
        // Saving finishes the screen only after queued work, so up to 30 rounds of idle(5) run
        // until isFinishing becomes true.
        for (i in 0 until 30) {
            if (screen.isFinishing) break
            idle(5)
        }
        assertTrue(screen.isFinishing)
        // back on the share page, which reloads the work as the stitch board stores it
        shadowOf(sharePage.get()).receiveResult(intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        val preview = sharePage.get().findViewById<ShareStitchAnimatorView>(R.id.share_animator)
        // pieceArray index 2 holds colour 2, which must now carry the chosen shade.
        val pieces = ShareStitchAnimatorView::class.java.getDeclaredField("pieceArray").apply { isAccessible = true }.get(preview) as Array<ColorItem>
        assertEquals(shade, pieces[2].color)
        sharePage.destroy()
    }

    @Test
    fun theStitchSharePageOfACustomNotFoundShowsNothing() {
        startMain()
        // No custom has the cid 1_000_000, so the replay view draws no pixels.
        val page = Robolectric.buildActivity(ShareStitchActivity::class.java, Intent().putExtra("cid", 1_000_000L)).setup().get()
        assertEquals(0, drawnPixels(page.findViewById(R.id.share_animator)))
    }

    @Test
    fun theSharePageWithNoWorkCloses() {
        val page = Robolectric.buildActivity(ShareActivity::class.java).setup().get()
        // Built with no intent extras, the page finishes itself during setup.
        assertTrue(page.isFinishing)
    }
}
