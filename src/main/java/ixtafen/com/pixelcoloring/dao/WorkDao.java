/*
 * Maps Work objects to rows of the SQLite table t_work through greenDAO's AbstractDao, keyed by a
 * nullable Long id. The Properties ordinals, the column order in createTable, the bind indexes in
 * bindValues and the cursor positions in readEntity all follow one sequence: the field with
 * ordinal n binds at parameter n + 1 and is read at offset + n. Inserting a Work whose id is null
 * leaves _id NULL so SQLite assigns a row id, which updateKeyAfterInsert then writes back into the
 * object.
 */
package ixtafen.com.pixelcoloring.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import ixtafen.com.pixelcoloring.dbmodel.Work;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "t_work". 
*/
public class WorkDao extends AbstractDao<Work, Long> {

    /**
     * greenDAO uses this as the table name; it must stay equal to the quoted name in createTable
     * and dropTable.
     */
    public static final String TABLENAME = "t_work";

    /**
     * Properties of entity Work.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; ordinal
         * 0 here is both cursor position offset + 0 and bind parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Size = new Property(1, int.class, "size", false, "SIZE");
        public final static Property RemainNum = new Property(2, int.class, "remainNum", false, "remain_num");
        public final static Property TotalNum = new Property(3, int.class, "totalNum", false, "total_num");
        public final static Property ErrorNum = new Property(4, int.class, "errorNum", false, "error_num");
        /**
         * Besides _id, only fill_bitmap and UUID may be NULL, both TEXT; every primitive field
         * maps to a NOT NULL INTEGER column.
         */
        public final static Property FillBitmap = new Property(5, String.class, "fillBitmap", false, "fill_bitmap");
        public final static Property UseTime = new Property(6, long.class, "useTime", false, "use_time");
        public final static Property LastUpdateTime = new Property(7, long.class, "lastUpdateTime", false, "last_update_time");
        public final static Property CreateTime = new Property(8, long.class, "createTime", false, "create_time");
        public final static Property PicId = new Property(9, long.class, "picId", false, "pic_id");
        public final static Property DataId = new Property(10, long.class, "dataId", false, "data_id");
        public final static Property Uuid = new Property(11, String.class, "uuid", false, "UUID");
        public final static Property State = new Property(12, int.class, "state", false, "STATE");
    };


    public WorkDao(DaoConfig config) {
        super(config);
    }
    
    public WorkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ...", so calling
        // it on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because rows are read by position,
        // not by name; adding a column means changing Properties, both bindValues methods and both
        // readEntity methods together.
        db.execSQL("CREATE TABLE " + constraint + "\"t_work\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SIZE\" INTEGER NOT NULL ," + // 1: size
                "\"remain_num\" INTEGER NOT NULL ," + // 2: remainNum
                "\"total_num\" INTEGER NOT NULL ," + // 3: totalNum
                "\"error_num\" INTEGER NOT NULL ," + // 4: errorNum
                "\"fill_bitmap\" TEXT," + // 5: fillBitmap
                "\"use_time\" INTEGER NOT NULL ," + // 6: useTime
                "\"last_update_time\" INTEGER NOT NULL ," + // 7: lastUpdateTime
                "\"create_time\" INTEGER NOT NULL ," + // 8: createTime
                "\"pic_id\" INTEGER NOT NULL ," + // 9: picId
                "\"data_id\" INTEGER NOT NULL ," + // 10: dataId
                "\"UUID\" TEXT," + // 11: uuid
                "\"STATE\" INTEGER NOT NULL );"); // 12: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_work\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Work entity) {
        // Resetting every parameter to NULL keeps a reused statement from carrying the previous
        // entity's values into the nullable columns skipped below.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and the AUTOINCREMENT INTEGER PRIMARY KEY then gets a
        // new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter index is ordinal plus one: Size has ordinal 1 and binds at 2; int values widen
        // to long.
        stmt.bindLong(2, entity.getSize());
        stmt.bindLong(3, entity.getRemainNum());
        stmt.bindLong(4, entity.getTotalNum());
        stmt.bindLong(5, entity.getErrorNum());
 
        String fillBitmap = entity.getFillBitmap();
        if (fillBitmap != null) {
            stmt.bindString(6, fillBitmap);
        }
        stmt.bindLong(7, entity.getUseTime());
        stmt.bindLong(8, entity.getLastUpdateTime());
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getPicId());
        stmt.bindLong(11, entity.getDataId());
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(12, uuid);
        }
        stmt.bindLong(13, entity.getState());
    }

    /**
     * Same binding as the DatabaseStatement version, for Android's SQLiteStatement; the two must
     * change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Work entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSize());
        stmt.bindLong(3, entity.getRemainNum());
        stmt.bindLong(4, entity.getTotalNum());
        stmt.bindLong(5, entity.getErrorNum());
 
        String fillBitmap = entity.getFillBitmap();
        if (fillBitmap != null) {
            stmt.bindString(6, fillBitmap);
        }
        stmt.bindLong(7, entity.getUseTime());
        stmt.bindLong(8, entity.getLastUpdateTime());
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getPicId());
        stmt.bindLong(11, entity.getDataId());
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(12, uuid);
        }
        stmt.bindLong(13, entity.getState());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of the _id column in the cursor row; with offset 3 the key comes
        // from column 3 and state from column 15.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Work readEntity(Cursor cursor, int offset) {
        // Only id, fillBitmap and uuid are checked for NULL; the rest come from NOT NULL columns
        // and are read directly.
        Work entity = new Work( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // size
            cursor.getInt(offset + 2), // remainNum
            cursor.getInt(offset + 3), // totalNum
            cursor.getInt(offset + 4), // errorNum
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fillBitmap
            cursor.getLong(offset + 6), // useTime
            cursor.getLong(offset + 7), // lastUpdateTime
            cursor.getLong(offset + 8), // createTime
            cursor.getLong(offset + 9), // picId
            cursor.getLong(offset + 10), // dataId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // uuid
            cursor.getInt(offset + 12) // state
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Work entity, int offset) {
        // Overwrites every field of an existing Work instead of creating one, so the object
        // reflects the current row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSize(cursor.getInt(offset + 1));
        entity.setRemainNum(cursor.getInt(offset + 2));
        entity.setTotalNum(cursor.getInt(offset + 3));
        entity.setErrorNum(cursor.getInt(offset + 4));
        entity.setFillBitmap(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUseTime(cursor.getLong(offset + 6));
        entity.setLastUpdateTime(cursor.getLong(offset + 7));
        entity.setCreateTime(cursor.getLong(offset + 8));
        entity.setPicId(cursor.getLong(offset + 9));
        entity.setDataId(cursor.getLong(offset + 10));
        entity.setUuid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setState(cursor.getInt(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Work entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the SQLite row id is the _id value, so storing it
        // ties the object to its new row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Work entity) {
        // A null entity yields null here, whereas hasKey needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Work entity) {
        // A Work without an id counts as not yet stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
