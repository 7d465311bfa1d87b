/*
 * Checks the host app's own manifest at runtime and reports any failure by throwing
 * IllegalStateException. checkActivity resolves an explicit intent for a class name in the app's
 * package. checkPermissions walks PermissionList.permissions and asks hasPermission whether each
 * one is requested in the manifest; from API 23 on, it only logs a requested permission that is
 * not granted.
 */
package com.vivo.mobilead.util.manifest;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import com.vivo.mobilead.util.LogUtil;

import app.core.codec.StringDecryptor;

public class ManifestChecker {

    private static String tag = "CheckManifestUtils";

    /**
     * 检测是否包含指定Activity
     *
     * @return true:包含给定的Activity；不包含时抛出IllegalStateException
     */
    public static boolean checkActivity(Context context, String targetActivityName) {
        Intent intent = new Intent();
        PackageManager packageManager = context.getPackageManager();
        intent.setClassName(context.getPackageName(), targetActivityName);
        // With flags 0 this returns null when no activity in the package matches the class name.
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
        if (resolveInfo == null) {
            Log.i(tag, targetActivityName + StringDecryptor.decryptString(new byte[]{}, 132));
            throw new IllegalStateException(StringDecryptor.decode(new byte[]{}, 21) + targetActivityName + StringDecryptor.decode(new byte[]{}, 79));
        }
        // Failure is reported only by the exception, so this method never returns false.
        return true;
    }

    // 清单中未声明所需权限时抛出异常，运行时未授予时仅记录日志
    public static void checkPermissions(Context context) {
        PackageManager pm = context.getPackageManager();
        String pkgName = context.getPackageName();
        for (String permission : PermissionList.permissions) {
            if (!hasPermission(permission, context)) {
                LogUtil.c(tag, StringDecryptor.decode(new byte[]{}, 221));
                throw new IllegalStateException(StringDecryptor.decryptString(new byte[]{}, 68) + permission + StringDecryptor.decryptString(new byte[]{}, 245));
            } else if (Build.VERSION.SDK_INT >= 23 && -1 == pm.checkPermission(permission, pkgName)) {
                LogUtil.c(tag, StringDecryptor.decode(new byte[]{}, 19) + permission);
            }
        }
    }

    public static boolean hasPermission(String permission, Context ctx) {
        try {
            // Flag 4096 is PackageManager.GET_PERMISSIONS, which fills requestedPermissions; the
            // array stays null when the manifest requests none.
            String[] requestedPermissions = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 4096).requestedPermissions;
            if (requestedPermissions != null) {
                for (String requested : requestedPermissions) {
                    if (requested.equals(permission)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
