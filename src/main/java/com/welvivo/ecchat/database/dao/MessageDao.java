/*
 * Stores chat messages per VoIP account, keyed for upsert by the pair msgId and sessionId.
 * saveMessage finds the stored row for that pair, reuses its _id, deletes extra rows and updates,
 * or inserts when none exists. updateMessageStatus and updateMessageId instead locate a row by its
 * local _id and write straight through the ORM update, skipping that duplicate cleanup.
 * getMessagePage slices one session's rows into pages of pageSize, counted back from the end of
 * the list.
 */
package com.welvivo.ecchat.database.dao;

import android.content.Context;
import android.text.TextUtils;

import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.database.BaseOrmliteDao;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.ecchat.bean.LiteMessage;
import com.yuntongxun.ecsdk.ECMessage;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class MessageDao extends BaseOrmliteDao {

    /**
     * Page length used by getMessagePage when at least this many earlier rows remain.
     */
    private int pageSize = 15;

    public MessageDao(Context context) {
        super(context);
    }

    @Override
    public synchronized int insert(Object object) {
        LiteMessage message = (LiteMessage) object;
        int i = super.insert(object);
        if (i != 0)
            return -1;
        // userId is set before the try, on every insert the base check lets through.
        message.setUserId(AppUtils.current.getVoipAccount());
        try {
            return helper.getMessageDao().create(message);
        } catch (SQLException e) {
            LogUtils.error(e.getMessage());
        }
        return -1;
    }

    public synchronized int insertMessage(LiteMessage message) {
        return insert(message);
    }

    @Override
    public synchronized int deleteById(Integer Id) {
        int i = super.deleteById(Id);
        if (i != 0)
            return -1;
        try {
            return helper.getMessageDao().deleteById(Id);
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
            // Adds the current account as the userId condition to the caller's map, so results
            // stay within this account.
            maps.put("userId", AppUtils.current.getVoipAccount());
            return helper.getMessageDao().queryForFieldValues(maps);
        } catch (SQLException e) {
            LogUtils.error(e.getMessage());
        }
        return null;
    }

    @Override
    public synchronized List<LiteMessage> queryAll() {
        if (super.queryAll() == null)
            return null;
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // queryByConditions puts the same userId again; the result is all of this account's
            // messages.
            map.put("userId", AppUtils.current.getVoipAccount());
            return queryByConditions(map);
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
        return null;
    }

    @Override
    public synchronized List<LiteMessage> queryByField(String fieldName, Object value) {
        if (super.queryByField(fieldName, value) == null)
            return null;
        try {
            return helper.getMessageDao().queryForEq(fieldName, value);
        } catch (SQLException e) {
            LogUtils.error(e.getMessage());
        }
        return null;
    }

    @Override
    public Object queryById(Integer Id, Class cls) {
        // Resolves by local primary key _id, with no userId filter.
        return findMessageByKey(Id, cls);
    }

    public synchronized LiteMessage findMessageByKey(Integer Id, Class<LiteMessage> cls) {
        if (super.queryById(Id, cls) == null)
            return null;
        try {
            return helper.getMessageDao().queryForId(Id);
        } catch (SQLException e) {
            LogUtils.error(e.getMessage());
        }
        return null;
    }

    @Override
    public Object queryByObject(Object msgId, Class cls) {
        return findMessageByMsgId(msgId, cls);
    }

    public synchronized LiteMessage findMessageByMsgId(Object msgId, Class<LiteMessage> cls) {
        if (super.queryByObject(msgId, cls) == null)
            return null;

        java.util.HashMap<String, Object> params = new java.util
                .HashMap<String, Object>();
        // Scoped to the current account but not to a session; if the msgId occurs in several
        // sessions the first row is returned.
        params.put("msgId", msgId);
        java.util.List<LiteMessage> liteMessages = queryByConditions(params);
        if (liteMessages != null && liteMessages.size() > 0)
            return liteMessages.get(0);
        return null;
    }

    @Override
    public int update(Object object) {
        return saveMessage((LiteMessage) object);
    }

    /**
     * 更新消息或新增消息记录
     *
     * @param message {@link LiteMessage}对象
     */
    public int saveMessage(LiteMessage message) {
        synchronized (this) {
            // A nonzero base update result returns -1 before any lookup.
            int i = super.update(message);
            if (i != 0)
                return -1;
            try {
                message.setUserId(AppUtils.current.getVoipAccount());
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("msgId", message.getMsgId());
                // The key includes sessionId, so the same msgId in two sessions is kept as two
                // rows.
                params.put("sessionId", message.getSessionId());

                List<LiteMessage> messages = queryByConditions(params);

                if (messages != null && messages.size() > 0) {
                    LiteMessage stored = messages.get(0);
                    // A null first row falls back to insert.
                    if (stored != null) {
                        // The stored _id is reused so the update targets that row; later rows for
                        // the same pair are deleted, leaving one.
                        message.set_id(stored.get_id());
                        for (int n = 1; n < messages.size(); n++) {
                            LiteMessage duplicate = messages.get(n);

                            deleteById(duplicate.get_id());
                        }
                        return helper.getMessageDao().update(message);
                    } else {
                        return insertMessage(message);
                    }
                } else {
                    return insertMessage(message);
                }
            } catch (SQLException e) {
                LogUtils.error(e.getMessage());
            }
            return -1;
        }
    }

    /**
     * 用户客户端建立的Id来更新指定消息状态
     *
     * @param msgState
     * @param Id
     */
    public synchronized int updateMessageStatus(String msgId, int Id, ECMessage
            .MessageStatus msgState) {
        try {
            // The row is found by local _id; the new msgId and status are written without
            // saveMessage's duplicate cleanup, and -1 comes back for no row or any exception.
            LiteMessage message = findMessageByKey(Integer.valueOf(Id),
                    LiteMessage.class);
            if (message == null)
                return -1;
            message.setMsgId(msgId);
            message.setMsgStatus(msgState);
            return helper.getMessageDao().update(message);
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }

        return -1;
    }

    /**
     * 更新消息Id
     *
     * @param msgId
     * @param Id
     */
    public synchronized int updateMessageId(String msgId, int Id) {

        try {
            // Same lookup as updateMessageStatus, but only msgId changes and the stored status is
            // kept.
            LiteMessage message = findMessageByKey(Integer.valueOf(Id), LiteMessage.class);
            if (message == null)
                return -1;
            message.setMsgId(msgId);
            return helper.getMessageDao().update(message);
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
        return -1;
    }

    @Override
    public int initTables() {
        synchronized (this) {
            int i = super.initTables();
            if (i != 0)
                return -1;

            // Deletes every message of the current account one by one and returns 0 once the base
            // check passes.
            List<LiteMessage> liteMessages = queryAll();
            if (liteMessages != null && liteMessages.size() > 0) {
                for (LiteMessage liteMessage : liteMessages) {
                    deleteById(liteMessage.get_id());
                }
            }
            return 0;
        }
    }

    /**
     * 删除指定会话下的所有消息
     *
     * @param sessionId
     */
    public int deleteMessagesBySession(String sessionId) {
        synchronized (this) {
            if (TextUtils.isEmpty(sessionId)) {
                return -1;
            }
            List<LiteMessage> messages = getMessagesBySession(sessionId);
            // Each row of the session is deleted by local id; null rows and rows without an id are
            // skipped.
            if (messages != null && messages.size() > 0) {
                for (LiteMessage message : messages) {
                    if (message == null)
                        continue;
                    Integer localId = message.get_id();
                    if (localId == null)
                        continue;

                    deleteById(localId);
                }
            }
            return -1;
        }
    }

    public synchronized List<LiteMessage> getMessagesBySession(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return null;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("sessionId", sessionId);
        return queryByConditions(params);
    }


    /**
     * 分页获取会话消息
     *
     * @param count
     * @param sessionId
     */
    public synchronized List<LiteMessage> getMessagePage(int count, String sessionId) {
        // null for an empty session or a negative count.
        if (TextUtils.isEmpty(sessionId)) {
            return null;
        }
        if (count < 0) {
            return null;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("sessionId", sessionId);
        try {
            List<LiteMessage> messages = queryByConditions(params);
            if (messages != null && messages.size() > 0) {
                int size = messages.size();
                // count is how many messages the caller already holds from the end of the list;
                // fewer rows than count gives null.
                if (size >= count) {
                    // 跳过已加载的最新 count 条, 取其之前的一页
                    int start = size - count;
                    // Example: 40 rows with count 15 gives start 25, minus pageSize is 10, so rows
                    // 10 to 24 come back. 20 rows with count 15 gives start 5, below pageSize, so
                    // 0 and rows 0 to 4. count equal to the size yields an empty list.
                    if (start >= pageSize) {
                        start = start - pageSize;
                    } else {
                        start = 0;
                    }
                    // subList returns a view backed by the queried list, not a copy.
                    return messages.subList(start, size - count);
                }
            }
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
        return null;
    }
}
