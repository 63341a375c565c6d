/*
 * Creates the tables of all eight entity DAOs and hands their configs to new sessions. The
 * constructor registers each DAO class, which fills daoConfigMap. newSession then gives a
 * DaoSession those configs. OpenHelper builds every table when a database file is first made.
 */
package ixtafen.com.pixelcoloring.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 8): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * PixelDatabaseHelper.onUpgrade migrates from versions 1 to 7.
     */
    public static final int SCHEMA_VERSION = 8;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // A new DAO must be added both here and to the constructor's registrations below.
        CustomDao.createTable(db, ifNotExists);
        CustomDataDao.createTable(db, ifNotExists);
        PhotoDao.createTable(db, ifNotExists);
        PictureDao.createTable(db, ifNotExists);
        SubjectDao.createTable(db, ifNotExists);
        TextureDao.createTable(db, ifNotExists);
        WorkDao.createTable(db, ifNotExists);
        WorkDataDao.createTable(db, ifNotExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database type.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CustomDao.class);
        registerDaoClass(CustomDataDao.class);
        registerDaoClass(PhotoDao.class);
        registerDaoClass(PictureDao.class);
        registerDaoClass(SubjectDao.class);
        registerDaoClass(TextureDao.class);
        registerDaoClass(WorkDao.class);
        registerDaoClass(WorkDataDao.class);
    }

    public DaoSession newSession() {
        // The default session caches loaded entities by key, so within one session the same row
        // loads as the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}; upgrades
     * are left to the subclass.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passes false because a database that was just created has no tables yet, so none
            // needs to be skipped.
            createAllTables(db, false);
        }
    }
}
