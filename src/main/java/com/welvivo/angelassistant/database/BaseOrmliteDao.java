/*
 * Shared base for entity DAOs built on the ORMLite helper. Every operation first calls getHelper,
 * which lazily fetches the WitcureDbHelper singleton through the stored context, and most then
 * require the VoIP account to be logged in. When a check fails, writes return -1 and reads return
 * null. When the checks pass, they return 0, an empty list, or a new instance of the given class.
 */
package com.welvivo.angelassistant.database;

import android.content.Context;

import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.ecchat.database.AccountState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 该类为ormlite框架的dao基类
 *
 * @param <T>
 */
public abstract class BaseOrmliteDao<T> implements OrmDao<T> {

	protected Context context = null;

	protected WitcureDbHelper helper = null;

	public BaseOrmliteDao(Context context) {
		this.context = context;
	}

	/**
	 * 获取当前应用程序的Context
	 * 
	 * @return context
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * Set 用户期望的应用程序Context对象
	 * 
	 * @param context
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 获取ORMLite帮助类
	 * 
	 * @return WitcureDbHelper
	 */
	public WitcureDbHelper getHelper() {
		// The helper is cached after the first lookup, so a later setContext does not change which
		// helper is used; with no context, null is returned and nothing is cached.
		if (helper == null) {
			if (getContext() == null)
				return null;
			helper = WitcureDbHelper.getInstance(getContext());
			return helper;
		} else {
			return helper;
		}
	}

	@Override
	public int insert(T item) {
		helper = getHelper();
		if (helper == null)
			return -1;
		if (item == null || !AccountState.isVoipLoggedIn(getContext()))
			return -1;

		return 0;
	}

	@Override
	public List<T> queryByConditions(HashMap<String, Object> conditions) {
		helper = getHelper();
		if (helper == null)
			return null;
		if (conditions == null || !AccountState.isVoipLoggedIn(getContext()))
			return null;
		return new ArrayList<T>();
	}

	@Override
	public List<T> queryAll() {
		helper = getHelper();
		if (helper == null)
			return null;
		if (!AccountState.isVoipLoggedIn(getContext()))
			return null;
		return new ArrayList<T>();
	}

	@Override
	public T queryByObject(Object id, Class<T> clazz) {
		helper = getHelper();
		if (helper == null)
			return null;
		if (id == null || !AccountState.isVoipLoggedIn(getContext()))
			return null;
		// No database read happens here: once the checks pass, the result is a new instance made
		// through the class's no-argument constructor, and reflection failures are logged and
		// become null.
		try {
        return clazz.newInstance();
        } catch (InstantiationException e) {
            LogUtils.error(e.getMessage());
            return null;
        } catch (IllegalAccessException e) {
            LogUtils.error(e.getMessage());
            return null;
		}
	}
	
	@Override
    public T queryById(Integer id, Class<T> clazz) {
        helper = getHelper();
        if (helper == null)
            return null;
        if (id == null || !AccountState.isVoipLoggedIn(getContext()))
            return null;
        
        try {
            return clazz.newInstance();
        } catch (InstantiationException e) {
            LogUtils.error(e.getMessage());
            return null;
        } catch (IllegalAccessException e) {
            LogUtils.error(e.getMessage());
            return null;
        }
    }

	/**
	 * Unlike the other queries, this one skips the login check and ignores both arguments,
	 * returning an empty list whenever a helper exists.
	 */
	@Override
	public List<T> queryByField(String fieldName, Object value) {
		helper = getHelper();
		if (helper == null)
			return null;
		return new ArrayList<T>();
	}

	@Override
	public int initTables() {
		helper = getHelper();
		if (helper == null)
			return -1;
		if (!AccountState.isVoipLoggedIn(getContext()))
			return -1;
		return 0;
	}

	@Override
	public int deleteById(Integer id) {
		// Only the helper is checked, so any id, including null, yields 0 once a helper exists.
		helper = getHelper();
		if (helper == null)
			return -1;

		return 0;
	}

	@Override
	public int update(T item) {
		helper = getHelper();
		if (helper == null)
			return -1;
		if (item == null || !AccountState.isVoipLoggedIn(getContext()))
			return -1;

		return 0;
	}

}
