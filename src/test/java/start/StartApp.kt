package start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import ixtafen.com.pixelcoloring.code20.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import testing.idle
import java.io.File

/**
 * The start command (see the README): runs the program in its host, Robolectric. Robolectric creates
 * code20.App; this launches SplashActivity, follows each activity it starts (MainActivity, then on a
 * new install the first picture), prints each screen that comes up and saves a PNG of the last one
 * as target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class StartApp {
    @Test
    @Suppress("UNCHECKED_CAST")
    fun start() {
        // Robolectric's MediaPlayer plays the bundled music once it is told how long it lasts
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3_600_000, 0) }
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        println("screen: " + activity.javaClass.name)
        var waited = 0
        while (waited++ < 5) {
            idle()
            val next = shadowOf(activity).nextStartedActivity ?: continue
            waited = 0
            val type = Class.forName(next.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, next).setup().get()
            println("screen: " + activity.javaClass.name)
        }
        idle()
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved target/start.png")
    }
}
