/*
 * Maps Custom entities to the t_custom SQLite table through greenDAO's AbstractDao, keyed by a
 * nullable Long id. createTable and dropTable manage the schema. The two bindValues overloads
 * write an entity into a statement in column order, and readKey and the readEntity overloads read
 * a cursor row back from a given offset. After an insert, updateKeyAfterInsert stores the
 * generated row id on the entity. The Properties ordinals, the CREATE column order, the bind
 * positions and the cursor offsets must therefore all stay aligned.
 */
package ixtafen.com.pixelcoloring.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import ixtafen.com.pixelcoloring.dbmodel.Custom;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "t_custom".
*/
public class CustomDao extends AbstractDao<Custom, Long> {

    /**
     * This name must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "t_custom";

    /**
     * Properties of entity Custom.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position used for cursor offsets, the boolean marks the
         * primary key, and the last argument is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Rows = new Property(1, int.class, "rows", false, "ROWS");
        public final static Property Columns = new Property(2, int.class, "columns", false, "COLUMNS");
        public final static Property Uuid = new Property(3, String.class, "uuid", false, "UUID");
        public final static Property VisibleBitmap = new Property(4, String.class, "visibleBitmap", false, "visible_bitmap");
        public final static Property LastUpdateTime = new Property(5, long.class, "lastUpdateTime", false, "last_update_time");
        public final static Property CreateTime = new Property(6, long.class, "createTime", false, "create_time");
        public final static Property State = new Property(7, int.class, "state", false, "STATE");
        public final static Property DataId = new Property(8, long.class, "dataId", false, "data_id");
    }


    public CustomDao(DaoConfig config) {
        super(config);
    }
    
    public CustomDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, running this against a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id autoincrements, inserting an entity with a null id lets SQLite pick the key;
        // uuid and visible_bitmap are the only other nullable columns.
        db.execSQL("CREATE TABLE " + constraint + "\"t_custom\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ROWS\" INTEGER NOT NULL ," + // 1: rows
                "\"COLUMNS\" INTEGER NOT NULL ," + // 2: columns
                "\"UUID\" TEXT," + // 3: uuid
                "\"visible_bitmap\" TEXT," + // 4: visibleBitmap
                "\"last_update_time\" INTEGER NOT NULL ," + // 5: lastUpdateTime
                "\"create_time\" INTEGER NOT NULL ," + // 6: createTime
                "\"STATE\" INTEGER NOT NULL ," + // 7: state
                "\"data_id\" INTEGER NOT NULL );"); // 8: dataId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_custom\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Custom entity) {
        // Clearing first matters because statements are reused: a null uuid or bitmap path is
        // simply not bound, and after clearing that slot becomes SQL NULL rather than the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based, one above the Properties ordinal; a null id stays
            // unbound so the autoincrement assigns one.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRows());
        stmt.bindLong(3, entity.getColumns());
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(4, uuid);
        }
 
        String visibleBitmap = entity.getVisibleBitmap();
        if (visibleBitmap != null) {
            stmt.bindString(5, visibleBitmap);
        }
        stmt.bindLong(6, entity.getLastUpdateTime());
        stmt.bindLong(7, entity.getCreateTime());
        stmt.bindLong(8, entity.getState());
        stmt.bindLong(9, entity.getDataId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Custom entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRows());
        stmt.bindLong(3, entity.getColumns());
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(4, uuid);
        }
 
        String visibleBitmap = entity.getVisibleBitmap();
        if (visibleBitmap != null) {
            stmt.bindString(5, visibleBitmap);
        }
        stmt.bindLong(6, entity.getLastUpdateTime());
        stmt.bindLong(7, entity.getCreateTime());
        stmt.bindLong(8, entity.getState());
        stmt.bindLong(9, entity.getDataId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column sits at offset + 0, so rows whose columns start later in a wider cursor
        // are still read from the right place.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Custom readEntity(Cursor cursor, int offset) {
        // Reads columns in Properties order; only id, uuid and visibleBitmap are null-checked,
        // matching the nullable columns, while the NOT NULL ints and longs are read directly.
        Custom entity = new Custom( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // rows
            cursor.getInt(offset + 2), // columns
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uuid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // visibleBitmap
            cursor.getLong(offset + 5), // lastUpdateTime
            cursor.getLong(offset + 6), // createTime
            cursor.getInt(offset + 7), // state
            cursor.getLong(offset + 8) // dataId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Custom entity, int offset) {
        // Refreshes an existing entity in place, field by field, using the same offsets as the
        // constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRows(cursor.getInt(offset + 1));
        entity.setColumns(cursor.getInt(offset + 2));
        entity.setUuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVisibleBitmap(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastUpdateTime(cursor.getLong(offset + 5));
        entity.setCreateTime(cursor.getLong(offset + 6));
        entity.setState(cursor.getInt(offset + 7));
        entity.setDataId(cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Custom entity, long rowId) {
        // Copies SQLite's generated row id onto the entity so that later updates and deletes can
        // find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Custom entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Custom entity) {
        // An entity counts as keyed once its id is non-null, for example after
        // updateKeyAfterInsert has set it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this table in place.
        return true;
    }
    
}
