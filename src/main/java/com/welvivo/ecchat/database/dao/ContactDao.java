/*
 * Stores address-book contacts through an ORMLite DAO, scoping rows to the logged-in VoIP account.
 * Each override first calls the matching base-class method and continues only when it returns 0 or
 * non-null. Reads that go through queryByConditions add a userId condition, while queryByField,
 * queryById and deleteById go straight to the ORMLite DAO without it. update acts as an upsert
 * keyed on contactid that also removes duplicate rows, and initTables clears the current account's
 * contacts.
 */
package com.welvivo.ecchat.database.dao;

import android.content.Context;
import android.text.TextUtils;

import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.database.BaseOrmliteDao;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.ecchat.bean.LiteContacts;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通讯录
 */
public class ContactDao extends BaseOrmliteDao<LiteContacts> {

    public ContactDao(Context context){
        super(context);
    }
    /**
     * Returns the first match for the id within the current account, or null for an empty id or no
     * match.
     */
    public LiteContacts findByContactId(String contactid){
        if(TextUtils.isEmpty(contactid)){
            return null;
        }
        HashMap<String,Object> conditionMap=new HashMap<String,Object>();
        conditionMap.put("contactid",contactid);
        List<LiteContacts> contacts=queryByConditions(conditionMap);
        if(contacts!=null && contacts.size()>0){
            return contacts.get(0);
        }
         return null;
    }

    /**
     * All three conditions must match, so only rows whose remark equals "mycontact" are returned;
     * either empty argument gives null.
     */
    public List<LiteContacts> queryByDepartment(String hospitalDepartmentName, String hospitalDepartmentId){
        if(TextUtils.isEmpty(hospitalDepartmentName)||TextUtils.isEmpty(hospitalDepartmentId)){
            return null;
        }
        HashMap<String,Object> conditionMap=new HashMap<String,Object>();
        conditionMap.put("hospitalDepartmentName",hospitalDepartmentName);
        conditionMap.put("hospitalDepartmentId",hospitalDepartmentId);
        conditionMap.put("remark","mycontact");
        return queryByConditions(conditionMap);
    }

    @Override
    public int insert(LiteContacts entity) {
        // Any non-zero result from the base check aborts with -1 before the row is written.
        int result=super.insert(entity);
        if(result!=0){
            return -1;
        }
        try {
            // The row is stamped with the current account so queryByConditions will find it later.
            entity.setUserId(AppUtils.current.getVoipAccount());
            return helper.getContactsDao().create(entity);
        }catch (SQLException ex){
            LogUtils.error(ex.getMessage());
            return -1;
        }
    }

    @Override
    public List<LiteContacts> queryByConditions(HashMap<String, Object> conditionMap) {
        if(super.queryByConditions(conditionMap)==null){
            return null;
        }
        try {
            // This mutates the caller's map, so a reused map keeps the userId entry; an empty map
            // therefore returns every row of the current account.
            conditionMap.put("userId",AppUtils.current.getVoipAccount());
            return helper.getContactsDao().queryForFieldValues(conditionMap);
        }catch (SQLException ex){
            LogUtils.error(ex.getMessage());
            return null;
        }
    }

    /**
     * Case-sensitive substring match on the usable name; returns null for empty input or no
     * contacts, but an empty list when contacts exist and none match.
     */
    public List<LiteContacts> searchByName(String usableName){
        if(TextUtils.isEmpty(usableName)){
            return null;
        }
        List<LiteContacts> contactsList=queryAll();
        if(contactsList==null || contactsList.size()<=0){
            return  null;
        }
        List<LiteContacts> searchContacts=new ArrayList<LiteContacts>();
        for(LiteContacts c:contactsList){
            if(c==null){
                continue;
            }
            String contactRealName=c.getUsableName();
            if(TextUtils.isEmpty(contactRealName)){
                continue;
            }
            if(contactRealName.contains(usableName)){
                searchContacts.add(c);
            }
        }
        return searchContacts;
    }
    @Override
    public List<LiteContacts> queryAll() {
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
     * The key is treated as a contactid, as in findByContactId, but without the empty-string
     * check.
     */
    @Override
    public LiteContacts queryByObject(Object contactid, Class<LiteContacts> type) {
        if(super.queryByObject(contactid,type)==null){
            return null;
        }
        HashMap<String,Object> conditionMap=new HashMap<String,Object>();
        conditionMap.put("contactid",contactid);
        List<LiteContacts> contacts=queryByConditions(conditionMap);
        if(contacts!=null && contacts.size()>0){
            return contacts.get(0);
        }
        return null;
    }

    @Override
    public List<LiteContacts> queryByField(String fieldName, Object fieldValue) {
        if(super.queryByField(fieldName,fieldValue)==null){
            return null;
        }
        try {
            // No userId condition is added here, so rows of other accounts can match.
            return helper.getContactsDao().queryForEq(fieldName,fieldValue);
        }catch (SQLException ex){
            LogUtils.error(ex.getMessage());
            return null;
        }
    }

    @Override
    public LiteContacts queryById(Integer _id, Class<LiteContacts> type) {
        if(super.queryById(_id,type)==null){
            return null;
        }
        try {
            return helper.getContactsDao().queryForId(_id);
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
            return helper.getContactsDao().deleteById(_id);
        }catch (SQLException ex){
            LogUtils.error(ex.getMessage());
            return -1;
        }
    }

    @Override
    public int update(LiteContacts entity) {
        int result=super.update(entity);
        if(result!=0){
            return -1;
        }
        try {
            entity.setUserId(AppUtils.current.getVoipAccount());
            HashMap<String,Object> conditionMap=new HashMap<String,Object>();
            conditionMap.put("contactid",entity.getContactid());
            // Looks up by contactid within the current account: with no match the entity is
            // inserted; with matches it takes the first row's _id, deletes the extra rows and
            // overwrites the first, so three rows with the same contactid leave one updated row.
            List<LiteContacts> contacts=queryByConditions(conditionMap);
            if(contacts!=null && contacts.size()>0){
                LiteContacts contact=contacts.get(0);
                if(contact==null){
                    return insert(entity);
                }else{
                    entity.set_id(contact.get_id());
                    for(int i=1;i<contacts.size();i++){
                        deleteById(contacts.get(i).get_id());
                    }
                    return helper.getContactsDao().update(entity);
                }
            }else{
                return insert(entity);
            }
        }catch (SQLException ex){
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
        // Deletes every row of the current account one by one and returns 0 whether or not any
        // existed.
        List<LiteContacts> contacts=queryAll();
        if(contacts==null || contacts.size()<=0){
            return 0;
        }
        for(LiteContacts c:contacts){
            deleteById(c.get_id());
        }
        return 0;
    }
}
