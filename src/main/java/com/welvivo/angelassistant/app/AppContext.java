/*
 * Application subclass that sets up process-wide state once at startup. onCreate installs
 * multidex, records the instance, installs the crash handler and opens the private preferences
 * file, then calls initSdks only when a boolean in the SharedPrefsHelper store is true. initSdks
 * starts the image loader, chat, location, map, push and crash-report SDKs; until it runs,
 * imageLoader, locationService and vibrator stay null. Static helpers then give other code the
 * shared HTTP client, the image loader, the current user, a stored message count and network
 * checks.
 */
package com.welvivo.angelassistant.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.welvivo.angelassistant.bean.UserEntity;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.jpush.LocationService;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.PrefKeys;
import com.welvivo.ecchat.listener.OnStateChangeListener;
import com.welvivo.ecchat.support.ContactsSyncManager;
import com.welvivo.ecchat.utils.ChatInitializer;
import com.welvivo.angelassistant.prefs.SharedPrefsHelper;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

public class AppContext extends Application {

    public static final String TAG = "AppContext";
    /**
     * Opened in onCreate; getMessageCount returns 0 while it is still null.
     */
    private static SharedPreferences preferences;
    /**
     * Set early in onCreate; the network checks and startChat read it, so they need onCreate to
     * have run.
     */
    public static AppContext instance;
    public static android.content.SharedPreferences.Editor editor;
    public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";
    private static HttpClient2 httpClient = new HttpClient2();
    /**
     * Only assigned in initSdks, so getImageLoader returns null until that runs.
     */
    private static ImageLoader imageLoader = null;
    /**
     * Held in memory only; nothing here writes it to preferences, so it is null again in a new
     * process.
     */
    private static UserEntity currentUser = null;
    public LocationService locationService;
    public Vibrator vibrator;

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        instance = this;
        // Installed before the SDK setup below, so an uncaught exception thrown during that setup
        // is logged by CrashHandler.
        CrashHandler.getInstance().init(this);
        // This file backs preferences, editor and the message count. The flag read below comes
        // from the SharedPrefsHelper store that IndexActivity writes it to.
        preferences = getApplicationContext()
                .getSharedPreferences("com.ambuf.gulouapp", MODE_PRIVATE);
        editor = preferences.edit();
        // The flag defaults to false, so on a first launch no SDK is started and the SDK-backed
        // fields stay null until initSdks is called.
        if (SharedPrefsHelper.getInstance(getBaseContext())
                .selectPrefs(SharedPrefsHelper.PREFS_NAME)
                .getBoolean(PrefKeys.PROTOCOL_SHOW_KEY, false)) {
            initSdks();
        }

    }

    public void initSdks() {
        // Uses createImageLoaderConfig, not initImageLoader, and stores the singleton in the
        // static field that getImageLoader returns.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(createImageLoaderConfig());
        // 初始化 IM 相关
        ChatInitializer.init();

        // 本地定位相关
        locationService = new LocationService(getApplicationContext());
        vibrator = (Vibrator) getApplicationContext().getSystemService(
                Context.VIBRATOR_SERVICE);

        SDKInitializer.initialize(getApplicationContext());

        // 设置使用的坐标类型
        SDKInitializer.setCoordType(CoordType.BD09LL);
        JPushInterface.setDebugMode(true); // 设置开启日志
        JPushInterface.init(this); // 初始化 JPush
        Log.i("AAAA", "registrationID=" + JPushInterface.getRegistrationID(this));
        // The last argument turns Bugly's debug mode off.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID",
                false);
    }

    /**
     * Returns false with no network (type 0). Other types pass, except 2G and CMNET, which pass
     * only when the Allow2G3GDL preference is true; it defaults to false, so on 2G with the
     * preference unset the result is false.
     */
    public static boolean isMobileDataAllowed() {
        int netType = CommonUtils.getNetworkType(AppContext.instance);
        if (netType == 0)
            return false;
        return (netType != CommonUtils.NET_TYPE_MOBILE_2G && netType != CommonUtils.NET_TYPE_MOBILE_CMNET)
                || preferences.getBoolean("Allow2G3GDL", false);
    }

    /**
     * Any nonzero network type from CommonUtils counts as available.
     */
    public static boolean isNetworkAvailable() {
        int netType = CommonUtils.getNetworkType(AppContext.instance);
        if (netType == 0)
            return false;
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

    }

    /**
     *
     * 功能说明:初始化ImageLoader定义参数
     *
     * @param context
     */
    public void initImageLoader(Context context) {
        // Lighter setup than createImageLoaderConfig: two threads, weak memory cache, a 100 MB
        // disk cache, RGB_565 images scaled exactly. It inits the same ImageLoader singleton but
        // leaves the static imageLoader field untouched, so getImageLoader still returns null if
        // only this ran.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .discCacheSize(100 * 1024 * 1024) // 100M
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(1024 * 1024)
                .defaultDisplayImageOptions(defaultOptions).build();
        ImageLoader.getInstance().init(config);// 全局初始化此配置
    }

    /**
     *
     * 功能:配置ImageLoader
     *
     * @return
     */
    private ImageLoaderConfiguration createImageLoaderConfig() {
        // Cache files go under the app's own cache directory at the witcuredoctor/cache subpath.
        File cacheDir = StorageUtils.getOwnCacheDirectory(
                getApplicationContext(), "witcuredoctor/cache");
        // Ten loader threads at priority NORM_PRIORITY - 2, which is 3; LIFO loads the most
        // recently queued image first; memory copies are decoded at most 480 by 800; downloads use
        // a 5000 ms connect timeout and a 30000 ms read timeout.
        return new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800).threadPoolSize(10)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheFileCount(100).discCache(new UnlimitedDiskCache(cacheDir))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000) {
                    // Images come from the server that the anhuiapp.server setting names.
                    @Override
                    protected java.io.InputStream getStreamFromNetwork(String imageUri, Object extra)
                            throws java.io.IOException {
                        // Every network URI is passed through HttpClient2.serverAddress before the
                        // default download runs.
                        return super.getStreamFromNetwork(HttpClient2.serverAddress(imageUri), extra);
                    }
                })
                .writeDebugLogs().build();
    }

    /**
     *
     * 功能说明:获取ImageLoader对象
     *
     * @return
     */
    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * 获取网络请求工具实例对象
     *
     * @return
     */
    public static HttpClient2 getHttpClient() {
        if (httpClient == null) {
            httpClient = new HttpClient2();
        }
        return httpClient;
    }

    public static UserEntity getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(UserEntity currentUser) {
        AppContext.currentUser = currentUser;
    }

    /**
     * 功能:保存消息数量
     *
     * @param count
     */
    public static void saveMessageCount(int count) {
        if (editor == null)
            return;
        // commit writes synchronously; nothing is saved before onCreate has created the editor.
        editor.putInt("MessageCount", count).commit();
    }

    /**
     * 功能:获取消息数量
     *
     * @return
     */
    public static int getMessageCount() {
        if (preferences == null)
            return 0;
        return preferences.getInt("MessageCount", 0);
    }

    public static void startChat(OnStateChangeListener listener) {
        // A new ContactsSyncManager is made on every call, bound to the application instance and
        // the given listener.
        new ContactsSyncManager(instance, listener).requestContacts();
    }

}
