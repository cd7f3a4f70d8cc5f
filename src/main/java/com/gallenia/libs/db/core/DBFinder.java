/*
 * Checks whether a table in gallenia.db has a row matching one column condition. The table is
 * named by the entity class's simple name. where() sets the condition and has() runs it, so calls
 * are chained as create, where, has. The SQLiteOpenHelper creates no tables itself, so it can only
 * find tables that already exist in the file.
 */
package com.gallenia.libs.db.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gallenia.libs.log.Tracer;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up rows of the entity tables of the library database (one table per entity class, named
 * after its simple name): DBFinder.create(ctx).where(column, value).has(Entity.class).
 */
public class DBFinder {

    public static final String DB_NAME = "gallenia.db";

    private final SQLiteOpenHelper mHelper;
    /**
     * These two lists run in parallel: the column at index i is compared with the value at index
     * i.
     */
    private final List<String> mColumns = new ArrayList<String>();
    private final List<String> mValues = new ArrayList<String>();

    private DBFinder(Context context) {
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static DBFinder create(Context context) {
        return new DBFinder(context);
    }

    /**
     * Each call starts a new condition set of one column = value.
     */
    public DBFinder where(String column, Object value) {
        // Clearing first means chained where() calls replace the condition rather than adding AND
        // terms.
        mColumns.clear();
        mValues.clear();
        mColumns.add(column);
        mValues.add(value == null ? "" : String.valueOf(value));
        return this;
    }

    /**
     * True when the entity's table holds a row matching the condition; a missing table has none.
     */
    public boolean has(Class<?> entity) {
        String table = entity.getSimpleName();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mHelper.getReadableDatabase();
            // Looks the table up in sqlite_master first, so a missing table returns false instead
            // of making the query throw.
            cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[] { table });
            boolean exists = cursor.moveToFirst();
            cursor.close();
            cursor = null;
            if (!exists) {
                return false;
            }
            StringBuilder where = new StringBuilder();
            for (int i = 0; i < mColumns.size(); i++) {
                if (i > 0) {
                    where.append(" AND ");
                }
                where.append('"').append(mColumns.get(i).replace("\"", "")).append("\"=?");
            }
            // With no condition the selection is null and every row matches. The limit "1" stops
            // at the first hit, because only whether a row exists is needed.
            cursor = db.query('"' + table + '"', null, mColumns.isEmpty() ? null : where.toString(),
                    mValues.toArray(new String[0]), null, null, null, "1");
            return cursor.moveToFirst();
        } catch (Exception e) {
            Tracer.printStackTrace(e);
            // Any SQLite failure is logged and reported as no match.
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The database is closed after every call, so each has() opens it again.
            mHelper.close();
        }
    }
}
