/*
 * Stores and looks up per-user answer records for questions through the DAO that WitcureDbHelper
 * returns. The helper singleton is fetched again with the current context on every call. In
 * practice a record is identified by its userId and subjectId pair: findSign and saveOrUpdate both
 * search on those two fields, and saveOrUpdate leaves one row for the pair it saves. countSigns
 * walks a question cursor and tallies the current user's records. Every database method catches
 * SQLException, logs it and returns 0 or null instead, so callers see a failure only as those
 * values.
 */
package com.welvivo.angelassistant.plugins.libtest.db.dao;

import android.content.Context;
import android.database.Cursor;

import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.database.OrmDao;
import com.welvivo.angelassistant.database.WitcureDbHelper;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubjectSign;
import com.welvivo.angelassistant.utils.LogUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class LTSubjectSignDao implements OrmDao {
	private Context context = null;

	@Override
	public int insert(Object obj) {
		return this.save((LTSubjectSign) obj);
	}

	@Override
	public Object queryById(Integer id, Class clas) {
		// The class argument is not used; the lookup goes by primary key alone.
		return this.findById(id, clas);
	}

	@Override
	public Object queryByObject(Object obj, Class clas) {
		return this.findByObject(obj, clas);
	}

	@Override
	public int update(Object obj) {
		// Routes through saveOrUpdate, so updating a record that has no row yet for its user and
		// question inserts it.
		return this.saveOrUpdate((LTSubjectSign) obj);
	}

	public LTSubjectSignDao(Context context) {
		super();
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public int save(LTSubjectSign subjectSign) {
		WitcureDbHelper dbHelper = WitcureDbHelper.getInstance(getContext());
		try {
			return dbHelper.getSubjectSignDao().create(subjectSign);
		} catch (SQLException e) {
			LogUtils.error(e.getMessage());
		}
		return 0;

	}

	@SuppressWarnings("rawtypes")
	@Override
	public List queryByConditions(HashMap map) {
		WitcureDbHelper dbHelper = WitcureDbHelper.getInstance(getContext());
		try {
			// Matches rows whose fields equal every entry of the map, and returns null rather than
			// an empty list on a database error.
			return dbHelper.getSubjectSignDao().queryForFieldValues(map);
		} catch (SQLException e) {
			LogUtils.error(e.getMessage());
		}
		return null;

	}

	@Override
	public List<LTSubjectSign> queryAll() {
		WitcureDbHelper dbHelper = WitcureDbHelper.getInstance(getContext());
		try {
			return dbHelper.getSubjectSignDao().queryForAll();
		} catch (SQLException e) {
			LogUtils.error(e.getMessage());
		}
		return null;
	}

	@Override
	public List<LTSubjectSign> queryByField(String field, Object value) {
		WitcureDbHelper dbHelper = WitcureDbHelper.getInstance(getContext());

		try {
			return dbHelper.getSubjectSignDao().queryForEq(field, value);
		} catch (SQLException e) {
			LogUtils.error(e.getMessage());
		}
		return null;
	}

	/**
	 * Returns the first record for this user and question, or null when dbId is null, nothing
	 * matches or the query fails; callers cannot tell these cases apart.
	 */
	public LTSubjectSign findSign(Long dbId, Long uid) {
		if (dbId == null) {
			return null;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userId", uid);
		map.put("subjectId", dbId);
		List<LTSubjectSign> list = this.queryByConditions(map);
		if (list != null && list.size() > 0) {
			return list.get(0);
		}

		return null;
	}

	/**
	 * 统计数据库中题目签名
	 * 
	 * cursor 为题目表的查询结果, 每行的 TM_ID 为题目ID
	 * flag 为 1 时返回答对数，否则返回净值：答对-答错
	 */
	public int countSigns(Cursor cursor, int flag) {
		if (cursor == null) {
			return 0;
		}
		// 获得题目总数
		int totalSubject = cursor.getCount();
		// 答对
		int totalTrue = 0;
		// 答错
		int totalFalse = 0;

		for (int i = 0; i < totalSubject; i++) {
			// Advances from the current position, so the cursor must start before its first row,
			// and TM_ID must hold a decimal number for Long.parseLong.
			cursor.moveToNext();
			String strSubId = cursor.getString(cursor.getColumnIndex("TM_ID"));
			Long dbId = Long.parseLong(strSubId);
			// 初始化UserId
			Long uId = 0l;
			// 判断当前用户
			if (AppUtils.current != null) {
				uId = AppUtils.current.id;
			}
			LTSubjectSign sign = this.findSign(dbId, uId);
			// 没有签名记录的题目不计入统计
			if (sign == null) {
				continue;
			}
			// The done and error flags are counted independently, so a record with both set adds
			// to both totals.
			if (sign.isDone()) {
				totalTrue++;
			}
			if (sign.isError()) {
				totalFalse++;
			}
		}
		// 总数净值
		int count = totalTrue - totalFalse;
		// The cursor is closed here, so the caller must not use it afterwards.
		cursor.close();
		// For example, 3 done and 1 error give 3 when flag is 1 and 2 for any other flag.
		if (flag == 1) {
			return totalTrue;
		}
		return count;
	}

	@Override
	public int initTables() {
		WitcureDbHelper dbHelper = WitcureDbHelper.getInstance(getContext());
		try {
			// Reads all rows first and then deletes each one by _id; the method returns 0 whether
			// or not the read succeeds.
			List<LTSubjectSign> list = dbHelper.getSubjectSignDao().queryForAll();
			if (list != null && list.size() > 0) {
				for (LTSubjectSign subjectSign : list) {
					this.deleteById(subjectSign.get_id());
				}
			}
		} catch (SQLException e) {
			LogUtils.error(e.getMessage());
		}
		return 0;
	}

	/**
	 * 保存或修改
	 */
	public int saveOrUpdate(LTSubjectSign subjectSign) {

		WitcureDbHelper dbHelper = WitcureDbHelper.getInstance(getContext());
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userId", subjectSign.getUserId());
			map.put("subjectId", subjectSign.getSubjectId());
			// queryByConditions handles its own errors and yields null, which sends the call to
			// the insert branch; the catch below covers the update.
			List<LTSubjectSign> list = this.queryByConditions(map);
			if (list != null && list.size() > 0) {
				// 有记录，则更新
				subjectSign.set_id(list.get(0).get_id());
				for (int i = 1; i < list.size(); i++) {
					// 其它都是多余的
					this.deleteById(list.get(i).get_id());
				}
				return dbHelper.getSubjectSignDao().update(subjectSign);
			} else {
				// 无记录，则新增
				return this.save(subjectSign);
			}
		} catch (SQLException e) {
			LogUtils.error(e.getMessage());
		}
		return 0;
	}

	@SuppressWarnings("unchecked")
	public LTSubjectSign findById(Integer id, Class<LTSubjectSign> clazz) {
		WitcureDbHelper dbHelper = WitcureDbHelper.getInstance(getContext());

		try {
			return dbHelper.getSubjectSignDao().queryForId(id);
		} catch (SQLException e) {
			LogUtils.error(e.getMessage());
		}
		return null;
	}

	@Override
	public int deleteById(Integer id) {
		WitcureDbHelper dbHelper = WitcureDbHelper.getInstance(getContext());

		try {
			return dbHelper.getSubjectSignDao().deleteById(id);
		} catch (SQLException e) {
			LogUtils.error(e.getMessage());
		}
		return 0;
	}

	public LTSubjectSign findByObject(Object obj, Class<LTSubjectSign> clazz) {
		return null;
	}
}
