/*
 * Stores menu entries through the OrmLite DAO that WitcureDbHelper hands out, fetching the helper
 * afresh in each method. Reads and deletes log SQLException and return null or 0, so callers
 * cannot tell a failure from an empty result. saveOrUpdate builds on queryByConditions,
 * deleteById, insert and the DAO's update to keep at most one row per functionId.
 */
package com.welvivo.angelassistant.database.dao;

import android.content.Context;

import com.welvivo.angelassistant.bean.MenuBean;
import com.welvivo.angelassistant.database.OrmDao;
import com.welvivo.angelassistant.database.WitcureDbHelper;
import com.welvivo.angelassistant.utils.LogUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * 数据操作实现类
 */
public class LTMenuDao implements OrmDao<MenuBean> {

    private Context context = null;

    public LTMenuDao(Context context) {
        this.context = context;
    }

    @Override
    public int insert(MenuBean menu) {
        //获取OrmLite帮助类实例
        WitcureDbHelper helper = WitcureDbHelper.getInstance(context);
        try {
            // create returns the number of rows written, normally 1; failures print the stack
            // trace and fall through to 0.
            return helper.getMenuDao().create(menu);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public List queryByConditions(HashMap conditions) {
        //获取OrmLite助手类
        WitcureDbHelper helper = WitcureDbHelper.getInstance(context);
        List values = null;
        try {
            // The map's keys are column names and each entry's value must match, all entries
            // combined with AND.
            values = helper.getMenuDao().queryForFieldValues(conditions);
        } catch (SQLException e) {
            LogUtils.error(e.getMessage());
        }
        return values;
    }

    @Override
    public List<MenuBean> queryAll() {
        //获取OrmLite助手类
        WitcureDbHelper helper = WitcureDbHelper.getInstance(context);
        List<MenuBean> values = null;
        try {
            values = helper.getMenuDao().queryForAll();
        } catch (SQLException e) {
            LogUtils.error(e.getMessage());
        }
        return values;
    }

    @Override
    public MenuBean queryById(Integer id, Class<MenuBean> tbClass) {
        //获取OrmLite助手类
        WitcureDbHelper helper = WitcureDbHelper.getInstance(context);
        MenuBean values = null;
        try {
            values = helper.getMenuDao().queryForId(id);
        } catch (SQLException e) {
            LogUtils.error(e.getMessage());
        }
        return values;
    }

    @Override
    public int deleteById(Integer id) {
        //获取OrmLite助手类
        WitcureDbHelper helper = WitcureDbHelper.getInstance(context);
        int values = 0;
        try {
            // Returns rows removed: 0 both when no row has that id and when the delete fails.
            values = helper.getMenuDao().deleteById(id);
        } catch (SQLException e) {
            LogUtils.error(e.getMessage());
        }
        return values;
    }

    /**
     * Writes the row with the bean's _id. Returns the update count, or 0 on SQLException.
     */
    @Override
    public int update(MenuBean item) {
        WitcureDbHelper helper = WitcureDbHelper.getInstance(context);
        try {
            return helper.getMenuDao().update(item);
        } catch (SQLException e) {
            LogUtils.error(e.getMessage());
        }
        return 0;
    }

    /**
     * Treats functionId as the key. Example: rows with _id 4, 9 and 12 share functionId 7; the
     * menu takes _id 4, rows 9 and 12 are deleted, and row 4 is overwritten.
     */
    public int saveOrUpdate(MenuBean menu) {
        //获取OrmLite助手类
        WitcureDbHelper helper = WitcureDbHelper.getInstance(context);
        int value = 0;
        try {
            HashMap condition = new HashMap();
            condition.put("functionId", menu.getFunctionId());
            List<MenuBean> result = queryByConditions(condition);
            if (result != null && result.size() > 0) {
                // Copying the surviving row's _id is what makes the later update target that row,
                // since update matches by id.
                menu.set_id(result.get(0).get_id());
                if (result.size()>1){//删除冗余数据
                    for (int i=1;i<result.size();i++){
                        deleteById(result.get(i).get_id());
                    }
                }
                value = helper.getMenuDao().update(menu);
            }else {
                // Reached both when nothing matches and when the query failed and returned null.
                value = insert(menu);
            }
        } catch (SQLException e) {
            LogUtils.error(e.getMessage());
        }
        return value;
    }

    /**
     * Stubs: queryByField and queryByObject always return null, and initTables always returns 0.
     */
    @Override
    public List<MenuBean> queryByField(String field, Object obj) {
        return null;
    }

    @Override
    public int initTables() {
        return 0;
    }

    @Override
    public MenuBean queryByObject(Object object, Class<MenuBean> tbClass) {
        return null;
    }
}
