/*
 * Stores address-book departments through an ORMLite DAO, scoping rows to the logged-in VoIP
 * account in the same way as the contact table. Each override runs the base-class check first and
 * stops on a non-zero or null result. queryByConditions adds a userId condition, while the field,
 * id and delete calls do not. update matches on both departmentid and departmentName and inserts
 * only when no row matches.
 */
package com.welvivo.ecchat.database.dao;

import android.content.Context;

import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.database.BaseOrmliteDao;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.ecchat.bean.LiteDepartment;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * 通讯录部门
 */
public class DepartmentDao extends BaseOrmliteDao<LiteDepartment> {


    public DepartmentDao(Context context){
        super(context);
    }
    @Override
    public int insert(LiteDepartment entity) {
        // A non-zero base result aborts with -1 before the row is written.
        int result=super.insert(entity);
        if(result!=0){
            return -1;
        }
        try {
            // Stamps the row with the current account before create so scoped queries find it.
            entity.setUserId(AppUtils.current.getVoipAccount());
            return helper.getDepartmentDao().create(entity);
        }catch (SQLException ex){
            LogUtils.error(ex.getMessage());
            return -1;
        }
    }

    @Override
    public List<LiteDepartment> queryByConditions(HashMap<String, Object> conditionMap) {
        if(super.queryByConditions(conditionMap)==null){
            return null;
        }
        try {
            // Adds userId to the caller's map in place, so an empty map yields all departments of
            // the current account.
            conditionMap.put("userId",AppUtils.current.getVoipAccount());
            return helper.getDepartmentDao().queryForFieldValues(conditionMap);
        }catch (SQLException ex){
            LogUtils.error(ex.getMessage());
            return null;
        }
    }

    @Override
    public List<LiteDepartment> queryAll() {
        if(super.queryAll()==null){
            return null;
        }
        try {
            HashMap<String,Object> conditionMap=new HashMap<String,Object>();
            return queryByConditions(conditionMap);
        }catch (Exception ex){
            LogUtils.error(ex.getMessage());
            return null;
        }
    }

    /**
     * The key is matched against departmentName, so the first department with that name in the
     * current account is returned.
     */
    @Override
    public LiteDepartment queryByObject(Object departmentName, Class<LiteDepartment> type) {
        if(super.queryByObject(departmentName,type)==null){
            return null;
        }
        HashMap<String,Object> conditionMap=new HashMap<String,Object>();
        conditionMap.put("departmentName",departmentName);
        List<LiteDepartment> departments=queryByConditions(conditionMap);
        if(departments!=null && departments.size()>0){
            return departments.get(0);
        }
        return null;
    }

    @Override
    public List<LiteDepartment> queryByField(String fieldName, Object fieldValue) {
        if(super.queryByField(fieldName,fieldValue)==null){
            return null;
        }
        try {
            // Not scoped by userId, unlike queryByConditions.
            return helper.getDepartmentDao().queryForEq(fieldName,fieldValue);
        }catch (SQLException ex){
            LogUtils.error(ex.getMessage());
            return null;
        }
    }

    @Override
    public LiteDepartment queryById(Integer _id, Class<LiteDepartment> type) {
        if(super.queryById(_id,type)==null){
            return null;
        }
        try {
            return helper.getDepartmentDao().queryForId(_id);
        }catch (SQLException ex){
            LogUtils.error(ex.getMessage());
            return null;
        }
    }

    @Override
    public int deleteById(Integer _id) {
        if(super.deleteById(_id)!=0){
            return -1;
        }
        try {
            return helper.getDepartmentDao().deleteById(_id);
        }catch (SQLException ex){
            LogUtils.error(ex.getMessage());
            return -1;
        }
    }

    @Override
    public int update(LiteDepartment entity) {
        int result=super.update(entity);
        if(result!=0){
            return -1;
        }
        try {
            entity.setUserId(AppUtils.current.getVoipAccount());
            HashMap<String,Object> conditionMap=new HashMap<String,Object>();
            // Both id and name must match, so a department whose name changed is not found and
            // gets inserted as a new row.
            conditionMap.put("departmentid",entity.getDepartmentid());
            conditionMap.put("departmentName",entity.getDepartmentName());
            List<LiteDepartment> departments=queryByConditions(conditionMap);
            if(departments!=null && departments.size()>0){
                LiteDepartment department=departments.get(0);
                if(department==null){
                    return insert(entity);
                }else{
                    // 已存在时只清除重复记录，不更新
                    for(int i=1;i<departments.size();i++){
                        deleteById(departments.get(i).get_id());
                    }
                    // Returns 1 as a fixed success value rather than a DAO row count.
                    return 1;
                }
            }else{
                return insert(entity);
            }
        }catch (Exception ex){
            LogUtils.error(ex.getMessage());
            return -1;
        }
    }

    @Override
    public int initTables() {
        int res=super.initTables();
        if(res!=0){
            return -1;
        }
        // Clears all departments of the current account after the base check and returns 0 even
        // when the table was empty.
        List<LiteDepartment> departments=queryAll();
        if(departments==null || departments.size()<=0){
            return 0;
        }
        for(LiteDepartment d:departments){
            deleteById(d.get_id());
        }
        return 0;
    }
}
