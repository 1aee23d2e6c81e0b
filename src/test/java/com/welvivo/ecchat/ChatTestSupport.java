package com.welvivo.ecchat;

import com.welvivo.angelassistant.bean.UserEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.database.WitcureDbHelper;
import com.welvivo.ecchat.cache.ChatMessageHelper;
import com.welvivo.ecchat.cache.ContactCache;
import com.welvivo.ecchat.cache.GroupManager;
import com.welvivo.ecchat.cache.GroupMemberManager;
import com.welvivo.ecchat.cache.GroupNoticeHelper;
import com.welvivo.ecchat.cache.SessionManager;
import com.welvivo.ecchat.core.ConnectionManager;
import com.welvivo.ecchat.core.LocalChatManager;
import com.welvivo.ecchat.core.observer.ObservableHub;
import com.yuntongxun.ecsdk.core.SdkCore;

import org.robolectric.util.ReflectionHelpers;

/** Test state: a logged-in user and fresh process-wide chat singletons for each test. */
public final class ChatTestSupport {

    private ChatTestSupport() {
    }

    /** What the login leaves behind: the user with his IM account. */
    public static UserEntity login(long id, String voipAccount, String name) {
        UserEntity user = new UserEntity();
        user.id = id;
        user.name = name;
        user.sex = "男";
        user.deptId = "3";
        user.setVoipAccount(voipAccount);
        user.setVoipToken("pwd-" + voipAccount);
        AppUtils.current = user;
        return user;
    }

    /** The singletons hold the database and the IM connection of the test before. */
    public static void reset() {
        Class<?>[] holders = {WitcureDbHelper.class, ContactCache.class, GroupManager.class,
                GroupMemberManager.class, ChatMessageHelper.class, GroupNoticeHelper.class,
                SessionManager.class, LocalChatManager.class, ConnectionManager.class};
        for (Class<?> holder : holders) {
            ReflectionHelpers.setStaticField(holder, "instance", null);
        }
        ObservableHub.reset();
        SdkCore.shutdown();
        LocalChatManager.currentAccount = null;
    }
}
