/*
 * Drives login to the chat SDK and tracks the resulting connection state in one lazily created
 * instance. initAndLogin records the login mode and application context, then either calls
 * ECSdk.init with this object as listener or, when the SDK is already registered, goes straight to
 * onComplete. onComplete fills InitParams from AppUtils.current and the app key and token, then
 * calls ECSdk.init again with them. Connection callbacks update connectionState and kickedOff and
 * announce changes through UpdateConnect broadcasts, whose receivers read the state back through
 * getConnectionState. onComplete and broadcastConnectState use appContext, so initAndLogin has to
 * run first; logout and onRelease take the state back down.
 */
package com.welvivo.ecchat.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.support.SettingKey;
import com.welvivo.ecchat.support.SettingsStore;
import com.welvivo.ecchat.utils.ToastUtils;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupListener;
import com.yuntongxun.ecsdk.ECMessageCallback;
import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.ECSdk;
import com.yuntongxun.ecsdk.InitParams;

import java.io.InvalidClassException;

/**
 * The one instance is passed to ECSdk.init, setOnConnectionListener and ECSdk.release, so the
 * SDK's callbacks all land on the same object and its fields.
 */
public class ConnectionManager implements ECSdk.OnErrorListener, ECSdk.OnConnectionListener, ECSdk.OnReleaseListener {

    private Context appContext = null;
    private InitParams registerParams = null;
    private static ConnectionManager instance;
    /**
     * initAndLogin sets CONNECTING before a first init, onConnectionStateChanged copies each
     * reported state, and onRelease puts it back to CONNECT_FAILED.
     */
    private ECSdk.ConnectState connectionState = ECSdk.ConnectState.CONNECT_FAILED;
    private InitParams.LoginMode loginType = InitParams.LoginMode.FORCE_LOGIN;  // 默认强制登录
    private ECNotifyOptions notifyOptions;
    /**
     * Set by the kick-off branch of onConnectionStateChanged; while true, a later CONNECT_SUCCESS
     * does not start chat. Only initAndLogin and resetState clear it.
     */
    private boolean kickedOff = false;

    private ConnectionManager() {
        initNotifyOptions();
    }

    private void initNotifyOptions() {
        notifyOptions = new ECNotifyOptions();
    }

    public static boolean isKickedOff() {
        return getInstance().kickedOff;
    }

    public static ECSdk.ConnectState getConnectionState() {
        return getInstance().connectionState;
    }

    /**
     * Created on first use by any static entry point. No code here sets it back to null, so fields
     * outlive logout apart from what resetState and onRelease reset.
     */
    private static ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    /**
     * 强制登录
     *
     * @param context 应用程序全局上下文
     */
    public static void initForceLogin(Context context) {
        initAndLogin(context, InitParams.LoginMode.FORCE_LOGIN);
    }

    /**
     * 启动登陆流程
     *
     * @param context   应用程序全局上下文
     * @param loginType 登录类型
     */
    public static void initAndLogin(Context context, InitParams.LoginMode loginType) {
        // The context argument is not read; the application context from AppContext.instance is
        // stored and used for every later broadcast.
        ConnectionManager manager = ConnectionManager.getInstance();
        // Clearing the flag here lets a new login after a kick-off start chat again once
        // CONNECT_SUCCESS arrives.
        manager.kickedOff = false;
        Context cxt = AppContext.instance.getApplicationContext();
        manager.loginType = loginType;
        manager.appContext = cxt;
        // When ECSdk.isRegistered() is false, state goes to CONNECTING and is broadcast first. Otherwise the
        // method skips to onComplete() directly.
        if (!ECSdk.isRegistered()) {
            manager.connectionState = ECSdk.ConnectState.CONNECTING;
            getInstance().broadcastConnectState(null);
            // This first init passes the manager as its listener, so SDK readiness comes back to
            // this object.
            ECSdk.init(cxt, manager);
            LogUtils.error("chatting", "onInitialSdk: " + ECSdk.isRegistered());
        } else {
            LogUtils.error("chatting", " SDK has inited , then regist..");
            // Runs onComplete synchronously on the caller's thread.
            manager.onComplete();
        }
    }

    @Override
    public void onComplete() {

        LogUtils.debug("chatting", "SDK is ready...");
        // 补充登录所需的参数
        if (registerParams == null
                || registerParams.getInitParams() == null
                || registerParams.getInitParams().isEmpty()) {
            // Earlier parameters are reused unless they are null or getInitParams() is empty.
            registerParams = new InitParams();
        }

        // Without a logged-in user ECSdk.reset() is called and login stops here.
        if (AppUtils.current == null) {
            ToastUtils.show("用户登录信息有误, 请重试!");
            ECSdk.reset();
            return;
        }

        // Every field below is rewritten on each call, so a reused InitParams carries the current
        // user's account, app key, token and login mode.
        registerParams.reset();
        registerParams.setUserid(AppUtils.current.getVoipAccount());
        registerParams.setAppKey(AppUtils.appId);
        registerParams.setToken(AppUtils.appToken);
        registerParams.setMode(getInstance().loginType);

        // The password is set only when the user has a non-empty VoIP token.
        if (!TextUtils.isEmpty(AppUtils.current.getVoipToken())) {
            registerParams.setPwd(AppUtils.current.getVoipToken());
        }

        // On invalid parameters the failure goes out on UpdateConnect with error -1 and no
        // connection is attempted; connectionState is left as it was.
        if (!registerParams.validate()) {
            ToastUtils.show(R.string.regist_params_error);
            Intent intent = new Intent("com.ambuf.witcuredoctor.UpdateConnect");
            intent.putExtra("error", -1);
            appContext.sendBroadcast(intent);
            return;
        }

        // 设置SDK的监听类
        registerParams.setOnChatReceiveListener(LocalChatManager.getInstance());
        // 设置SDK通知监听事件
        registerParams.setOnConnectionListener(this);
        // 连接到容联云通讯平台服务器
        ECSdk.init(registerParams);

        LogUtils.info("chatting", "onInitialized: ");
    }

    @Override
    public void onError(ECError error) {

    }

    @Override
    public void onError(Exception exception) {

        // Resets the SDK, then restarts a forced login only while the network is available and a
        // user is logged in. Offline, it only resets.
        LogUtils.error("chatting", "onError: " + exception.getLocalizedMessage());
        ECSdk.reset();
        if (AppContext.isNetworkAvailable()) {
            if (AppUtils.current == null) {
                ToastUtils.show("用户登录信息有误, 请重试!");
                return;
            }
            initForceLogin(AppContext.instance);

        }
    }

    /**
     * 连接状态变更回调通知
     *
     * @param connectState 连接状态
     * @param reason       失败原因
     */
    @Override
    public void onConnectionStateChanged(ECSdk.ConnectState connectState, ECError reason) {
        // The code handled as a login from another device, together with CONNECT_FAILED.
        // Auto-regist is cleared and the kick-off broadcast carries reason.errorMsg.
        if (connectState == ECSdk.ConnectState.CONNECT_FAILED && reason.errorCode == 175004) {
            //另外在其他设备登陆
            try {
                // A failure to write the setting is only logged, so the flag, broadcast and toast
                // below still happen.
                SettingsStore.put(SettingKey.SETTINGS_REGIST_AUTO, "", true);
            } catch (InvalidClassException e) {
                LogUtils.error(e.getMessage());
            }
            // Stays true until initAndLogin or resetState, which keeps later CONNECT_SUCCESS
            // callbacks from starting chat.
            kickedOff = true;
            Intent intent = new Intent("com.ambuf.witcure.ACTION_KICK_OFF");
            intent.putExtra("kickoffText", reason.errorMsg);
            appContext.sendBroadcast(intent);
            LogUtils.error("chatting", "账号异地登陆");
            ToastUtils.show("账号异地登陆");

        }
        LogUtils.error("chatting", "error " + reason.errorCode);
        // Every state, kick-off or not, is stored and broadcast with a null ErrorMsg extra.
        getInstance().connectionState = connectState;
        getInstance().broadcastConnectState(null);
        if (!kickedOff) {
            if (connectState == ECSdk.ConnectState.CONNECT_SUCCESS) {
                checkChatManager();
                // start chatting
                AppContext.startChat(null);
            }
        }

    }

    /**
     * Receivers get only the ErrorMsg extra, and every caller here passes null; the state itself
     * is read through getConnectionState. appContext must already be set.
     */
    private void broadcastConnectState(String text) {
        Intent intent = new Intent();
        intent.setAction("com.ambuf.witcuredoctor.UpdateConnect");
        intent.putExtra("ErrorMsg", text);
        appContext.sendBroadcast(intent);
        LogUtils.error("chatting", "send ConnectBoradcast: " + getInstance().connectionState);
    }

    /**
     * Releases the SDK with this manager as release listener, resets it, broadcasts Logout, and
     * clears kickedOff and the LocalChatManager instance through resetState.
     */
    public static void logout() {
        ECSdk.release(getInstance());
        LogUtils.error("chatting", "logout");
        ECSdk.reset();
        Intent intent = new Intent();
        intent.setAction("com.ambuf.witcuredoctor.Logout");
        AppContext.instance.sendBroadcast(intent);
        resetState();
    }

    public static ECMessageCallback getChatManager() {
        // May be null before the SDK is connected; LocalChatManager's send methods test it to
        // choose between sending and storing a failed message.
        ECMessageCallback chatManager = ECSdk.getCallManagerListener();
        LogUtils.debug("chatting", "ecChatManager :" + chatManager);
        return chatManager;
    }

    private static void checkChatManager() {
        if (getChatManager() == null) {
            return;
        }
    }

    /**
     * The literal "女" maps to 2; null, empty or any other text maps to 1.
     */
    private static int genderToCode(String gender) {
        if (TextUtils.isEmpty(gender)) {
            return 1;
        } else if (gender.equals("女")) {
            return 2;
        }
        return 1;
    }

    public static ECGroupListener getSdkInstance() {
        return ECSdk.getSetupManager();
    }

    @Override
    public void onRelease() {
        // The release listener forces the state to CONNECT_FAILED whatever it was before.
        getInstance().connectionState = ECSdk.ConnectState.CONNECT_FAILED;
        if (registerParams != null && registerParams.getInitParams() != null) {
            registerParams.getInitParams().clear();
        }
        // Dropping the parameters makes the next onComplete() build new InitParams.
        registerParams = null;
        // Null when release happens before any initAndLogin has stored a context, in which case no
        // broadcast is sent.
        if (appContext != null) {
            appContext.sendBroadcast(new Intent("com.ambuf.witcuredoctor.Logout"));
        }
        LogUtils.info("chatting", "onLogout");
    }


    @Override
    public void onDisconnected() {

    }

    /**
     * Also discards the LocalChatManager instance, so its next getInstance builds a new one and
     * reruns expression loading and ChatInitializer.init.
     */
    public static void resetState() {
        getInstance().kickedOff = false;
        LocalChatManager.getInstance().reset();
    }
}
