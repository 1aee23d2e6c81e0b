/*
 * Reads and writes LTSubjectEntity rows, one answer record per user and question, through the
 * subject DAO of the shared WitcureDbHelper. Lookups are built as maps of column name to value and
 * passed to queryByConditions, and the finder methods turn empty results into null. update() works
 * as an upsert keyed on user, question and tree, and countDoneOrErrors tallies the records of the
 * logged-in user taken from AppUtils.current.
 */
package com.welvivo.angelassistant.plugins.libtest.db.dao;

import android.content.Context;

import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.database.WitcureDbHelper;
import com.welvivo.angelassistant.database.OrmDao;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubjectEntity;
import com.welvivo.angelassistant.utils.LogUtils;

import java.util.HashMap;
import java.util.List;

/**
 * DAO for per-user answer records. Each call fetches the WitcureDbHelper singleton, and SQL errors
 * turn into 0 or null.
 */
public class LTSubjectDao implements OrmDao<LTSubjectEntity> {

    /**
     * Passed to WitcureDbHelper.getInstance on every call; setContext can swap it between calls.
     */
    private Context context = null;


    public LTSubjectDao(Context context) {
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
    public int insert(LTSubjectEntity entity) {
        WitcureDbHelper dbHelper = WitcureDbHelper.getInstance(getContext());
        try {
            // Returns OrmLite's count of created rows, normally 1; on SQL failure the stack trace
            // is printed and 0 is returned.
            return dbHelper.getSubjectEntityDao().create(entity);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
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
            // Each map entry is a column name and a value, and a row must match all of them; null
            // on SQL failure.
            return dbHelper.getSubjectEntityDao().queryForFieldValues(conditions);
        } catch (java.sql.SQLException e) {
            LogUtils.error(e.getMessage());
        }
        return null;
    }

    @Override
    public List<LTSubjectEntity> queryAll() {
        WitcureDbHelper dbHelper = WitcureDbHelper.getInstance(getContext());
        try {
            return dbHelper.getSubjectEntityDao().queryForAll();
        } catch (java.sql.SQLException e) {
            LogUtils.error(e.getMessage());
        }
        return null;
    }

    @Override
    public LTSubjectEntity queryById(Integer current, Class<LTSubjectEntity> clazz) {
        WitcureDbHelper dbHelper = WitcureDbHelper.getInstance(getContext());
        try {
            // Looks up by the table's id column; clazz is not used.
            return dbHelper.getSubjectEntityDao().queryForId(current);
        } catch (java.sql.SQLException e) {
            LogUtils.error(e.getMessage());
        }
        return null;
    }

    @Override
    public LTSubjectEntity queryByObject(Object object, Class<LTSubjectEntity> clazz) {
        // Always returns null.
        return null;
    }

    /**
     * 根据用户和题目ID获得对应的题目信息
     *
     * @param tmId 题目ID
     * @param UserId 当前用户ID
     * @return LTSubjectEntity 题目
     */
    public LTSubjectEntity findByUserAndTmId(Long tmId, Long UserId) {
        // If several rows share this user and question, only the first one returned is used.
        if (tmId == null) {
            return null;
        }
        HashMap<String, Object> conditions = new HashMap<>();
        conditions.put("userId", UserId);
        conditions.put("tmId", tmId);
        List<LTSubjectEntity> result = queryByConditions(conditions);
        if (result != null && result.size() > 0) {
            return result.get(0);
        }
        return null;
    }


    /**
     * 根据用户和树ID进行查询
     *
     * @param UserId 用户ID
     * @param treeId 树ID
     * @return 题目列表
     */
    public List<LTSubjectEntity> findByUserAndTree(long UserId, long treeId) {
        HashMap<String, Object> conditions = new HashMap<>();
        conditions.put("userId", UserId);
        conditions.put("treeId", treeId);
        List<LTSubjectEntity> result = queryByConditions(conditions);
        // An empty match returns null instead of an empty list, so callers must check for null.
        if (result != null && result.size() > 0) {
            return result;
        }
        return null;
    }

    /**
     * 根据用户、树ID和tmTmid进行查询
     *
     * @param UserId 用户ID
     * @param treeId 树ID
     * @param tmTmid tmTmid字段值
     * @return 题目列表
     */
    public List<LTSubjectEntity> findByUserTreeAndTmTmid(long UserId, long treeId, Long tmTmid) {
        HashMap<String, Object> conditions = new HashMap<>();
        conditions.put("userId", UserId);
        conditions.put("treeId", treeId);
        conditions.put("tmTmid", tmTmid);
        List<LTSubjectEntity> result = queryByConditions(conditions);
        if (result != null && result.size() > 0) {
            return result;
        }
        return null;
    }

    /**
     * 统计题组中当前用户已做或做对的题目数
     *
     * @param subjectEntities 待统计题组
     * @param queryType 查询类型(1：已做题数 其他：正确题数)
     * @return 题目数
     */
    public int countDoneOrErrors(List<LTSubjectEntity> subjectEntities, int queryType) {
        // 题目不存在的情况
        if (subjectEntities.size() <= 0) {
            return 0;
        }
        // 获取一下用户ID
        Long userId = 0L;
        // With no current user the id stays 0L, so only records saved under user 0 are counted.
        if (AppUtils.current != null) {
            userId = AppUtils.current.id;
        }
        // 已做题数
        int doneCount = 0;
        // 做错题数
        int errorCount = 0;
        for (int i = 0; i < subjectEntities.size(); i++) {
            LTSubjectEntity thisEntity = subjectEntities.get(i);
            // One database lookup per question, so the cost grows with the size of the list.
            LTSubjectEntity userAnswer = this.findByUserAndTmId(thisEntity.getTmId(), userId);
            // 存在完成记录
            if (userAnswer != null) {
                if (userAnswer.isDone()) {
                    doneCount++;
                }
                if (userAnswer.isError()) {
                    errorCount++;
                }
            }
        }
        // Errors are counted whether or not a record is done. For example, 5 records with 4 done
        // and 1 error give 4 for type 1 and 3 for any other type.
        int correctCount = doneCount - errorCount;
        if (queryType == 1) {
            return doneCount;
        } else {
            return correctCount;
        }
    }

    @Override
    public List<LTSubjectEntity> queryByField(String string, Object value) {
        WitcureDbHelper dbHelper = WitcureDbHelper.getInstance(getContext());
        try {
            // Matches rows where the named column equals value; null on SQL failure.
            List<LTSubjectEntity> result = dbHelper.getSubjectEntityDao().queryForEq(string,value);
            return result;
        } catch (java.sql.SQLException e) {
            LogUtils.error(e.getMessage());
        }
        return null;
    }

    @Override
    public int initTables() {
        // No table set-up happens here; always returns 0.
        return 0;
    }

    @Override
    public int deleteById(Integer id) {
        WitcureDbHelper dbHelper = WitcureDbHelper.getInstance(getContext());
        try {
            // Returns the number of rows deleted, 0 when the id is absent or the delete fails.
            return dbHelper.getSubjectEntityDao().deleteById(id);
        } catch (java.sql.SQLException e) {
            LogUtils.error(e.getMessage());
        }
        return 0;
    }

    @Override
    public int update(LTSubjectEntity entity) {
        WitcureDbHelper dbHelper = WitcureDbHelper.getInstance(getContext());
        try {
            // Finds stored rows for the same user, question and tree. The first match's _id is
            // copied into the entity so the DAO update overwrites that row, and every later match
            // is deleted. Three matches, for example, delete two rows, update one and return 1.
            // With no match the entity is inserted. A null entity throws here.
            HashMap queryParams = new HashMap();
            queryParams.put("userId", entity.getUserId());
            queryParams.put("tmId", entity.getTmId());
            queryParams.put("treeId", entity.getTreeId());
            List<LTSubjectEntity> result = queryByConditions(queryParams);
            if (result != null && result.size() > 0) {
                entity.set_id(result.get(0).get_id());
                for (int i = 1; i < result.size(); i++) {
                    deleteById(result.get(i).get_id());
                }
                return dbHelper.getSubjectEntityDao().update(entity);
            } else {
                return insert(entity);
            }
        } catch (java.sql.SQLException e) {
            LogUtils.error(e.getMessage());
        }
        return 0;
    }

}
