package migration

import android.database.Cursor
import org.greenrobot.greendao.AbstractDao
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.internal.DaoConfig

/**
 * Moves the tables of the given DAOs to their current schema: each table is copied aside, made
 * anew by its DAO and filled again from the copy, in the columns that both have. Tables of other
 * DAOs are left as they are.
 */
object MigrationHelper {
    @JvmStatic
    fun migrate(db: Database, vararg daoClasses: Class<out AbstractDao<*, *>>) {
        val tables = daoClasses.map { DaoConfig(db, it).tablename }
        for (table in tables) {
            db.execSQL("DROP TABLE IF EXISTS \"${table}_temp\"")
            if (exists(db, table)) {
                db.execSQL("ALTER TABLE \"$table\" RENAME TO \"${table}_temp\"")
            }
        }
        for (daoClass in daoClasses) {
            daoClass.getMethod("createTable", Database::class.java, Boolean::class.javaPrimitiveType).invoke(null, db, false)
        }
        for (table in tables) {
            if (!exists(db, "${table}_temp")) continue
            val kept = columns(db, table).intersect(columns(db, "${table}_temp").toSet())
                .joinToString(",") { "\"$it\"" }
            db.execSQL("INSERT INTO \"$table\" ($kept) SELECT $kept FROM \"${table}_temp\"")
            db.execSQL("DROP TABLE \"${table}_temp\"")
        }
    }

    private fun exists(db: Database, table: String): Boolean =
        db.rawQuery("SELECT 1 FROM sqlite_master WHERE type='table' AND name=?", arrayOf(table)).use { it.moveToFirst() }

    private fun columns(db: Database, table: String): List<String> =
        db.rawQuery("PRAGMA table_info(\"$table\")", null).use { cursor: Cursor ->
            val names = ArrayList<String>()
            while (cursor.moveToNext()) names.add(cursor.getString(cursor.getColumnIndexOrThrow("name")))
            names
        }
}
