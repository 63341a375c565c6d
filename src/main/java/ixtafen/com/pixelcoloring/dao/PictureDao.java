/*
 * Maps Picture objects to the thirteen-column t_picture table for greenDAO's AbstractDao. Each
 * Property slot from 0 to 12 fixes three other positions: the column's place in CREATE TABLE, its
 * bind index (slot plus one) in bindValues and its cursor column (offset plus slot) in readEntity.
 * A field that is added or moved must therefore change in all four places. The _id key is an
 * AUTOINCREMENT Long that stays null until an insert returns the row id. Name, recentFill,
 * uploader and uuid are nullable text, and the other eight fields are ints in NOT NULL columns.
 */
package ixtafen.com.pixelcoloring.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import ixtafen.com.pixelcoloring.dbmodel.Picture;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "t_picture".
 * Every column but the key has a default, so an insert that names only some columns keeps the row.
*/
public class PictureDao extends AbstractDao<Picture, Long> {

    /**
     * Also written out as a literal in createTable and dropTable.
     */
    public static final String TABLENAME = "t_picture";

    /**
     * Properties of entity Picture.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Slot 0 is a nullable Long key in _id; null marks a picture that has not been inserted
         * yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Size = new Property(2, int.class, "size", false, "SIZE");
        /**
         * Nullable text, bound only when set and read back as null from a NULL column.
         */
        public final static Property RecentFill = new Property(3, String.class, "recentFill", false, "RECENT_FILL");
        public final static Property Colors = new Property(4, int.class, "colors", false, "COLORS");
        public final static Property Price = new Property(5, int.class, "price", false, "PRICE");
        public final static Property State = new Property(6, int.class, "state", false, "STATE");
        public final static Property VisibleDate = new Property(7, int.class, "visibleDate", false, "VISIBLE_DATE");
        public final static Property Tag = new Property(8, int.class, "tag", false, "TAG");
        public final static Property Tag2 = new Property(9, int.class, "tag2", false, "TAG2");
        /**
         * Stored and read as an int here, with getInt, unlike the long number in t_photo.
         */
        public final static Property Number = new Property(10, int.class, "number", false, "NUMBER");
        public final static Property Uploader = new Property(11, String.class, "uploader", false, "UPLOADER");
        public final static Property Uuid = new Property(12, String.class, "uuid", false, "UUID");
    }


    public PictureDao(DaoConfig config) {
        super(config);
    }
    
    public PictureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL begins CREATE TABLE IF NOT EXISTS "t_picture", so a second
        // call on the same database is a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DEFAULT 0 only fills a column that an INSERT leaves out. bindValues binds every int
        // slot, so a row written through this DAO holds the entity's own values.
        db.execSQL("CREATE TABLE " + constraint + "\"t_picture\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"SIZE\" INTEGER NOT NULL DEFAULT 0 ," + // 2: size
                "\"RECENT_FILL\" TEXT ," + // 3: recentFill
                "\"COLORS\" INTEGER NOT NULL DEFAULT 0 ," + // 4: colors
                "\"PRICE\" INTEGER NOT NULL DEFAULT 0 ," + // 5: price
                "\"STATE\" INTEGER NOT NULL DEFAULT 0 ," + // 6: state
                "\"VISIBLE_DATE\" INTEGER NOT NULL DEFAULT 0 ," + // 7: visibleDate
                "\"TAG\" INTEGER NOT NULL DEFAULT 0 ," + // 8: tag
                "\"TAG2\" INTEGER NOT NULL DEFAULT 0 ," + // 9: tag2
                "\"NUMBER\" INTEGER NOT NULL DEFAULT 0 ," + // 10: number
                "\"UPLOADER\" TEXT ," + // 11: uploader
                "\"UUID\" TEXT );"); // 12: uuid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_picture\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Picture entity) {
        // The reused statement would otherwise keep a previous picture's name, recentFill,
        // uploader or uuid whenever this picture's value is null and its bind is skipped. Cleared
        // slots are NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next AUTOINCREMENT value on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // Ints are bound with bindLong. Each one is bound unconditionally, since their columns are
        // NOT NULL.
        stmt.bindLong(3, entity.getSize());
        String recentFill = entity.getRecentFill();
        if (recentFill != null) {
            stmt.bindString(4, recentFill);
        }
        stmt.bindLong(5, entity.getColors());
        stmt.bindLong(6, entity.getPrice());
        stmt.bindLong(7, entity.getState());
        stmt.bindLong(8, entity.getVisibleDate());
        stmt.bindLong(9, entity.getTag());
        stmt.bindLong(10, entity.getTag2());
        stmt.bindLong(11, entity.getNumber());
        // Parameters 12 and 13 are the last two columns, UPLOADER and UUID; a null value leaves
        // them NULL.
        String uploader = entity.getUploader();
        if (uploader != null) {
            stmt.bindString(12, uploader);
        }
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(13, uuid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Picture entity) {
        // Mirrors the DatabaseStatement form line for line; keep both in step when a column
        // changes.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getSize());
        String recentFill = entity.getRecentFill();
        if (recentFill != null) {
            stmt.bindString(4, recentFill);
        }
        stmt.bindLong(5, entity.getColors());
        stmt.bindLong(6, entity.getPrice());
        stmt.bindLong(7, entity.getState());
        stmt.bindLong(8, entity.getVisibleDate());
        stmt.bindLong(9, entity.getTag());
        stmt.bindLong(10, entity.getTag2());
        stmt.bindLong(11, entity.getNumber());
        String uploader = entity.getUploader();
        if (uploader != null) {
            stmt.bindString(12, uploader);
        }
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(13, uuid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row. The isNull check keeps a
        // NULL key from becoming 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Picture readEntity(Cursor cursor, int offset) {
        // Passes all thirteen values to the constructor in slot order, so the constructor's
        // parameter order must match the Properties slots.
        Picture entity = new Picture( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // size
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // recentFill
            cursor.getInt(offset + 4), // colors
            cursor.getInt(offset + 5), // price
            cursor.getInt(offset + 6), // state
            cursor.getInt(offset + 7), // visibleDate
            cursor.getInt(offset + 8), // tag
            cursor.getInt(offset + 9), // tag2
            cursor.getInt(offset + 10), // number
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // uploader
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // uuid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Picture entity, int offset) {
        // Refills an existing Picture in place, overwriting each field and setting nullable
        // strings back to null when their columns are NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSize(cursor.getInt(offset + 2));
        entity.setRecentFill(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setColors(cursor.getInt(offset + 4));
        entity.setPrice(cursor.getInt(offset + 5));
        entity.setState(cursor.getInt(offset + 6));
        entity.setVisibleDate(cursor.getInt(offset + 7));
        entity.setTag(cursor.getInt(offset + 8));
        entity.setTag2(cursor.getInt(offset + 9));
        entity.setNumber(cursor.getInt(offset + 10));
        entity.setUploader(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUuid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Picture entity, long rowId) {
        // Stores the key SQLite assigned, so hasKey turns true and getKey returns it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Picture entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Picture entity) {
        // Only pictures that carry an id count as stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
