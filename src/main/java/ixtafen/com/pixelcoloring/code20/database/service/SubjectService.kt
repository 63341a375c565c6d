/*
 * Keeps t_subject, and the pictures that belong to each subject, in step with the day index.
 * listVisible returns the newest 20 subjects. When none is dated today, it first adds the next
 * subject from the subject.json asset together with its t_picture rows. listMoreVisible pages on
 * from moreOffset, which listVisible sets. upgradeSubject re-dates kept subjects backwards from
 * yesterday and deletes the rest in one transaction.
 */
package ixtafen.com.pixelcoloring.code20.database.service

import android.database.Cursor

import com.ixtafen.util.AssetJsonReader
import com.ixtafen.util.DateUtil

import ixtafen.com.pixelcoloring.code20.App
import ixtafen.com.pixelcoloring.dao.DaoSession
import ixtafen.com.pixelcoloring.dao.SubjectDao
import ixtafen.com.pixelcoloring.dbmodel.Picture
import ixtafen.com.pixelcoloring.dbmodel.Subject

import app.database.PixelDatabaseHelper

class SubjectService(daoSession: DaoSession) : BaseService<Subject, SubjectDao>(daoSession) {

    /**
     * Offset for the next listMoreVisible page; listVisible sets it and each listMoreVisible call
     * adds 20.
     */
    var moreOffset: Int = 0
    var empty = true

    override fun readEntity(cursor: Cursor, offset: Int): Subject {
        return mDao.readEntity(cursor, offset)
    }

    fun listVisible(): ArrayList<Subject> {
        val selection = "select * from t_subject where date<=? order by date desc limit 20"
        val today = DateUtil.todayIndex(App.instance)
        val selectionArgs = arrayOf(today.toString())
        val subjects = list(selection, *selectionArgs)

        if (!subjects.isEmpty()) {
            val head = subjects.first()
            val number = head.number + 1L
            // At most one subject is added per call, and only while the next number is at most
            // 204.
            if (head.date != today && number <= 204L) {
                val json = AssetJsonReader.readObject(App.instance, "subject.json")
                if (number <= 204L) {
                    val obj = json.optJSONObject(number.toString())
                    val subject = Subject()
                    val code = obj.optString("code")
                    val size = obj.optInt("size", 0)
                    subject.number = number
                    // Or-ing 0xFF000000 forces full alpha. A missing key defaults to -1, which is
                    // already opaque.
                    subject.bgColor = obj.optInt("color", -1) or 0xFF000000.toInt()
                    subject.btnColor = obj.optInt("btnColor", -1) or 0xFF000000.toInt()
                    subject.size = size
                    subject.code = code
                    subject.date = today
                    subject.state = 0
                    insert(subject)
                    subjects.add(0, subject)
                    val pictures = ArrayList<Picture>()
                    // Each picture number holds the subject number in the upper 16 bits and a
                    // 1-based index below. Subject 5, picture 3 is 5 shl 16 or 3 = 327683, which
                    // list(subject) matches.
                    for (i in 1..subject.size) {
                        val picture = Picture()
                        picture.name = subject.code + "_" + i + ".png"
                        picture.number = number.toInt() shl 16 or i
                        picture.state = 2048
                        picture.visibleDate = subject.date
                        pictures.add(picture)
                    }
                    // Rows whose key already exists are replaced rather than duplicated.
                    PixelDatabaseHelper.pictureService.insertOrReplaceInTx(pictures)
                }
            }
        }
        moreOffset = subjects.size
        return subjects
    }

    fun listMoreVisible(): ArrayList<Subject> {
        val selection = "select * from t_subject where date<=? order by date desc " +
                "limit 20 offset ?"
        // The current moreOffset is used as the offset, and then 20 is added for the following
        // call.
        val selectionArgs = arrayOf(DateUtil.todayIndex(App.instance).toString(), moreOffset.toString())
        moreOffset += 20
        return list(selection, *selectionArgs)
    }

    fun upgradeSubject() {
        val cursor = mDao.database.rawQuery("select _id,state," +
                "size from t_subject order by date desc",
                emptyArray<String>())
        // Kept subjects get consecutive dates going back from yesterday, in their current date
        // order. Three kept subjects become today-1, today-2 and today-3.
        var date = DateUtil.todayIndex(App.instance) - 1
        mDao.database.beginTransaction()
        while (cursor.moveToNext()) {
            val id = cursor.getLong(0)
            val state = cursor.getInt(1)
            val size = cursor.getInt(2)
            // subjects with state bit 2 are kept and re-dated, the others are removed with their pictures
            if ((state and 2) == 2) {
                mDao.database.execSQL("update t_subject set date=? where _id=?", arrayOf(date.toString(), id.toString()))
                date--
                continue
            }

            val color = (id shl 16)
            // Subject pictures are numbered (subject shl 16) or index, as list(subject) selects them.
            mDao.database.execSQL("delete from t_picture where number&-65536=?", arrayOf<Any>(color))
            mDao.database.execSQL("delete from t_subject where _id=?", arrayOf<String>("$id"))
        }
        mDao.database.setTransactionSuccessful()
        // The cursor stays open through the whole transaction and is closed only afterwards.
        mDao.database.endTransaction()
        cursor.close()
    }
}
