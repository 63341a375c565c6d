/*
 * Runs the real database under Robolectric. It fills it from the bundled data and reads through
 * the repository and the services. It then checks that a stored work outlives a close and reopen,
 * and an upgrade from stored version 3. It also checks that upgradeSubject keeps only the subjects
 * whose state was set, with their pictures.
 */
package app.database

import android.database.sqlite.SQLiteDatabase
import ixtafen.com.pixelcoloring.dbmodel.Subject
import ixtafen.com.pixelcoloring.dbmodel.Work
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The database that App opens, filled from the bundled assets as the splash does. */
@RunWith(RobolectricTestRunner::class)
class PixelDatabaseHelperTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun theBundledDataComesBackThroughTheServicesAndTheRepository() {
        // initData reports success as true, and the reads below rest on the data it loads.
        assertTrue(PixelDatabaseHelper.instance.initData())
        PictureRepository.loadAll()
        assertTrue(PictureRepository.visiblePictures.isNotEmpty())
        assertTrue(PictureRepository.subjects.isNotEmpty())
        assertTrue(PictureRepository.tags.isNotEmpty())
        assertNotNull(PixelDatabaseHelper.pictureService.loadByNum(0))
        assertTrue(PixelDatabaseHelper.textureService.listByOrder().isNotEmpty())
    }

    @Test
    fun aWorkSurvivesReopeningAndAnUpgradeFromAnOlderSchema() {
        PixelDatabaseHelper.instance.initData()
        // The second constructor argument is read back below as remainNum, which is 10.
        val work = Work(16, 10, 256, 0).apply {
            picId = 1
            createTime = 1
            lastUpdateTime = 1
        }
        val id = PixelDatabaseHelper.workService.insert(work)
        PixelDatabaseHelper.instance.close()
        // A new helper opens the same file again, and the static services read from it afterwards.
        PixelDatabaseHelper(context)
        assertEquals(10, PixelDatabaseHelper.workService.load(id)!!.remainNum)

        // version 3 migrates the pictures, subjects, textures and photos; the works stay
        PixelDatabaseHelper.instance.close()
        // Writing version 3 into the closed file makes the next helper see an older schema and run
        // its upgrade.
        SQLiteDatabase.openDatabase(context.getDatabasePath("iPixel").path, null, SQLiteDatabase.OPEN_READWRITE).apply {
            version = 3
            close()
        }
        PixelDatabaseHelper(context)
        assertEquals(10, PixelDatabaseHelper.workService.load(id)!!.remainNum)
        assertNotNull(PixelDatabaseHelper.pictureService.loadByNum(0))
    }

    @Test
    fun anUpgradeDropsTheSubjectsNotKeptWithTheirPicturesOnly() {
        PixelDatabaseHelper.instance.initData()
        val subjects = PixelDatabaseHelper.subjectService
        // Subject 3 alone gets state 2 before the upgrade, so it should be the only subject left.
        val kept = subjects.load(3)!!.apply { state = 2 }
        subjects.update(kept)
        subjects.upgradeSubject()
        assertEquals(listOf(3L), subjects.list().map { it.number })
        // A bare Subject with number 1 serves only as the key for the picture query.
        assertTrue(PixelDatabaseHelper.pictureService.list(Subject().apply { number = 1 }).isEmpty())
        assertEquals(3, PixelDatabaseHelper.pictureService.list(kept).size)
    }
}
