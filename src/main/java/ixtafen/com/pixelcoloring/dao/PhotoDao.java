/*
 * Maps Photo objects to rows of the t_photo table and back, in the form greenDAO's AbstractDao
 * expects. Properties gives each field a slot from 0 to 7. createTable lays the columns out in
 * that order, bindValues writes a Photo into statement parameters at slot plus one, and both
 * readEntity methods read cursor columns at offset plus slot. These four orderings must stay in
 * step, so adding or moving a field means editing all of them. The id is an AUTOINCREMENT key that
 * stays null until an insert returns the row id.
 */
package ixtafen.com.pixelcoloring.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import ixtafen.com.pixelcoloring.dbmodel.Photo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "t_photo".
*/
public class PhotoDao extends AbstractDao<Photo, Long> {

    /**
     * The same name is also written out as a literal in createTable and dropTable, so a rename has
     * to touch all three.
     */
    public static final String TABLENAME = "t_photo";

    /**
     * Properties of entity Photo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Slot 0 is a nullable Long key stored in _id. While it is null the row is new, and SQLite
         * picks the next AUTOINCREMENT value on insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Rows = new Property(2, int.class, "rows", false, "ROWS");
        public final static Property Columns = new Property(3, int.class, "columns", false, "COLUMNS");
        public final static Property Uuid = new Property(4, String.class, "uuid", false, "UUID");
        /**
         * The colors field is stored in a column named progress. QueryBuilder conditions on this
         * Property use that name, but hand-written SQL must say progress.
         */
        public final static Property Colors = new Property(5, int.class, "colors", false, "progress");
        public final static Property State = new Property(6, int.class, "state", false, "STATE");
        /**
         * Read and written as a long, with getLong and bindLong.
         */
        public final static Property Number = new Property(7, long.class, "number", false, "NUMBER");
    }


    public PhotoDao(DaoConfig config) {
        super(config);
    }
    
    public PhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "t_photo" (...), so
        // running it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"t_photo\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"ROWS\" INTEGER NOT NULL ," + // 2: rows
                "\"COLUMNS\" INTEGER NOT NULL ," + // 3: columns
                "\"UUID\" TEXT ," + // 4: uuid
                "\"progress\" INTEGER NOT NULL ," + // 5: colors
                "\"STATE\" INTEGER NOT NULL ," + // 6: state
                "\"NUMBER\" INTEGER NOT NULL );"); // 7: number
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_photo\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Photo entity) {
        // The statement is reused between entities, and null strings are skipped below. Without
        // this reset, a null name or uuid would keep the previous entity's value. Cleared
        // parameters go in as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so an insert lets SQLite assign the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // The primitive fields are bound without a null check, which matches their NOT NULL
        // columns.
        stmt.bindLong(3, entity.getRows());
        stmt.bindLong(4, entity.getColumns());
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(5, uuid);
        }
        stmt.bindLong(6, entity.getColors());
        stmt.bindLong(7, entity.getState());
        stmt.bindLong(8, entity.getNumber());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Photo entity) {
        // Same binding as the DatabaseStatement form; the two must change together.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getRows());
        stmt.bindLong(4, entity.getColumns());
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(5, uuid);
        }
        stmt.bindLong(6, entity.getColors());
        stmt.bindLong(7, entity.getState());
        stmt.bindLong(8, entity.getNumber());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start. The isNull check keeps a
        // NULL key from reading as 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Photo readEntity(Cursor cursor, int offset) {
        Photo entity = new Photo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // rows
            cursor.getInt(offset + 3), // columns
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // uuid
            cursor.getInt(offset + 5), // colors
            cursor.getInt(offset + 6), // state
            cursor.getLong(offset + 7) // number
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Photo entity, int offset) {
        // Overwrites every field of an existing Photo from the row, with the same offsets and null
        // handling as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRows(cursor.getInt(offset + 2));
        entity.setColumns(cursor.getInt(offset + 3));
        entity.setUuid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setColors(cursor.getInt(offset + 5));
        entity.setState(cursor.getInt(offset + 6));
        entity.setNumber(cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Photo entity, long rowId) {
        // rowId is the key SQLite gave the new row. Storing it makes hasKey true, so later writes
        // target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Photo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Photo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
