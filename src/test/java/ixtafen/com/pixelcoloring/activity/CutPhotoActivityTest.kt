/*
 * Writes a 64×64 PNG to the cache and hands it to MainActivity as a picker result. The crop screen
 * then sets its colour slider and presses done with one import left. The test checks that done
 * opens StitchActivity with a work of at least one cell and a photo of 11 colours, and that the
 * import count drops to 0.
 */
package ixtafen.com.pixelcoloring.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.SeekBar
import app.database.PictureRepository
import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.code20.AppConfig
import ixtafen.com.pixelcoloring.code20.activity.MainActivity
import ixtafen.com.pixelcoloring.stitch.StitchActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.idle
import testing.nextScreen
import testing.startMain

/** A picked image is cropped and reduced into a photo that opens on the colouring screen. */
@RunWith(RobolectricTestRunner::class)
class CutPhotoActivityTest {
    @Test
    fun aPickedImageBecomesAPhotoOnTheColouringScreen() {
        val main = startMain()
        val image = File(main.cacheDir, "picked.png")
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply {
            // Two parts: the left half red, and the right half a colour set by the row.
            for (y in 0 until 64) for (x in 0 until 64) setPixel(x, y, if (x < 32) Color.RED else Color.rgb(0, 0, 200 + y))
        }.compress(Bitmap.CompressFormat.PNG, 100, image.outputStream())

        // the picker hands the image back under the request code it was started with
        MainActivity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
            .apply { isAccessible = true }
            .invoke(main, 10087, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        val cut = Robolectric.buildActivity(CutPhotoActivity::class.java, nextScreen(main)).setup().get()
        idle()
        cut.findViewById<View>(R.id.done).performClick()
        idle()
        // the colour slider set to 10 colours
        val colors = cut.findViewById<SeekBar>(R.id.colors_seek_bar)
        colors.progress = 6
        // The listener is called by hand with fromUser true, as a drag would, and then the end of
        // the touch, where the new count takes effect.
        cut.onProgressChanged(colors, 6, true)
        cut.onStopTrackingTouch(colors)
        idle()
        // one import left, as a rewarded video gives
        AppConfig.importNum.value = 1
        cut.findViewById<View>(R.id.done).performClick()
        val stitchIntent = nextScreen(cut)!!
        assertEquals(StitchActivity::class.java.name, stitchIntent.component!!.className)
        val stitch = Robolectric.buildActivity(StitchActivity::class.java, stitchIntent).setup().get()
        // The stitch screen's data arrives after several rounds of tasks, so the looper is idled
        // up to 30 times until the adapter is set, and the test cannot hang.
        for (i in 0 until 30) {
            idle()
            if (StitchActivity.getBinding(stitch).recyclerView.adapter != null) break
        }
        assertTrue(StitchActivity.getBinding(stitch).stitchView.getWork().totalNum > 0)
        // ten colours and the empty slot
        assertEquals(11, PictureRepository.findPhoto(stitch.getTransmitLong("phId"))!!.colors)
        // The done press used up the one import.
        assertEquals(0, AppConfig.importNum.value)
    }
}
