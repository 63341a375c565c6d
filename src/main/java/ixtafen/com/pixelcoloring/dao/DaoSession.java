/*
 * Builds one DAO per entity for a session and files each under its entity class. Each DAO gets its
 * own copy of the master's config, with the identity scope the session was opened with, so
 * sessions do not share cached entities.
 */
package ixtafen.com.pixelcoloring.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import ixtafen.com.pixelcoloring.dbmodel.Custom;
import ixtafen.com.pixelcoloring.dbmodel.CustomData;
import ixtafen.com.pixelcoloring.dbmodel.Photo;
import ixtafen.com.pixelcoloring.dbmodel.Picture;
import ixtafen.com.pixelcoloring.dbmodel.Subject;
import ixtafen.com.pixelcoloring.dbmodel.Texture;
import ixtafen.com.pixelcoloring.dbmodel.Work;
import ixtafen.com.pixelcoloring.dbmodel.WorkData;

/**
 * Holds one DAO of each entity; the services find theirs with getDao(entityClass).
 */
public class DaoSession extends AbstractDaoSession {

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        // Every DAO class named here must be registered in DaoMaster; otherwise its config lookup
        // returns null and the clone fails.
        register(db, Custom.class, new CustomDao(config(daoConfigMap, CustomDao.class, type), this));
        register(db, CustomData.class, new CustomDataDao(config(daoConfigMap, CustomDataDao.class, type), this));
        register(db, Photo.class, new PhotoDao(config(daoConfigMap, PhotoDao.class, type), this));
        register(db, Picture.class, new PictureDao(config(daoConfigMap, PictureDao.class, type), this));
        register(db, Subject.class, new SubjectDao(config(daoConfigMap, SubjectDao.class, type), this));
        register(db, Texture.class, new TextureDao(config(daoConfigMap, TextureDao.class, type), this));
        register(db, Work.class, new WorkDao(config(daoConfigMap, WorkDao.class, type), this));
        register(db, WorkData.class, new WorkDataDao(config(daoConfigMap, WorkDataDao.class, type), this));
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // The clone keeps this session's identity scope off the shared config that other sessions
        // copy.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    private <T> void register(Database db, Class<T> entityClass, AbstractDao<T, ?> dao) {
        // DAOs are keyed by entity class, so Work.class leads to the WorkDao built above.
        registerDao(entityClass, dao);
    }
}
