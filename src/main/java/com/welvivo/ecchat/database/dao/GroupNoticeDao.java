/*
 * Stores group notices through an ORMLite DAO, scoping rows to the logged-in VoIP account. Each
 * override runs the base-class check first. queryByConditions adds a userId condition, while
 * queryByField, queryById and deleteById do not. Notices are identified by notice_id, which insert
 * always generates afresh, and update uses that id to upsert and remove duplicates.
 */
package com.welvivo.ecchat.database.dao;

import android.content.Context;
import android.text.TextUtils;

import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.database.BaseOrmliteDao;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.ecchat.bean.DemoGroupNotice;
import com.welvivo.ecchat.utils.TextLengthUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * 群组通知表
 */
public class GroupNoticeDao extends BaseOrmliteDao<DemoGroupNotice> {

    public GroupNoticeDao(Context context){
        super(context);
    }

    @Override
    public int insert(DemoGroupNotice entity) {
        // A non-zero base result aborts with -1 before any field is set.
        int result=super.insert(entity);
        if(result!=0){
            return -1;
        }
        // Any notice_id set by the caller is replaced by one generated from the current time in
        // milliseconds, so the id is only known after insert has run.
        entity.setNotice_id(TextLengthUtils.generateId(System.currentTimeMillis()+""));
        entity.setUserId(AppUtils.current.getVoipAccount());
        try {
            return  helper.getNoticeDao().create(entity);
        }catch (SQLException ex){
            LogUtils.error(ex.getMessage());
            return -1;
        }
    }

    @Override
    public List<DemoGroupNotice> queryByConditions(HashMap<String, Object> conditionMap) {
        if(super.queryByConditions(conditionMap)==null){
            return null;
        }
        try {
            // Mutates the caller's map by adding userId, so an empty map returns all notices of
            // the current account.
            conditionMap.put("userId",AppUtils.current.getVoipAccount());
            return helper.getNoticeDao().queryForFieldValues(conditionMap);
        }catch (SQLException ex){
            LogUtils.error(ex.getMessage());
            return null;
        }
    }

    @Override
    public List<DemoGroupNotice> queryAll() {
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
     * Same lookup as findByNoticeId but without the empty-id check.
     */
    @Override
    public DemoGroupNotice queryByObject(Object noticeId, Class<DemoGroupNotice> type) {
        if(super.queryByObject(noticeId,type)==null){
            return null;
        }
        HashMap<String,Object> conditionMap=new HashMap<String,Object>();
        conditionMap.put("notice_id",noticeId);
        List<DemoGroupNotice> notices=queryByConditions(conditionMap);
        if(notices!=null && notices.size()>0){
            return notices.get(0);
        }
        return null;
    }

    /**
     * Returns the first notice with this id in the current account, or null for an empty id or no
     * match.
     */
    public DemoGroupNotice findByNoticeId(String noticeId){
        if (TextUtils.isEmpty(noticeId)){
            return null;
        }
        HashMap<String,Object> map = new HashMap<>();
        map.put("notice_id",noticeId);
        List<DemoGroupNotice> notices=queryByConditions(map);
        if(notices!=null && notices.size()>0){
            return notices.get(0);
        }
        return null;
    }
    @Override
    public List<DemoGroupNotice> queryByField(String fieldName, Object fieldValue) {
        if(super.queryByField(fieldName,fieldValue)==null){
            return null;
        }
        try {
            // Not limited to the current account.
            return helper.getNoticeDao().queryForEq(fieldName,fieldValue);
        }catch (SQLException ex){
            LogUtils.error(ex.getMessage());
            return null;
        }
    }

    @Override
    public DemoGroupNotice queryById(Integer _id, Class<DemoGroupNotice> type) {
        if(super.queryById(_id,type)==null){
            return null;
        }
        try {
            return helper.getNoticeDao().queryForId(_id);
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
            return helper.getNoticeDao().deleteById(_id);
        }catch (SQLException ex){
            LogUtils.error(ex.getMessage());
            return -1;
        }
    }

    @Override
    public int update(DemoGroupNotice entity) {
        int result=super.update(entity);
        if(result!=0){
            return -1;
        }
        try {
            entity.setUserId(AppUtils.current.getVoipAccount());
            HashMap<String,Object> conditionMap=new HashMap<String,Object>();
            conditionMap.put("notice_id",entity.getNotice_id());
            // Matched by notice_id within the current account: the first row's _id is reused,
            // extra rows are deleted and the first is overwritten; with no match, insert runs and
            // assigns a new notice_id, so the entity's id changes.
            List<DemoGroupNotice> notices=queryByConditions(conditionMap);
            if(notices!=null && notices.size()>0){
                DemoGroupNotice notice=notices.get(0);
                if(notice==null){
                    return insert(entity);
                }else{
                    entity.set_id(notice.get_id());
                    for(int i=1;i<notices.size();i++){
                        deleteById(notices.get(i).get_id());
                    }
                    return helper.getNoticeDao().update(entity);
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
        // Deletes each notice of the current account and returns 0 whether or not any rows
        // existed.
        List<DemoGroupNotice> notices=queryAll();
        if(notices==null || notices.size()<=0){
            return 0;
        }
        for(DemoGroupNotice notice:notices){
            deleteById(notice.get_id());
        }
        return 0;
    }
}
