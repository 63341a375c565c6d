/*
 * Adds Photo lookups by the Number property and a byte-size query, computed from rows times
 * columns, to the base service.
 */
package ixtafen.com.pixelcoloring.code20.database.service

import android.database.Cursor
import ixtafen.com.pixelcoloring.dao.DaoSession
import ixtafen.com.pixelcoloring.dao.PhotoDao
import ixtafen.com.pixelcoloring.dbmodel.Photo

class PhotoService(daoSession: DaoSession) : BaseService<Photo, PhotoDao>(daoSession) {
    fun getPhotoSize(id: Long): Int {
        val cursor = getMDao().database.rawQuery("select rows,columns from t_photo where _id=?", arrayOf("$id"))
        // Computes the ceiling of rows*columns/8, e.g. 3 rows by 5 columns gives (15+7)/8 = 2; an
        // unknown id gives -1.
        val result = if (cursor.moveToNext()) ((cursor.getInt(0) * cursor.getInt(1)) + 7) / 8 else -1
        cursor.close()
        return result
    }

    /**
     * The limit of 1 means unique() returns the first match, or null when none exists, even if
     * several rows have the same Number.
     */
    fun loadByNum(id: Long): Photo? = getMDao()
            .queryBuilder()
            .where(PhotoDao.Properties.Number.eq(id))
            .limit(1)
            .unique()

    override fun readEntity(cursor: Cursor, offset: Int): Photo = getMDao().readEntity(cursor, offset)
}
