/*
 * Declares the raw SQLite operations the database layer exposes: executing SQL with or without
 * bind arguments, and inserting, deleting, updating and querying rows by table name, with
 * parameters shaped like Android's SQLiteDatabase methods.
 */
package com.welvivo.angelassistant.database;

import android.content.ContentValues;
import android.database.Cursor;

public interface DatabaseAccess {
    //execute sql
    void execSQL(String sql, Object[] bindArgs);

    void execSQL(String sql);

    //insert data
    long insert(String table, String nullColumnHack, ContentValues values);

    //delete data
    int delete(String table, String whereClause, String[] whereArgs);

    //update data messsage
    int update(String table, ContentValues values, String whereClause, String[] whereArgs);

    //query data
    Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);

}
