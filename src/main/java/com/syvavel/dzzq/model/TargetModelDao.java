/*
 * Maps TargetModel to the TARGET_MODEL table through greenDAO. Properties gives each field an
 * ordinal that is also its column position. bindValues writes fields to statement parameter
 * ordinal + 1, and readEntity reads cursor column offset + ordinal, so all three must keep the
 * same order. The key is the autoincrement _id. It is read from column 0, is null before insert,
 * and is filled by updateKeyAfterInsert.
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

public class TargetModelDao extends AbstractDao<TargetModel, Long> {

    /**
     * The table name, matching the name used in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "TARGET_MODEL";

    /**
     * Each ordinal must match the column's place in createTable, in bindValues and in readEntity.
     * Inserting a property in the middle means shifting every later index in all three.
     */
    public static class Properties {
        /**
         * The only primary-key property. It maps the id field to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TargetId = new Property(1, String.class, "targetId", false, "TARGET_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property Date = new Property(6, String.class, "date", false, "DATE");
        public final static Property IconIndex = new Property(7, int.class, "iconIndex", false, "ICON_INDEX");
        public final static Property IconPath = new Property(8, String.class, "iconPath", false, "ICON_PATH");
        public final static Property ColorIndex = new Property(9, int.class, "colorIndex", false, "COLOR_INDEX");
        public final static Property MaxTime = new Property(10, int.class, "maxTime", false, "MAX_TIME");
        public final static Property CurTime = new Property(11, int.class, "curTime", false, "CUR_TIME");
        public final static Property TotalCycle = new Property(12, int.class, "totalCycle", false, "TOTAL_CYCLE");
        public final static Property StartTime = new Property(13, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(14, String.class, "endTime", false, "END_TIME");
        public final static Property EndDate = new Property(15, String.class, "endDate", false, "END_DATE");
        public final static Property TotalDays = new Property(16, int.class, "totalDays", false, "TOTAL_DAYS");
        public final static Property DefaultId = new Property(17, String.class, "defaultId", false, "DEFAULT_ID");
        public final static Property SyncState = new Property(18, int.class, "syncState", false, "SYNC_STATE");
        public final static Property Sort_index = new Property(19, int.class, "sort_index", false, "SORT_INDEX");
        public final static Property Mood = new Property(20, int.class, "mood", false, "MOOD");
        public final static Property Weather = new Property(21, int.class, "weather", false, "WEATHER");
    }

    public TargetModelDao(DaoConfig config) {
        super(config);
    }

    public TargetModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the SQL reads CREATE TABLE IF NOT EXISTS "TARGET_MODEL" (...),
        // and an existing table is kept.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The int columns are NOT NULL, because their Java fields cannot be null. The string
        // columns allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TARGET_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"TARGET_ID\" TEXT,\"USER_ID\" TEXT,\"TITLE\" TEXT," +
                "\"NAME\" TEXT,\"CONTENT\" TEXT,\"DATE\" TEXT,\"ICON_INDEX\" INTEGER NOT NULL ,\"ICON_PATH\" TEXT," +
                "\"COLOR_INDEX\" INTEGER NOT NULL ,\"MAX_TIME\" INTEGER NOT NULL ,\"CUR_TIME\" INTEGER NOT NULL ," +
                "\"TOTAL_CYCLE\" INTEGER NOT NULL ,\"START_TIME\" TEXT,\"END_TIME\" TEXT,\"END_DATE\" TEXT," +
                "\"TOTAL_DAYS\" INTEGER NOT NULL ,\"DEFAULT_ID\" TEXT,\"SYNC_STATE\" INTEGER NOT NULL ," +
                "\"SORT_INDEX\" INTEGER NOT NULL ,\"MOOD\" INTEGER NOT NULL ,\"WEATHER\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws from execSQL.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TARGET_MODEL\"");
    }

    /**
     * A null value leaves the parameter unbound. After clearBindings, an unbound parameter is
     * stored as SQL NULL.
     */
    private static void bindString(DatabaseStatement stmt, int i, String v) {
        if (v != null) stmt.bindString(i, v);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TargetModel e) {
        // Clears values left from the previous entity, because statements are reused. Otherwise a
        // null field here would keep the last row's value.
        stmt.clearBindings();
        // A null id stays NULL, so SQLite's AUTOINCREMENT assigns the next row id.
        if (e.id != null) stmt.bindLong(1, e.id);
        // Parameters are 1-based, so ordinal 1 (targetId) goes to parameter 2, and ordinal 21
        // (weather) goes to 22.
        bindString(stmt, 2, e.targetId);
        bindString(stmt, 3, e.userId);
        bindString(stmt, 4, e.title);
        bindString(stmt, 5, e.name);
        bindString(stmt, 6, e.content);
        bindString(stmt, 7, e.date);
        // The int fields are always bound, so the NOT NULL columns never get NULL.
        stmt.bindLong(8, e.iconIndex);
        bindString(stmt, 9, e.iconPath);
        stmt.bindLong(10, e.colorIndex);
        stmt.bindLong(11, e.maxTime);
        stmt.bindLong(12, e.curTime);
        stmt.bindLong(13, e.totalCycle);
        bindString(stmt, 14, e.startTime);
        bindString(stmt, 15, e.endTime);
        bindString(stmt, 16, e.endDate);
        stmt.bindLong(17, e.totalDays);
        bindString(stmt, 18, e.defaultId);
        stmt.bindLong(19, e.syncState);
        stmt.bindLong(20, e.sort_index);
        stmt.bindLong(21, e.mood);
        stmt.bindLong(22, e.weather);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TargetModel e) {
        // Wraps the raw SQLite statement so both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), e);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the first column of the entity's slice, so a NULL there gives a null
        // key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public TargetModel readEntity(Cursor cursor, int offset) {
        TargetModel e = new TargetModel();
        // Fills a fresh object, so every field comes from the row, including targetId, which
        // overwrites the random value.
        readEntity(cursor, e, offset);
        return e;
    }

    private static String readString(Cursor c, int i) {
        return c.isNull(i) ? null : c.getString(i);
    }

    @Override
    public void readEntity(Cursor c, TargetModel e, int o) {
        // Column o + ordinal. With o = 0, mood (ordinal 20) is read from column 20.
        e.id = c.isNull(o) ? null : c.getLong(o);
        // A NULL TEXT column becomes a null field rather than an empty string.
        e.targetId = readString(c, o + 1);
        e.userId = readString(c, o + 2);
        e.title = readString(c, o + 3);
        e.name = readString(c, o + 4);
        e.content = readString(c, o + 5);
        e.date = readString(c, o + 6);
        // The int columns are NOT NULL by schema, so they are read directly without a null check.
        e.iconIndex = c.getInt(o + 7);
        e.iconPath = readString(c, o + 8);
        e.colorIndex = c.getInt(o + 9);
        e.maxTime = c.getInt(o + 10);
        e.curTime = c.getInt(o + 11);
        e.totalCycle = c.getInt(o + 12);
        e.startTime = readString(c, o + 13);
        e.endTime = readString(c, o + 14);
        e.endDate = readString(c, o + 15);
        e.totalDays = c.getInt(o + 16);
        e.defaultId = readString(c, o + 17);
        e.syncState = c.getInt(o + 18);
        e.sort_index = c.getInt(o + 19);
        e.mood = c.getInt(o + 20);
        e.weather = c.getInt(o + 21);
    }

    @Override
    protected final Long updateKeyAfterInsert(TargetModel e, long rowId) {
        // Stores the row id SQLite assigned, so the entity can be updated or deleted by key
        // afterwards.
        e.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(TargetModel e) {
        // A null entity gives a null key.
        return e != null ? e.id : null;
    }

    @Override
    public boolean hasKey(TargetModel e) {
        // Unlike getKey, this has no null check on the entity itself.
        return e.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO run UPDATE on existing rows of this entity.
        return true;
    }
}
