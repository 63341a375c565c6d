/*
 * Reads textures whose state has bit 4 clear, ordered by index_. It returns either one row by
 * position or the full list, through BaseService's load and list helpers.
 */
package ixtafen.com.pixelcoloring.code20.database.service

import android.database.Cursor

import com.ixtafen.util.OptList

import ixtafen.com.pixelcoloring.dao.DaoSession
import ixtafen.com.pixelcoloring.dao.TextureDao
import ixtafen.com.pixelcoloring.dbmodel.Texture

class TextureService(daoSession: DaoSession) : BaseService<Texture, TextureDao>(daoSession) {

    fun getTextureByIndex(position: Int): Texture? {
        // The offset is the zero-based position among those textures, so a position past the end
        // finds no row.
        return load("select * from t_texture where state&4=0  order by index_ limit 1 offset $position")
    }

    fun listByOrder(): OptList<Texture> {
        return list("select * from t_texture where state&4=0  order by index_ ")
    }

    override fun readEntity(cursor: Cursor, offset: Int): Texture {
        return mDao.readEntity(cursor, offset)
    }
}
