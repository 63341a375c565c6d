package ixtafen.com.pixelcoloring.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.code20.AppConfig
import ixtafen.com.pixelcoloring.code20.activity.MainActivity
import ixtafen.com.pixelcoloring.code20.activity.SplashActivity
import ixtafen.com.pixelcoloring.stitch.StitchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.util.concurrent.TimeUnit

/** A picked image is cropped and reduced into a photo that opens on the colouring screen. */
@RunWith(RobolectricTestRunner::class)
class CutPhotoActivityTest {
    private fun idle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS)
        Thread.sleep(30)
    }

    private fun next(from: Activity): Intent? {
        var intent = shadowOf(from).nextStartedActivity
        for (i in 0 until 30) {
            if (intent != null) break
            idle()
            intent = shadowOf(from).nextStartedActivity
        }
        return intent
    }

    @Test
    fun aPickedImageBecomesAPhotoOnTheColouringScreen() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3_600_000, 0) }
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, next(splash)).setup().get()
        idle()
        val image = File(main.cacheDir, "picked.png")
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply {
            for (y in 0 until 64) for (x in 0 until 64) setPixel(x, y, if (x < 32) Color.RED else Color.rgb(0, 0, 200 + y))
        }.compress(Bitmap.CompressFormat.PNG, 100, image.outputStream())

        // the picker hands the image back under the request code it was started with
        MainActivity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
            .apply { isAccessible = true }
            .invoke(main, 10087, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        val cut = Robolectric.buildActivity(CutPhotoActivity::class.java, next(main)).setup().get()
        idle()
        cut.findViewById<View>(R.id.done).performClick()
        idle()
        // one import left, as a rewarded video gives
        AppConfig.importNum.value = 1
        cut.findViewById<View>(R.id.done).performClick()
        val stitchIntent = next(cut)!!
        assertEquals(StitchActivity::class.java.name, stitchIntent.component!!.className)
        val stitch = Robolectric.buildActivity(StitchActivity::class.java, stitchIntent).setup().get()
        for (i in 0 until 30) {
            idle()
            if (StitchActivity.getBinding(stitch).recyclerView.adapter != null) break
        }
        assertTrue(StitchActivity.getBinding(stitch).stitchView.getWork().totalNum > 0)
        assertEquals(0, AppConfig.importNum.value)
    }
}
