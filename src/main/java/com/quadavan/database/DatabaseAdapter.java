/*
 * Wraps a DatabaseHelper so that every read and write is posted as a Statement to one Handler and
 * run there in the order it was posted. Each public method only builds the Statement's run body.
 * post opens the writable database, runs that body, turns any RuntimeException into status 1, and
 * calls the callback on the same Looper thread. Callers never block, and a caller on that Looper
 * gets no result until it returns to the Looper.
 */
package com.quadavan.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.quadavan.utils.BkLogger;

import java.util.ArrayList;

/**
 * Runs the stores' SQL one statement at a time on the Looper of the thread that built it, and
 * answers each call through its QueryCallback with the rows (null when there are none), a status
 * (0 done, 1 failed) and the request code the caller passed.
 */
public class DatabaseAdapter {

    private final Handler handler;
    private final DatabaseHelper helper;

    public DatabaseAdapter(Context context, String name, int version, String[] statements) {
        // A thread without a Looper falls back to the main Looper, so its statements then run on
        // the main thread.
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        // The helper is given the application context rather than the context passed in.
        helper = new DatabaseHelper(context.getApplicationContext(), name, version, statements);
    }

    /**
     * Runs any statement through a cursor and answers with its rows, so it serves SELECTs as well
     * as the DELETEs the stores send this way.
     */
    public void query(final String sql, int requestCode, QueryCallback callback) {
        post(new Statement(requestCode, callback) {
            @Override
            ArrayList<ContentValues> run(SQLiteDatabase db) {
                // The rows are read before the finally closes the cursor, and the cursor is closed
                // even when reading them throws.
                Cursor cursor = db.rawQuery(sql, null);
                try {
                    return helper.cursorToRows(cursor);
                } finally {
                    cursor.close();
                }
            }
        });
    }

    public void rawQuery(String sql, int requestCode, QueryCallback callback) {
        query(sql, requestCode, callback);
    }

    public void execSql(final String sql, int requestCode, QueryCallback callback) {
        post(new Statement(requestCode, callback) {
            @Override
            ArrayList<ContentValues> run(SQLiteDatabase db) {
                db.execSQL(sql);
                return null;
            }
        });
    }

    public void insert(String table, ContentValues values, int requestCode, QueryCallback callback) {
        insert(table, values, requestCode, callback, false);
    }

    /**
     * With replace, a row whose key is already stored is replaced instead of failing.
     */
    public void insert(final String table, final ContentValues values, int requestCode, QueryCallback callback,
            final boolean replace) {
        post(new Statement(requestCode, callback) {
            @Override
            ArrayList<ContentValues> run(SQLiteDatabase db) {
                // On a duplicate key, CONFLICT_ABORT keeps the stored row, while CONFLICT_REPLACE
                // deletes it and inserts the new one.
                int conflict = replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_ABORT;
                db.insertWithOnConflict(table, null, values, conflict);
                return null;
            }
        });
    }

    /**
     * Inserts every row in one transaction: all of them or none.
     */
    public void insert(final String table, final ArrayList<ContentValues> rows, int requestCode, QueryCallback callback) {
        post(new Statement(requestCode, callback) {
            @Override
            ArrayList<ContentValues> run(SQLiteDatabase db) {
                db.beginTransaction();
                try {
                    for (ContentValues row : rows) {
                        // insertOrThrow makes one bad row throw, so setTransactionSuccessful is
                        // skipped and endTransaction rolls every row back; the error then reaches
                        // post as status 1.
                        db.insertOrThrow(table, null, row);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return null;
            }
        });
    }

    public void update(final String table, final String whereClause, final ContentValues values, int requestCode,
            QueryCallback callback) {
        post(new Statement(requestCode, callback) {
            @Override
            ArrayList<ContentValues> run(SQLiteDatabase db) {
                // The where clause is passed without bound arguments, here and in delete, so any
                // values must be written into it; a null clause touches every row.
                db.update(table, values, whereClause, null);
                return null;
            }
        });
    }

    public void delete(final String table, final String whereClause, int requestCode, QueryCallback callback) {
        post(new Statement(requestCode, callback) {
            @Override
            ArrayList<ContentValues> run(SQLiteDatabase db) {
                db.delete(table, whereClause, null);
                return null;
            }
        });
    }

    private void post(final Statement statement) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<ContentValues> rows = null;
                // Stays 0 unless the statement throws; opening the database is inside the try as
                // well, so a failed open is also reported as 1 with null rows.
                byte status = 0;
                try {
                    rows = statement.run(helper.getWritableDatabase());
                } catch (RuntimeException e) {
                    BkLogger.logException("bk_test", "database request " + statement.requestCode + " failed", e);
                    status = 1;
                }
                // A null callback is allowed: the statement still runs and only its result is
                // dropped.
                if (statement.callback != null) {
                    statement.callback.onResult(rows, status, statement.requestCode);
                }
            }
        });
    }

    /**
     * Carries the caller's request code and callback to post, which echoes the code back with the
     * result; subclasses supply only the SQL work.
     */
    private abstract static class Statement {
        final int requestCode;
        final QueryCallback callback;

        Statement(int requestCode, QueryCallback callback) {
            this.requestCode = requestCode;
            this.callback = callback;
        }

        abstract ArrayList<ContentValues> run(SQLiteDatabase db);
    }
}
