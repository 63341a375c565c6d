/*
 * Binds the WorkData entity to its DAO and uses the DAO's readEntity for raw-SQL rows.
 */
package ixtafen.com.pixelcoloring.code20.database.service

import android.database.Cursor
import ixtafen.com.pixelcoloring.dao.DaoSession
import ixtafen.com.pixelcoloring.dao.WorkDataDao
import ixtafen.com.pixelcoloring.dbmodel.WorkData

class DataService(daoSession: DaoSession) : BaseService<WorkData, WorkDataDao>(daoSession) {
    override fun readEntity(cursor: Cursor, offset: Int): WorkData = getMDao().readEntity(cursor, offset)
}
