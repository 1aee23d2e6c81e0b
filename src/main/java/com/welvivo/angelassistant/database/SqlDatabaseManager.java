/*
 * Funnels raw SQL work through one shared manager that asks HospitalDbHelper for a writable
 * SQLiteDatabase on every call and delegates to it. The CRUD and query methods share one pattern:
 * fetch the database, log and return a neutral value (0, null or nothing) if it is null, otherwise
 * pass the arguments straight through. The import methods narrow a path to a File and then to an
 * InputStream, then read it line by line and run each single-line insert statement through
 * execSQL.
 */
package com.welvivo.angelassistant.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.welvivo.angelassistant.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SqlDatabaseManager implements DatabaseAccess {
    private static final String TAG = "ProtoDBManager";
    private static final String NULL_DB_MESSAGE = "importExecSql SQLiteDatabase object don`t null!";
    /**
     * Created by the first getInstance call that supplies a non-null context; that context is kept
     * for every later database open.
     */
    private static SqlDatabaseManager instance;


    private Context context = null;

    private SqlDatabaseManager(Context context) {
        this.context = context;
    }

    /**
     * Returns null while no instance exists and the given context is null; once an instance
     * exists, later context arguments are ignored.
     */
    public static SqlDatabaseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SqlDatabaseManager.class) {
                if (context != null) {
                    instance = new SqlDatabaseManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Nothing is cached here, so each operation fetches the database from the helper again.
     */
    public SQLiteDatabase openDatabase() {
        LogUtils.info(TAG, "openDatabase");
        return HospitalDbHelper.getInstance(context).getWritableDatabase();
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        LogUtils.info(TAG, "insert");
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            LogUtils.info(TAG, NULL_DB_MESSAGE);
            // A null database yields 0, which differs from the -1 that SQLiteDatabase.insert
            // returns when the insert itself fails.
            return 0;
        }
        return db.insert(table, nullColumnHack, values);
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        LogUtils.info(TAG, "delete");
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            LogUtils.info(TAG, NULL_DB_MESSAGE);
            return 0;
        }

        return db.delete(table, whereClause, whereArgs);
    }

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        LogUtils.info(TAG, "update");
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            LogUtils.info(TAG, NULL_DB_MESSAGE);
            return 0;
        }

        return db.update(table, values, whereClause, whereArgs);
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        LogUtils.info(TAG, "query");
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            LogUtils.info(TAG, NULL_DB_MESSAGE);
            // Callers must null-check the cursor before reading it and close it when done.
            return null;
        }

        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    /**
     * Not part of DatabaseAccess; runs a full SQL query with ? placeholders filled from
     * selectionArgs in order.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        LogUtils.info(TAG, "query");
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            LogUtils.info(TAG, NULL_DB_MESSAGE);
            return null;
        }

        return db.rawQuery(sql, selectionArgs);
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            LogUtils.info(TAG, NULL_DB_MESSAGE);
            return;
        }
        db.execSQL(sql, bindArgs);
    }

    @Override
    public void execSQL(String sql) {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            LogUtils.info(TAG, NULL_DB_MESSAGE);
            return;
        }

        db.execSQL(sql);
    }

    /**
     * import sql file
     */
    public boolean importSqlFile(String sqlPath) {
        // Null or empty paths fail early with false.
        if (TextUtils.isEmpty(sqlPath)) {
            LogUtils.info(TAG, NULL_DB_MESSAGE);
            return false;
        }
        return importSqlFile(new File(sqlPath));
    }

    public boolean importSqlFile(File sqlFile) {
        if (!sqlFile.exists()) {
            LogUtils.info(TAG, "importExecSql .sql File don`t exists!");
            return false;
        }

        try {
            // The stream opened here is closed by importSql's finally block.
            return importSql(new FileInputStream(sqlFile));
        } catch (FileNotFoundException e) {
            LogUtils.info(TAG, "importExecSql IOException: " + e.getMessage());
        }

        return false;
    }

    public boolean importSql(InputStream is) {

        if (is == null) {
            LogUtils.info(TAG, "importExecSql InputStream don`t null !");
            return false;
        }

        InputStreamReader streamReader = null;
        BufferedReader bufferedReader = null;
        try {
            streamReader = new InputStreamReader(is);
            bufferedReader = new BufferedReader(streamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                String message = "" + line.trim();
                // A line runs only if its untrimmed text starts with lowercase insert and its
                // trimmed text ends with a semicolon; for example '  insert into t values(1);'
                // with leading spaces and 'INSERT ...' are both skipped, as is any statement split
                // over several lines.
                if (!(line.startsWith("insert") && line.trim().endsWith(";"))) {
                    continue;
                }
                // Every semicolon in the line is removed, not just the last, so insert into t
                // values('a;b'); runs as insert into t values('ab').
                execSQL(message.replace(";", ""));
            }
            // True means the stream was read to its end, even when no line matched; a SQL error
            // from execSQL is not caught here and leaves this method as an exception.
            return true;
        } catch (IOException e) {
            LogUtils.info(TAG, "importExecSql IOException: " + e.getMessage());
        } finally {
            try {
                if (streamReader != null) {
                    streamReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                LogUtils.info(TAG, "importExecSql IOException: " + e.getMessage());
            }
        }
        return false;
    }

}
