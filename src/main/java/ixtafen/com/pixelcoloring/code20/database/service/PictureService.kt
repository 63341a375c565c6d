/*
 * Reads and fills the t_picture table for a paged coloring feed. The list methods run raw SQL
 * through the inherited list helper. They filter on visible_date against DateUtil.todayIndex and
 * on bit masks of state. listVisible loads the first page and may top up today's pictures, either
 * by re-dating rows already in the table or by inserting rows built from the pixel_coloring.json
 * asset, whose array positions equal picture numbers. listVisible also sets moreOffset, which
 * listMoreVisible then reads and advances. downloadPictures and insertMoreLocal run on
 * TaskExecutor, write their rows in one transaction and then refresh PictureRepository on the UI
 * thread.
 */
package ixtafen.com.pixelcoloring.code20.database.service

import android.database.Cursor

import com.ixtafen.img_loader.thread.Priority
import com.ixtafen.util.AssetJsonReader
import com.ixtafen.util.DateUtil
import com.ixtafen.util.HttpDownloader
import com.ixtafen.util.ThreadHelper

import ixtafen.com.pixelcoloring.code20.App
import ixtafen.com.pixelcoloring.code20.AppConfig
import ixtafen.com.pixelcoloring.dao.DaoSession
import ixtafen.com.pixelcoloring.dao.PictureDao
import ixtafen.com.pixelcoloring.dbmodel.Picture
import ixtafen.com.pixelcoloring.dbmodel.Subject

import java.io.File


import app.database.PictureRepository
import app.database.PixelDatabaseHelper
import thread.TaskExecutor

import com.ixtafen.shared_preferences.SharedPreferencesHelper

import org.json.JSONArray
import org.json.JSONException

class PictureService(daoSession: DaoSession) : BaseService<Picture, PictureDao>(daoSession) {

    var empty = false
    /**
     * Count of feed rows already handed out. listVisible and insertMoreLocal set it, and
     * listMoreVisible uses it as the SQL offset and then advances it.
     */
    var moreOffset = 0

    override fun readEntity(cursor: Cursor, offset: Int): Picture {
        return mDao.readEntity(cursor, offset)
    }

    /**
     * First page for one tag: up to 20 rows with that tag, a visible_date of today or earlier, and
     * a state sharing no bit with 6146. Rows come newest date first and, within a date, highest
     * number first.
     */
    fun listVisible(tag: Int): ArrayList<Picture> {
        val selection = "select * from t_picture where " +
                "tag=? and " +
                "visible_date<=? and " +
                "state&6146= 0" +
                " order by visible_date desc,number desc limit 20"
        val selectionArgs = arrayOf(tag.toString(), DateUtil.todayIndex(App.instance).toString())
        return list(selection, *selectionArgs)
    }

    /**
     * Next page for the same tag. The caller passes the offset, e.g. 20 after the first page. The
     * ordering matches listVisible(tag) so pages do not overlap.
     */
    fun listMoreTagVisible(tag: Int, offset: Int): ArrayList<Picture> {
        val selection = "select * from t_picture where " +
                "tag=? and " +
                "visible_date<=? and " +
                "state&6146= 0 order by visible_date desc,number desc " +
                "limit 20 offset ?"
        val selectionArgs = arrayOf(tag.toString(), DateUtil.todayIndex(App.instance).toString(), "$offset")
        return list(selection, *selectionArgs)
    }

    /**
     * Builds the first page of the whole feed, up to 120 rows under the same filter, then may add
     * pictures dated today in front of them.
     */
    fun listVisible(): ArrayList<Picture> {
        val app = App.instance
        val selection = "select * from t_picture where visible_date<=? and " +
                "state&6146= 0 order by visible_date desc,number desc limit 120"
        val today = DateUtil.todayIndex(app)
        val selectionArgs = arrayOf(today.toString())
        val pictures = list(selection, *selectionArgs)
        // Every return path sets moreOffset to the final list size, so listMoreVisible continues
        // right after what the caller received.
        moreOffset = pictures.size
        // With no visible rows at all, nothing is added and the empty list is returned.
        if (pictures.isEmpty())
            return pictures

        // Because of the descending order, head is the row with the latest date and, within it,
        // the highest number.
        val head = pictures[0]
        // number of pictures still missing for today
        var lessCount = 6
        if (head.visibleDate == today) {
            // A head dated today ends the method at once unless its number is 5238. Only in that
            // case are the following rows counted.
            if (head.number != 5238) {
                moreOffset = pictures.size
                return pictures
            }
            // Head counts as one, so lessCount starts at 5 and drops for each of the next up to
            // five rows dated today. For example, head plus three more today rows leaves 5 - 3 =
            // 2.
            val count = minOf(6, pictures.size)
            lessCount = 5
            for (i in 1 until count) {
                if (pictures[i].visibleDate == today)
                    lessCount--
            }
            if (lessCount == 0) {
                moreOffset = pictures.size
                return pictures
            }
        }

        // When the notifier holds state 16, the missing pictures come from existing rows: the
        // first lessCount rows whose state shares no bit with 6670, taken by oldest date and then
        // lowest number.
        if (AppConfig.recordStateNotifier.hasState(16)) {
            val showingPictures = list("select * from t_picture where  state&6670= 0" +
                    " order by visible_date ,number limit $lessCount")
            val todayPictures = ArrayList<Picture>(showingPictures.size)
            for (picture in showingPictures) {
                // Each selected row is re-dated to today and put at index 0. Rows selected as 10,
                // 11, 12 therefore end up as 12, 11, 10, matching the feed's descending order.
                picture.visibleDate = today
                todayPictures.add(0, picture)
            }
            pictures.addAll(0, todayPictures)
            // Writes the new visible_date values back so later queries see these rows as today's.
            updateInTx(showingPictures)
            moreOffset = pictures.size
            return pictures
        }

        // Otherwise new rows come from the asset. The walk starts at the number after head and
        // stops once lessCount reaches 0 or the number passes 5238.
        val json = AssetJsonReader.readArray(app, "pixel_coloring.json")
        var num = head.number + 1
        val special = Picture.special
        while (lessCount > 0 && num <= 5238) {
            // getJSONObject throws JSONException if the asset has no object at that index.
            val obj = json.getJSONObject(num)
            val name = obj.optString("path")
            val tag = obj.optInt("tag")
            // Entries with an empty path, and numbers in Picture.special, are passed over without
            // reducing lessCount.
            if (name != null && name.isNotEmpty() && !special.contains(num)) {
                val picture = Picture()
                picture.name = name
                picture.tag = tag
                picture.state = 0
                picture.number = num
                picture.visibleDate = today
                lessCount--

                //插入picture，插入后用pictureService.loadByNum()找到其id，设置id，并添加入pictures
                insert(picture)
                val picInDb = loadByNum(num) ?: continue
                val id = picInDb.id ?: continue
                picture.id = id
                // Each new row goes to index 0, so the highest number inserted ends up first, e.g.
                // 41, 42, 43 become 43, 42, 41.
                pictures.add(0, picture)
            }
            num++
        }
        moreOffset = pictures.size
        return pictures
    }

    /**
     * Uses moreOffset as the offset, then advances it by 120 whether or not 120 rows came back.
     * For example, an offset of 126 becomes 246 for the next call.
     */
    fun listMoreVisible(): ArrayList<Picture> {
        val selection = "select * from t_picture where visible_date<=? and " +
                "state&6146= 0 order by visible_date desc,number desc " +
                "limit 120 offset ?"
        val selectionArgs = arrayOf(DateUtil.todayIndex(App.instance).toString(), moreOffset.toString())
        moreOffset += 120
        return list(selection, *selectionArgs)
    }

    /**
     * Rows with both bits of 4098 set, visible by today, oldest date first.
     */
    fun listSpecial(): ArrayList<Picture> {
        val selection = "select * from t_picture where visible_date<=? and " +
                "state&4098=4098 order by visible_date"
        val selectionArgs = arrayOf(DateUtil.todayIndex(App.instance).toString())
        return list(selection, *selectionArgs)
    }

    /**
     * Only rows dated exactly today that pass the feed's state filter, in ascending number.
     */
    fun listTodayPics(): ArrayList<Picture> {
        val selection = "select * from t_picture where visible_date=? and " +
                "state&6146= 0 order by number"
        val selectionArgs = arrayOf(DateUtil.todayIndex(App.instance).toString())
        return list(selection, *selectionArgs)
    }

    /** The tags of the pictures the feed shows, in order. */
    fun listTags(): List<Int> {
        // Uses the same date and state filter as the feed, so each tag returned has at least one
        // row the feed query can show.
        val cursor = mDao.database.rawQuery("select distinct tag from t_picture where visible_date<=? and " +
                "state&6146= 0 order by tag", arrayOf(DateUtil.todayIndex(App.instance).toString()))
        val tags = ArrayList<Int>(cursor.count)
        while (cursor.moveToNext()) tags.add(cursor.getInt(0))
        cursor.close()
        return tags
    }

    fun listCollections(): ArrayList<Picture> {
        val selection = "select * from t_picture where state&4=4" +
                " order by visible_date"
        return list(selection)
    }

    /**
     * Returns size squared divided by 8, rounded up: size 10 gives (100 + 7) / 8 = 13. Returns -1
     * when no row has that id.
     */
    fun getPicSize(id: Long): Int {
        val sql = "select size from t_picture where _id=?"
        val cursor = mDao.database.rawQuery(sql, arrayOf<String>("$id"))
        var filledCount = -1
        if (cursor.moveToNext()) {
            val size = cursor.getInt(0)
            filledCount = (size * size + 7) / 8
        }
        cursor.close()
        return filledCount
    }

    fun loadByNum(num: Int): Picture? {
        // limit(1) keeps unique() from ever seeing more than one row. The result is null when no
        // row has that number.
        return mDao.queryBuilder().where(PictureDao.Properties.Number.eq(num))
                .limit(1).unique()
    }

    /**
     * The mask -65536 keeps only the bits above the low 16, so the query matches numbers built as
     * subject shl 16 or index. Subject 3 matches 196608 through 262143, ordered by index.
     */
    fun list(subject: Subject): ArrayList<Picture> {
        val selection = "select * from t_picture where" +
                " number&-65536=${subject.number.toInt() shl 16}" +
                " order by number"
        return list(selection)
    }

    fun downloadPictures(count: Int) {
        // Runs on a worker thread with HTTP task priority. Numbering continues after the first
        // picture in PictureRepository.visiblePictures.
        TaskExecutor.execute(task@{
            val app = App.instance
            val special = Picture.special
            val json = AssetJsonReader.readArray(app, "pixel_coloring.json")
            val pictures = ArrayList<Picture>(count)
            val last = PictureRepository.visiblePictures.first()
            val todayIndex = DateUtil.todayIndex(app)
            var num = last.number + 1
            var downloadCount = 0
            var fails = 0
            // Stops below 5238 or once count downloads have succeeded. A number whose download
            // fails is passed over, not retried.
            while (num < 5238 && downloadCount < count) {
                val obj = json.getJSONObject(num)
                val name = obj.optString("path")
                val tag = obj.optInt("tag")
                if (name != null && name.isNotEmpty() && !special.contains(num)) {
                    val picture = Picture()
                    picture.name = name
                    picture.tag = tag
                    picture.state = 256
                    picture.number = num
                    picture.visibleDate = todayIndex
                    // Each file is written to filesDir/pixels/<name>, and the same name forms the
                    // last part of the storage URL.
                    val path = app.filesDir.absolutePath + File.separator +
                            "pixels" + File.separator + picture.name
                    val url = "https://firebasestorage.googleapis.com/v0/b/" +
                            "YOUR_FIREBASE_PROJECT_ID.appspot.com/o/resource%2F${picture.name}?alt=media"
                    val urlOk = HttpDownloader.download(url, File(path))
                    if (!urlOk) {
                        fails++
                        // give up after too many failed downloads
                        if (fails >= 5)
                            // Stopping here still runs the batch insert and the refresh, so
                            // pictures already downloaded in this run get their rows.
                            break
                    } else {
                        // Only successfully downloaded pictures are counted and queued for
                        // insertion.
                        downloadCount++
                        picture.setSrcFilled()
                        pictures.add(picture)
                    }
                }
                num++
            }
            if (!pictures.isEmpty()) {
                // All new rows are written in one transaction after the loop rather than one by
                // one.
                insertInTx(pictures)
            }
            // The shortfall is covered by re-dating existing rows the same way listVisible does.
            // For example, count 6 with 4 downloads re-dates 2 rows.
            if (downloadCount < count) {
                val selection = "select * from t_picture where  state&6670= 0" +
                        " order by visible_date ,number limit ${count - downloadCount}"
                val picturesInDb = list(selection)
                for (picture in picturesInDb) {
                    picture.visibleDate = todayIndex
                }
                updateInTx(picturesInDb)
            }
            // The repository reload is posted to the UI thread because this block runs on the
            // executor's thread.
            ThreadHelper.runOnUiThread { PictureRepository.loadTodayPictures() }
        }, Priority.HTTP_TASK)
    }

    @Throws(JSONException::class)
    fun upgradeSpecialPic(picJsonArray: JSONArray) {
        val app = App.instance
        val todayIndex = DateUtil.todayIndex(app)
        var specialStart = SharedPreferencesHelper.getInt(app, "special_start_date", -1)
        // The first run stores today - 29 as the start date. Later runs reuse it, so the dates
        // stay the same across calls.
        if (specialStart == -1) {
            specialStart = todayIndex - 29
            SharedPreferencesHelper.putInt(app, "special_start_date", specialStart)
        }
        val special = Picture.special
        // All updates and inserts for the special numbers are committed together.
        mDao.database.beginTransaction()
        // ORs 4354 into the state of an existing row and moves it to its assigned date, keeping
        // its other state bits.
        val stateSql = "update t_picture set visible_date=? ,state=state|? where number=?"
        // Adds the row with the same date and state. "or ignore" drops the insert silently on a
        // constraint conflict.
        val insertSql = "insert or ignore into t_picture " +
                "(NAME,TAG,NUMBER,STATE,visible_date)" +
                " values(?,?,?,?,?)"
        for (num in special) {
            mDao.database.execSQL(stateSql, arrayOf<String>(
                    "$specialStart", "4354", "$num"
            ))
            //数据库中缺少特殊图记录，补全
            val obj = picJsonArray.getJSONObject(num)
            val name = obj.optString("path")
            val tag = obj.optInt("tag")
            if (name != null && name.isNotEmpty()) {
                val picture = Picture()
                picture.name = name
                picture.tag = tag
                picture.number = num
                picture.visibleDate = specialStart
                mDao.database.execSQL(insertSql, arrayOf<String>(name, "$tag", "$num",
                        "4354", "$specialStart"))
            }
            // Dates follow the iteration order of Picture.special: with a start of 100, the first
            // number gets 100 and the second 101.
            specialStart++
        }
        mDao.database.setTransactionSuccessful()
        mDao.database.endTransaction()
    }

    /**
     * ORs 4098 into the state of every number in the fixed list, keeping other bits. Because 4098
     * shares bits with 6146, these rows leave the feed queries and match listSpecial.
     */
    fun updateSpecialState() {
        mDao.database.execSQL("update t_picture set " +
                "state=state|4098" +
                " where number in " +
                "(7,10,26,28,51,59,67,82,104,122,127,172,183,194,221,224,237,259,261,271,283," +
                "294,314,321,326,334,350,407,420,423,636,641,647,651,660,661,664,668,669,676," +
                "685,686,688,690,693,716,724,725,731,748,763,769,773,777,783,815,825,826,831," +
                "839,840,842,871,879,888,927,942,950,959,962,963,969,985,1014,1039,1063,1067," +
                "1078,1080,1086,1091,1098,1099,1105,1106,1109,1120,1126,1127,1128,1144,1146," +
                "1148,1158,1172,1173,1179,1192,1193,1203,1207,1213,1215,1218,1222,1223,1225," +
                "1236,1245,1246,1248,1258,1261,1271,1272,1279,1284,1288,1298,1308,1314,1323," +
                "1332,1333,1339,1345,1347,1351,1357,1369,1372,1378,1396,1397,1403,1415,1418," +
                "1421,1422,1430,1431,1435,1443,1445,1453,1457,1463,1466,1468,1473,1478,1484," +
                "1487,1494,1496,1511,1525,1528,1531,1545,1550,1553,1565,1571," +
                "1585,1624,1637,1647,1648,1667,1669,1673,1674,1716,1730,1733,1755,1761,1766,1770," +
                "1772,1787,1789,1795,1804,1807,1816,1828,1830,1855,1861,1865,1885,1902,1908,1912," +
                "1915,1921,1927,1933,1951,1954,1957,1968,1974,1979,1998,2007,2012,2019,2020,2028," +
                "2035,2039,2045,2046,2052,2077,2083,2085,2088,2099,2101,2111,2112,2119,2136,2141," +
                "2144,2154,2156,2166,2172,2175,2178,2195,2212,2213,2220,2226,2234,2243,2247,2254," +
                "2279,2298,2326,2343,2368,2374,2375,2382,2388,2414,2426,2428,2439,2446,2453,2459," +
                "2466,2472,2476,2477,2478,2479,2480,2487,2495,2510,2511,2513,2518,2525,2528,2548," +
                "2559,2575,2579,2608,2613,2614,2657,2669,2690,2700,2707,2708,2712,2717,2723,2729," +
                "2733,2735,2741,2746,2747,2749,2751,2758,2763,2768,2774,2790,2810,2812,2818,2819," +
                "2820,2822,2825,2835,2837,2838,2841,2842,2845,2849,2851,2854,2856,2867,2868,2869," +
                "2871,2877,2878,2884,2885,2889,2891,2897,2898,2902,2903,2909,2915,2916,2918,2920," +
                "2922,2925,2926,2927,2932,2934,2937,2945,2951,2957,2962,2969,2971,2980,2984,2990," +
                "2991,2994,3001,3005,3013,3016,3019,3025,3026,3031,3034,3049,3052,3064,3069,3081," +
                "3087,3089,3094,3102,3103,3105,3117,3134,3136,3143,3144,3154,3155,3162,3171,3179," +
                "3183,3186,3214,3215,3232,3239,3250,3251,3252,3257,3258,3259,3270,3273,3278,3297," +
                "3330,3331,3333,3334,3338,3354,3356,3363,3364,3365,3367,3370,3375,3382,3406,3411," +
                "3412,3415,3418,3460,3468,3469,3476,3478,3479,3480,3482,3484,3487,3490,3491,3497," +
                "3498,3499,3503,3506,3507,3509,3511,3518,3524,3527,3528,3537,3539,3542,3544,3549," +
                "3550,3554,3559,3562,3566,3572,3581,3585,3596,3601,3607,3616,3624,3628,3630,3636," +
                "3658,3661,3664,3665,3669,3672,3680,3687,3689,3690,3693,3696,3698,3719,3742,3748," +
                "3754,3781,3790,3796,3802,3803,3807,3820,3821,3823,3826,3832,3840,3849,3851,3858," +
                "3860,3861,3864,3866,3875,3876,3891,3898,3900,3910,3931,3935,3936,3949,3950,3952," +
                "3958,3965,3972,3974,3977,3981,3993,3994,3999,4009,4025,4026,4037,4038,4040,4041," +
                "4043,4044,4048,4055,4065,4078,4079," +
                "4089,4096,4100,4104,4114,4116,4123,4128,4129,4130,4131,4184,4308,4320,4492," +
                "4515,4516,4517,4518,4521,4565," +
                "4576,4582,4594,4617,4619,4622,4629,4651,4664,4667,4697," +
                "4713,4720,4735,4749,4753,4760,4775,4779,4780,4784,4785,4786,4792,4816,4820," +
                "4826,4827,4828,4846,4850,4853,4876,4881,4889,4899,4901,4919,4920,4924,4925," +
                "4929,4931,4939,4942,4949,4953,4960,4973,4976,4985,4990,4997,5008,5009,5015," +
                "5016,5020,5024,5038,5049,5051,5059,5069,5073,5145,5150,5151,5218,5229)")
    }

    /**
     * Re-spreads feed dates so six consecutive numbers share a day, with the newest visible row
     * landing on yesterday.
     */
    fun upgradePics() {
        val today = DateUtil.todayIndex(App.instance)
        val selection = "select number from t_picture where " +
                "visible_date<=? and state&6146=0" +
                " order by visible_date desc,number desc limit 1"
        val cursor = mDao.database.rawQuery(selection, arrayOf("$today"))
        if (cursor.moveToNext()) {
            val number = cursor.getInt(0)
            // The cursor is closed on both branches before any update runs.
            cursor.close()
            // For today 1000 and a newest number of 600, offset = 1000 - 1 - 100 = 899. Number 600
            // then gets 899 + 100 = 999, and number 594 gets 998 (integer division).
            val offset = today - 1 - number / 6
            mDao.database.execSQL("update t_picture set visible_date=$offset+number/" +
                    "6 where state&6146=0"
            )
        } else
            cursor.close()
    }

    /**
     * Backfills up to 120 older rows below the last picture in PictureRepository.visiblePictures,
     * walking numbers downward on a worker thread.
     */
    fun insertMoreLocal() {
        TaskExecutor.execute({
            val app = App.instance
            val special = Picture.special
            val json = AssetJsonReader.readArray(app, "pixel_coloring.json")
            val pictures = ArrayList<Picture>(120)
            val head = PictureRepository.visiblePictures.last()
            val last = head.number
            // Dates are counted in sixths of a day so six new rows share each date. With a
            // visibleDate of 50, date starts at 300, numbers taking 299 to 294 get 49, and the
            // next gets 48.
            var date = head.visibleDate * 6
            var num = last - 1
            var count = 0
            while (num > 0 && count < 120) {
                val obj = json.getJSONObject(num)
                val name = obj.optString("path")
                val tag = obj.optInt("tag")
                if (name.isNotEmpty() && !special.contains(num)) {
                    val picture = Picture()
                    picture.name = name
                    picture.tag = tag
                    picture.state = 256
                    picture.number = num
                    date -= 1
                    picture.visibleDate = date / 6
                    pictures.add(picture)
                    count++
                }
                num--
            }
            if (!pictures.isEmpty()) {
                insertInTx(pictures)
                // num reaching 0 means every lower number was visited, which is recorded as
                // notifier state 32.
                if (num == 0) {
                    AppConfig.recordStateNotifier.addState(32)
                }
                // moreOffset is set to the repository's current size before the reload, so
                // listMoreVisible starts right after the pictures already shown.
                PixelDatabaseHelper.pictureService.moreOffset = PictureRepository.visiblePictures.size
                ThreadHelper.runOnUiThread { PictureRepository.loadMorePictures() }
            }
        })
    }
}
