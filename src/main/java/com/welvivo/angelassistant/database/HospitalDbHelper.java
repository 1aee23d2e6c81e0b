/*
 * Process-wide SQLiteOpenHelper for the db_angelassistant database, whose creation makes a single
 * hospitals table. getInstance hands out the shared helper, and onCreate runs the stored create
 * statement. When the version rises, onUpgrade drops that table and creates it again, losing its
 * rows.
 */
package com.welvivo.angelassistant.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvivo.angelassistant.utils.LogUtils;

public class HospitalDbHelper extends SQLiteOpenHelper {
	private static final String TAG = "ProtoDBHelper";
	private static final String DB_NAME = "db_angelassistant";
	private static final int DB_VERSION = 1;
	private static HospitalDbHelper instance;
	private String pendingSql = "";
	
	public final String tableSubject = "tab_Subject";
	public final String tableChapter = "tab_Chapter";
	public final String tableErrorSubject = "tab_ErrorSubject";
	public final String tableCollectSubject = "tab_CollectSubject";
	public final String tableHospitals = "tab_hospitals";
	
	public final String columnIdDefinition = "`_id` INTEGER PRIMARY KEY AUTOINCREMENT";
	/**
	 * This hospitals table is the only one this helper creates; description is stored as a blob
	 * and last_update as datetime.
	 */
	private String createHospitalSql = "create table `hospitals` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`id` double ,`name` varchar (72),`tel` varchar (51),`locationid` double ,`hos_province` varchar (150),`hos_city` varchar (150),`hos_county` varchar (150),`latitude` double ,`longitude` double ,`logo` varchar (150),`description` blob ,`level` varchar (60),`type` varchar (60),`leader` varchar (6000),`honor_title` varchar (6000),`register_instruct` varchar (6000),`hosFloorImgPaths` varchar (1500),`last_update` datetime)";
	
			
	/**
	 * 取当前数据库的实例
	 * 
	 * @param context CONTEXT
	 * @return HOSPITAL DB HELPER
	 */
	public static HospitalDbHelper getInstance(Context context) {
		// The context passed on the first call is the one the helper keeps; contexts passed on
		// later calls are ignored.
		if (instance == null) {
			synchronized (HospitalDbHelper.class) {
				instance = new HospitalDbHelper(context);
			}
		}
		return instance;
	}

	private HospitalDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		LogUtils.info(TAG, "ProtoDBHelper");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtils.info(TAG, "ProtoDBHelper");

		db.execSQL(createHospitalSql);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtils.info(TAG, "ProtoDBHelper");
		// Only a real increase in version drops and rebuilds the table; an equal or lower number
		// returns with data intact.
		if (newVersion <= oldVersion)
			return;
		
		db.execSQL("drop table if exists `hospitals`");
		onCreate(db);
	}

}
