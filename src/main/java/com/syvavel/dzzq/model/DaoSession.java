/*
 * Gives one unit of work over the two DAOs. It copies each registered config, sets that copy's
 * identity scope to the requested type, builds the DAO on it and registers it under its entity
 * class. Each session therefore keeps its own identity scope, separate from other sessions made by
 * the same DaoMaster.
 */
package com.syvavel.dzzq.model;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final TargetModelDao targetModelDao;
    private final UserDao userDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope per session, so the master's shared config is never
        // changed. get returns null for an unregistered class, and the clone call then throws.
        DaoConfig targetModelDaoConfig = daoConfigMap.get(TargetModelDao.class).clone();
        targetModelDaoConfig.initIdentityScope(type);

        DaoConfig userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        targetModelDao = new TargetModelDao(targetModelDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);

        // Links entity classes to their DAOs, so class-based session calls such as insert(user)
        // reach UserDao.
        registerDao(TargetModel.class, targetModelDao);
        registerDao(User.class, userDao);
    }

    public TargetModelDao getTargetModelDao() {
        return targetModelDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }
}
