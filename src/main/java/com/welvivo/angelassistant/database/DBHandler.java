/*
 * SQLite open helper for a Test.db database holding one students table, with an auto-increment id
 * and non-null name and grede text columns. onCreate runs the create statement. onUpgrade drops
 * the table and recreates it, so any version bump discards every stored row.
 */
package com.welvivo.angelassistant.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHandler extends SQLiteOpenHelper {
	/***********************
	 * 数据表中字段的定义
	 ************************************/
	/** 测试表名字 students */
	public static final String TABLE_NAME = "students";
	/** 测试表名主键ID */
	private static final String COLUMN_ID = "id";
	/** 测试表名学生名字 */
	private static final String COLUMN_NAME = "name";
	/** 测试表名学生班级 */
	private static final String COLUMN_GRADE = "grede";
	/**********************************************************************/
	/** 数据库版本 */
	private static final int DB_VERSION = 1;
	/** 数据库名字 */
	private static final String DB_NAME = "Test.db";
	/**********************************************************************/
	/** 建表字段语句 */
	private static final String CREATE_TABLE_SQL = "create table if not exists " + TABLE_NAME + " ("
			+ COLUMN_ID + " integer primary key autoincrement not null, "
			+ COLUMN_NAME + "  varchar(50) not null," + COLUMN_GRADE
			+ " varchar(50) not null" + ");";
	/** 删除表语句 */
	public static final String DROP_TABLE_SQL = "drop table if exists "
			+ TABLE_NAME;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            应用程序上下文
	 */
	public DBHandler(Context context) {
		// Version 1 with no cursor factory; raising DB_VERSION is what makes existing databases go
		// through onUpgrade.
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL(CREATE_TABLE_SQL);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {

		db.execSQL(DROP_TABLE_SQL);
		onCreate(db);

	}

}
