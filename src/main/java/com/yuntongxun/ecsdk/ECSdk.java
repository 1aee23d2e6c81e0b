/*
 * Static entry point of the SDK. Most public operations check their arguments where needed and
 * then delegate to the object returned by SdkCore.getInstance(). That object also supplies the
 * managers for messaging, groups, VoIP, meetings, whiteboard and live streaming. The class also
 * defines the listener interfaces and enums used in those calls, and keeps a process-wide debug
 * flag in a static field. The single-user state query and the default release are thin wrappers
 * over their general forms.
 */
package com.yuntongxun.ecsdk;

import android.app.PendingIntent;
import android.content.Context;

import com.yuntongxun.ecsdk.core.BaseListener;
import com.yuntongxun.ecsdk.core.SdkCore;
import com.yuntongxun.ecsdk.core.setup.SdkContext;

/**
 * SDK客户端入口.
 */
public class ECSdk {

    /**
     * Not final, so setDebugMode and direct assignment both change it; isDebugMode returns
     * whatever was last written.
     */
    public static boolean debugMode = false;
    public static final int INVALID_VALUE = -1;
    public static final String CALLER_KEY = "com.ccp.phone.caller";
    public static final String CALL_ID_KEY = "com.ccp.phone.callId";
    public static final String REMOTE_KEY = "com.ccp.phone.remote";
    public static final String CALL_TYPE_KEY = "com.ccp.phone.call_type";
    public static final String meetingNo = "com.ccp.phone.meeting_no";

    /**
     * Reported to OnConnectionListener.onConnectionStateChanged together with an ECError.
     */
    public static enum ConnectState {
        /**
         * 连接建立成功。
         */
        CONNECT_SUCCESS,
        /**
         * 正在连接。
         */
        CONNECTING,

        /** 连接错误 */
        CONNECT_FAILED,
    }

    /**
     * Chosen by the caller of release; the one-argument release passes NOT_NOTIFY.
     */
    public enum NotifyMode {
        /*** 是否自动进入通知栏模式.*/
        NOT_NOTIFY,
        IN_NOTIFY
    }


    public enum OnlineState {
        /** 某某在线*/
        ONLINE,
        /** 某某离线*/
        OFFLINE;
    }



    /**
     * Passed to setDeviceType; it has three values, unlike the eight-value DeviceKind enum.
     */
    public enum DeviceType {
        /**
         * 安卓手机用户
         */
        ANDROID_PHONE,
        /**
         * 安卓平板用户
         */
        ANDROID_PAD,
        /**
         * 安卓座机用户
         */
        ANDROID_LINE

    }

    /**
     * 请求结果回调接口
     */
    public interface OnResultListener extends BaseListener {
        /**
         * 请求结果回调.
         *
         * @param error 异常信息
         */
        void onResult(ECError error);
    }

    /**
     * SDK请求错误回调接口
     */
    public interface OnErrorListener {
        /**
         * 回调异常信息
         *
         * @param e 异常信息
         */
        void onError(Exception e);

        /**
         * 正常完成的处理.
         */
        void onComplete();
    }

    /**
     * SDK释放结果回调接口
     */
    public interface OnReleaseListener {
        void onRelease();
    }

    /**
     * SDK连接状态改变回调接口
     */
    public interface OnConnectionListener {
        void onConnectionStateChanged(ConnectState state, ECError error);

        void onDisconnected();

        /**
         * 连接出错回调。
         *
         * @param error 异常信息
         */
        void onError(ECError error);
    }

    /**
     * The varargs parameter lets a single callback carry the states of several devices at once.
     */
    public interface OnMultiDeviceStateListener extends BaseListener {

        void onStateChanged(ECError error, ECMultiDeviceState... status);
    }

    /**
     * Single-state form; queryUserState adapts it and passes null when the query yields no state.
     */
    public interface OnUserStateListener extends BaseListener {

        void onUserState(ECError error, ECUserState userState);
    }

    /**
     * Base form of user-state reporting; queryUserState adapts a single-user listener onto it
     * through UserStatesAdapter.
     */
    public interface OnUserStatesListener extends BaseListener {

        void onUserStates(ECError error, ECUserState... statesarray);
    }

    /**
     * Extended by ECMessageCallback.OnIntResult, which redeclares onResult with the same
     * signature.
     */
    public interface OnIntResultListener extends BaseListener {

        void onResult(ECError error, int param);
    }

    /**
     * getPersonInfo delivers to this type, and ECMessageCallback.OnPersonInfoResult extends it.
     */
    public interface OnPersonInfoListener extends BaseListener {

        void onPersonInfo(ECError error, com.yuntongxun.ecsdk.PersonInfo param);
    }


    /**
     * With a private constructor the class cannot be instantiated from outside and is used only
     * through its static members.
     */
    private ECSdk() {
    }

    /**
     * 初始化ECSDK操作.
     *
     * @param initParams ECSDK初始化配置信息{@link InitParams}
     */
    public static void init(InitParams initParams) {
        // Rejects null before SdkCore is touched, so a missing configuration surfaces as
        // IllegalArgumentException at the call site.
        if (initParams == null) {
            throw new IllegalArgumentException("inInitParams cannot be null");
        }
        // The configuration goes to SdkCore as it is; this overload needs no Context, unlike
        // init(Context, OnErrorListener).
        SdkCore.getInstance().init(initParams);
    }


    /**
     * 设置连接监听
     *
     * @param listener 待设置的监听
     */
    public static void setConnectionListener(OnConnectionListener listener) {
        SdkCore.getInstance().setConnectionListener(listener);
    }


    /**
     * 用于设置用户信息
     *
     * @param key   参数名称
     * @param value 参数值
     */
    public static void setUserInfo(String key, String value) {
        SdkCore.getInstance().setUserInfo(key, value);
    }


    /**
     * 设置选项
     *
     * @param options 配置参数
     */
    public static void setOptions(SdkOptions options) {
        SdkCore.getInstance().setOptions(options);
    }


    /**
     * 多设备状态监听
     *
     * @param listener 用户数据观察者
     */
    public static void setMultiDeviceStateListener(OnMultiDeviceStateListener listener) {
        SdkCore.getInstance().setMultiDeviceStateListener(listener);
    }

    /**
     * @param listener 用户状态观察者
     */
    public static void queryUserState(String userId, OnUserStateListener listener) {
        // Wraps the id in a one-element array and the listener in UserStatesAdapter, so the
        // single-user call runs on queryUserStates. The adapter hands back the first returned
        // state, or null when none come back.
        queryUserStates(new String[]{userId}, new UserStatesAdapter(listener));
    }

    /**
     * 查询指定用户的状态
     *
     * @param userId   待查询用户帐号（支持多帐号请求）
     * @param listener 用户状态查询监听器
     */
    public static void queryUserStates(String[] userId, OnUserStatesListener listener) {
        SdkCore.getInstance().queryUserStates(userId, listener);
    }

    /**
     * @param listener   release操作回调接口
     * @param notifyMode 是否自动进入通知栏模式
     */
    public static void release(NotifyMode notifyMode, OnReleaseListener listener) {
        SdkCore.getInstance().release(notifyMode, listener);
    }

    /**
     * sdk释放并不会、自动进入到通知栏.
     *
     * @param releaseListener release操作回调接口
     */
    public static void release(OnReleaseListener releaseListener) {
        // Defaults to NOT_NOTIFY, so a plain release does not switch into notification-bar mode.
        release(NotifyMode.NOT_NOTIFY, releaseListener);
    }

    /**
     * 重置SDK.
     */
    public static void reset() {
        SdkCore.getInstance().reset();
    }

    /**
     * 获取指定用户的个人信息.
     *
     * @param userId   用户帐号
     * @param listener 结果回调接口
     */
    public static void getPersonInfo(String userId, OnPersonInfoListener listener) {
        SdkCore.getInstance().getPersonInfo(userId, listener);
    }

    /**
     * 设置通知栏点击的PendingIntent.
     *
     * @param pending 接入点
     */
    public static void setNotificationIntent(PendingIntent pending) {
        SdkCore.getInstance().setNotificationIntent(pending);
    }

    /**
     * 设置应用上下文
     *
     * @param context 应用上下文
     */
    public static void setupContext(Context context) {
        // Unlike the other setters, this goes to SdkContext rather than SdkCore.
        SdkContext.setup(context);
    }

    /**
     * 初始化ECSDK的运行环境
     *
     * @param context   使用ECSDK运行环境所在的应用上下文
     * @param listener  SDK初始化结果回调接口
     */
    public static void init(Context context, OnErrorListener listener) {
        // Both checks run before SdkCore is reached. Context is checked first, so when both
        // arguments are null the exception names Context.
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Listener cannot be null");
        }
        SdkCore.getInstance().init(context, listener);
    }

    /**
     * 查询个说签名.
     *
     * @param user     待查询设置的用户信息
     * @param listener 结果回调接口
     */
    public static void queryPersonInfo(PersonInfo user, OnIntResultListener listener) {
        // The result arrives as an int through OnIntResultListener rather than as a PersonInfo;
        // getPersonInfo is the call that hands back a PersonInfo.
        SdkCore.getInstance().queryPersonInfo(user, listener);
    }

    /**
     * 设置是否在通知栏上显示相关内容.
     *
     * @param options 具体设置参数和值的对象
     */
    public static void setNotifyOptions(ECNotifyOptions options) {
        SdkCore.getInstance().setNotifyOptions(options);
    }

    /**
     * 设置呼叫信息.
     *
     * @param personal 待设置的信息
     * @param listener 设置结果回调接口{@link OnResultListener}
     */
    public static void setCallInfo(CallInfo personal, OnResultListener listener) {
        SdkCore.getInstance().setCallInfo(personal, listener);
    }

    /**
     * 设置登录设备类型.
     *
     * @param type 设备类型
     */
    public static void setDeviceType(DeviceType type) {
        SdkCore.getInstance().setDeviceType(type);
    }

    /**
     * 设置断线重连.
     *
     * @param autoReconnectEnable true[自动重连],false[不自动重连]
     */
    public static void setAutoReconnect(boolean autoReconnectEnable) {
        SdkCore.getInstance().setAutoReconnect(autoReconnectEnable);
    }

    /**
     * 判断SDK是否已连接.
     *
     * @return true[已连接],false[未连接]
     */
    public static boolean isConnected() {
        // Answers from SdkCore on every call; no connection state is cached in this class.
        return SdkCore.getInstance().isConnected();
    }

    /**
     * @param value 是否启用
     */
    public static void setEnabled(boolean value) {
        SdkCore.getInstance().setEnabled(value);
    }

    /**
     * 检测是否已经完成SDK初始化工作.
     *
     * @return 是否已经完成注册(false或者true)
     */
    public static boolean isRegistered() {
        return SdkCore.getInstance().isRegistered();
    }

    public static void setTraceEnabled(boolean value){
        // 空实现
    }

    public static void setLogEnabled(boolean value) {
        // 空实现
    }

    public static boolean hasPermission(Context context, String ar) {
        return false;
    }

    /**
     * 始终返回false.
     *
     * @param context    上下文
     * @param permission AndroidManifest.xml中声明的权限常量
     * @return false
     */
    public static boolean checkPermission(Context context, String permission) {
        return false;
    }

    /**
     * 获取消息管理接口.
     *
     * @return 消息管理接口
     */
    public static ECMessageCallback getCallManagerListener() {
        // This getter and those below forward straight to SdkCore with no caching here, so
        // repeated calls return whatever SdkCore currently supplies.
        return SdkCore.getInstance().getCallManagerListener();
    }


    /**
     * 获取群组管理接口.
     *
     * @return 群组管理接口
     */
    public static ECGroupListener getSetupManager() {
        // Returns the group management interface ECGroupListener, while getMessageCallback returns
        // the group message interface ECGroupCallback.
        return SdkCore.getInstance().getSetupManager();
    }


    /**
     * 获取群组消息接口
     *
     * @return 群组消息接口
     */
    public static ECGroupCallback getMessageCallback() {
        return SdkCore.getInstance().getMessageCallback();
    }

    /**
     * 返回VOIP管理类
     *
     * @return VOIP管理接口
     */
    public static ECVoIPCallManager getVoIPCallManager() {
        return SdkCore.getInstance().getVoIPCallManager();
    }

    /**
     * 获取VoIP设置管理接口.
     *
     * @return VoIP设置管理接口
     */
    public static ECVoIPSetupManager getVoIPSetupManager() {
        return SdkCore.getInstance().getVoIPSetupManager();
    }

    /**
     * 获取视频会议操作类
     *
     * @return 视频会议管理类
     */
    public static ECMeetingManager getMeetingManager() {
        return SdkCore.getInstance().getMeetingManager();
    }

    /**
     * 返回白板功能
     *
     * @return 白板管理类
     */
    public static ECCooperateManager getCooperateManager() {
        return SdkCore.getInstance().getCooperateManager();
    }

    /**
     * @return 直播管理接口
     */
    public static ECLiveStreamManager getLiveStreamManager() {
        return SdkCore.getInstance().getLiveStreamManager();
    }

    /***
     * 获取在线状态
     *
     * @return 在线状态
     */
    public static OnlineState getOnlineState() {
        // Read from SdkCore as ONLINE or OFFLINE at the moment of the call.
        return SdkCore.getInstance().getOnlineState();
    }

    protected String getVersion() {
        return SdkCore.getInstance().getVersion();
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * The parameter shadows the static field, so the assignment must be qualified with the class
     * name.
     */
    public static void setDebugMode(boolean debugMode) {
        ECSdk.debugMode = debugMode;
    }
}
