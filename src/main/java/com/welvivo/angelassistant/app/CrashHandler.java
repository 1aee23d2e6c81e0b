/*
 * Singleton that, once init has run, replaces the default uncaught-exception handler. On a crash
 * it writes a timestamped log with app and device details and the stack trace to external storage,
 * prints the trace, then passes the crash on to the previously installed handler or, if there is
 * none, calls AppManager to exit. init must come before any crash, since writeDeviceInfo uses the
 * context it saves.
 */
package com.welvivo.angelassistant.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.welvivo.angelassistant.utils.PathConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功    能:全局异常处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";

    private static CrashHandler INSTANCE = new CrashHandler();

    private static final String CRASH_FILE_PREFIX = "crash";
    private static final String LOG_EXTENSION = ".log";

    /**
     * Computed once at class load; file names are appended directly, so the subdirectory string
     * decides whether a path separator sits between them.
     */
    private static final String LOG_DIR = Environment
            .getExternalStorageDirectory().getPath() + PathConfig.LOG_SUBDIR;

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        // The previous handler is saved before the replacement so it still receives every crash
        // after logging.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        context = ctx.getApplicationContext();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A failure to write the log is printed and does not stop the crash from being passed on.
        try {
            writeCrashLog(ex);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ex.printStackTrace();

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            AppManager.getInstance().exitApp();
        }
    }

    private void writeCrashLog(Throwable exception) throws IOException {
        if (!Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            return;
        }

        File dir = new File(LOG_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        long current = System.currentTimeMillis();

        String time = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")
                .format(new Date(current));

        // The name is crash + yyyy_MM_dd_HH_mm_ss + .log; two crashes in the same second write the
        // same file, and FileWriter replaces its content.
        File file = new File(LOG_DIR + CRASH_FILE_PREFIX + time
                + LOG_EXTENSION);
        // Any exception here, including NameNotFoundException from writeDeviceInfo, is only
        // logged; if it happens before printStackTrace, the trace is missing from the file.
        try {
            PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(
                    file)));
            pw.println(time);
            writeDeviceInfo(pw);

            pw.println();
            exception.printStackTrace(pw);
            pw.close();
        } catch (Exception e) {
            Log.e(TAG, "dump crash info failed");
        }
    }

    private void writeDeviceInfo(PrintWriter pw) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                PackageManager.GET_ACTIVITIES);

        pw.print("App Version: ");
        pw.print(pi.versionName);
        pw.print('_');
        pw.println(pi.versionCode);

        pw.print("OS Version: ");
        pw.print(Build.VERSION.RELEASE);
        pw.print("_");
        pw.println(Build.VERSION.SDK_INT);

        pw.print("Vendor: ");
        pw.println(Build.MANUFACTURER);

        pw.print("Model: ");
        pw.println(Build.MODEL);

        pw.print("CPU ABI: ");
        pw.println(Build.CPU_ABI);
    }

}
