/*
 * Deletes work rows and reads them back from t_work, filtering on bits of the state column, for
 * example to find a picture's latest work or to build lists and maps of works. A physical delete
 * removes the linked data row through PixelDatabaseHelper.dataService, then the work row, may
 * repoint the picture's recentFill to the next newest work via getRecentWork, and finally deletes
 * the preview file. Bit 8 is what getCurUserCreateWork reads as deleted, mask 24 tests bits 8 and
 * 16 together, and mask 56 tests bits 8, 16 and 32. Each raw query closes its cursor before
 * returning.
 */
package ixtafen.com.pixelcoloring.code20.database.service

import android.database.Cursor

import ixtafen.com.pixelcoloring.dao.DaoSession
import ixtafen.com.pixelcoloring.dao.WorkDao
import ixtafen.com.pixelcoloring.dbmodel.Work

import app.database.PictureRepository
import app.database.PixelDatabaseHelper

import app.model.WorkInfo

import java.io.File
import java.util.ArrayList
import java.util.HashMap

class WorkService(daoSession: DaoSession) : BaseService<Work, WorkDao>(daoSession) {

    /**
     * 图片及作品可能存在删除标记，而不删除数据库记录。
     * 这里提供一个物理删除的方案
     */
    fun deleteAnyway(workId: Long) {
        // Nothing happens when no work row has this id.
        load(workId)?.let {
            val dataService = PixelDatabaseHelper.dataService

            //先删除data
            dataService.deleteById(it.dataId)

            //删除作品数据
            mDao.deleteByKey(workId)

            //如果删除的不是导入作品，且为图片的当前填色作品，则将图片的填充数据改为最近的作品，没有则清空
            if (!it.isImport) {
                PictureRepository.findPicture(it.picId)?.let { picture ->
                    if (it.fillBitmap == picture.recentFill) {
                        // The work row is already gone at this point, so this finds the newest
                        // remaining work of the picture, or null when none is left.
                        val recentWork = getRecentWork(picture.id)
                        if (recentWork != null) {
                            picture.recentFill = recentWork.fillBitmap
                        } else {
                            picture.recentFill = null
                        }
                        PictureRepository.updatePicture(picture)
                    }
                }
            }

            //删除作品预览图
            it.fillBitmap?.let { path -> File(path).delete() }
        }
    }

    /**
     * 若作品有uuid，则标识为删除并返回false
     * 否则直接删除并返回true
     */
    fun deleteWork(work: Work): Boolean {
        // The data row is removed in both branches, even when the work row is only marked deleted.
        PixelDatabaseHelper.dataService.deleteById(work.dataId)
        val res: Boolean
        if (work.uuid == null) {
            delete(work)
            res = true
        } else {
            work.setDeleted()
            update(work)
            res = false
        }
        return res
    }

    override fun list(): List<Work> {
        // Skips rows with bit 8 set and puts the most recently updated first.
        return list("select * from t_work where state&8=0 order by last_update_time desc")
    }

    /*
     * 获取某张图片最近绘制的作品
     */
    fun getRecentWork(picId:Long):Work? {
        // state&24=0 needs both bit 8 and bit 16 clear, so a work with either bit set is skipped.
        return load("select * from t_work where pic_id=? and  state&24=0 order by last_update_time desc limit 1",picId.toString())
    }

    /*
     * 获取某张图片最近绘制的作品id
     */
    fun getRecentWorkId(picId: Long): Long? {
        val rawQuery =
            mDao.database.rawQuery("select _id from t_work where pic_id = ? and state&24=0 order by last_update_time desc limit 1 ", arrayOf("$picId"))
        var rid: Long? = null
        // If there is no matching row, or its _id is null, the result stays null.
        if (rawQuery.moveToNext() && !rawQuery.isNull(0)) {
            rid = rawQuery.getLong(0)
        }
        rawQuery.close()
        return rid
    }

    /*
     * 获取某张图片最近导入的作品id
     */
    fun getRecentImportWorkId(picId: Long): Long {
        val rawQuery =
            mDao.database.rawQuery("select _id from t_work where pic_id = ? and state&24=16 order by last_update_time desc limit 1 ", arrayOf("$picId"))
        // state&24=16 needs bit 16 set and bit 8 clear. When nothing matches, this returns 0
        // rather than null.
        var rid: Long = 0
        if (rawQuery.moveToNext()) {
            rid = rawQuery.getLong(0)
        }
        rawQuery.close()
        return rid
    }

    /**
     * The id is matched against t_work_data._id, not against a t_work row.
     */
    fun getWorkDataSize(workId: Long): Int {
        val rawQuery =
            mDao.database.rawQuery("select fills from t_work_data where _id=?", arrayOf("$workId"))
        var size = -1
        if (rawQuery.moveToNext()) {
            // Each blob byte counts as 8, so a 10-byte fills blob gives 80. A missing row leaves
            // the result at -1.
            size = rawQuery.getBlob(0).size * 8
        }
        rawQuery.close()
        return size
    }

    fun listSyncedPicWork(): List<Work> {
        // Matches bit 32 set with bits 8 and 16 clear. For example, state 32 matches but state 40
        // (32+8) does not.
        val rawQuery = mDao.database.rawQuery(
            "select * from t_work where state&56=32",
            null
        )
        val list = ArrayList<Work>(rawQuery.count)
        while (rawQuery.moveToNext()) {
            val e = mDao.readEntity(rawQuery, 0)
            list.add(e)
        }
        rawQuery.close()
        return list
    }

    override fun readEntity(cursor: Cursor, offset: Int): Work {
        return mDao.readEntity(cursor, offset)
    }

    /**
     * Returns every work with this uuid, including deleted ones, keyed by create_time. Submit and
     * deleted come from state bits 32 and 8, and publish is always false.
     */
    fun getCurUserCreateWork(uuid: String): Map<Long, WorkInfo> {
        val rawQuery = mDao.database.rawQuery(
            "select create_time,_id,last_update_time,state from t_work where uuid = ? ",
            arrayOf(uuid)
        )
        val map = HashMap<Long, WorkInfo>(rawQuery.count)
        while (rawQuery.moveToNext()) {
            val createTime = rawQuery.getLong(0)
            val id: Long = rawQuery.getLong(1)
            val time: Long = rawQuery.getLong(2)
            val state = rawQuery.getInt(3)
            val workInfo = WorkInfo(
                workId = id,
                lastUpdateTime = time,
                submit = (state and 32) == 32,//是否上传
                publish = false,//是否公开
                deleted = (state and 8) == 8
            )
            // If two works share a create_time, the one read later replaces the earlier one.
            map[createTime] = workInfo
        }
        rawQuery.close()
        return map
    }
}
