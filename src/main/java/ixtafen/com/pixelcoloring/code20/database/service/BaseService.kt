/*
 * Provides a generic greenDAO-backed data-access base for one entity type, with single-row and
 * transactional CRUD, raw-SQL loading and a text dump of the table. The constructor looks up the
 * DAO from the session using the entity class read from the subclass's generic arguments, so every
 * call goes through that one shared mDao. Subclasses supply readEntity(cursor, offset), which the
 * raw-SQL helpers use to turn each row into an entity.
 */
package ixtafen.com.pixelcoloring.code20.database.service

import android.annotation.SuppressLint
import android.database.Cursor
import com.ixtafen.util.OptList
import ixtafen.com.pixelcoloring.dao.DaoSession
import java.lang.reflect.ParameterizedType
import org.greenrobot.greendao.AbstractDao
import org.greenrobot.greendao.Property

abstract class BaseService<T : Any, DAO : AbstractDao<T, Long>>(daoSession: DaoSession) {

    /**
     * Initialised during construction through getTClass, which only works when the concrete
     * subclass extends BaseService directly with a concrete entity class as its first type
     * argument; otherwise the casts in getTClass throw.
     */
    @JvmField
    protected val mDao: DAO = daoSession.getDao(getTClass()) as DAO

    protected abstract fun readEntity(cursor: Cursor, offset: Int): T

    protected fun getMDao(): DAO = mDao

    /**
     * Dumps every row of the table as SQL insert statements, one per line.
     */
    fun exportCSV(): String {
        val tableName = mDao.tablename
        // Column i of this cursor is read for property i below, so the output relies on "select *"
        // returning columns in the DAO's property order.
        val cursor = mDao.database.rawQuery("select * from $tableName", arrayOf())
        val sb = StringBuilder()
        while (cursor.moveToNext()) {
            val properties = mDao.properties
            sb.append("insert into ").append(mDao.tablename).append(" values( ")
            properties.forEachIndexed { i, property ->
                if (i == 0) {
                    // The first column is always written as a long key, without a null check, e.g.
                    // a row (5, "a\"b", null) becomes: insert into t values( 5,"a""b",null );
                    sb.append(cursor.getLong(i))
                } else {
                    sb.append(',')
                    when {
                        // Null is tested first so that getInt or getString is never called on a
                        // null column.
                        cursor.isNull(i) -> {
                            sb.append("null")
                        }
                        property.type == Int::class.javaObjectType || property.type == Int::class.javaPrimitiveType -> {
                            sb.append(cursor.getInt(i))
                        }
                        property.type == String::class.java -> {
                            // Embedded double quotes are doubled to escape them inside the quoted
                            // literal.
                            sb.append('"').append(cursor.getString(i).replace("\"", "\"\"")).append('"')
                        }
                        property.type == Long::class.java || property.type == Long::class.javaPrimitiveType -> {
                            sb.append(cursor.getLong(i))
                        }
                        // Catches any remaining type whose simple name ends in "Long", ignoring
                        // case.
                        property.type.simpleName.endsWith("Long", true) -> {
                            sb.append(cursor.getLong(i))
                        }
                        else -> {
                            // For any other property type the value is chosen by the column's
                            // stored type; text and blob values are written as null.
                            when (cursor.getType(i)) {
                                Cursor.FIELD_TYPE_INTEGER -> sb.append(cursor.getLong(i))
                                Cursor.FIELD_TYPE_FLOAT -> sb.append(cursor.getDouble(i))
                                else -> sb.append("null")
                            }
                        }
                    }
                }
            }
            sb.append(" );")
            sb.append('\n')
        }
        cursor.close()
        return sb.toString()
    }

    fun load(id: Long): T? = mDao.load(id)

    open fun list(): List<T> = mDao.queryBuilder().list()

    // Resolves the entity class from the subclass's generic arguments.
    @Suppress("unchecked_cast")
    private fun getTClass(): Class<T> =
            (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>

    /**
     * Uses insertOrReplace, so an entity whose key already exists overwrites that row instead of
     * failing.
     */
    fun insert(entry: T): Long = mDao.insertOrReplace(entry)

    fun update(entry: T) {
        mDao.update(entry)
    }

    open fun delete(entry: T) {
        mDao.delete(entry)
    }

    open fun deleteById(id: Long) {
        mDao.deleteByKey(id)
    }

    fun insertInTx(entities: Iterable<T>) {
        mDao.insertInTx(entities)
    }

    fun insertOrReplaceInTx(entities: Iterable<T>) {
        mDao.insertOrReplaceInTx(entities)
    }

    fun updateInTx(entities: Iterable<T>) {
        mDao.updateInTx(entities)
    }

    @SuppressLint("Recycle")
    protected fun load(sql: String, vararg args: String): T? {
        // A null cursor yields null; otherwise only the first row is read and any further rows are
        // ignored.
        val cursor = mDao.database.rawQuery(sql, args) ?: return null
        val t: T?
        t = if (cursor.moveToNext()) readEntity(cursor, 0) else null
        cursor.close()
        return t
    }

    @SuppressLint("Recycle")
    protected fun list(sql: String, vararg args: String): OptList<T> {
        val cursor = mDao.database.rawQuery(sql, args) ?: return OptList()
        // The row count is used as the starting capacity; an empty result gives an empty list.
        val list = OptList<T>(cursor.count)
        while (cursor.moveToNext()) {
            val item = readEntity(cursor, 0)
            if (item != null) list.add(item)
        }
        cursor.close()
        return list
    }


    @SuppressLint("Recycle")
    fun readEntity(sql: String, vararg args: String): T? {
        val cursor = mDao.database.rawQuery(sql, args) ?: return null
        val result = if (cursor.moveToNext()) readEntity(cursor, 0) else null
        cursor.close()
        return result
    }
}
