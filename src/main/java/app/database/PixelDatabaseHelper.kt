/*
 * Opens the greenDAO database named "iPixel", publishes one service per table through companion
 * fields, and seeds or upgrades table content from bundled JSON assets. The init block assigns
 * every companion service, so a helper must be constructed before any of them is read; a lateinit
 * read before that throws. onUpgrade handles schema changes keyed on the stored database version.
 * initData handles the app-version side: a new install builds pictures, subjects and textures and
 * inserts them, and an update runs runMigrations for each passed app-version threshold, after
 * which the current app version is recorded through AppVersionUtil.
 */
package app.database

import android.content.Context
import app.coloring.EventTracker
import com.ixtafen.shared_preferences.SharedPreferencesHelper
import com.ixtafen.util.AssetJsonReader
import com.ixtafen.util.DateUtil
import com.ixtafen.util.AppVersionUtil
import ixtafen.com.pixelcoloring.code20.AppConfig
import ixtafen.com.pixelcoloring.code20.database.service.CustomDataService
import ixtafen.com.pixelcoloring.code20.database.service.CustomService
import ixtafen.com.pixelcoloring.code20.database.service.DataService
import ixtafen.com.pixelcoloring.code20.database.service.PhotoService
import ixtafen.com.pixelcoloring.code20.database.service.PictureService
import ixtafen.com.pixelcoloring.code20.database.service.SubjectService
import ixtafen.com.pixelcoloring.code20.database.service.TextureService
import ixtafen.com.pixelcoloring.code20.database.service.WorkService
import ixtafen.com.pixelcoloring.dao.CustomDao
import ixtafen.com.pixelcoloring.dao.CustomDataDao
import ixtafen.com.pixelcoloring.dao.DaoMaster
import ixtafen.com.pixelcoloring.dao.PhotoDao
import ixtafen.com.pixelcoloring.dao.PictureDao
import ixtafen.com.pixelcoloring.dao.SubjectDao
import ixtafen.com.pixelcoloring.dao.TextureDao
import ixtafen.com.pixelcoloring.dbmodel.Picture
import ixtafen.com.pixelcoloring.dbmodel.Subject
import ixtafen.com.pixelcoloring.dbmodel.Texture
import migration.MigrationHelper
import org.greenrobot.greendao.database.Database

class PixelDatabaseHelper(private val context: Context) : DaoMaster.OpenHelper(context, "iPixel", null) {
    /**
     * These fields are process-wide, and each constructed helper overwrites all of them with
     * services bound to its own session.
     */
    companion object {
        lateinit var subjectService: SubjectService
        lateinit var pictureService: PictureService
        lateinit var photoService: PhotoService
        lateinit var workService: WorkService
        lateinit var dataService: DataService
        lateinit var customService: CustomService
        lateinit var customDataService: CustomDataService
        lateinit var textureService: TextureService
        lateinit var instance: PixelDatabaseHelper
    }

    init {
        // Reading writableDatabase opens the database here, running onUpgrade if needed, so schema
        // migration finishes before any service receives the session.
        val database = writableDatabase
        val daoMaster = DaoMaster(database)
        // All eight services share this single DaoSession.
        val session = daoMaster.newSession()
        subjectService = SubjectService(session)
        pictureService = PictureService(session)
        photoService = PhotoService(session)
        workService = WorkService(session)
        dataService = DataService(session)
        customService = CustomService(session)
        customDataService = CustomDataService(session)
        textureService = TextureService(session)
        instance = this
    }

    override fun onUpgrade(db: Database, oldVersion: Int, newVersion: Int) {
        // A when branch does not fall through, so each branch lists every DAO whose table changed
        // since that version; for example, oldVersion 4 passes Picture, Subject and Texture.
        // Versions outside 1..7 pass nothing.
        when (oldVersion) {
            1, 2 -> MigrationHelper.migrate(db, CustomDao::class.java, CustomDataDao::class.java,
                PhotoDao::class.java, PictureDao::class.java, SubjectDao::class.java, TextureDao::class.java)
            3 -> MigrationHelper.migrate(db, PhotoDao::class.java,
                PictureDao::class.java, SubjectDao::class.java, TextureDao::class.java)
            4, 5 -> MigrationHelper.migrate(db, PictureDao::class.java, SubjectDao::class.java, TextureDao::class.java)
            6 -> MigrationHelper.migrate(db, SubjectDao::class.java, TextureDao::class.java)
            7 -> MigrationHelper.migrate(db, TextureDao::class.java)
        }
    }

    /**
     * Returns true when a new install seeded data or when runMigrations reports a change, which
     * only its pre-38 branch does.
     */
    fun initData(): Boolean {
        var flag = false
        if (AppVersionUtil.isNewInstall()) {
            flag = true
            val today = DateUtil.todayIndex(context)
            var index: Int

            //picture
            val specialName = Picture.special
            val pictureList = ArrayList<Picture>(specialName.size + 2141)
            // The demo picture gets visibleDate Int.MAX_VALUE and number 0.
            Picture().apply {
                name = "00000_demo.png"
                number = 0
                state = 2306
                visibleDate = Int.MAX_VALUE
            }.let(pictureList::add)//demo

            pictureService.listTodayPics()
            val jsonArray = AssetJsonReader.readArray(context, "pixel_coloring.json")
            // Special pictures get consecutive visible dates in Picture.special order, starting 29
            // days before today; with today 100 they get 71, 72 and so on. An entry with an empty
            // path is skipped without consuming a date, because index++ only runs inside apply.
            index = today - 29
            SharedPreferencesHelper.putInt(context, "special_start_date", index)
            specialName.forEach { num ->
                val jsonObject = jsonArray.getJSONObject(num)
                val path = jsonObject.optString("path")
                val tag = jsonObject.optInt("tag")
                if (path.isNotEmpty()) {
                    pictureList += Picture().apply {
                        name = path
                        this.tag = tag
                        number = num
                        state = 4354
                        visibleDate = index++
                    }
                }
            }

            // six regular pictures per day, counting back from tomorrow
            SharedPreferencesHelper.putInt(context, "fir_open_date", today)
            // index counts sixths of a day, and pre-decrement followed by division gives six
            // pictures per day. With today 10, index starts at 66, so the first kept picture gets
            // 65 / 6 = 10 and the next five also get 10; the seventh gets 59 / 6 = 9. Numbers 1940
            // down to 1 therefore become visible from today backwards, and skipped entries consume
            // no slot.
            index = (today + 1) * 6
            for (i in 1940 downTo 1) {
                val jsonObject = jsonArray.getJSONObject(i)
                val path = jsonObject.optString("path")
                val tag = jsonObject.optInt("tag")
                if (path.isNotEmpty()) {
                    // Special numbers were already added above, so they are excluded here to avoid
                    // a second row for them.
                    if(i !in specialName) {
                        pictureList += Picture().apply {
                            name = path
                            this.tag = tag
                            state = 256
                            number = i
                            visibleDate = --index / 6
                        }
                    }
                }
            }

            // subject
            val subjects = ArrayList<Subject>(20)

            val subjectJson = AssetJsonReader.readObject(context, "subject.json")
            // Subjects are keyed "1" to "20" in the asset, and a missing key skips that subject.
            for (i in 1..20) {
                val number = i.toString()
                val jsonObject = subjectJson.optJSONObject(number) ?: continue
                val subject = Subject()
                val code = jsonObject.optString("code") ?: continue
                val size = jsonObject.optInt("size", 0)
                subject.number = i.toLong()
                // OR-ing with 0xff000000 forces full alpha, so a stored 0x336699 becomes
                // 0xFF336699 and a missing value stays opaque white.
                subject.bgColor = jsonObject.optInt("color", 0xffffffff.toInt()) or 0xff000000.toInt()
                subject.btnColor = jsonObject.optInt("btnColor", 0xffffffff.toInt()) or 0xff000000.toInt()
                subject.size = size
                subject.code = code
                // Subject i is dated today - 20 + i, so subject 20 falls on today and subject 1 on
                // 19 days earlier.
                subject.date = (today - 20) + i
                subject.state = 4
                subjects += subject
                // A size of 0 produces no pictures for that subject.
                for (index in 1..subject.size) {
                    Picture().apply {
                        name = "${subject.code}_$index.png"
                        // The subject number occupies the bits above 16 and the picture index the
                        // low 16 bits; subject 3, picture 5 gives 196608 + 5 = 196613.
                        this.number = (i shl 16) or index
                        state = 2304
                        visibleDate = subject.date
                    }.let(pictureList::add)
                }
            }
            // texture
            val textureList = buildTextures()

            // Each table is written in its own transaction, so a failure in a later call leaves
            // the earlier tables written.
            pictureService.insertOrReplaceInTx(pictureList)
            subjectService.insertOrReplaceInTx(subjects)
            textureService.insertOrReplaceInTx(textureList)
        }
        val oldVersion = AppVersionUtil.lastVersion()
        if (oldVersion < AppVersionUtil.currentVersion()) {
            flag = flag or runMigrations(oldVersion, AppVersionUtil.currentVersion())
        }
        AppVersionUtil.updateVersion()
        return flag
    }

    /**
     * The checks are independent, so an update from version 30 runs all four blocks in order.
     */
    private fun runMigrations(old: Int, new: Int): Boolean {
        var flag = false
        if (old < 38) {
            flag = true
            migrateData(old)
        }

        if (old < 40) {
            EventTracker.addState(1024L)
        }

        if (old < 43) {
            val watchVideoCount = AppConfig.watchVideoCount
            // Adds one to the stored watch-video count.
            watchVideoCount.value = watchVideoCount.value.toInt() + 1
        }

        if (old < 50) {
            // Reinserts all fourteen textures; insertOrReplace overwrites rows that have the same
            // key.
            textureService.insertOrReplaceInTx(buildTextures())
            AppConfig.recordStateNotifier.addState(8192)
            AppConfig.recordStateNotifier.addState(32768)
            AppConfig.recordStateNotifier.addState(4096)
            AppConfig.recordStateNotifier.addState(16384)
            AppConfig.recordStateNotifier.addState(4194304)
        }
        return flag
    }

    private fun buildTextures(): ArrayList<Texture> {
        val ret = ArrayList<Texture>()
        // Builds fourteen textures with code 1..14 and index 0..13; only texture 1 gets flag 1 and
        // only texture 3 gets flag 8.
        for (i in 1..14) {
            Texture().apply {
                asset = "texture_$i.png"
                code = i.toLong()
                asset2 = "img_texture_$i.png"
                asset3 = "img_texture_${i}_big.png"
                index = i - 1
                when (i) {
                    1 -> addFlag(1)
                    3 -> addFlag(8)
                }
            }.let(ret::add)
        }
        return ret
    }

    /**
     * Pictures are upgraded through PictureService before the subjects are handled.
     */
    private fun migrateData(old: Int) {
        val today = DateUtil.todayIndex(context)
        val specialName = Picture.special

        val jsonArray = AssetJsonReader.readArray(context, "pixel_coloring.json")
        pictureService.upgradeSpecialPic(jsonArray)

        pictureService.upgradePics()

        // Below 33, subjects and their pictures are rebuilt from subject.json with the same rules
        // initData uses; from 33 on, existing subjects are upgraded in place instead.
        if (old < 33) {
            val pictureList = ArrayList<Picture>(specialName.size + 200)
            val subjects = ArrayList<Subject>(20)
            val subjectJson = AssetJsonReader.readObject(context, "subject.json")
            for (i in 1..20) {
                val jsonObject = subjectJson.optJSONObject(i.toString()) ?: continue
                val subject = Subject()
                val code = jsonObject.optString("code") ?: continue
                val size = jsonObject.optInt("size", 0)
                subject.number = i.toLong()
                subject.bgColor = jsonObject.optInt("color", 0xffffffff.toInt()) or 0xff000000.toInt()
                subject.btnColor = jsonObject.optInt("btnColor", 0xffffffff.toInt()) or 0xff000000.toInt()
                subject.size = size
                subject.code = code
                subject.date = (today - 20) + i
                subject.state = 4
                subjects += subject
                for (index in 1..subject.size) {
                    Picture().apply {
                        name = "${subject.code}_$index.png"
                        number = (i shl 16) or index
                        state = 2304
                        visibleDate = subject.date
                    }.let(pictureList::add)
                }
            }
            // Subjects are written before their pictures here, the reverse of initData's order,
            // each in its own transaction.
            subjectService.insertOrReplaceInTx(subjects)
            pictureService.insertOrReplaceInTx(pictureList)
        }else{
            subjectService.upgradeSubject()
        }
    }
}
