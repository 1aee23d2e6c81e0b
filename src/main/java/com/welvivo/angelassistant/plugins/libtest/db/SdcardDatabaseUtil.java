/*
 * Keeps one process-wide SQLite connection to a question-bank file, cached with its path in static
 * fields, and sets yes/no error and collect flags on its question rows. open() reuses the cached
 * connection for the same path; otherwise it opens the file and adds any missing flag columns
 * before returning it. query, execSql, update and the flag setters all act on that cached
 * connection, so open() must succeed first; with no connection they log and return null or 0. The
 * last four helpers map question-type names and answer letters and never touch the database.
 */
package com.welvivo.angelassistant.plugins.libtest.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.welvivo.angelassistant.utils.LogUtils;

import java.io.File;

/**
 * SdcardDatabase操作工具类
 */

public class SdcardDatabaseUtil {

    private final static String TAG = "SdcardDatabaseHelper";

    /**
     * Shared by every static method; set only by openDatabase and cleared by close().
     */
    private static SQLiteDatabase currentDb;

    /**
     * Path the cached connection was opened with; null means there is no usable connection, and
     * open() tests it before reusing currentDb.
     */
    private static String currentPath;

    /**
     * 清空当前数据库连接和路径的引用
     *
     */
    public static void close() {
        // Only drops the references; the SQLiteDatabase object is not closed here, and the next
        // open() sees both fields null and opens a fresh connection.
        currentDb = null;
        currentPath = null;
    }

    /**
     * 打开数据库
     *
     * @param dbPath 数据库路径
     * @return {@link SQLiteDatabase} 数据库
     */
    public static SQLiteDatabase open(String dbPath) {
        // A null or empty path returns null and leaves the cached state untouched.
        if (TextUtils.isEmpty(dbPath)) {
            return null;
        }
        // currentDb can still hold a connection while currentPath is null, when openDatabase
        // failed after opening the file, so that connection is closed before reopening.
        if (currentPath == null) {
            if (currentDb != null) {
                currentDb.close();
            }
            return openDatabase(dbPath);
        }
        // A different path falls through and opens a new connection that replaces the cached one;
        // the previous connection is not closed on this path.
        if (!TextUtils.isEmpty(currentPath)) {
            if (currentPath.equals(dbPath)) {
                // 使用当前连接
                return currentDb;
            }
        }
        // 重新连接
        return openDatabase(dbPath);
    }

    /**
     * 打开指定路径的数据库
     *
     * @param dbPath 数据库文件路径
     * @return {@link SQLiteDatabase} 数据库连接对象
     */
    private static SQLiteDatabase openDatabase(String dbPath) {
        try {
            File dbFile = new File(dbPath);
            // A missing file returns null and leaves the previous cached connection and path as
            // they were; because of this check openOrCreateDatabase only ever opens a file that
            // already exists.
            if (!dbFile.exists()) {
                return null;
            }
            // 打开或创建数据库
            currentDb = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
            // Both fields must be set before upgradeSchema, which checks currentPath and runs its
            // query and ALTERs through currentDb.
            currentPath = dbPath;
            upgradeSchema();
            return currentDb;
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
            // Clearing the path makes the next open() of the same file retry instead of reusing a
            // half-set-up connection, while currentDb keeps its value. Exceptions thrown from
            // upgradeSchema also end here.
            currentPath = null;
            return null;
        }
    }

    /**
     * 补齐题目表缺少的错题、收藏标识字段，兼容不同版本的数据
     */
    private static void upgradeSchema() {
        if (currentPath != null) {
            // Null columns select every column, so getColumnIndex returns -1 exactly when a flag
            // column is absent. If the query fails the cursor is null, and the
            // NullPointerException is caught by openDatabase.
            Cursor cursor = query(LibTestSql.TM_TABLE, null, null, null);
            if (cursor.getColumnIndex(LibTestSql.ERROR_TARGET_COLUMN) == -1) {
                // ALTER first, then the reset: the new column reads 'no' through its default, and
                // the update also writes 'no' for rows of tree '204279'. Failures inside execSql
                // are only logged.
                execSql(LibTestSql.ADD_ERROR_COLUMN_SQL);
                execSql(LibTestSql.RESET_ERROR_SQL);
            }
            if (cursor.getColumnIndex(LibTestSql.COLLECT_TARGET_COLUMN) == -1) {
                execSql(LibTestSql.ADD_COLLECT_COLUMN_SQL);
                execSql(LibTestSql.RESET_COLLECT_SQL);
            }
        } else {
            LogUtils.info(TAG, LibTestSql.NULL_DB_MESSAGE);
            return;
        }
    }

    /**
     * 对指定数据库执行原始SQL查询
     *
     * @param db {@link SQLiteDatabase} 数据库连接对象
     * @param sql SQL查询语句
     * @param selectionArgs 查询参数列表
     * @return {@link Cursor} 查询结果游标
     */
    public static Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs) {
        // Uses the connection passed in rather than currentDb, and unlike query() lets SQLite
        // exceptions reach the caller; the caller must close the returned cursor.
        LogUtils.info(TAG, "query");
        if (db == null) {
            LogUtils.info(TAG, LibTestSql.NULL_DB_MESSAGE);
            return null;
        }
        return db.rawQuery(sql, selectionArgs);
    }

    /**
     * 执行SQL语句
     *
     * @param sql SQL语句
     */
    public static void execSql(String sql) {
        LogUtils.info(TAG, "query");
        if (currentDb == null) {
            LogUtils.info(TAG, LibTestSql.NULL_DB_MESSAGE);
            return;
        }
        // Errors such as adding a column that already exists are logged and swallowed, so callers
        // get no sign that the statement failed.
        try {
            currentDb.execSQL(sql);
        } catch (Exception mE) {
            LogUtils.error(mE.getLocalizedMessage());
        }
    }

    /**
     * 查询数据库
     *
     * @param table 数据库表名
     * @param columns 查询字段名
     * @param selection 查询条件
     * @param selectionArgs 查询条件值
     * @return {@link Cursor} 游标
     */
    public static Cursor query(String table, String[] columns, String selection, String[] selectionArgs) {
        LogUtils.info(TAG, "query");
        if (currentDb == null) {
            LogUtils.info(TAG, LibTestSql.NULL_DB_MESSAGE);
            return null;
        }
        try {
            // No grouping, having or ordering. Returns null on failure as well as when no
            // connection is open, so callers must null-check the cursor.
            return currentDb.query(table, columns, selection, selectionArgs, null, null, null);
        } catch (Exception e) {
            LogUtils.error(e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * 更新数据记录
     *
     * @param table 数据表名
     * @param values 待更新字段和值
     * @param whereClause 查询条件语句
     * @param whereArgs 查询参数
     * @return 影响数据记录条数
     */
    public static int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        LogUtils.info(TAG, "update");
        if (currentDb == null) {
            LogUtils.info(TAG, LibTestSql.NULL_DB_MESSAGE);
            return 0;
        }
        // Not wrapped in try: a SQLiteException reaches the caller, and the flag setters below
        // catch it and return 0.
        return currentDb.update(table, values, whereClause, whereArgs);
    }

    /**
     * 设置收藏题目
     *
     * @param tmId 题目id
     * @param collected 收藏标志
     * @return {@link Integer} 影响数据记录条数
     */
    public static int setCollected(Long tmId, boolean collected) {
        // A null id is rejected before any database work.
        if (tmId == null) {
            return 0;
        }

        ContentValues cv = new ContentValues();
        // Flags are stored as the text 'yes' or 'no', matching the column default. The count
        // returned is the number of rows whose TM_ID equals tmId, so 0 means no such question or
        // no open database.
        if (collected) {
            cv.put(LibTestSql.COLLECT_TARGET_COLUMN, "yes");
        } else {
            cv.put(LibTestSql.COLLECT_TARGET_COLUMN, "no");
        }
        try {
            return update(LibTestSql.TM_TABLE, cv, "TM_ID=?", new String[]{
                    String.valueOf(tmId)
            });
        } catch (SQLiteException e) {
            LogUtils.error(e.getMessage());
            return 0;
        }
    }

    /**
     * 设置错误题目
     *
     * @param tmId 题目id
     * @param error 错误状态
     * @return {@link Integer} 影响数据记录条数
     */
    public static int setError(Long tmId, boolean error) {
        if (tmId == null) {
            return 0;
        }

        ContentValues cv = new ContentValues();
        // Same scheme as setCollected, applied to the error column of the row with this TM_ID.
        if (error) {
            cv.put(LibTestSql.ERROR_TARGET_COLUMN, "yes");
        } else {
            cv.put(LibTestSql.ERROR_TARGET_COLUMN, "no");
        }
        try {
            return update(LibTestSql.TM_TABLE, cv, "TM_ID=?", new String[]{
                    String.valueOf(tmId)
            });
        } catch (SQLiteException e) {
            LogUtils.error(e.getMessage());
            return 0;
        }
    }

    /**
     * 重置所有错题或收藏题的标记
     *
     * @param resetError 待重置标记(true为错题 false为收藏)
     * @return {@link Integer} 影响数据记录条数
     */
    public static int resetMarks(boolean resetError) {
        ContentValues cv = new ContentValues();
        if(resetError){
            cv.put(LibTestSql.ERROR_TARGET_COLUMN, "no");
        } else {
            cv.put(LibTestSql.COLLECT_TARGET_COLUMN, "no");
        }
        try {
            // A null where clause updates every row of the question table, clearing only the
            // chosen flag.
            return update(LibTestSql.TM_TABLE, cv, null, null);
        } catch (SQLiteException e) {
            LogUtils.error(e.getMessage());
            return 0;
        }
    }

    /**
     * Maps a question-type name to a code from 0 to 5, or -1 when the name is unknown. The
     * single-choice case uses contains, so any name containing 单选题 gives 0; every other case needs
     * an exact match, and the four B/C spellings share 5. A null name throws NullPointerException.
     */
    public static int getQuestionTypeCode(String qtName) {
        if (qtName.contains("单选题")) {
            return 0;
        } else if (qtName.equals("多选题")) {
            return 1;
        } else if (qtName.equals("填空题")) {
            return 2;
        } else if (qtName.equals("问答题")) {
            return 3;
        } else if (qtName.equals("判断题")) {
            return 4;
        } else if (qtName.equals("B型题") || qtName.equals("C型题") || qtName.equals("B题型") || qtName.equals("C题型")) {
            return 5;
        } else {
            return -1;
        }
    }

    public static String normalizeAnswer(String answer, String qtName) {
        if (answer != null) {
            // For 判断题 the answers "1" and "0" become "A" and "B"; any other answer goes on to the
            // letter step unchanged.
            if (qtName.equals("判断题")) {
                // 1为A、0为B的情况
                if (answer.equals("1")) {
                    answer = "A";
                } else if (answer.equals("0")) {
                    answer = "B";
                }
            }
            // Upper-cases only the letters a to g and leaves other characters alone, so "ac"
            // becomes "AC". A null answer is returned as null; a null qtName with a non-null
            // answer throws.
            if (answer.contains("a") || answer.contains("b") || answer.contains("c")
                    || answer.contains("d") || answer.contains("e") || answer.contains("f")
                    || answer.contains("g")) {
                if (answer.contains("a")) {
                    answer = answer.replace("a", "A");
                }
                if (answer.contains("b")) {
                    answer = answer.replace("b", "B");
                }
                if (answer.contains("c")) {
                    answer = answer.replace("c", "C");
                }
                if (answer.contains("d")) {
                    answer = answer.replace("d", "D");
                }
                if (answer.contains("e")) {
                    answer = answer.replace("e", "E");
                }
                if (answer.contains("f")) {
                    answer = answer.replace("f", "F");
                }
                if (answer.contains("g")) {
                    answer = answer.replace("g", "G");
                }
            }
        }
        return answer;
    }

    /**
     * Returns 2 for 判断题 and 1 for every other name; a null name throws.
     */
    public static int getOptionCount(String qtName) {
        if (qtName.equals("判断题")) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Case-sensitive match on a single letter: "A" gives 0 and "G" gives 6, while "a", "AB" or
     * null give -1. Answers therefore need normalizeAnswer first.
     */
    public static int indexOfOption(String option) {
        String[] options = new String[]{
                "A", "B", "C", "D", "E", "F", "G"
        };
        for (int i = 0; i < options.length; i++) {
            if (options[i].equals(option)) {
                return i;
            }
        }
        return -1;
    }

}
