/*
 * Singleton wrapper that opens the students database through DBHandler and offers insert, lookup,
 * count, listing, update and delete for ItemRecord objects. The constructor opens the database at
 * once, and every method works on the shared db field, so calls made after close() need open()
 * first. ItemRecord's name maps to the name column, its description to grede and its code to id.
 */
package com.welvivo.angelassistant.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvivo.angelassistant.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序数据库操作类
 */
public class StudentDbManager {
	private static final String TAG = "DBManager";

	public static final String TABLE_STUDENTS = "students";

	/** 定义应用程序数据库操作类对象 */
	private static StudentDbManager instance;

	/** 定义应用程序表字段id */
	private static final String COLUMN_ID = "id";
	/** 定义应用程序表字段名称 */
	private static final String COLUMN_NAME = "name";

	/** 定义应用程序表字段描述 */
	private static final String COLUMN_GRADE = "grede";
	private static final String SQL_SELECT_ALL = "SELECT * FROM students;";

	/** 定义数据库操作对象 */
	private SQLiteDatabase db = null;
	/** 定义数据库帮助类 */
	private DBHandler handler = null;
	/** 定义应用程序上下文环境 */
	public Context context = null;

	/** 应用程序数据库操作类构造函数 */
	private StudentDbManager(Context context) {
		this.context = context;
		open();
	}

	/** 获取当前应用程序数据库操作实例 */
	public static synchronized StudentDbManager getInstance(Context context) {
		// The first caller's context is kept for the life of the singleton.
		if (instance == null) {
			instance = new StudentDbManager(context);
		}
		return instance;
	}

	/** 应用程序数据库操作类 打开数据库 操作 */
	public void open() {
		// An exception while opening is logged and swallowed, so db stays as it was.
		try {
			// Reopens after close().
			if (db == null || !db.isOpen()) {
				handler = new DBHandler(context);// 打开数据库
				db = handler.getWritableDatabase();
				LogUtils.info(TAG, "open Database success");
			}
		} catch (Exception e) {
			LogUtils.error(TAG, "open Database fail", e);
		}
	}

	/** 关闭数据库操作 */
	public void close() {
		// Both the database and the helper are released and nulled, which is what lets open()
		// build fresh ones.
		db.close();
		db = null;
		handler.close();
		handler = null;
		LogUtils.info(TAG, "close database success");
	}

	/**
	 * 进行数据库的sql语句执行
	 */
	public void execSql(String sql) {
		db.execSQL(sql);
	}

	/** 插入记录方法 */
	// Ex:This method inserts a record to database
	public void insert(ItemRecord itemRecord) {
		// No id is put, so SQLite's autoincrement assigns it; the record's code plays no part in
		// an insert.
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME, itemRecord.getName());
		values.put(COLUMN_GRADE, itemRecord.getDescription());
		// Inserting Row
		db.insert(TABLE_STUDENTS, null, values);
	}

	/** 根据姓名查找学生记录 */
	// Ex:This method query a record by student name to database
	public ItemRecord findByName(String studentName) {
		// Only the first matching row is used, and null is returned when no student has that name.
		Cursor cursor = db.query(TABLE_STUDENTS, new String[] { COLUMN_ID,
				COLUMN_NAME, COLUMN_GRADE }, COLUMN_NAME + "=?",
				new String[] { studentName }, null, null, null);
		ItemRecord itemRecord = null;
		if (cursor.moveToFirst()) {
			itemRecord = new ItemRecord(cursor.getInt(0), cursor.getString(1),
					cursor.getString(2));
		}
		return itemRecord;
	}

	/** 查询记录的数量 */
	// Ex:This method query count of records from database
	public int count() {
		// The count comes from loading every row and reading the cursor's size, not from a COUNT
		// query.
		Cursor cursor = db.rawQuery(SQL_SELECT_ALL, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/** 获取记录的列表 */
	public List<ItemRecord> queryAll() {
		List<ItemRecord> recordList = new ArrayList<ItemRecord>();
		Cursor cursor = db.rawQuery(SQL_SELECT_ALL, null);

		if (cursor.moveToFirst()) {
			do {
				ItemRecord itemRecord = new ItemRecord();
				// The id column is read as text and parsed back to an int.
				itemRecord.setCode(Integer.parseInt(cursor.getString(0)));
				itemRecord.setName(cursor.getString(1));
				itemRecord.setDescription(cursor.getString(2));
				// Adding student to list
				recordList.add(itemRecord);
			} while (cursor.moveToNext());
		}
		return recordList;
	}

	/** 更新记录信息 */
	public int updateStudent(ItemRecord itemRecord) {
		// update row

		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME, itemRecord.getName());
		values.put(COLUMN_GRADE, itemRecord.getDescription());

		// Rows are matched on id using the record's code; the result is the number of rows
		// changed, 0 when no id matches.
		return db.update(TABLE_STUDENTS, values, COLUMN_ID + "=?",
				new String[] { String.valueOf(itemRecord.getCode()) });
	}

	/** 删除记录 */
	// This method delete a record from database
	public void deleteStudent(ItemRecord itemRecord) {
		db.delete(TABLE_STUDENTS, COLUMN_ID + "=?",
				new String[] { String.valueOf(itemRecord.getCode()) });
	}

	/*
	 * 根据学生名字查询学生记录是否存在
	 */
	public boolean existsByName(String studentName) {
		// query returns null when the lookup throws; that is reported as not found.
		Cursor cursor = query("students", new String[] { "id" }, "name=?",
				new String[] { studentName }, null, null, null, null);
		if (cursor == null) {
			return false;
		}
		try {
			// On a fresh cursor, moveToNext is true exactly when at least one row matched; the
			// finally block closes the cursor in every case.
			return cursor.moveToNext();
		} finally {
			cursor.close();
		}
	}

	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		// Any exception from the query is logged and turned into a null return, which callers such
		// as existsByName check for.
		try {
			return db.query(table, columns, selection, selectionArgs, groupBy,
					having, orderBy, limit);
		} catch (Exception e) {
			LogUtils.error("Database Operator queryData", e.getMessage(), e);
			return null;
		}
	}

}
