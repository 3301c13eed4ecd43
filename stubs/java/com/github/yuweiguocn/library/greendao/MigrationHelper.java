// Stand-in for com.github.yuweiguocn.library.greendao.MigrationHelper of GreenDaoUpgradeHelper
// (not served by any registry): greenDAO schema migration that keeps the stored rows.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Moves each DAO's table to a temporary copy, lets the listener drop and create all tables of
 * the new schema, then copies back the columns the old and new table share. A new NOT NULL
 * column (a primitive field) gets 0; other new columns stay NULL; dropped columns are lost.
 */
public final class MigrationHelper {

    /** When true, each step is logged. */
    public static boolean DEBUG = false;

    private static final String TAG = "MigrationHelper";
    private static final String TEMP_SUFFIX = "_TEMP";

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<DaoConfig> configs = new ArrayList<>();
        List<String> copied = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            configs.add(config);
            if (tableExists(db, config.tablename)) {
                db.execSQL("DROP TABLE IF EXISTS \"" + config.tablename + TEMP_SUFFIX + "\"");
                db.execSQL("CREATE TEMPORARY TABLE \"" + config.tablename + TEMP_SUFFIX + "\" AS SELECT * FROM \"" + config.tablename + "\"");
                copied.add(config.tablename);
                log("copied " + config.tablename + " to " + config.tablename + TEMP_SUFFIX);
            }
        }
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        log("recreated all tables");
        for (DaoConfig config : configs) {
            if (copied.contains(config.tablename)) {
                restore(db, config.tablename);
            }
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static void restore(Database db, String table) {
        String temp = table + TEMP_SUFFIX;
        List<String> oldColumns;
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + temp + "\" LIMIT 0", null);
        try {
            oldColumns = Arrays.asList(cursor.getColumnNames());
        } finally {
            cursor.close();
        }
        List<String> into = new ArrayList<>();
        List<String> from = new ArrayList<>();
        cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            int notNullIndex = cursor.getColumnIndex("notnull");
            while (cursor.moveToNext()) {
                String column = cursor.getString(nameIndex);
                if (oldColumns.contains(column)) {
                    into.add("\"" + column + "\"");
                    from.add("\"" + column + "\"");
                } else if (cursor.getInt(notNullIndex) == 1) {
                    into.add("\"" + column + "\"");
                    from.add("0");
                }
            }
        } finally {
            cursor.close();
        }
        if (!into.isEmpty()) {
            db.execSQL("INSERT INTO \"" + table + "\" (" + TextUtils.join(",", into) + ") SELECT "
                    + TextUtils.join(",", from) + " FROM \"" + temp + "\"");
        }
        db.execSQL("DROP TABLE \"" + temp + "\"");
        log("restored " + table + " columns " + into);
    }

    private static void log(String message) {
        if (DEBUG) {
            Log.d(TAG, message);
        }
    }

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }
}
