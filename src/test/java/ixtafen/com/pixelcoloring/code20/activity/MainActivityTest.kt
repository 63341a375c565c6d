package ixtafen.com.pixelcoloring.code20.activity

import android.os.Looper
import android.view.View
import app.database.PictureRepository
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** The start: the splash opens the main screen on the library of bundled pictures. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var main: MainActivity

    private fun idle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS)
        Thread.sleep(30)
    }

    @Before
    fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next = shadowOf(splash).nextStartedActivity
        // the splash waits for the data to load and for the ad SDK's consent step
        for (i in 0 until 30) {
            if (next != null) break
            idle()
            next = shadowOf(splash).nextStartedActivity
        }
        assertTrue(next.component!!.className == MainActivity::class.java.name)
        main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle()
        assertTrue(PictureRepository.visiblePictures.isNotEmpty())
    }

    @Test
    fun aCollectedPictureJoinsTheCollection() {
        val picture = PictureRepository.visiblePictures[0]!!
        main.onItemClick(picture, 0, View(main))
        main.onDialogAction(3)
        assertTrue(PictureRepository.collectedPictures.contains(picture))
    }

    @Test
    fun aRewardedVideoUnlocksALockedPicture() {
        val picture = PictureRepository.visiblePictures.first { !it!!.isUnlock }!!
        main.onItemClick(picture, 0, View(main))
        main.onDialogAction(44)
        idle()
        assertTrue(picture.isUnlock)
    }
}
