// Stand-in for the unserved EasyPermissions library: runtime permission checks and requests through ContextCompat/ActivityCompat, running the @AfterPermissionGranted methods once a request is granted.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public final class EasyPermissions {

    private EasyPermissions() {
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the system for the permissions that are missing, first showing the rationale when the
     * user has refused them before. When all are held already, the granted methods run at once.
     */
    public static void requestPermissions(final PermissionRequest request) {
        final Activity host = request.host;
        if (hasPermissions(host, request.perms)) {
            int[] granted = new int[request.perms.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            onRequestPermissionsResult(request.requestCode, request.perms, granted, host);
            return;
        }
        boolean refusedBefore = false;
        for (String perm : request.perms) {
            refusedBefore |= ActivityCompat.shouldShowRequestPermissionRationale(host, perm);
        }
        if (!refusedBefore || TextUtils.isEmpty(request.rationale)) {
            ActivityCompat.requestPermissions(host, request.perms, request.requestCode);
            return;
        }
        new AlertDialog.Builder(host, request.theme)
                .setMessage(request.rationale)
                .setCancelable(false)
                .setPositiveButton(request.positiveButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(host, request.perms, request.requestCode);
                    }
                })
                .setNegativeButton(request.negativeButtonText, null)
                .show();
    }

    /**
     * Called from the activity's onRequestPermissionsResult. When every permission was granted, runs
     * the receivers' methods marked @AfterPermissionGranted with this request code.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults, Object... receivers) {
        // An interrupted request comes back empty and grants nothing.
        if (grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        for (Object receiver : receivers) {
            runGrantedMethods(receiver, requestCode);
        }
    }

    private static void runGrantedMethods(Object receiver, int requestCode) {
        for (Class<?> type = receiver.getClass(); type != null && type != Object.class;
                type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                AfterPermissionGranted granted = method.getAnnotation(AfterPermissionGranted.class);
                if (granted == null || granted.value() != requestCode) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    method.invoke(receiver);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
        }
    }
}
