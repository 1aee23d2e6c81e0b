/*
 * Reads and writes LTSubjectPackage rows through the package DAO of the shared WitcureDbHelper.
 * update() upserts on the id and userId columns, keeping the first matching row and deleting the
 * others, and initTables() empties the table row by row through deleteById.
 */
package com.welvivo.angelassistant.plugins.libtest.db.dao;

import android.content.Context;

import com.welvivo.angelassistant.database.WitcureDbHelper;
import com.welvivo.angelassistant.database.OrmDao;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubjectPackage;
import com.welvivo.angelassistant.utils.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * DAO for subject packages. Each call fetches the WitcureDbHelper singleton, and SQL errors are
 * logged and turned into 0 or null.
 */
public class LTSubjectPackageDao implements OrmDao<LTSubjectPackage> {

    /**
     * Handed to WitcureDbHelper.getInstance on every call; setContext replaces it.
     */
    private Context context = null;


    public LTSubjectPackageDao(Context context) {
        super();
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public int insert(LTSubjectPackage entity) {
        WitcureDbHelper dbHelper = WitcureDbHelper.getInstance(getContext());
        try {
            // Returns OrmLite's count of created rows; 0 after a logged SQL failure.
            return dbHelper.getSubjectPackageDao().create(entity);
        } catch (java.sql.SQLException e) {
            LogUtils.error(e.getMessage());
        }
        return 0;
    }

    /**
     * 根据条件查询
     *
     * @param conditions 待查询条件
     */
    @Override
    public List queryByConditions(HashMap conditions) {
        WitcureDbHelper dbHelper = WitcureDbHelper.getInstance(getContext());
        try {
            // A row must match every column-value entry in the map; null on SQL failure.
            return dbHelper.getSubjectPackageDao().queryForFieldValues(conditions);
        } catch (java.sql.SQLException e) {
            LogUtils.error(e.getMessage());
        }
        return null;
    }

    @Override
    public List<LTSubjectPackage> queryAll() {
        WitcureDbHelper dbHelper = WitcureDbHelper.getInstance(getContext());
        try {
            return dbHelper.getSubjectPackageDao().queryForAll();
        } catch (java.sql.SQLException e) {
            LogUtils.error(e.getMessage());
        }
        return null;
    }

    @Override
    public LTSubjectPackage queryById(Integer current, Class<LTSubjectPackage> clazz) {
        WitcureDbHelper dbHelper = WitcureDbHelper.getInstance(getContext());
        try {
            return dbHelper.getSubjectPackageDao().queryForId(current);
        } catch (java.sql.SQLException e) {
            LogUtils.error(e.getMessage());
        }
        return null;
    }

    @Override
    public LTSubjectPackage queryByObject(Object object, Class<LTSubjectPackage> clazz) {
        // Always returns null.
        return null;
    }

    @Override
    public List<LTSubjectPackage> queryByField(String string, Object value) {
        WitcureDbHelper dbHelper = WitcureDbHelper.getInstance(getContext());
        try {
            List<LTSubjectPackage> result = dbHelper.getSubjectPackageDao().queryForEq(string, value);
            return result;
        } catch (java.sql.SQLException e) {
            LogUtils.error(e.getMessage());
        }
        return null;
    }

    @Override
    public int initTables() {
        // Loads every package and deletes each one by its _id, so 3 stored rows mean 3 separate
        // deletes. Returns 0 whether or not anything was removed, and a failed delete is logged
        // and skipped.
        WitcureDbHelper dbHelper = WitcureDbHelper.getInstance(getContext());
        try {
            List<LTSubjectPackage> list = dbHelper.getSubjectPackageDao().queryForAll();
            if (list != null && list.size() > 0) {
                Iterator<LTSubjectPackage> it = list.iterator();
                while (it.hasNext()) {
                    LTSubjectPackage pkg = it.next();
                    deleteById(pkg.get_id());
                }
            }
        } catch (java.sql.SQLException e) {
            LogUtils.error(e.getMessage());
        }
        return 0;
    }

    @Override
    public int deleteById(Integer id) {
        WitcureDbHelper dbHelper = WitcureDbHelper.getInstance(getContext());
        try {
            // Returns the number of rows removed; 0 when none matched or the delete fails.
            return dbHelper.getSubjectPackageDao().deleteById(id);
        } catch (java.sql.SQLException e) {
            LogUtils.error(e.getMessage());
        }
        return 0;
    }

    @Override
    public int update(LTSubjectPackage entity) {
        // A null entity is reported as -1, apart from the 0 returned on SQL failure.
        if (entity == null) {
            return -1;
        }
        WitcureDbHelper dbHelper = WitcureDbHelper.getInstance(getContext());
        try {
            // Matches on the id and userId columns. The first match's _id is written into the
            // entity so the DAO update overwrites that row, and later matches are deleted; two
            // matches, for example, leave one updated row and return 1. With no match the entity
            // is inserted instead.
            HashMap queryParams = new HashMap();
            queryParams.put("id", entity.getId());
            queryParams.put("userId", entity.getUserId());
            List<LTSubjectPackage> result = queryByConditions(queryParams);
            if (result != null && result.size() > 0) {
                entity.set_id(result.get(0).get_id());
                for (int i = 1; i < result.size(); i++) {
                    deleteById(result.get(i).get_id());
                }
                return dbHelper.getSubjectPackageDao().update(entity);
            } else {
                return insert(entity);
            }
        } catch (java.sql.SQLException e) {
            LogUtils.error(e.getMessage());
        }
        return 0;
    }

}
