/*
 * Maps User to the USER table through greenDAO. Property ordinals 0 to 3 are the column positions.
 * bindValues writes them to parameters 1 to 4, and readEntity reads them from offset + ordinal, so
 * the three orders must stay in step. The autoincrement _id is the key, filled in after insert.
 */
package com.syvavel.dzzq.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 is column 1 and statement parameter 2.
         */
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property Balance = new Property(2, int.class, "balance", false, "BALANCE");
        public final static Property Total_amount = new Property(3, int.class, "total_amount", false, "TOTAL_AMOUNT");
    }

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Balance and total amount are NOT NULL ints. USER_ID may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"USER_ID\" TEXT," +
                "\"BALANCE\" INTEGER NOT NULL ,\"TOTAL_AMOUNT\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User e) {
        // Drops the previous entity's values, because the statement is reused. An unbound user_id
        // is then written as NULL.
        stmt.clearBindings();
        // A null id lets AUTOINCREMENT choose the row id.
        if (e.id != null) stmt.bindLong(1, e.id);
        if (e.user_id != null) stmt.bindString(2, e.user_id);
        stmt.bindLong(3, e.balance);
        stmt.bindLong(4, e.total_amount);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User e) {
        // Adapts the raw SQLite statement onto the shared binding path above.
        bindValues(new StandardDatabaseStatement(stmt), e);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        User e = new User();
        readEntity(cursor, e, offset);
        return e;
    }

    @Override
    public void readEntity(Cursor c, User e, int o) {
        // With o = 0, balance comes from column 2 and total_amount from column 3.
        e.id = c.isNull(o) ? null : c.getLong(o);
        // A NULL USER_ID becomes a null field.
        e.user_id = c.isNull(o + 1) ? null : c.getString(o + 1);
        e.balance = c.getInt(o + 2);
        e.total_amount = c.getInt(o + 3);
    }

    @Override
    protected final Long updateKeyAfterInsert(User e, long rowId) {
        // Keeps the assigned row id on the object for later updates by key.
        e.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(User e) {
        return e != null ? e.id : null;
    }

    @Override
    public boolean hasKey(User e) {
        // Throws NullPointerException when e is null, unlike getKey.
        return e.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
