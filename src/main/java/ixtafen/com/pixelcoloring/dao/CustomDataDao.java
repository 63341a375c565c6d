/*
 * Maps CustomData objects to rows of the t_custom_data table through greenDAO, and back.
 * Properties gives each column an ordinal. createTable lays the columns out in that order,
 * bindValues writes a row's values at ordinal plus one, and the readEntity methods read them at
 * the cursor offset plus the ordinal, so all four must keep one order. The id is the row key;
 * SQLite fills it in on insert when the entity has none.
 */
package ixtafen.com.pixelcoloring.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import ixtafen.com.pixelcoloring.dbmodel.CustomData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "t_custom_data".
*/
public class CustomDataDao extends AbstractDao<CustomData, Long> {

    /**
     * createTable and dropTable spell this name out again inside their SQL, so a rename must
     * change all three.
     */
    public static final String TABLENAME = "t_custom_data";

    /**
     * Properties of entity CustomData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals run from 0 to 12. Each is the column's position in reads and, plus one, its
         * bind index in writes; the last argument is the column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RowOffset = new Property(1, int.class, "rowOffset", false, "ROW_OFFSET");
        public final static Property ColumnOffset = new Property(2, int.class, "columnOffset", false, "COLUMN_OFFSET");
        public final static Property Fills = new Property(3, byte[].class, "fills", false, "FILLS");
        public final static Property RowLines = new Property(4, byte[].class, "rowLines", false, "ROW_LINES");
        public final static Property ColumnLines = new Property(5, byte[].class, "columnLines", false, "COLUMN_LINES");
        public final static Property Colors = new Property(6, byte[].class, "colors", false, "COLORS");
        /**
         * Two fields keep column names unlike their own: pieceSize is stored in pictureScale, and
         * fillNum, below, in progress, so queries must use these Property objects rather than the
         * field names.
         */
        public final static Property PieceSize = new Property(7, float.class, "pieceSize", false, "pictureScale");
        public final static Property OffsetX = new Property(8, int.class, "offsetX", false, "OFFSET_X");
        public final static Property OffsetY = new Property(9, int.class, "offsetY", false, "OFFSET_Y");
        public final static Property ColorPos = new Property(10, int.class, "colorPos", false, "COLOR_POS");
        public final static Property FillNum = new Property(11, int.class, "fillNum", false, "progress");
        public final static Property Order = new Property(12, byte[].class, "order", false, "ORDER");
    }


    public CustomDataDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The two constructors differ only in whether the DAO is tied to a DaoSession; DaoSession
     * passes itself.
     */
    public CustomDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a table already present is left alone; with false, which
        // DaoMaster's onCreate passes, an existing table makes the statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every name is double-quoted, which lets ORDER, an SQL keyword, serve as a column. The
        // BLOB columns may hold NULL, while the numeric ones may not, matching the primitive
        // fields.
        db.execSQL("CREATE TABLE " + constraint + "\"t_custom_data\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ROW_OFFSET\" INTEGER NOT NULL ," + // 1: rowOffset
                "\"COLUMN_OFFSET\" INTEGER NOT NULL ," + // 2: columnOffset
                "\"FILLS\" BLOB ," + // 3: fills
                "\"ROW_LINES\" BLOB ," + // 4: rowLines
                "\"COLUMN_LINES\" BLOB ," + // 5: columnLines
                "\"COLORS\" BLOB ," + // 6: colors
                "\"pictureScale\" REAL NOT NULL ," + // 7: pieceSize
                "\"OFFSET_X\" INTEGER NOT NULL ," + // 8: offsetX
                "\"OFFSET_Y\" INTEGER NOT NULL ," + // 9: offsetY
                "\"COLOR_POS\" INTEGER NOT NULL ," + // 10: colorPos
                "\"progress\" INTEGER NOT NULL ," + // 11: fillNum
                "\"ORDER\" BLOB );"); // 12: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps a missing table from being an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_custom_data\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomData entity) {
        // Null ids and blobs are skipped rather than bound, so without this clear a reused
        // statement would keep the previous entity's values; a cleared slot goes in as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves the key NULL, so the AUTOINCREMENT column assigns one on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRowOffset());
        stmt.bindLong(3, entity.getColumnOffset());
        byte[] fills = entity.getFills();
        if (fills != null) {
            stmt.bindBlob(4, fills);
        }
        byte[] rowLines = entity.getRowLines();
        if (rowLines != null) {
            stmt.bindBlob(5, rowLines);
        }
        byte[] columnLines = entity.getColumnLines();
        if (columnLines != null) {
            stmt.bindBlob(6, columnLines);
        }
        byte[] colors = entity.getColors();
        if (colors != null) {
            stmt.bindBlob(7, colors);
        }
        // pieceSize, property 7, binds at index 8; every index here is its property's ordinal plus
        // one.
        stmt.bindDouble(8, entity.getPieceSize());
        stmt.bindLong(9, entity.getOffsetX());
        stmt.bindLong(10, entity.getOffsetY());
        stmt.bindLong(11, entity.getColorPos());
        stmt.bindLong(12, entity.getFillNum());
        byte[] order = entity.getOrder();
        if (order != null) {
            stmt.bindBlob(13, order);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomData entity) {
        // Same bindings as the DatabaseStatement form above, for the platform statement type; a
        // column change must be made in both.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRowOffset());
        stmt.bindLong(3, entity.getColumnOffset());
        byte[] fills = entity.getFills();
        if (fills != null) {
            stmt.bindBlob(4, fills);
        }
        byte[] rowLines = entity.getRowLines();
        if (rowLines != null) {
            stmt.bindBlob(5, rowLines);
        }
        byte[] columnLines = entity.getColumnLines();
        if (columnLines != null) {
            stmt.bindBlob(6, columnLines);
        }
        byte[] colors = entity.getColors();
        if (colors != null) {
            stmt.bindBlob(7, colors);
        }
        stmt.bindDouble(8, entity.getPieceSize());
        stmt.bindLong(9, entity.getOffsetX());
        stmt.bindLong(10, entity.getOffsetY());
        stmt.bindLong(11, entity.getColorPos());
        stmt.bindLong(12, entity.getFillNum());
        byte[] order = entity.getOrder();
        if (order != null) {
            stmt.bindBlob(13, order);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row, so the key sits at offset
        // plus its ordinal, 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CustomData readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which is the Properties order. Nullable
        // columns are tested with isNull first, while the NOT NULL ones are read straight.
        CustomData entity = new CustomData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // rowOffset
            cursor.getInt(offset + 2), // columnOffset
            cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3), // fills
            cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4), // rowLines
            cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5), // columnLines
            cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6), // colors
            cursor.getFloat(offset + 7), // pieceSize
            cursor.getInt(offset + 8), // offsetX
            cursor.getInt(offset + 9), // offsetY
            cursor.getInt(offset + 10), // colorPos
            cursor.getInt(offset + 11), // fillNum
            cursor.isNull(offset + 12) ? null : cursor.getBlob(offset + 12) // order
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CustomData entity, int offset) {
        // Refills an existing entity in place, in the same column order as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRowOffset(cursor.getInt(offset + 1));
        entity.setColumnOffset(cursor.getInt(offset + 2));
        entity.setFills(cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3));
        entity.setRowLines(cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4));
        entity.setColumnLines(cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5));
        entity.setColors(cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6));
        // pieceSize is bound as a double but read back as the float its field holds.
        entity.setPieceSize(cursor.getFloat(offset + 7));
        entity.setOffsetX(cursor.getInt(offset + 8));
        entity.setOffsetY(cursor.getInt(offset + 9));
        entity.setColorPos(cursor.getInt(offset + 10));
        entity.setFillNum(cursor.getInt(offset + 11));
        entity.setOrder(cursor.isNull(offset + 12) ? null : cursor.getBlob(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CustomData entity, long rowId) {
        // Stores the row id SQLite gave the new row, so the entity has its key after insert and
        // later updates find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CustomData entity) {
        // A null entity yields a null key rather than an error.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomData entity) {
        // An entity counts as keyed only once an id is set, whether by insert or by hand.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update rows of this table in place, by key.
        return true;
    }
    
}
