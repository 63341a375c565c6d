package ixtafen.com.pixelcoloring.code20.activity

import android.view.View
import app.database.PictureRepository
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.idle
import testing.startMain

/** The start: the splash opens the main screen on the library of bundled pictures. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var main: MainActivity

    @Before
    fun start() {
        main = startMain()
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
