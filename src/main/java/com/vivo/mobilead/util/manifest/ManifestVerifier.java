/*
 * Runs the manifest checks through a lazily created singleton: verify calls checkPermissions,
 * checkActivity and checkMetaData in that order. None of them catches IllegalStateException, so
 * the first failing check stops the ones after it.
 */
package com.vivo.mobilead.util.manifest;

import android.content.Context;
import android.content.pm.PackageManager;

import com.vivo.mobilead.util.LogUtil;

import app.core.codec.StringDecryptor;

public class ManifestVerifier {


    /**
     * volatile lets the double-checked lock in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile ManifestVerifier instance;

    private ManifestVerifier() {

    }

    public static ManifestVerifier getInstance() {
        if (instance == null) {
            synchronized (ManifestVerifier.class) {
                if (instance == null) {
                    instance = new ManifestVerifier();
                }
            }
        }
        return instance;
    }

    // 读取清单meta-data中的整型值，读取成功但不等于6151时抛出异常
    private void checkMetaData(Context context) {
        int fc = -1;
        boolean ex = true;
        try {
            fc = context
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getInt(StringDecryptor.decode(new byte[]{}, 232), 0);
            LogUtil.c(StringDecryptor.decode(new byte[]{}, 228), StringDecryptor.decryptString(new byte[]{}, 106) + fc);
            ex = false;
        } catch (Exception e) {
            LogUtil.c(StringDecryptor.decryptString(new byte[]{}, 50), StringDecryptor.decode(new byte[]{}, 239));
        }
        // Throws only when ex is still true, meaning the read failed before ex was cleared, and fc
        // is not 6151. Example: a missing metaData bundle causes a NullPointerException, fc stays
        // -1, and it throws; a bundle without the key gives fc 0 with ex false, so it passes.
        if (!(!ex || fc == 6151)) {
            LogUtil.c(StringDecryptor.decryptString(new byte[]{}, 17), StringDecryptor.decode(new byte[]{}, 97));
            throw new IllegalStateException(StringDecryptor.decryptString(new byte[]{}, 86));
        }
    }

    public void checkPermissions(Context context) {
        ManifestChecker.checkPermissions(context);
    }

    public void verify(Context context) {
        checkPermissions(context);
        checkActivity(context);
        checkMetaData(context);
    }

    public boolean checkActivity(Context context) {
        boolean isExist = ManifestChecker.checkActivity(context, StringDecryptor.decryptString(new byte[]{}, 224));
        return isExist;
    }
}
