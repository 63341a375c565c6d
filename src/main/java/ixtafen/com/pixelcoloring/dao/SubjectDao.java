/*
 * Maps Subject objects to the seven-column t_subject table for greenDAO. Unlike the photo and
 * picture tables, the key is a primitive long that the caller sets, kept in an INTEGER PRIMARY KEY
 * without AUTOINCREMENT. As a result it is bound on every write, and hasKey treats every entity as
 * keyed. Both readEntity forms go through the filling method. Properties slots, column order, bind
 * indexes and cursor offsets must stay aligned.
 */
package ixtafen.com.pixelcoloring.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import ixtafen.com.pixelcoloring.dbmodel.Subject;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "t_subject".
 * The key column _id holds the subject number.
*/
public class SubjectDao extends AbstractDao<Subject, Long> {

    public static final String TABLENAME = "t_subject";

    /**
     * Properties of entity Subject.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Primitive long key in slot 0; an unset number is 0, never null.
         */
        public final static Property Number = new Property(0, long.class, "number", true, "_id");
        public final static Property State = new Property(1, int.class, "state", false, "STATE");
        public final static Property Date = new Property(2, int.class, "date", false, "DATE");
        public final static Property BgColor = new Property(3, int.class, "bgColor", false, "BG_COLOR");
        public final static Property BtnColor = new Property(4, int.class, "btnColor", false, "BTN_COLOR");
        public final static Property Size = new Property(5, int.class, "size", false, "SIZE");
        /**
         * The only nullable field; every other field is an int in a NOT NULL column.
         */
        public final static Property Code = new Property(6, String.class, "code", false, "CODE");
    }


    public SubjectDao(DaoConfig config) {
        super(config);
    }
    
    public SubjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key column has no AUTOINCREMENT, so an insert stores the number the entity carries.
        db.execSQL("CREATE TABLE " + constraint + "\"t_subject\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: number
                "\"STATE\" INTEGER NOT NULL ," + // 1: state
                "\"DATE\" INTEGER NOT NULL ," + // 2: date
                "\"BG_COLOR\" INTEGER NOT NULL ," + // 3: bgColor
                "\"BTN_COLOR\" INTEGER NOT NULL ," + // 4: btnColor
                "\"SIZE\" INTEGER NOT NULL ," + // 5: size
                "\"CODE\" TEXT );"); // 6: code
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_subject\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Subject entity) {
        // Clearing resets parameter 7. That parameter is skipped below when code is null and would
        // otherwise keep the previous subject's code.
        stmt.clearBindings();
        // The key is bound unconditionally, so a Subject whose number was never set is written
        // with key 0.
        stmt.bindLong(1, entity.getNumber());
        stmt.bindLong(2, entity.getState());
        stmt.bindLong(3, entity.getDate());
        stmt.bindLong(4, entity.getBgColor());
        stmt.bindLong(5, entity.getBtnColor());
        stmt.bindLong(6, entity.getSize());
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(7, code);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Subject entity) {
        // Same binding as the DatabaseStatement overload; change both together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getNumber());
        stmt.bindLong(2, entity.getState());
        stmt.bindLong(3, entity.getDate());
        stmt.bindLong(4, entity.getBgColor());
        stmt.bindLong(5, entity.getBtnColor());
        stmt.bindLong(6, entity.getSize());
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(7, code);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check is needed, because the key column is the rowid alias and cannot hold
        // NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Subject readEntity(Cursor cursor, int offset) {
        // Builds an empty Subject and lets the filling overload set every field, so the reading
        // order lives in one place.
        Subject entity = new Subject();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Subject entity, int offset) {
        entity.setNumber(cursor.getLong(offset + 0));
        entity.setState(cursor.getInt(offset + 1));
        entity.setDate(cursor.getInt(offset + 2));
        entity.setBgColor(cursor.getInt(offset + 3));
        entity.setBtnColor(cursor.getInt(offset + 4));
        entity.setSize(cursor.getInt(offset + 5));
        // CODE may be NULL and then reads back as null.
        entity.setCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Subject entity, long rowId) {
        // For an INTEGER PRIMARY KEY the row id equals the key, so this writes back the number
        // that was bound; for example, 12 stays 12.
        entity.setNumber(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Subject entity) {
        if(entity != null) {
            return entity.getNumber();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Subject entity) {
        // Returns true for every Subject, even one whose number is still 0, because a primitive
        // key can't be missing.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
