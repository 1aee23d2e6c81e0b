/*
 * OrmLite open helper for the personcenter2.db file at schema version 1; it creates and drops the
 * LTSubjectEntity table, and getInstance hands out one shared instance.
 */
package com.welvivo.angelassistant.plugins.libtest.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welvivo.angelassistant.database.WitcureDbHelper;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubjectEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class SubjectDBHelper extends OrmLiteSqliteOpenHelper {

	// 单例模式
	private static SubjectDBHelper instance;

	/**
	 * 数据库名称
	 */
	private static final String DATABASE_NAME = "personcenter2.db";

	/**
	 * 题目表Dao
	 */
	private Dao<LTSubjectEntity, Integer> subjectDao = null;

	public SubjectDBHelper(Context context) {
		super(context, DATABASE_NAME, null, 1);
	}

	/**
	 * 创建表
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource source) {

		// Uses the helper's own connectionSource field rather than the source parameter; on
		// failure the stack trace is printed and the table may stay missing.
		try {
			TableUtils.createTable(connectionSource, LTSubjectEntity.class);

		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource source, int oldVersion, int newVersion) {
		try {
			// Drops the table, ignoring errors, and does not recreate it here, so stored rows are
			// lost when the version changes.
			TableUtils.dropTable(connectionSource, LTSubjectEntity.class, true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清空表记录
	 */
	public void clearTable(ConnectionSource connectionSource) {
		try {
			// Deletes every row but keeps the table, working through the connection source passed
			// in.
			TableUtils.clearTable(connectionSource, LTSubjectEntity.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates one shared helper lazily. The inner lock on WitcureDbHelper.class also serializes
	 * creation with any code that synchronizes on that class.
	 */
	public synchronized static SubjectDBHelper getInstance(Context context) {
		synchronized (WitcureDbHelper.class) {
			if (instance == null) {
				instance = new SubjectDBHelper(context);
			}
		}
		return instance;
	}
}
