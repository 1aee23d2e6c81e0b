/*
 * Keeps the SDK's process-wide runtime objects (context, handler, callback, event listener,
 * engine, session manager, SIP client and service stubs) in one lazily created instance, reached
 * only through static setters and getters. Silent mode, register mode and sandbox mode are read
 * from and written to SettingsStore under numeric keys. Notification flags live in a per-account
 * SharedPreferences file, named from a username cached in a separate account-independent file.
 * setContext and setAppPackage must run before any method that reads preferences, package metadata
 * or the ring player. release() tears the components down and drops their references.
 */
package com.yuntongxun.ecsdk.core.runtime;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.yuntongxun.ecsdk.booter.BooterHelper;
import com.yuntongxun.ecsdk.core.ServerEnv;
import com.yuntongxun.ecsdk.core.SipClient;
import com.yuntongxun.ecsdk.core.base.sound.RingPlayer;
import com.yuntongxun.ecsdk.core.log.LogUtil;
import com.yuntongxun.ecsdk.core.util.CCPHandler;
import com.yuntongxun.ecsdk.core.util.StringUtil;
import com.yuntongxun.ecsdk.core.engine.Engine;
import com.yuntongxun.ecsdk.core.engine.SessionManager;
import com.yuntongxun.ecsdk.core.settings.SettingsStore;
import com.yuntongxun.ecsdk.core.setup.SetupStore;
import com.yuntongxun.ecsdk.core.service.CallSetupServiceStub;
import com.yuntongxun.ecsdk.core.service.CooperServiceStub;
import com.yuntongxun.ecsdk.core.service.LiveStreamServiceStub;
import com.yuntongxun.ecsdk.core.service.MeetingServiceStub;
import com.yuntongxun.ecsdk.core.service.VideoCaptureStub;
import com.yuntongxun.ecsdk.core.service.VoIPServiceStub;
import com.yuntongxun.ecsdk.core.voip.ViESurfaceRenderer;
import com.yuntongxun.ecsdk.core.data.store.DataStore;
import com.yuntongxun.ecsdk.OnlineState;

import java.util.HashMap;

@SuppressWarnings("all")
public class CoreState {

    private static final String logTag = LogUtil.getLogTag(CoreState.class);

    /**
     * Created on the first getInstance call and never set back to null, not even by release(), so
     * later calls reuse the same object.
     */
    private static CoreState instance;

    private static boolean initialized = false;

    private Context context;

    private CCPHandler handler;

    private CoreCallback callback;

    private EventListener eventListener;

    private String appPackage;

    /**
     * Starts OFFLINE; release() sets it to null, which isOnline() also reports as false.
     */
    private OnlineState connectionState = OnlineState.OFFLINE;

    private SessionManager sessionManager;

    private Engine engine;

    private VoIPServiceStub voipService;

    private CallSetupServiceStub callSetupService;

    private VideoCaptureStub videoCapture;

    private DataStore dataStore;

    private MeetingServiceStub meetingService;

    private SipClient sipClient;

    private PendingIntent pendingIntent;

    private RingPlayer ringPlayer;

    /**
     * release() clears this map and sets it to null, and nothing shown creates it again.
     */
    private HashMap<String, ViESurfaceRenderer> surfaceRenderers = new HashMap();

    protected boolean ready = false;

    public static boolean forceBackground = false;

    /**
     * Overwritten by refreshNotifyState() once a context is set; until then it keeps its default
     * of true.
     */
    public static boolean notifyAllowed = true;

    public static int pendingCount = 0;

    private CoreState() {
    }

    public static boolean isSilentMode() {
        // Key 33 holds a Boolean written by setSilentMode; an unset key gives null, which reads as
        // false.
        Boolean value = (Boolean) SettingsStore.getInstance().get(33);
        return value != null && value;
    }

    /**
     * 获得登录验证模式
     */
    public static int getRegisterMode() {
        // Key 35 is stored as a String by setRegisterMode and is cast to String here, so another
        // type would throw ClassCastException. A non-numeric value makes parseInt throw
        // NumberFormatException. An unset or empty value falls back to 1.
        Object mode = SettingsStore.getInstance().get(35);
        if (mode != null && !StringUtil.isEmpty((String) mode)) {
            return Integer.parseInt(mode.toString());
        }
        return 1;
    }

    private static CoreState getInstance() {
        if (instance == null) {
            instance = new CoreState();
        }
        return instance;
    }

    /**
     * One file shared by all accounts; it holds the cached login_sdk_username that getNotifyPrefs
     * uses to pick the per-account file.
     */
    private static SharedPreferences getNoAccountPrefs() {
        return getInstance().context.getSharedPreferences("notify_key_pref_no_account",
                BooterHelper.getSharedPrefMode());
    }

    public static void refreshNotifyState() {
        // Without a context nothing is checked, and notifyAllowed keeps its previous value.
        if (getInstance().context == null) {
            return;
        }
        // Passes the package name with a ':' appended. If setAppPackage was never called, string
        // concatenation turns the null into the text "null:".
        notifyAllowed = StringUtil.isProcessRunning(getInstance().context, getInstance().appPackage + ":");
    }

    public static void setNotifyVersion(int version) {
        // commit() writes synchronously, into the per-account file chosen by getNotifyPrefs.
        getNotifyPrefs().edit().putInt("is_in_notify_version", version).commit();
    }

    public static void setContext(Context context) {
        getInstance().context = context;
    }

    public static void setDataStore(DataStore dataStore) {
        getInstance().dataStore = dataStore;
    }

    public static void setSessionManager(SessionManager sessionManager) {
        getInstance().sessionManager = sessionManager;
    }

    public static void setEngine(Engine engine) {
        getInstance().engine = engine;
    }

    public static void setCallback(CoreCallback callback) {
        getInstance().callback = callback;
    }

    public static void setEventListener(EventListener listener) {
        getInstance().eventListener = listener;
    }

    public static void setSipClient(SipClient client) {
        getInstance().sipClient = client;
    }

    public static void setHandler(CCPHandler handler) {
        getInstance().handler = handler;
    }

    public static void setOnlineState(OnlineState state) {
        getInstance().connectionState = state;
    }

    public static void setAppPackage(String packageName) {
        getInstance().appPackage = packageName;
    }

    public static void setNotifyMode(boolean isInBackground) {
        getNotifyPrefs().edit().putBoolean("is_in_notify_mode", isInBackground).commit();
    }

    /**
     * Picks the per-account file. If no username is cached yet and SetupStore reports a login as
     * "alice", it caches "alice" and opens "notify_key_prefalice". The cache is written only while
     * it is empty, so a cached name stays in use until something else clears it. A null context
     * throws NullPointerException.
     */
    public static SharedPreferences getNotifyPrefs() {
        String sdkUsername = getNoAccountPrefs().getString("login_sdk_username", "");
        if (StringUtil.isEmpty(sdkUsername) && SetupStore.isLoggedIn()) {
            sdkUsername = SetupStore.getLoginUsername();
            if (!StringUtil.isEmpty(sdkUsername)) {
                getNoAccountPrefs().edit().putString("login_sdk_username",
                        sdkUsername).commit();
            }
        }
        String name = "notify_key_pref" + sdkUsername;
        return getInstance().context.getSharedPreferences(name, BooterHelper.getSharedPrefMode());
    }

    public static int getNotifyVersion(int currentVerison) {
        // Returns the caller's currentVerison when no version has been stored in this account's
        // file.
        return getNotifyPrefs().getInt("is_in_notify_version", currentVerison);
    }

    public static void setSilentMode(boolean silent) {
        SettingsStore.getInstance().set(33,
                Boolean.valueOf(silent));
    }

    /**
     * Returns false when there is no context, no metadata, the package is not found, or the key is
     * absent (Bundle.getBoolean defaults to false).
     */
    public static boolean getMetaBoolean(String key) {
        if (getInstance().context == null) {
            return false;
        }
        Context context = getInstance().context;

        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(getInstance().appPackage, PackageManager.GET_META_DATA);

            if (appInfo == null || appInfo.metaData == null) {
                return false;
            }

            return appInfo.metaData.getBoolean(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static int getMetaInt(String key) {
        if (getInstance().context == null) {
            return 0;
        }
        Context context = getInstance().context;

        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(getInstance().appPackage, PackageManager.GET_META_DATA);

            if (appInfo == null || appInfo.metaData == null) {
                return 0;
            }

            int result = appInfo.metaData.getInt(key);
            // Parsing the int's decimal text gives back the same int; an absent key already
            // produced 0 from Bundle.getInt.
            return Integer.parseInt("" + result);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static boolean isNotifyMode() {
        // Defaults to true when the flag was never written for this account.
        return getNotifyPrefs().getBoolean("is_in_notify_mode", true);
    }

    public static CoreCallback getCallback() {
        return getInstance().callback;
    }

    /**
     * 设置登录验证模式
     */
    public static void setRegisterMode(String registerMode) {
        SettingsStore.getInstance().set(35, (Object) registerMode);
    }

    public static boolean hasCallback() {
        return getInstance().callback != null;
    }

    public static EventListener getEventListener() {
        return getInstance().eventListener;
    }

    public static void reset() {
    }

    public static CCPHandler getHandler() {
        return getInstance().handler;
    }

    public static Context getContext() {
        return getInstance().context;
    }

    public static String getAppPackage() {
        return getInstance().appPackage;
    }

    public static boolean isSandbox() {
        // Key 32 must hold the exact name of a ServerEnv.Mode constant; any other non-empty text
        // makes valueOf throw IllegalArgumentException.
        String mode = (String) SettingsStore.getInstance().get(32);
        return !StringUtil.isEmpty(mode)
                && ServerEnv.Mode.valueOf(mode) == ServerEnv.Mode.SANDBOX;
    }

    public static boolean isOnline() {
        return getInstance().connectionState == OnlineState.ONLINE;
    }

    public static SessionManager getSessionManager() {
        return getInstance().sessionManager;
    }

    public static Engine getEngine() {
        return getInstance().engine;
    }

    public static VoIPServiceStub getVoipService() {
        return getInstance().voipService;
    }

    public static CallSetupServiceStub getCallSetupService() {
        return getInstance().callSetupService;
    }

    public static VideoCaptureStub getVideoCapture() {
        return getInstance().videoCapture;
    }

    public static DataStore getDataStore() {
        return getInstance().dataStore;
    }

    public static MeetingServiceStub getMeetingService() {
        return getInstance().meetingService;
    }

    public static SipClient getSipClient() {
        return getInstance().sipClient;
    }

    public static void clearPendingIntent() {
        getInstance().pendingIntent = null;
    }

    public static RingPlayer getRingPlayer() {
        // Built on first use with the context current at that moment. release() does not clear it,
        // so a later call returns the player built with the earlier context.
        if (getInstance().ringPlayer == null) {
            getInstance().ringPlayer = new RingPlayer(getInstance().context);
        }
        return getInstance().ringPlayer;
    }

    public static void release() {
        // instance is never nulled, so this branch is taken only when nothing has accessed
        // CoreState before.
        if (instance == null) {
            LogUtil.error(logTag, "Push Core already released.");
            return;
        }

        initialized = false;

        getInstance().context = null;
        getInstance().appPackage = null;
        getInstance().eventListener = null;
        getInstance().handler = null;
        getInstance().callback = null;
        getInstance().connectionState = null;

        // Components with their own teardown (session manager, engine, voip, meeting, SIP, cooper,
        // live stream) are released or destroyed before their reference is dropped.
        // callSetupService, videoCapture and dataStore are only set to null.
        if (getInstance().sessionManager != null) {
            getInstance().sessionManager.release();
            getInstance().sessionManager = null;
        }

        if (getInstance().engine != null) {
            getInstance().engine.release();
            getInstance().engine = null;
        }

        if (getInstance().voipService != null) {
            getInstance().voipService.destroy();
            getInstance().voipService = null;
        }

        getInstance().callSetupService = null;

        if (getInstance().surfaceRenderers != null) {
            getInstance().surfaceRenderers.clear();
            getInstance().surfaceRenderers = null;
        }

        getInstance().videoCapture = null;
        getInstance().dataStore = null;

        if (getInstance().meetingService != null) {
            getInstance().meetingService.destroy();
            getInstance().meetingService = null;
        }

        if (getInstance().sipClient != null) {
            getInstance().sipClient.release();
            getInstance().sipClient = null;
        }

        if (getInstance().cooperService != null) {
            getInstance().cooperService.destroy();
            getInstance().cooperService = null;
        }

        if (getInstance().liveStreamService != null) {
            getInstance().liveStreamService.destory();
            getInstance().liveStreamService = null;
        }

        LogUtil.debug(logTag, "Push Core release.");
    }

    protected CooperServiceStub cooperService;

    protected LiveStreamServiceStub liveStreamService;

    public static CooperServiceStub getCooperService() {
        return getInstance().cooperService;
    }

    public static LiveStreamServiceStub getLiveStreamService() {
        return getInstance().liveStreamService;
    }

    public static boolean isReady() {
        // Reports the protected ready flag, which starts false.
        return getInstance().ready;
    }
}
