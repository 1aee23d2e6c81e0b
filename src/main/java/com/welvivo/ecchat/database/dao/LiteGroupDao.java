/*
 * Keeps a local cache of chat groups for the current VoIP account, one row per groupid, on top of
 * the shared ORM base DAO. Each write and each lookup with a base counterpart first runs that
 * base-class method and stops early on its result, then goes to the group DAO on helper.
 * queryByConditions adds the account's userId to every condition map, so lookups that go through
 * it, such as findGroup, saveGroup and setGroupJoined, only see this account's rows. saveGroup is
 * the central upsert: it resolves the stored row by groupid, copies its _id, drops extra rows with
 * the same groupid, and then updates or inserts. syncGroups and upsertGroup feed SDK ECGroup
 * objects into the same table.
 */
package com.welvivo.ecchat.database.dao;

import android.content.Context;
import android.text.TextUtils;

import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.database.BaseOrmliteDao;
import com.welvivo.angelassistant.database.WitcureDbHelper;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.ecchat.bean.LiteGroup;
import com.welvivo.ecchat.database.AccountState;
import com.yuntongxun.ecsdk.im.ECGroup;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiteGroupDao extends BaseOrmliteDao {

    public LiteGroupDao(Context context) {
        super(context);
    }

    @Override
    public int insert(Object object) {
        // The cast means a non-LiteGroup argument throws ClassCastException before the base check
        // runs.
        LiteGroup liteGroup = (LiteGroup) object;
        // A nonzero result from the base insert stops the write and returns -1; only 0 lets it
        // proceed.
        int i = super.insert(object);
        if (i != 0)
            return -1;
        try {
            // The row is stamped with the current VoIP account so the userId-scoped queries below
            // can find it again.
            liteGroup.setUserId(AppUtils.current.getVoipAccount());
            // Returns the ORM create count; a SQLException is logged and falls through to 0, so 0
            // means nothing was written.
            return helper.getGroupDao().create(liteGroup);
        } catch (SQLException e) {
            LogUtils.error(e.getMessage());
        }

        return 0;
    }

    public int insertGroup(LiteGroup liteGroup) {
        return insert(liteGroup);
    }

    @Override
    public int deleteById(Integer Id) {
        // Same gate as insert: a nonzero base result returns -1. Deletes by the local primary key
        // _id, not by groupid; a SQLException yields 0.
        int i = super.deleteById(Id);
        if (i != 0)
            return -1;
        try {
            return helper.getGroupDao().deleteById(Id);
        } catch (SQLException e) {
            LogUtils.error(e.getMessage());
        }
        return 0;
    }


    @Override
    public List queryByConditions(HashMap maps) {
        if (super.queryByConditions(maps) == null)
            return null;
        try {
            // Mutates the caller's map: the current account is added as the userId condition,
            // replacing any userId the caller set. queryForFieldValues requires every entry to
            // match.
            maps.put("userId", AppUtils.current.getVoipAccount());
            return helper.getGroupDao().queryForFieldValues(maps);
        } catch (SQLException e) {
            LogUtils.error(e.getMessage());
        }

        return null;
    }

    @Override
    public List<LiteGroup> queryAll() {
        if (super.queryAll() == null)
            return null;
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // queryByConditions puts the same userId again, so the result is every cached group of
            // this account.
            map.put("userId", AppUtils.current.getVoipAccount());
            return queryByConditions(map);
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
        return null;
    }

    /**
     * 当前用户是否已加入指定群组
     */
    public boolean isGroupJoined(String groupId) {
        // An empty id or a logged-out state answers false without touching the database.
        if (TextUtils.isEmpty(groupId) || !AccountState.isVoipLoggedIn())
            return false;
        HashMap<String, Object> conditions = new HashMap<String, Object>();
        conditions.put("groupid", groupId);
        List<LiteGroup> groups = queryByConditions(conditions);
        if (groups != null && groups.size() > 0) {
            // Only the first matching row counts; duplicates for the same groupid are not examined
            // here.
            LiteGroup liteGroup = groups.get(0);
            if (liteGroup == null)
                return false;
            return liteGroup.isJoin();
        }
        return false;
    }

    @Override
    public List<LiteGroup> queryByField(String fieldName, Object value) {
        if (super.queryByField(fieldName, value) == null)
            return null;
        try {
            // Unlike queryByConditions, no userId condition is added, so rows cached for other
            // accounts can be returned.
            return helper.getGroupDao().queryForEq(fieldName, value);
        } catch (SQLException e) {
            LogUtils.error(e.getMessage());
        }
        return null;
    }

    @Override
    public Object queryByObject(Object key, Class cls) {
        return findGroupByKey(key, cls);
    }

    public LiteGroup findGroupByKey(Object key, Class<LiteGroup> cls) {
        if (super.queryByObject(key, cls) == null)
            return null;

        return null;
    }

    @Override
    public Object queryById(Integer Id, Class cls) {
        return findGroupById(Id, cls);
    }

    public LiteGroup findGroupById(Integer Id, Class<LiteGroup> cls) {
        if (super.queryById(Id, cls) == null)
            return null;
        try {
            // Looks up by local primary key with no account filter.
            return helper.getGroupDao().queryForId(Id);
        } catch (SQLException e) {
            LogUtils.error(e.getMessage());
        }
        return null;
    }

    @Override
    public int update(Object object) {
        // Routed through the upsert, so an update inserts when no row with this groupid exists.
        return this.saveGroup((LiteGroup) object);
    }


    /**
     * 获取该分组的通知条件
     */
    public int getNoticeState(String groupId) {
        // 1 is returned when the id is empty, the user is logged out, no row matches, or the
        // stored isnotice is null; syncGroups writes 1 for groups with notice on and 2 otherwise.
        int noticeState = 1;
        if (TextUtils.isEmpty(groupId) || !AccountState.isVoipLoggedIn())
            return noticeState;
        java.util.HashMap<String, Object> conditions = new java.util.HashMap();
        conditions.put("groupid", groupId);
        List<LiteGroup> groups = queryByConditions(conditions);
        if (groups != null && groups.size() > 0) {
            LiteGroup liteGroup = groups.get(0);
            if (liteGroup == null)
                return noticeState;
            Integer isnotice = liteGroup.getIsnotice();
            if (isnotice != null)
                noticeState = isnotice;
        }
        return noticeState;
    }

    public int setNoticeState(String groupId, int noticeState) {
        if (TextUtils.isEmpty(groupId) || !AccountState.isVoipLoggedIn())
            return -1;
        java.util.HashMap<String, Object> conditions = new java.util.HashMap();
        conditions.put("groupid", groupId);
        // Returns -1 when no row is cached, so this never creates a group row; duplicates are
        // removed later by saveGroup.
        List<LiteGroup> groups = queryByConditions(conditions);

        if (groups != null && groups.size() > 0) {
            LiteGroup liteGroup = groups.get(0);
            liteGroup.setIsnotice(noticeState);
            return saveGroup(liteGroup);
        }
        return -1;
    }

    public int saveGroup(LiteGroup liteGroup) {
        // A nonzero result from the base update returns -1 before any lookup.
        int i = super.update(liteGroup);
        if (i != 0)
            return -1;
        try {
            String userId = AppUtils.current.getVoipAccount();
            String owner = liteGroup.getOwner();
            liteGroup.setUserId(userId);
            // ownerName is taken from the logged-in user's name only when that user is the owner;
            // other owners keep whatever ownerName the object carries.
            if (!TextUtils.isEmpty(owner) && owner.equals(userId))
                liteGroup.setOwnerName(AppUtils.current.name);
            liteGroup.setUserId(AppUtils.current.getVoipAccount());
            java.util.HashMap<String, Object> conditions = new java.util.HashMap();
            conditions.put("groupid", liteGroup.getGroupid());
            java.util.List<LiteGroup> groups = queryByConditions(conditions);
            if (groups != null && groups.size() > 0) {
                LiteGroup stored = groups.get(0);
                // Copying the stored _id makes the ORM update target the existing row rather than
                // whatever id the caller's object held.
                liteGroup.set_id(stored.get_id());
                Integer isnotice = liteGroup.getIsnotice();
                // A null isnotice on the incoming object keeps the stored value: stored 2 with
                // incoming null saves 2, while incoming 1 saves 1.
                liteGroup.setIsnotice(isnotice == null ? stored.getIsnotice() : isnotice);
                // Every row after the first with the same groupid is deleted, so after a save at
                // most one row per groupid remains for this account.
                for (int n = 1; n < groups.size(); n++) {
                    LiteGroup duplicate = groups.get(n);
                    deleteById(duplicate.get_id());
                }
                // Returns the ORM update count; the insert branch returns insertGroup's result,
                // and a SQLException gives 0.
                return helper.getGroupDao().update(liteGroup);
            } else {
                return insertGroup(liteGroup);
            }
        } catch (SQLException e) {
            LogUtils.error(e.getMessage());
        }
        return 0;
    }

    public int setNoticeStateByGroupId(int noticeState, String mGroupId) {
        // Unlike setNoticeState, this goes through findGroup, which also deletes duplicate rows
        // during the lookup.
        LiteGroup group = findGroup(mGroupId);
        if (group == null)
            return -1;
        group.setIsnotice(noticeState);
        return saveGroup(group);
    }

    public LiteGroup findGroup(String mGroupId) {
        if (TextUtils.isEmpty(mGroupId) || AppUtils.current == null)
            return null;

        List<LiteGroup> groups = null;
        java.util.HashMap<String, Object> conditions = new java.util.HashMap();
        conditions.put("groupid", mGroupId);
        // queryByConditions adds the same userId again; both values come from the current account.
        conditions.put("userId", AppUtils.current.getVoipAccount());
        groups = queryByConditions(conditions);
        if (groups != null && groups.size() > 0) {
            LiteGroup group = groups.get(0);
            // The lookup has a side effect: each row after the first with this groupid is deleted,
            // and the first one is returned.
            for (int i = 1; i < groups.size(); i++) {
                LiteGroup liteGroup = groups.get(i);
                deleteById(liteGroup.get_id());
            }
            return group;
        }
        return null;
    }


    /**
     * 获取缓存在本地的群组Id
     */
    public List<String> getGroupIds() {
        List<String> mGroups = null;
        try {
            // queryAll is scoped to the current account; when nothing is cached the result is
            // null, not an empty list.
            mGroups = toGroupIds(queryAll());
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
        return mGroups;
    }

    /**
     * 获取当前用户已经加入的群组列表
     */
    public List<String> getJoinedGroupIds() {
        if (AppUtils.current == null)
            return null;
        List<String> mGroups = null;
        try {
            java.util.HashMap<String, Object> conditions = new java.util.HashMap();
            // Matches rows whose isJoin flag is true, the flag set through setJoin by
            // setGroupJoined, syncGroups and upsertGroup.
            conditions.put("isJoin", true);
            mGroups = toGroupIds(queryByConditions(conditions));
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
        return mGroups;
    }

    /**
     * 将群组对象集合转换为群组Id集合
     *
     * @param gNodes
     */
    private List<String> toGroupIds(List<LiteGroup> gNodes) {

        // Null or empty input gives null; if every group has an empty id the result is an empty
        // list instead.
        if (gNodes == null || gNodes.size() <= 0)
            return null;

        List<String> groupIds = new ArrayList<String>();
        for (LiteGroup liteGroup : gNodes) {
            String groupId = liteGroup.getGroupid();
            if (TextUtils.isEmpty(groupId))
                continue;
            groupIds.add(groupId);
        }
        return groupIds;
    }

    public List<LiteGroup> searchGroupsByName(String keyword) {
        if (TextUtils.isEmpty(keyword))
            return null;
        List<LiteGroup> liteGroups = queryAll();
        List<LiteGroup> matches = null;
        if (liteGroups != null && liteGroups.size() > 0) {
            matches = new ArrayList<LiteGroup>();
            for (LiteGroup liteGroup : liteGroups) {
                if (liteGroup == null)
                    continue;
                String groupName = liteGroup.getName();
                if (TextUtils.isEmpty(groupName))
                    continue;
                // Case-sensitive substring match on the group name: keyword "ab" matches "Cabin"
                // but not "ABC".
                if (groupName.contains(keyword))
                    matches.add(liteGroup);
            }
        }
        // null when the keyword is empty or nothing is cached; an empty list when groups exist but
        // none match.
        return matches;
    }

    /**
     * 指定群组加入状态
     *
     * @param groupId
     * @param joined
     */
    public int setGroupJoined(String groupId, boolean joined) {
        if (TextUtils.isEmpty(groupId) || AppUtils.current == null) {
            return -1;
        } else {
            try {
                HashMap<String, Object> conditions = new HashMap<>();
                conditions.put("groupid", groupId);
                List<LiteGroup> groups = queryByConditions(conditions);
                if (groups != null && groups.size() > 0) {
                    LiteGroup liteGroup = groups.get(0);
                    // Stored as 1 or 0, and as the isJoin flag that the readers check. Duplicates
                    // are removed before the save.
                    liteGroup.setJoined(joined ? 1 : 0);
                    liteGroup.setJoin(joined);
                    for (int i = 1; i < groups.size(); i++)
                        deleteById(groups.get(i).get_id());
                    return saveGroup(liteGroup);
                }
                // 1 means no cached row was found, so nothing changed; -1 covers bad input and
                // exceptions, otherwise saveGroup's result is returned.
                return 1;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return -1;
        }

    }

    /**
     * 同步群组消息
     *
     * @param eGroupList
     * @param state
     */
    public void syncGroups(java.util.List<ECGroup> eGroupList, int state) {

        if (null == eGroupList || null == AppUtils.current) {
            return;
        }
        // The try wraps the whole loop, so one exception is logged once and every group after the
        // failing one is skipped.
        try {
            for (ECGroup ecGroup : eGroupList) {
                if (ecGroup == null)
                    continue;

                // findGroup drops duplicate rows first; a missing group is created below, an
                // existing one is merged.
                LiteGroup liteGroup = findGroup(ecGroup.getGroupId());
                if (liteGroup == null) {
                    liteGroup = new LiteGroup(ecGroup);
                    liteGroup.setPermission(ecGroup.getPermission());
                    liteGroup.setUserId(AppUtils.current.getVoipAccount());
                    // isnotice is 1 or 2, derived from ecGroup.isNotice(), and is overwritten on every
                    // sync for both new and existing rows.
                    liteGroup.setIsnotice(ecGroup.isNotice() ? 1 : 2);
                    liteGroup.setJoin(true);
                    insertGroup(liteGroup);
                } else {

                    // Empty SDK declare or owner values keep the locally cached ones instead of
                    // blanking them.
                    liteGroup.setDeclared(TextUtils.isEmpty(ecGroup.getDeclare()) ? liteGroup.getDeclared() : ecGroup.getDeclare());
                    liteGroup.setOwner(TextUtils.isEmpty(ecGroup.getOwner()) ? liteGroup.getOwner() : ecGroup.getOwner());
                    liteGroup.setIsnotice(ecGroup.isNotice() ? 1 : 2);
                    liteGroup.setJoin(true);
                    saveGroup(liteGroup);
                }
            }
        } catch (Exception exp) {
            LogUtils.error("Exception", "Exception" + exp.getMessage());
        }
    }

    /**
     * 在本地缓存中更新/插入群组记录
     *
     * @param ecGroup
     */
    public int upsertGroup(ECGroup ecGroup) {
        // Returns 0 for a null group or an empty key. This path writes through the DAO update directly
        // rather than through saveGroup, so the ownerName and isnotice handling there does not
        // apply.
        if ((ecGroup == null) || (TextUtils.isEmpty(ecGroup.getGroupId()))) {
            return 0;
        } else {
            // The helper comes from the singleton for this context rather than the inherited
            // helper field.
            WitcureDbHelper dbHelper = WitcureDbHelper.getInstance(getContext());
            try {
                HashMap<String, Object> conditions = new HashMap<>();
                conditions.put("groupid", ecGroup.getGroupId());
                List<LiteGroup> groups = queryByConditions(conditions);
                if (groups != null && groups.size() > 0) {
                    LiteGroup liteGroup = groups.get(0);
                    // Rows found here are already scoped to the current account, so userId is not
                    // reset; a new row gets it inside insert.
                    liteGroup.update(ecGroup);
                    liteGroup.setJoin(true);
                    for (int i = 1; i < groups.size(); i++)
                        deleteById(groups.get(i).get_id());
                    return dbHelper.getGroupDao().update(liteGroup);
                }
                LiteGroup liteGroup = new LiteGroup(ecGroup);
                liteGroup.setJoin(true);
                return insertGroup(liteGroup);
            } catch (SQLException e) {
                LogUtils.error(e.getMessage());
            }
            return 0;
        }
    }

    @Override
    public int initTables() {
        // A nonzero base result returns -1 and leaves the table untouched.
        int i = super.initTables();
        if (i != 0)
            return -1;
        // Removes every cached group of the current account one at a time; 0 is returned
        // regardless of the individual delete results.
        List<LiteGroup> liteGroups = queryAll();
        if (liteGroups != null && liteGroups.size() > 0) {
            for (LiteGroup liteGroup : liteGroups) {
                deleteById(liteGroup.get_id());
            }
        }
        return 0;
    }

    /**
     * 删除指定群组
     * @param mGroupId
     */
    public int deleteGroup(String mGroupId) {
        // Returns 0 when the group is not cached; otherwise the deleteById result.
        LiteGroup liteGroup = findGroup(mGroupId);
        if (liteGroup == null)
            return 0;
        return deleteById(liteGroup.get_id());
    }
}
