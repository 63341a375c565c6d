/*
 * Follows a locked subject with at least two pictures from a library click into SubjectActivity.
 * It checks that the list shows every picture the repository holds for that subject. It then
 * claims the free reward size / 2 times through SubjectDialog; the footer must stay visible before
 * each claim and be gone after the last. Finally the subject is reloaded from the repository and
 * it and all its pictures must be unlocked.
 */
package ixtafen.com.pixelcoloring.code20.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.database.PictureRepository
import app.dialog.SubjectDialog
import ixtafen.com.pixelcoloring.R
import ixtafen.com.pixelcoloring.dbmodel.Picture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import testing.idle
import testing.nextScreen
import testing.startMain

/** A subject from the library: its pictures, unlocked as a whole once half as many videos are watched. */
@RunWith(RobolectricTestRunner::class)
class SubjectActivityTest {

    @Test
    fun aLockedSubjectShowsItsPicturesAndUnlocksAfterItsVideos() {
        val main = startMain()
        // Requiring size >= 2 makes size / 2 at least one claim; for example, size 7 gives 3
        // claims.
        val subject = PictureRepository.subjects.first { !it!!.isUnlock && it.size >= 2 }!!
        main.onItemClick(subject, 0, View(main))
        val screen = Robolectric.buildActivity(SubjectActivity::class.java, nextScreen(main)).setup().get()
        idle()
        val pictures = PictureRepository.listPicturesBySubject(subject)
        assertTrue(pictures.isNotEmpty())
        assertEquals(pictures.size, screen.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)

        val footer = screen.findViewById<View>(R.id.footer)
        repeat(subject.size / 2) {
            assertEquals(View.VISIBLE, footer.visibility)
            screen.findViewById<View>(R.id.button).performClick()
            (ShadowDialog.getLatestDialog() as SubjectDialog).findViewById<View>(R.id.obj_free)!!.performClick()
            idle()
        }
        assertEquals(View.GONE, footer.visibility)
        // The subject is looked up again by number, so the unlock is read from the repository
        // rather than from the object that was clicked.
        val reloaded = PictureRepository.findSubject(subject.number)!!
        assertTrue(reloaded.isUnlock)
        assertTrue(PictureRepository.listPicturesBySubject(reloaded).all { it.hasFlag(Picture.STATE_UNLOCK) })
    }
}
