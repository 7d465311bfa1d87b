/*
 * Checks and requests Android permissions: whether the manifest declares one, whether one or all
 * are granted, and asking an Activity to request them. Below API 23, grant checks use
 * PackageManager.checkPermission; from API 23 on they use ContextCompat.checkSelfPermission.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

// 权限工具类
public class PermissionUtils {
    /**
     * Matches any requested permission that contains the given text as a substring, so a partial
     * name also counts. A package that is not found gives false.
     */
    public static boolean hasDeclaredPermission(Context context, String permissions) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            String[] ps = info.requestedPermissions;

            for (String p : ps) {
                if (p.contains(permissions)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return false;
    }

    public static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    // 判断多个权限是否被允许（required permissions）
    public static boolean hasAllPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    // 判断是否有某个权限
    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.getPackageManager().checkPermission(
                    permission,
                    context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } else {
            return ContextCompat.checkSelfPermission(context, permission) ==
                    PackageManager.PERMISSION_GRANTED;
        }
    }

    // 请求权限
    public static void requestPermissions(Activity act, String... permissions) {
        // Null or empty input makes no request. The request code is always 1, and it comes back in
        // the Activity's permission result. Exceptions from the request are caught and ignored.
        if (permissions != null && permissions.length > 0) {
            try {
                ActivityCompat.requestPermissions(act, permissions, 1);
            } catch (Exception e) {
            }

        }
    }

}
