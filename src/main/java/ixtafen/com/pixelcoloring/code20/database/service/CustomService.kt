/*
 * Adds queries for Custom rows to the base service and performs a cascading delete that also
 * removes the linked CustomData row and the bitmap file.
 */
package ixtafen.com.pixelcoloring.code20.database.service

import android.database.Cursor
import ixtafen.com.pixelcoloring.dao.CustomDao
import ixtafen.com.pixelcoloring.dao.DaoSession
import ixtafen.com.pixelcoloring.dbmodel.Custom
import java.io.File
import java.util.HashMap
import app.model.WorkInfo
import app.database.PixelDatabaseHelper

class CustomService(daoSession: DaoSession) : BaseService<Custom, CustomDao>(daoSession) {

    override fun list(): List<Custom> {
        // Rows whose state has bit 4 set are left out, and the newest update comes first.
        return list("select * from t_custom where state&4=0 order by last_update_time desc")
    }

    override fun readEntity(cursor: Cursor, offset: Int): Custom {
        return getMDao().readEntity(cursor, offset)
    }

    fun deleteAnyway(id: Long) {
        // An unknown id does nothing, so the linked data row and file are removed only for an
        // existing custom.
        val custom = load(id) ?: return
        // The linked data row is deleted through the shared customDataService before the custom
        // row itself.
        PixelDatabaseHelper.customDataService.deleteById(custom.dataId)
        // The bitmap file is removed now.
        custom.visibleBitmap?.let { File(it).delete() }
        deleteById(id)
    }

    /**
     * Maps the create time of each custom made by the given user to its sync info.
     */
    fun getCurUserCreateCustom(uuid: String): MutableMap<Long, WorkInfo> {
        val db = getMDao().database
        val cursor = db.rawQuery("select create_time,_id,last_update_time,state from t_custom where uuid = ? ",
                arrayOf(uuid))
        // The query returns one entry per row; if two rows share a create time, the later row
        // overwrites the earlier entry.
        val maps = HashMap<Long, WorkInfo>(cursor.count)
        while (cursor.moveToNext()) {
            val createTime = cursor.getLong(0)
            val customId = cursor.getLong(1)
            val lastUpdatedTime = cursor.getLong(2)
            val state = cursor.getInt(3)
            // The WorkInfo flags are taken from the state bits, e.g. state 20 (16+4) gives true
            // for both the third and the fifth arguments, while the fourth argument is always
            // true.
            maps[createTime] = WorkInfo(customId,
                    lastUpdatedTime,
                    (state and 16) == 16,
                    true,
                    (state and 4) == 4)
        }
        cursor.close()
        return maps
    }

}
