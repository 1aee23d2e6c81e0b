/*
 * Holds the table names, flag column names, column lists and SQL strings used to read and patch a
 * question-bank SQLite file. SdcardDatabaseUtil runs the ALTER and reset statements here when it
 * opens that file.
 */
package com.welvivo.angelassistant.plugins.libtest.db;

/**
 * 题库数据库(sql脚本)
 */

public class LibTestSql {

    /**
     * 数据库异常信息提示
     */
    public static final String NULL_DB_MESSAGE = "importExecSql SQLiteDatabase object don`t null!";

    /**
     * 数据库路径
     */
    public static String DB_PATH = "/angelassistant/cache/libtest/testcreatePackage01/package.db";


    /**
     * 试卷表
     */
    public static String PAPER_TABLE = "ambuf_exam_paperinfo";

    /**
     * 题目表
     */
    public static String TM_TABLE = "ambuf_tmdetail";

    /**
     * 错题标识字段
     */
    public static String ERROR_TARGET_COLUMN = "TM_ERROR_TARGET";
    /**
     * 收藏标识字段
     */
    public static String COLLECT_TARGET_COLUMN = "TM_COLLECT_TARGET";

    /**
     * 试卷表字段
     */
    public static String[] PAPER_COLUMNS = {
            "PAPER_ID", "PAPER_TYPE", "PAPER_NAME", "ACC_ID", "PAPER_TXORDER", "PAPER_MORE"
    };

    /**
     * Paper columns that add the begin and end times, regular mark and release fields left out of
     * PAPER_COLUMNS.
     */
    public static String[] PAPER_FULL_COLUMNS = {
            "PAPER_ID", "PAPER_TYPE", "PAPER_NAME", "PAPER_BEGINTIME", "PAPER_ENDTIME",
            "ACC_ID", "PAPER_REGULARMARK", "PAPER_TXORDER", "PAPER_RELEASE_TIME",
            "PAPER_RELEASE_STATE", "PAPER_MORE"
    };

    /**
     * 题目表字段
     */
    public static String[] TM_COLUMNS = {
            "TM_ID", "TREE_ID", "TM_TYPE", "TM_MARK", "TM_REQUIRE", "TM_CONTENT", "TM_SELECT0",
            "TM_SELECT1", "TM_SELECT2", "TM_SELECT3", "TM_SELECT4", "TM_SELECT5", "TM_SELECT6",
            "TM_SELECT7", "TM_SELECT8", "TM_SELECT9", "TM_KNOWLEDGE", "TM_ANSWER",
            "TM_CREATETIME", "TM_BASETX", "TM_TMID", "TM_CZTTIME", "ACC_ID"
    };

    /**
     * Same as TM_COLUMNS plus the collect and error flag columns, giving 25 names instead of 23;
     * those two columns exist only after the ALTER statements below have run on the file.
     */
    public static String[] TM_FULL_COLUMNS = {
            "TM_ID", "TREE_ID", "TM_TYPE", "TM_MARK", "TM_REQUIRE", "TM_CONTENT",
            "TM_SELECT0", "TM_SELECT1", "TM_SELECT2", "TM_SELECT3", "TM_SELECT4",
            "TM_COLLECT_TARGET", "TM_SELECT5", "TM_SELECT6", "TM_SELECT7", "TM_SELECT8",
            "TM_SELECT9", "TM_ERROR_TARGET", "TM_KNOWLEDGE", "TM_ANSWER",
            "TM_CREATETIME", "TM_BASETX", "TM_TMID", "TM_CZTTIME", "ACC_ID"
    };

    /**
     * Built once, when the class is initialised, from TM_TABLE and the flag column names, so later
     * reassigning those non-final fields does not change these strings; the added column defaults
     * to the text 'no'.
     */
    public static String ADD_ERROR_COLUMN_SQL = "alter table " + TM_TABLE + " add " + ERROR_TARGET_COLUMN + " text default 'no'";
    public static String ADD_COLLECT_COLUMN_SQL = "alter table " + TM_TABLE + " add " + COLLECT_TARGET_COLUMN + " text default 'no'";
    /**
     * Sets the flag back to 'no' only for rows whose TREE_ID is '204279', not for the whole table.
     */
    public static String RESET_ERROR_SQL = "update " + TM_TABLE + " set " + ERROR_TARGET_COLUMN + "= 'no' where TREE_ID='204279'";
    public static String RESET_COLLECT_SQL = "update " + TM_TABLE + " set " + COLLECT_TARGET_COLUMN + "= 'no' where TREE_ID='204279'";
    /**
     * Parameterised query: the single ? is bound to a tree id through selectionArgs.
     */
    public static String SELECT_BY_TREE_SQL = "select " + "TREE_ID, TM_ID from " + TM_TABLE + " where " + "TREE_ID = ?";

}
