// Stand-in for yuweiguocn's GreenDaoUpgradeHelper (not served by any registry): keeps rows across a drop and create.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MigrationHelper {

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<DaoConfig> saved = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> c : daoClasses) {
            DaoConfig cfg = new DaoConfig(db, c);
            Cursor cur = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type='table' AND name=?", new String[]{cfg.tablename});
            boolean exists = cur.moveToFirst();
            cur.close();
            if (!exists) continue;
            String temp = "\"" + cfg.tablename + "_TEMP\"";
            db.execSQL("DROP TABLE IF EXISTS " + temp);
            db.execSQL("CREATE TEMPORARY TABLE " + temp + " AS SELECT * FROM \"" + cfg.tablename + "\"");
            saved.add(cfg);
        }
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (DaoConfig cfg : saved) {
            String temp = "\"" + cfg.tablename + "_TEMP\"";
            Cursor cur = db.rawQuery("SELECT * FROM " + temp + " LIMIT 0", null);
            List<String> old = Arrays.asList(cur.getColumnNames());
            cur.close();
            StringBuilder cols = new StringBuilder(), vals = new StringBuilder();
            for (Property p : cfg.properties) {
                // A new NOT NULL primitive column gets 0; other new columns stay NULL.
                String v = old.contains(p.columnName) ? "\"" + p.columnName + "\"" : p.type.isPrimitive() ? "0" : null;
                if (v == null) continue;
                cols.append(cols.length() > 0 ? "," : "").append('"').append(p.columnName).append('"');
                vals.append(vals.length() > 0 ? "," : "").append(v);
            }
            db.execSQL("INSERT INTO \"" + cfg.tablename + "\" (" + cols + ") SELECT " + vals + " FROM " + temp);
            db.execSQL("DROP TABLE " + temp);
        }
    }
}
