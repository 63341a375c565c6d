/*
 * Binds the CustomData entity to its DAO and builds each row through the DAO's own readEntity.
 */
package ixtafen.com.pixelcoloring.code20.database.service

import android.database.Cursor
import ixtafen.com.pixelcoloring.dao.CustomDataDao
import ixtafen.com.pixelcoloring.dao.DaoSession
import ixtafen.com.pixelcoloring.dbmodel.CustomData

class CustomDataService(daoSession: DaoSession) : BaseService<CustomData, CustomDataDao>(daoSession) {
    override fun readEntity(cursor: Cursor, offset: Int): CustomData {
        return getMDao().readEntity(cursor, offset)
    }
}
