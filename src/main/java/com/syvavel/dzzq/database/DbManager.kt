/*
 * Keeps one shared greenDAO database for users and targets, with the current user also held in
 * memory. Building the instance opens the database through DbOpenHelper, which may run onUpgrade
 * before the DaoMaster and DaoSession exist. All later reads and writes go through that one
 * session. insertUser and deleteAllUser keep the cached user and id in line with the User table.
 */
package com.syvavel.dzzq.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import com.privetra.microtalk.utils.LogUtils
import com.github.yuweiguocn.library.greendao.MigrationHelper
import com.syvavel.dzzq.R
import com.syvavel.dzzq.model.DaoMaster
import com.syvavel.dzzq.model.DaoSession
import com.syvavel.dzzq.model.TargetModel
import com.syvavel.dzzq.model.TargetModelDao
import com.syvavel.dzzq.model.User
import com.syvavel.dzzq.model.UserDao
import org.greenrobot.greendao.database.Database

class DbManager(context: Context) {
    private var mContext: Context? = null
    var mDaoMaster: DaoMaster? = null
    var mDaoSession: DaoSession? = null
    var mDbHelper: DbManager.DbOpenHelper? = null
    var mOldVersion = 0
    var mNewVersion = 0
    var bNeedUpdate = false

    companion object {
        var INSTANCE: DbManager? = null
        /**
         * Unsynchronized lazy singleton: the first caller's context builds the instance and later
         * contexts are ignored.
         */
        fun getInstance(context: Context): DbManager {
            if (INSTANCE == null) {
                INSTANCE = DbManager(context)
            }

            return INSTANCE!!
        }
    }

    init {
        mContext = context
        // Reading readableDb opens the database, so a schema version change fires onUpgrade here,
        // before initDaoMaster returns.
        mDbHelper = DbOpenHelper(mContext!!, context.getString(R.string.db_name), null)
        mDaoMaster = initDaoMaster(mDbHelper!!.readableDb)
        mDaoSession = initDaoSession()

        checkUpgrade()
    }


    //用户的相关信息
    var cacheUser: User? = null
    var userId: String? = null //缓存用户Id
    //是否注册 用户本地有没用户信息
    fun hasRegister(): Boolean {
        // Checks only the in-memory cache, which in this class is set only by insertUser, so
        // stored users alone do not count until insertUser runs.
        return cacheUser != null
    }

    /********************************** Target **********************************/

    fun getAllTarget(): List<TargetModel> {
        return getAllTarget(null)
    }

    fun getAllTarget(userId: String?): List<TargetModel> {
        return when {
            // An empty or null id returns only rows with no UserId, any other id only that user's
            // rows, newest first.
            TextUtils.isEmpty(userId) -> mDaoSession!!.targetModelDao.queryBuilder().where(TargetModelDao.Properties.UserId.isNull).orderDesc(TargetModelDao.Properties.Date).list()
            else -> mDaoSession!!.targetModelDao.queryBuilder().where(TargetModelDao.Properties.UserId.eq(userId)).orderDesc(TargetModelDao.Properties.Date).list()
        }
    }

    fun getTargetByPage(userId: String?, page: Int): List<TargetModel> {
        // Ten rows per page, newest first, with no user filter: page 0 gives rows 0 to 9 and page
        // 2 starts at offset 20.
        return mDaoSession!!.targetModelDao.queryBuilder().orderDesc(TargetModelDao.Properties.Date).offset(page * 10).limit(10).list()
    }

    fun getTargetById(targetId: String): TargetModel? {
        var query = mDaoSession!!.targetModelDao.queryBuilder()
        query.where(TargetModelDao.Properties.TargetId.eq(targetId))
        val list = query.list()
        // Returns the first match, or null when no row has this TargetId.
        return if (list == null || list.size == 0) null else list[0]
    }

    fun insertTarget(data: TargetModel): Long {
        return mDaoSession!!.targetModelDao.insert(data)
    }

    fun updateTarget(data: TargetModel) {
        mDaoSession!!.targetModelDao.update(data)
    }

    fun deleteTarget(data: TargetModel) {
        mDaoSession!!.targetModelDao.delete(data)
    }

    /********************************** User **********************************/
    //数据库用户id
    fun dbUserId(): String? {
        // The table is queried only while the cached id is null; after deleteAllUser sets it to an
        // empty string, that empty string is returned without a lookup.
        if (userId == null) {
            val userList = mDaoSession!!.userDao.queryBuilder().list()
            // With several stored users, the first one in query order is used.
            if (userList != null && userList.size > 0) return userList[0].user_id
        }
        return userId
    }

    fun checkUpgrade() {
        if (mOldVersion == 0 || mNewVersion == 3) {
        }
    }

    /**
     * 创建数据库
     */
    inner class DbOpenHelper : DaoMaster.OpenHelper {

        constructor(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?) : super(context, name, factory) {}

        override fun onOpen(db: Database) {
            super.onOpen(db)
        }

        override fun onUpgrade(db: Database, oldVersion: Int, newVersion: Int) {
            // The helper copies the User table aside, lets the listener drop and recreate every
            // table, then restores the User rows. TargetModel is not passed in, so its table comes
            // back empty.
            MigrationHelper.migrate(db, object : MigrationHelper.ReCreateAllTableListener {
                override fun onDropAllTables(db: Database, ifExists: Boolean) {
                    LogUtils.d("Database onDropAllTables = 删除表啦")
                    //每次创建
                    DaoMaster.dropAllTables(db, ifExists)
                }

                override fun onCreateAllTables(db: Database, ifNotExists: Boolean) {
                    LogUtils.d("Database onCreateAllTables = 新建表啦")
                    // 每次创建
                    DaoMaster.createAllTables(db, ifNotExists)
                    // Stores the versions on the outer instance so they are set once construction
                    // finishes.
                    mOldVersion = oldVersion
                    mNewVersion = newVersion
                    bNeedUpdate = true
                }
            }, UserDao::class.java)

        }
    }

    fun initDaoMaster(db: Database): DaoMaster {
        // Double-checked creation. During init the field is still null, so the DaoMaster is built
        // on the database just opened.
        if (mDaoMaster == null) {
            synchronized(DbManager::class.java) {
                if (mDaoMaster == null) {
                    mDaoMaster = DaoMaster(db)
                }
            }
        }
        return mDaoMaster!!
    }

    /******************** user数据库操作 user ********************/
    fun insertUser(user: User): Long {
        LogUtils.d("requestUserInf insertUser => " + user.user_id)
        // The cache is updated before the write, so hasRegister and userInfo report this user even
        // if the insert then throws.
        userId = user.user_id
        cacheUser = user
        //不能同时存在多条数据
        for (storedUser in mDaoSession!!.userDao.queryBuilder().list()) {
            // Deletes any stored row with the same user_id so insertOrReplace leaves one row per
            // id. Rows for other ids stay.
            if (storedUser.user_id == user.user_id)
                mDaoSession!!.userDao.delete(storedUser)
        }

        // Returns the row id that greenDAO assigns.
        return mDaoSession!!.userDao.insertOrReplace(user)
    }

    fun deleteAllUser() {
        // Uses an empty string rather than null, so dbUserId stops falling back to the table.
        userId = ""
        cacheUser = null
        mDaoSession!!.userDao.deleteAll()
    }

    fun userInfo(): User? {
        return cacheUser
    }

    fun updateUser(user: User) {
        mDaoSession!!.userDao.update(user)
    }

    fun initDaoSession(): DaoSession {

        LogUtils.d("Database initDaoSession start = $mDaoSession")
        if (mDaoSession == null) {
            synchronized(DbManager::class.java) {
                // Needs mDaoMaster to be set first, so initDaoMaster must run before this.
                mDaoSession = mDaoMaster!!.newSession()
            }
        }
        LogUtils.d("Database initDaoSession = $mDaoSession")
        return mDaoSession!!
    }
}
