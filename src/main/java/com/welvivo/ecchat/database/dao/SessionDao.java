/*
 * Stores, finds and deletes chat session rows through the ORMLite session DAO that the inherited
 * helper supplies. Each operation first runs the matching base-class check and returns -1 or null
 * when that check fails; SQL errors are logged and turned into the same failure values. Inserts,
 * and queries that go through queryByConditions, are tied to the account returned by
 * AppUtils.current.getVoipAccount(). Lookups by sessionId rely on queryByConditions, and
 * saveOrUpdate builds on it to merge rows that share a sessionId into one. The Object-typed
 * overrides cast and pass the call to the typed methods.
 */
package com.welvivo.ecchat.database.dao;

import android.content.Context;
import android.text.TextUtils;

import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.database.BaseOrmliteDao;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.ecchat.bean.LiteSession;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * 会话表数据库操作类
 */
public class SessionDao extends BaseOrmliteDao {
	public SessionDao(Context context) {
		super(context);
	}

	@Override
	public int insert(Object obj) {
		// Any object that is not a LiteSession throws ClassCastException here.
		return save((LiteSession) obj);
	}

	/**
	 * 往数据库新增数据
	 * @param object
	 * @return >=0成功，否则失败
	 */
	public int save(LiteSession object) {
		// A nonzero result from the base check stops the insert before the table is touched.
		if (super.insert(object) != 0) {
			return -1;
		}
		// 设置对应用户
		object.setUserId(AppUtils.current.getVoipAccount());
		try {
			// The object's userId was set just above, so user-scoped queries can find the new row.
			// The result is the row count from create, and an SQLException gives -1.
			return helper.getSessionDao().create(object);
		} catch (SQLException e) {
			LogUtils.error(e.getMessage());
		}
		return -1;
	}

	/**
	 * 根据条件从数据库查询数据
	 * @param hashMap
	 * @return
	 */
	@Override
	public List queryByConditions(HashMap hashMap) {
		if (super.queryByConditions(hashMap) == null) {
			return null;
		}
		// The caller's map is changed in place, and any userId it already held is replaced by the
		// current account.
		try {
			// 查询的条件会话必须是对应用户的
			hashMap.put("userId", AppUtils.current.getVoipAccount());
			// queryForFieldValues joins all map entries as equality conditions, so a match needs
			// the sessionId (or other keys) and the userId.
			return helper.getSessionDao().queryForFieldValues(hashMap);
		} catch (SQLException e) {
			LogUtils.error(e.getMessage());
			return null;
		}
	}

	@Override
	public List<LiteSession> queryAll() {
		if (super.queryAll() == null){
			return null;
		}
		try {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("userId", AppUtils.current.getVoipAccount());
			// queryByConditions puts userId again, so the result is every session of the current
			// account.
			return this.queryByConditions(hashMap);
		} catch (Exception e) {
			LogUtils.error(e.getMessage());
		}

		return null;
	}

	/**
	 * 根据字段从数据库查询数据，字段定义在注解中
	 * @param field key 字段
	 * @param value 字段值
	 * @return List的查询结果
	 */
	@Override
	public List<LiteSession> queryByField(String field, Object value) {
		if (super.queryByField(field, value) == null) {
			return null;
		}
		try {
			// This lookup does not add the userId condition, so it can return rows of any account.
			return helper.getSessionDao().queryForEq(field, value);
		} catch (SQLException e) {
			LogUtils.error(e.getMessage());
			return null;
		}
	}

	@Override
	public Object queryById(Integer id, Class clazz) {
		return findById(id, clazz);
	}

	/**
	 * 根据主键从数据库查询数据
	 * @param id 数据库主键
	 * @return 实体类查询结果
	 */
	public LiteSession findById(Integer id, Class<LiteSession> clazz) {
		if (super.queryById(id, clazz) == null) {
			return null;
		}
		try {
			// The lookup uses the primary key only, with no user filter. It returns null when no
			// row has that id.
			return helper.getSessionDao().queryForId(id);
		} catch (SQLException e) {
			LogUtils.error(e.getMessage());
			return null;
		}
	}

	/**
	 * 根据主键删除数据库对应数据
	 * @return > = 0:成功，其余失败
	 */
	@Override
	public int deleteById(Integer obj) {
		if (super.deleteById(obj) != 0) {
			return -1;
		}
		try {
			// The result is the number of rows deleted, so a missing id gives 0, which still falls
			// in the ">= 0" success range.
			return helper.getSessionDao().deleteById(obj);
		} catch (SQLException e) {
			LogUtils.error(e.getMessage());
		}
		return -1;
	}

	@Override
	public int update(Object obj) {
		return saveOrUpdate((LiteSession) obj);
	}

	/**
	 * 更新或者新增，有则更新，无则新增
	 * @param object
	 * @return >=0成功 否则失败
	 */
	public int saveOrUpdate(LiteSession object) {
		if (super.update(object) != 0) {
			return -1;
		}
		try {
			// The userId is set first so that the update below also writes the current account.
			object.setUserId(AppUtils.current.getVoipAccount());
			HashMap<String, Object> hashMap = new HashMap();
			hashMap.put("sessionId", object.getSessionId());
			List<LiteSession> list = queryByConditions(hashMap);
			// A null list from a failed query is handled like an empty one, so the object is
			// inserted as new.
			if (null != list && list.size() > 0) {
				LiteSession oldSession = list.get(0);
				if (oldSession == null) {
					return save(object);
				} else {
					// For example, rows 4, 7 and 9 all holding the same sessionId: the object
					// takes _id 4, rows 7 and 9 are deleted, and row 4 is overwritten.
					object.set_id(oldSession.get_id());
					// 更新会话的时候，如果数据库有相同的会话，全部删除，修改之后只保留一个
					for(int i=1;i<list.size();i++){
						// The results of these deletions are not checked.
						deleteById(list.get(i).get_id());
					}
					// ORMLite updates the row matching the object's _id and returns the number of
					// rows changed.
					return helper.getSessionDao().update(object);
				}
			} else {
				return save(object);
			}
		} catch (SQLException e) {
			LogUtils.error(e.getMessage());
		}
		return -1;
	}

	@Override
	public Object queryByObject(Object obj, Class clazz) {
		return findByObject(obj, clazz);
	}

	public LiteSession findByObject(Object obj, Class<LiteSession> clazz) {
		if (super.queryByObject(obj, clazz) == null) {
			return null;
		}
		HashMap<String, Object> hashMap = new HashMap();
		// obj itself is used as the sessionId value, so it should be the session's id and not a
		// LiteSession.
		hashMap.put("sessionId", obj);
		List<LiteSession> list = queryByConditions(hashMap);
		if (null != list && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * 初始化表信息
	 * @return
	 */
	@Override
	public int initTables() {
		if (super.initTables() != 0) {
			return -1;
		}
		//删除对应账号的所有数据
		List<LiteSession> list = this.queryAll();
		if (null != list && list.size() > 0) {
			for (LiteSession session : list) {
				// The result of each delete is ignored, and 0 is returned even when some of them
				// fail.
				deleteById(session.get_id());
			}
		}

		return 0;
	}

	/**
	 * 根据sessionId从数据库删除数据
	 */
	public int deleteBySessionId(String sessionId) {
		if (TextUtils.isEmpty(sessionId)) {
			return -1;
		}
		LiteSession session = findBySessionId(sessionId);
		// A row without a primary key cannot be deleted through deleteById, so it counts as not
		// found.
		if (session == null || session.get_id() == null) {
			return -1;
		}
		return deleteById(session.get_id());
	}

	/**
	 * 根据sessionId从数据库查询数据
	 */
	public LiteSession findBySessionId(String sessionId) {
		if (TextUtils.isEmpty(sessionId)) {
			return null;
		}
		HashMap<String, Object> hashMap = new HashMap();
		hashMap.put("sessionId", sessionId);
		List<LiteSession> list = queryByConditions(hashMap);
		if (null != list && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * 从所有的会话获取总未读消息数
	 * @return
	 */
	public int getTotalUnreadCount() {
		List<LiteSession> list = this.queryAll();
		int total = 0;
		// For example, unread counts 2, 0 and 5 give 7. Null entries are skipped, and a null or
		// empty list gives 0.
		if (null != list && list.size() > 0) {
			for (LiteSession session : list) {
				if (session != null) {
					total += session.getUnreadCount();
				}
			}
			return total;
		}
		return 0;
	}
}
