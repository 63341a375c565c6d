/*
 * Maps WorkData objects to rows of the SQLite table t_work_data through greenDAO's AbstractDao,
 * keyed by a nullable Long id. Ten fields are byte arrays kept in nullable BLOB columns, passed to
 * and from the database without being interpreted, while pieceSize, offsetX, offsetY and colorPos
 * go to NOT NULL columns. As in WorkDao, the Properties ordinal n of a field fixes its place in
 * createTable, its bind parameter n + 1 and its cursor position offset + n. Inserting with a null
 * id lets SQLite assign the row id, which updateKeyAfterInsert copies back into the object.
 */
package ixtafen.com.pixelcoloring.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import ixtafen.com.pixelcoloring.dbmodel.WorkData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "t_work_data". 
*/
public class WorkDataDao extends AbstractDao<WorkData, Long> {

    /**
     * Must stay equal to the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "t_work_data";

    /**
     * Properties of entity WorkData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Each byte[] property maps to a BLOB column that may be NULL; the class reads and writes
         * the arrays without looking inside them.
         */
        public final static Property Pieces = new Property(1, byte[].class, "pieces", false, "PIECES");
        public final static Property RowLines = new Property(2, byte[].class, "rowLines", false, "ROW_LINES");
        public final static Property ColumnLines = new Property(3, byte[].class, "columnLines", false, "COLUMN_LINES");
        public final static Property Colors = new Property(4, byte[].class, "colors", false, "COLORS");
        public final static Property ColorRemains = new Property(5, byte[].class, "colorRemains", false, "color_remains");
        public final static Property Fills = new Property(6, byte[].class, "fills", false, "FILLS");
        public final static Property Errors = new Property(7, byte[].class, "errors", false, "ERRORS");
        public final static Property ErrorPieces = new Property(8, byte[].class, "errorPieces", false, "error_pieces");
        /**
         * pieceSize is a float in a REAL column: binding widens it to double and reading narrows
         * it with getFloat, so 1.5f is stored as 1.5 and read back as 1.5f.
         */
        public final static Property PieceSize = new Property(9, float.class, "pieceSize", false, "piece_size");
        public final static Property OffsetX = new Property(10, int.class, "offsetX", false, "offset_x");
        public final static Property OffsetY = new Property(11, int.class, "offsetY", false, "offset_y");
        /**
         * Field name and column name differ here: colorPos lives in column colorPos_pos, which any
         * raw SQL must use.
         */
        public final static Property ColorPos = new Property(12, int.class, "colorPos", false, "colorPos_pos");
        public final static Property Protectes = new Property(13, byte[].class, "protectes", false, "PROTECTES");
        /**
         * Order is the last property with ordinal 14, so a full row holds 15 columns.
         */
        public final static Property Order = new Property(14, byte[].class, "order", false, "ORDER");
    };


    public WorkDataDao(DaoConfig config) {
        super(config);
    }
    
    public WorkDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals because rows are read by position; every
        // identifier is quoted, which also lets the SQL keyword ORDER serve as a column name.
        db.execSQL("CREATE TABLE " + constraint + "\"t_work_data\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PIECES\" BLOB," + // 1: pieces
                "\"ROW_LINES\" BLOB," + // 2: rowLines
                "\"COLUMN_LINES\" BLOB," + // 3: columnLines
                "\"COLORS\" BLOB," + // 4: colors
                "\"color_remains\" BLOB," + // 5: colorRemains
                "\"FILLS\" BLOB," + // 6: fills
                "\"ERRORS\" BLOB," + // 7: errors
                "\"error_pieces\" BLOB," + // 8: errorPieces
                "\"piece_size\" REAL NOT NULL ," + // 9: pieceSize
                "\"offset_x\" INTEGER NOT NULL ," + // 10: offsetX
                "\"offset_y\" INTEGER NOT NULL ," + // 11: offsetY
                "\"colorPos_pos\" INTEGER NOT NULL ," + // 12: colorPos
                "\"PROTECTES\" BLOB," + // 13: protectes
                "\"ORDER\" BLOB);"); // 14: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_work_data\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkData entity) {
        // Up to eleven parameters may be skipped below, so resetting all of them to NULL first
        // keeps a reused statement from storing the previous entity's arrays.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so the AUTOINCREMENT key assigns a new row id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        byte[] pieces = entity.getPieces();
        // A null array is not bound and so stays NULL after clearBindings.
        if (pieces != null) {
            stmt.bindBlob(2, pieces);
        }
 
        byte[] rowLines = entity.getRowLines();
        if (rowLines != null) {
            stmt.bindBlob(3, rowLines);
        }
 
        byte[] columnLines = entity.getColumnLines();
        if (columnLines != null) {
            stmt.bindBlob(4, columnLines);
        }
 
        byte[] colors = entity.getColors();
        if (colors != null) {
            stmt.bindBlob(5, colors);
        }
 
        byte[] colorRemains = entity.getColorRemains();
        if (colorRemains != null) {
            stmt.bindBlob(6, colorRemains);
        }
 
        byte[] fills = entity.getFills();
        if (fills != null) {
            stmt.bindBlob(7, fills);
        }
 
        byte[] errors = entity.getErrors();
        if (errors != null) {
            stmt.bindBlob(8, errors);
        }
 
        byte[] errorPieces = entity.getErrorPieces();
        if (errorPieces != null) {
            stmt.bindBlob(9, errorPieces);
        }
        // Parameter 10 is ordinal 9 plus one; the float widens to double for the REAL column.
        stmt.bindDouble(10, entity.getPieceSize());
        stmt.bindLong(11, entity.getOffsetX());
        stmt.bindLong(12, entity.getOffsetY());
        // colorPos has ordinal 12 and binds at 13; it is never NULL because the column is NOT
        // NULL.
        stmt.bindLong(13, entity.getColorPos());
 
        byte[] protectes = entity.getProtectes();
        if (protectes != null) {
            stmt.bindBlob(14, protectes);
        }
 
        byte[] order = entity.getOrder();
        if (order != null) {
            // order binds at 15, the highest parameter, matching ordinal 14.
            stmt.bindBlob(15, order);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, for Android's SQLiteStatement; both must
     * change together when columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        byte[] pieces = entity.getPieces();
        if (pieces != null) {
            stmt.bindBlob(2, pieces);
        }
 
        byte[] rowLines = entity.getRowLines();
        if (rowLines != null) {
            stmt.bindBlob(3, rowLines);
        }
 
        byte[] columnLines = entity.getColumnLines();
        if (columnLines != null) {
            stmt.bindBlob(4, columnLines);
        }
 
        byte[] colors = entity.getColors();
        if (colors != null) {
            stmt.bindBlob(5, colors);
        }
 
        byte[] colorRemains = entity.getColorRemains();
        if (colorRemains != null) {
            stmt.bindBlob(6, colorRemains);
        }
 
        byte[] fills = entity.getFills();
        if (fills != null) {
            stmt.bindBlob(7, fills);
        }
 
        byte[] errors = entity.getErrors();
        if (errors != null) {
            stmt.bindBlob(8, errors);
        }
 
        byte[] errorPieces = entity.getErrorPieces();
        if (errorPieces != null) {
            stmt.bindBlob(9, errorPieces);
        }
        stmt.bindDouble(10, entity.getPieceSize());
        stmt.bindLong(11, entity.getOffsetX());
        stmt.bindLong(12, entity.getOffsetY());
        stmt.bindLong(13, entity.getColorPos());
 
        byte[] protectes = entity.getProtectes();
        if (protectes != null) {
            stmt.bindBlob(14, protectes);
        }
 
        byte[] order = entity.getOrder();
        if (order != null) {
            stmt.bindBlob(15, order);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of _id in the cursor row; with offset 0 the key is column 0 and
        // order is column 14.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WorkData readEntity(Cursor cursor, int offset) {
        // Arguments follow the Properties ordinals; each BLOB column is checked for NULL and
        // yields a null array, while the four numeric columns are NOT NULL and read directly.
        WorkData entity = new WorkData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1), // pieces
            cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2), // rowLines
            cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3), // columnLines
            cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4), // colors
            cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5), // colorRemains
            cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6), // fills
            cursor.isNull(offset + 7) ? null : cursor.getBlob(offset + 7), // errors
            cursor.isNull(offset + 8) ? null : cursor.getBlob(offset + 8), // errorPieces
            cursor.getFloat(offset + 9), // pieceSize
            cursor.getInt(offset + 10), // offsetX
            cursor.getInt(offset + 11), // offsetY
            cursor.getInt(offset + 12), // colorPos
            cursor.isNull(offset + 13) ? null : cursor.getBlob(offset + 13), // protectes
            cursor.isNull(offset + 14) ? null : cursor.getBlob(offset + 14) // order
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WorkData entity, int offset) {
        // Overwrites every field of an existing WorkData rather than creating one, so the object
        // matches the current row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPieces(cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1));
        entity.setRowLines(cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2));
        entity.setColumnLines(cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3));
        entity.setColors(cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4));
        entity.setColorRemains(cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5));
        entity.setFills(cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6));
        entity.setErrors(cursor.isNull(offset + 7) ? null : cursor.getBlob(offset + 7));
        entity.setErrorPieces(cursor.isNull(offset + 8) ? null : cursor.getBlob(offset + 8));
        entity.setPieceSize(cursor.getFloat(offset + 9));
        entity.setOffsetX(cursor.getInt(offset + 10));
        entity.setOffsetY(cursor.getInt(offset + 11));
        entity.setColorPos(cursor.getInt(offset + 12));
        entity.setProtectes(cursor.isNull(offset + 13) ? null : cursor.getBlob(offset + 13));
        entity.setOrder(cursor.isNull(offset + 14) ? null : cursor.getBlob(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(WorkData entity, long rowId) {
        // Since _id is an INTEGER PRIMARY KEY, the SQLite row id equals the _id value, so storing
        // it ties the object to its new row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WorkData entity) {
        // A null entity yields null here, whereas hasKey needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(WorkData entity) {
        // A WorkData without an id counts as not yet stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
