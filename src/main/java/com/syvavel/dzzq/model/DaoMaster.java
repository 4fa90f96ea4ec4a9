/*
 * Sets up the greenDAO schema for the TargetModel and User tables. The constructor registers both
 * DAO classes, so their configs land in daoConfigMap. newSession hands that map to a DaoSession,
 * which builds the DAOs. OpenHelper creates the tables on a fresh database at SCHEMA_VERSION.
 */
package com.syvavel.dzzq.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helper, so the stored database version follows this
     * value.
     */
    public static final int SCHEMA_VERSION = 3;

    /**
     * Creates the TargetModel table, then the User table. With ifNotExists true, existing tables
     * are left alone.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        TargetModelDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        TargetModelDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Without this registration, DaoSession would find no config for the class and fail on its
        // clone call.
        registerDaoClass(TargetModelDao.class);
        registerDaoClass(UserDao.class);
    }

    public DaoSession newSession() {
        // The default session uses Session identity scope, so the same row loaded twice yields the
        // same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Uses a plain CREATE, since onCreate runs only on a database that has no tables yet.
            createAllTables(db, false);
        }
    }
}
