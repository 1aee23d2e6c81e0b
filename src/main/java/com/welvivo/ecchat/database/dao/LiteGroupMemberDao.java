/*
 * Caches the members of each group, one row per pair of group_id and voipaccount. Writes funnel
 * into saveMember, which finds the stored row for that pair, reuses its _id, removes extra rows
 * and then updates or inserts. addMemberList and addMembersByAccounts turn SDK ECGroupMember data
 * into LiteGroupMember rows, enriched from the contact cache, before saving each one. Failures
 * come back as -1, and SQL errors are logged rather than thrown.
 */
package com.welvivo.ecchat.database.dao;

import android.content.Context;
import android.text.TextUtils;

import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.database.BaseOrmliteDao;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.ecchat.bean.LiteContacts;
import com.welvivo.ecchat.bean.LiteGroupMember;
import com.welvivo.ecchat.cache.ContactCache;
import com.welvivo.ecchat.database.AccountState;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * DAO for group members, scoped to the current VoIP account through userId. All operations lock on
 * this instance. The lock is reentrant, so nested calls such as saveMember into insertMember or
 * deleteById do not block.
 */
public class LiteGroupMemberDao extends BaseOrmliteDao {

    public LiteGroupMemberDao(Context context) {
        super(context);
    }

    @Override
    public synchronized int insert(Object object) {
        LiteGroupMember mem = (LiteGroupMember) object;
        // -1 is returned both when the base check refuses and after a SQLException, so callers
        // cannot tell the two apart.
        int i = super.insert(object);
        if (i != 0)
            return -1;
        try {
            // Stamps the current account so userId-scoped lookups find the new row.
            mem.setUserId(AppUtils.current.getVoipAccount());
            return helper.getGroupMemberDao().create(mem);
        } catch (SQLException e) {
            LogUtils.error(e.getMessage());
        }
        return -1;
    }

    public synchronized int insertMember(LiteGroupMember mem) {
        return insert(mem);
    }


    @Override
    public synchronized int deleteById(Integer Id) {
        int i = super.deleteById(Id);
        if (i != 0)
            return -1;
        try {
            return helper.getGroupMemberDao().deleteById(Id);
        } catch (SQLException e) {
            LogUtils.error(e.getMessage());
        }
        return -1;
    }


    @Override
    public synchronized List queryByConditions(HashMap maps) {
        if (super.queryByConditions(maps) == null)
            return null;
        try {
            // The caller's map gains the current account as its userId condition; every other
            // entry must match exactly too.
            maps.put("userId", AppUtils.current.getVoipAccount());
            return helper.getGroupMemberDao().queryForFieldValues(maps);
        } catch (SQLException e) {
            LogUtils.error(e.getMessage());
        }
        return null;
    }

    @Override
    public synchronized List<LiteGroupMember> queryAll() {
        if (super.queryAll() == null)
            return null;
        try {
            // An empty map leaves userId as the only condition, so this returns every member of
            // the account across all groups.
            return queryByConditions(new HashMap<String, Object>());
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
        return null;
    }

    public synchronized List<LiteGroupMember> getMembersByGroupId(String groupId) {
        if (TextUtils.isEmpty(groupId))
            return null;
        HashMap<String, Object> conditions = new HashMap<String, Object>();
        // The column here is group_id, while the group table uses groupid.
        conditions.put("group_id", groupId);
        return queryByConditions(conditions);
    }

    /**
     * 按账号查找第一个带显示名称的成员记录
     *
     * @param account
     */
    public synchronized LiteGroupMember findNamedMember(String account) {
        if (TextUtils.isEmpty(account))
            return null;
        HashMap<String, Object> conditions = new HashMap<String, Object>();
        conditions.put("voipaccount", account);
        List<LiteGroupMember> members = queryByConditions(conditions);
        if (members != null && members.size() > 0) {
            // Searches this account across every group and returns the first row with a non-empty
            // display name; null when no row has one.
            for (LiteGroupMember member : members) {
                if (member != null && !TextUtils.isEmpty(member.getDisplayName()))
                    return member;
            }
            return null;
        }
        return null;
    }

    public synchronized LiteGroupMember findMember(String groupId, String account) {
        // No empty-argument check here, and duplicates for the pair are not removed; the first row
        // is returned.
        java.util.HashMap<String, Object> conditions = new java.util.HashMap<String, Object>();
        conditions.put("group_id", groupId);
        conditions.put("voipaccount", account);
        java.util.List<LiteGroupMember> members = queryByConditions(conditions);
        if (members != null && members.size() > 0) {
            return members.get(0);
        }
        return null;
    }

    @Override
    public synchronized List<LiteGroupMember> queryByField(String fieldName, Object value) {
        if (super.queryByField(fieldName, value) == null)
            return null;
        try {
            // No userId condition is added, so rows of other accounts can match.
            return helper.getGroupMemberDao().queryForEq(fieldName, value);
        } catch (SQLException e) {
            LogUtils.error(e.getMessage());
        }
        return null;
    }

    @Override
    public Object queryByObject(Object key, Class cls) {
        return findMemberByKey(key, cls);
    }

    public synchronized LiteGroupMember findMemberByKey(Object key, Class<LiteGroupMember> cls) {
        return null;
    }

    @Override
    public Object queryById(Integer Id, Class cls) {
        // Not synchronized itself; the lock is taken in findMemberById, which looks up by primary
        // key without the userId filter.
        return findMemberById(Id, cls);
    }

    public synchronized LiteGroupMember findMemberById(Integer Id, Class<LiteGroupMember> cls) {
        if (super.queryById(Id, cls) == null)
            return null;
        try {
            return helper.getGroupMemberDao().queryForId(Id);
        } catch (SQLException e) {
            LogUtils.error(e.getMessage());
        }
        return null;
    }

    @Override
    public int update(Object object) {
        return saveMember((LiteGroupMember) object);
    }

    /**
     * 更新或新增群成员记录
     *
     * @param member
     */
    public int saveMember(LiteGroupMember member) {
        synchronized (this) {

            // A nonzero base update result returns -1 before any lookup.
            int i = super.update(member);
            if (i != 0)
                return -1;
            try {

                member.setUserId(AppUtils.current.getVoipAccount());
                java.util.HashMap<String, Object> conditions = new
                        java.util.HashMap<String, Object>();
                conditions.put("group_id", member.getGroup_id());
                // The upsert key is the pair of group and account, so one account in two groups
                // keeps two rows.
                conditions.put("voipaccount", member.getVoipaccount());

                List<LiteGroupMember> members = queryByConditions
                        (conditions);

                if (members != null && members.size() > 0) {
                    LiteGroupMember stored = members.get(0);
                    // A null first row falls back to inserting instead of updating.
                    if (stored != null) {
                        // Reusing the stored _id makes the update hit that row; the remaining rows
                        // for the same pair are then deleted.
                        member.set_id(stored.get_id());
                        for (int n = 1; n < members.size(); n++) {
                            LiteGroupMember duplicate = members.get(n);
                            deleteById(duplicate.get_id());
                        }
                        // Returns the ORM update count, or insertMember's result on the insert
                        // paths; -1 after a SQLException.
                        return helper.getGroupMemberDao().update(member);
                    } else {
                        return insertMember(member);
                    }
                } else {
                    return insertMember(member);
                }
            } catch (SQLException e) {
                LogUtils.error(e.getMessage());
            }

            return -1;
        }
    }

    /**
     * 删除指定群组的所有成员
     *
     * @param groupId
     */
    public synchronized int deleteMembersByGroupId(String groupId) {

        List<LiteGroupMember> groupMembers = getMembersByGroupId(groupId);
        deleteMembers(groupMembers);
        // Returns 0 whether or not any member was found or deleted.
        return 0;
    }

    @Override
    public synchronized int initTables() {
        int i = super.initTables();
        if (i != 0)
            return -1;

        // Clears every member row of the current account; 0 is returned once the base check
        // passes.
        List<LiteGroupMember> groupMembers = queryAll();
        deleteMembers(groupMembers);
        return 0;
    }

    /**
     * 删除指定群组下的指定成员
     *
     * @param groupId
     * @param account
     */
    public synchronized int deleteMember(String groupId, String account) {
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(account))
            return -1;
        LiteGroupMember mem = findMember(groupId, account);
        if (mem == null)
            return -1;
        // -1 for empty arguments, no matching row, or a row without a local id; otherwise
        // deleteById's result.
        Integer id = mem.get_id();
        if (id == null)
            return -1;

        return deleteById(id);
    }

    private synchronized void deleteMembers(List<LiteGroupMember> groupMembers) {
        if (groupMembers == null || groupMembers.size() <= 0)
            return;

        for (LiteGroupMember groupMember : groupMembers) {
            // Null rows and rows with no local id are skipped rather than failing the batch.
            if (groupMember == null)
                continue;
            Integer id = groupMember.get_id();
            if (id == null)
                continue;
            deleteById(id);
        }
    }

    /**
     * 批量添加新成员
     *
     * @param ecMembers
     */
    public void addMemberList(String mGroupId, List<ECGroupMember> ecMembers) {
        synchronized (this) {
            if (TextUtils.isEmpty(mGroupId) || ecMembers == null || ecMembers
                    .size() <= 0)
                return;
            for (ECGroupMember groupMember : ecMembers) {
                // The caller's SDK objects are changed: tel becomes the VoIP account and role is
                // overwritten.
                groupMember.setTel(groupMember.getVoipAccount());
                // Role 1 goes only to the logged-in account itself; every other member gets 3, so
                // roles that came from the SDK are replaced.
                if (AccountState.isVoipLoggedIn() && AppUtils.current
                        .getVoipAccount().equals(groupMember.getVoipAccount())) {
                    groupMember.setRole(1);
                } else {
                    groupMember.setRole(3);
                }
                LiteGroupMember liteGroupMember = new LiteGroupMember();
                // SDK fields are copied first; when the contact cache has an entry for the
                // account, that contact is applied afterwards.
                liteGroupMember.update(groupMember);

                LiteContacts contacts = ContactCache.getContactDao()
                        .findByContactId(groupMember.getVoipAccount());
                if (contacts != null)
                    liteGroupMember.update(contacts);

                liteGroupMember.setUserId(AppUtils.current.getVoipAccount());
                // Each member goes through saveMember, so it is upserted on its group_id and
                // voipaccount pair.
                saveMember(liteGroupMember);
            }
        }
    }

    /**
     * 添加新成员
     *
     * @param mGroupId
     * @param paramsAccount
     */
    public void addMembersByAccounts(String mGroupId, String[] paramsAccount) {
        synchronized (this) {
            if (TextUtils.isEmpty(mGroupId) || paramsAccount == null ||
                    paramsAccount.length <= 0)
                return;
            for (String account : paramsAccount) {
                // The SDK member is built from the account string alone; the same value is passed
                // to both setVoipAccount and setTel.
                ECGroupMember groupMember = new ECGroupMember();
                groupMember.setBelong(mGroupId);
                groupMember.setVoipAccount(account);
                groupMember.setTel(account);
                // Same role rule as addMemberList: 1 for the logged-in account, 3 for any other.
                if (AccountState.isVoipLoggedIn() && AppUtils.current
                        .getVoipAccount().equals(account)) {
                    groupMember.setRole(1);
                } else {
                    groupMember.setRole(3);
                }
                LiteGroupMember liteGroupMember = new LiteGroupMember();
                liteGroupMember.update(groupMember);
                LiteContacts contacts = ContactCache.getContactDao()
                        .findByContactId(groupMember.getVoipAccount());
                if (contacts != null)
                    liteGroupMember.update(contacts);

                liteGroupMember.setUserId(AppUtils.current.getVoipAccount());
                saveMember(liteGroupMember);
            }
        }
    }

    /**
     * 屏蔽/解除指定群组的用户成员
     *
     * @param groupId
     * @param account
     * @param banned
     */
    public synchronized int setMemberBanned(String groupId, String account, boolean banned) {
        LiteGroupMember member = this.findMember(groupId, account);
        if (member == null) {
            return -1;
        }
        member.setIsban(banned);
        // The save result is ignored: 0 is returned once the member exists, -1 only when it was
        // not found.
        this.saveMember(member);
        return 0;
    }
}
