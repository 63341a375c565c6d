/*
 * Maps Texture objects to the ten-column t_texture table for greenDAO's AbstractDao. The key is a
 * primitive long set by the caller and stored in an INTEGER PRIMARY KEY without AUTOINCREMENT.
 * bindValues therefore binds it on every write, and hasKey reports every texture as keyed. Text
 * fields are nullable and bound only when set; color, index and state are ints in NOT NULL
 * columns. The Properties slot, CREATE TABLE order, bind index (slot plus one) and cursor column
 * (offset plus slot) must stay aligned across all methods.
 */
package ixtafen.com.pixelcoloring.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import ixtafen.com.pixelcoloring.dbmodel.Texture;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "t_texture".
 * The key column _id holds the texture code.
*/
public class TextureDao extends AbstractDao<Texture, Long> {

    /**
     * Repeated as a literal in createTable and dropTable.
     */
    public static final String TABLENAME = "t_texture";

    /**
     * Properties of entity Texture.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Primitive long key in slot 0; an unset code is 0.
         */
        public final static Property Code = new Property(0, long.class, "code", true, "_id");
        public final static Property Asset = new Property(1, String.class, "asset", false, "ASSET");
        public final static Property Asset2 = new Property(2, String.class, "asset2", false, "ASSET2");
        public final static Property Color = new Property(3, int.class, "color", false, "COLOR");
        /**
         * The column is named index_ because INDEX is an SQL keyword. Raw SQL must use index_,
         * while QueryBuilder conditions on this Property get the name right.
         */
        public final static Property Index = new Property(4, int.class, "index", false, "index_");
        public final static Property Path = new Property(5, String.class, "path", false, "PATH");
        public final static Property Preview = new Property(6, String.class, "preview", false, "PREVIEW");
        public final static Property Preview2 = new Property(7, String.class, "preview2", false, "PREVIEW2");
        public final static Property State = new Property(8, int.class, "state", false, "STATE");
        /**
         * Slot 9 is the last column, placed after STATE rather than beside ASSET and ASSET2; its
         * bind index is 10.
         */
        public final static Property Asset3 = new Property(9, String.class, "asset3", false, "ASSET3");
    }


    public TextureDao(DaoConfig config) {
        super(config);
    }
    
    public TextureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL begins CREATE TABLE IF NOT EXISTS "t_texture", so an
        // existing table is left as it is.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"t_texture\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: code
                "\"ASSET\" TEXT ," + // 1: asset
                "\"ASSET2\" TEXT ," + // 2: asset2
                "\"COLOR\" INTEGER NOT NULL ," + // 3: color
                "\"index_\" INTEGER NOT NULL ," + // 4: index
                "\"PATH\" TEXT ," + // 5: path
                "\"PREVIEW\" TEXT ," + // 6: preview
                "\"PREVIEW2\" TEXT ," + // 7: preview2
                "\"STATE\" INTEGER NOT NULL ," + // 8: state
                "\"ASSET3\" TEXT );"); // 9: asset3
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes this fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_texture\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Texture entity) {
        // The reused statement must be cleared. Each of the five text parameters is skipped when
        // null and would otherwise keep the previous texture's string.
        stmt.clearBindings();
        // The key is bound every time, so a Texture whose code was never set goes in with key 0.
        stmt.bindLong(1, entity.getCode());
        String asset = entity.getAsset();
        if (asset != null) {
            stmt.bindString(2, asset);
        }
        String asset2 = entity.getAsset2();
        if (asset2 != null) {
            stmt.bindString(3, asset2);
        }
        stmt.bindLong(4, entity.getColor());
        // Parameter 5 feeds the index_ column.
        stmt.bindLong(5, entity.getIndex());
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(6, path);
        }
        String preview = entity.getPreview();
        if (preview != null) {
            stmt.bindString(7, preview);
        }
        String preview2 = entity.getPreview2();
        if (preview2 != null) {
            stmt.bindString(8, preview2);
        }
        stmt.bindLong(9, entity.getState());
        String asset3 = entity.getAsset3();
        if (asset3 != null) {
            stmt.bindString(10, asset3);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Texture entity) {
        // Mirrors the DatabaseStatement overload; change both together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCode());
        String asset = entity.getAsset();
        if (asset != null) {
            stmt.bindString(2, asset);
        }
        String asset2 = entity.getAsset2();
        if (asset2 != null) {
            stmt.bindString(3, asset2);
        }
        stmt.bindLong(4, entity.getColor());
        stmt.bindLong(5, entity.getIndex());
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(6, path);
        }
        String preview = entity.getPreview();
        if (preview != null) {
            stmt.bindString(7, preview);
        }
        String preview2 = entity.getPreview2();
        if (preview2 != null) {
            stmt.bindString(8, preview2);
        }
        stmt.bindLong(9, entity.getState());
        String asset3 = entity.getAsset3();
        if (asset3 != null) {
            stmt.bindString(10, asset3);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is the rowid alias and cannot be NULL, so no isNull check is needed.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Texture readEntity(Cursor cursor, int offset) {
        // Creates an empty Texture and delegates to the filling overload, so the column reading
        // exists in one place only.
        Texture entity = new Texture();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Texture entity, int offset) {
        // Text columns are checked with isNull and set to null for a NULL value; int columns are
        // read directly.
        entity.setCode(cursor.getLong(offset + 0));
        entity.setAsset(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAsset2(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setColor(cursor.getInt(offset + 3));
        entity.setIndex(cursor.getInt(offset + 4));
        entity.setPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPreview(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPreview2(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setState(cursor.getInt(offset + 8));
        entity.setAsset3(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Texture entity, long rowId) {
        // The row id of an INTEGER PRIMARY KEY table is the key itself, so inserting code 7 gives
        // rowId 7 and the code is unchanged.
        entity.setCode(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Texture entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Texture entity) {
        // Returns true for every Texture, since a primitive code is never missing.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
