/*
 * Downloads a plugin package, writes it under the app's files directory and verifies it before
 * reporting the outcome. downloadAndInstall copies the downloaded stream and then calls
 * checkPackage, which delegates to verifyPackage. verifyPackage runs its checks in a fixed order
 * and stops at the first failure, returning 0 for success or a distinct nonzero code. That code is
 * then passed to StabilityReporter together with the plugin version.
 */
package com.vivo.unionsdk.plugin.install;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.unionsdk.network.DataLoadCallback2;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.plugin.info.PluginInfo;
import com.vivo.unionsdk.plugin.info.update.item.PluginItem;
import com.vivo.unionsdk.plugin.load.PluginLoader;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;

import app.core.codec.StringDecryptor;

/**
 * 插件安装器
 */
public class ApkInstaller {

    /**
     * 安装前的校验工作，具体校验见 verifyPackage。
     *
     * @param context
     * @param filePath
     * @param item
     * @return 0,success, other, fail.
     */
    public static int checkPackage(Context context, String filePath, PluginItem item) {
        // The caller treats 0 as success; every other value is a specific failure code from
        // verifyPackage.
        return verifyPackage(context, filePath, item);
    }

    /**
     * 检验安装包的有效性
     * 1、从安装包的MetaData 获取类型type，type为0视为无效；
     * 2、计算当前安装包的摘要与 PluginItem中的digest一致；
     * 3、由插件加载器校验插件信息。
     *
     * @param context
     * @param apkFile
     * @param item
     * @return 0,success,other fail.
     */
    private static int verifyPackage(Context context, String apkFile, PluginItem item) {
        // A null context or item is rejected before any file access and gives -1, which no later
        // check returns.
        if (null == context || null == item) {
            LOG.d(StringDecryptor.decryptString(new byte[]{}, 51),
                    StringDecryptor.decodeString(new byte[]{}, 92));
            // invalid parameter fail.
            return -1;
        }

        // 2 先检查apk文件里面有没有插件信息
        int typeCheck = 0;
        try {
            // If the archive at apkFile cannot be parsed, the result is null and the method
            // returns 3.
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkFile, PackageManager.GET_META_DATA);
            if (null == packageInfo) {
                LOG.d(StringDecryptor.decryptString(new byte[]{}, 58),
                        StringDecryptor.decryptString(new byte[]{}, 153));
                return 3;
            }
            // If metaData is null, or any other exception occurs here, the catch below only logs.
            // typeCheck then stays 0, so the method ends with code 2.
            Object tmpObj = packageInfo.applicationInfo.metaData.get(StringDecryptor.decodeString(new byte[]{}, 145));
            if(null != tmpObj){
                // The value is converted with 0 as the fallback argument. A missing entry and an
                // entry of 0 both end as code 2.
                typeCheck = Helpers.stringToInt(tmpObj.toString(), 0);
            }
        } catch (Exception e) {
            LOG.e(StringDecryptor.decryptString(new byte[]{}, 211),
                    StringDecryptor.decodeString(new byte[]{}, 191), e);
        }

        if (typeCheck == 0) {
            LOG.e(StringDecryptor.decryptString(new byte[]{}, 23),
                    StringDecryptor.decodeString(new byte[]{}, 131));
            return 2;
        }

        // 校验sign digest
        File file = new File(apkFile);
        // If either digest is empty, digest stays false and the method returns 4. The comparison
        // ignores case, so two digests that differ only in letter case still match.
        String digestCheck = FileUtils.digest(file, StringDecryptor.decodeString(new byte[]{}, 43));
        boolean digest = false;
        if(!TextUtils.isEmpty(item.digest) && !TextUtils.isEmpty(digestCheck)){
            digest = item.digest.equalsIgnoreCase(digestCheck);
        }

        if (!digest) {
            LOG.e(StringDecryptor.decodeString(new byte[]{}, 122),
                    StringDecryptor.decodeString(new byte[]{}, 144));
            return 4;
        }

        // The PluginInfo is built only for the loader check. Its url points at the file under
        // test, and its type is the metadata value that passed the check above.
        PluginInfo pluginInfo = new PluginInfo();
        pluginInfo.size = -1;
        // pluginName is another digest of the same file, computed with a different argument than
        // the one used for verification.
        pluginInfo.pluginName = FileUtils.digest(file, StringDecryptor.decodeString(new byte[]{}, 232));
        pluginInfo.pluginId = item.pluginId;
        pluginInfo.version = item.version;
        pluginInfo.type = typeCheck;
        pluginInfo.url = apkFile;

        // The loader check runs last, so a failure here (code 5) means the type and digest checks
        // have already passed.
        boolean checkResult = PluginLoader.verifyPlugin(context, pluginInfo);
        String tips = StringDecryptor.decodeString(new byte[]{}, 20) + checkResult;
        LOG.d(StringDecryptor.decodeString(new byte[]{}, 69), tips);
        if (!checkResult) {
            return 5;
        }

        return 0;
    }

    /**
     * 下载安装，
     * 下载成功后拷贝安装包并校验，校验结果上报；
     * 下载失败时仅记录日志。
     *
     * @param context
     * @param item 插件信息
     */
    public static void downloadAndInstall(final Context context, final PluginItem item) {
        // A null item returns before any download starts and reports nothing.
        if (item == null) {
            LOG.d(StringDecryptor.decryptString(new byte[]{}, 156),
                    StringDecryptor.decodeString(new byte[]{}, 89));
            return;
        }
        LOG.d(StringDecryptor.decodeString(new byte[]{}, 202),
                      StringDecryptor.decodeString(new byte[]{}, 23) + item.pluginId);

        // Results arrive only through this callback. The copy, the check and the report all run
        // inside onDataLoaded.
        DataLoader.load(item.loadType, 1, null, new DataLoadCallback2() {
            @Override
            public void onDataLoaded(final InputStream inputStream) {
                PluginInfo pluginInfo = new PluginInfo();
                pluginInfo.version = item.version;
                pluginInfo.pluginId = item.pluginId;
                pluginInfo.size = -1;
                String extensions = String.valueOf(pluginInfo.version);
                // The version is reported before the copy. Each result report below also carries
                // the version, as extensions.
                StabilityReporter.report(context, String.valueOf(pluginInfo.version));
                // 4 拷贝文件到指定目录，record the destination path
                String apkPath = context.getFilesDir().getAbsolutePath()
                        + StringDecryptor.decodeString(new byte[]{}, 188) + item.pluginId;
                // The destination name ends with the pluginId, so a later download of the same
                // plugin id writes to the same path.
                boolean result = FileUtils.copyToFile(inputStream, new File(apkPath), false);

                // 5 拷贝成功后校验安装包
                if (result) {
                    // On success, 0 is reported as status 0. Any nonzero code is reported with
                    // status 1.
                    int checkResult = checkPackage(context, apkPath, item);
                    if (checkResult != 0) {
                        LOG.e(StringDecryptor.decryptString(new byte[]{}, 115),
                                StringDecryptor.decryptString(new byte[]{}, 112));
                        try {
                            // The PluginInfo passed here has only the id, the version and size -1.
                            // An exception from the deletion is logged and does not stop the
                            // report.
                            PluginLoader.deletePlugin(context, pluginInfo);
                        } catch (Exception e) {
                            LOG.e(StringDecryptor.decodeString(new byte[]{}, 233),
                                    StringDecryptor.decodeString(new byte[]{}, 127));
                        }

                        // For example, a digest mismatch reports status 1 with code 4.
                        StabilityReporter.report(context, 1, checkResult, extensions);
                    } else {
                        LOG.d(StringDecryptor.decryptString(new byte[]{}, 233),
                                StringDecryptor.decodeString(new byte[]{}, 229));
                        StabilityReporter.report(context, 0, checkResult, extensions);
                    }

                } else {
                    // verifyPackage never returns 1. In a status-1 report, code 1 therefore marks
                    // a failed copy rather than a failed check.
                    StabilityReporter.report(context, 1, 1, extensions);
                    LOG.e(StringDecryptor.decryptString(new byte[]{}, 54),
                            StringDecryptor.decryptString(new byte[]{}, 63));
                }
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                // A failed download is only logged. No StabilityReporter result is sent for it.
                LOG.e(StringDecryptor.decryptString(new byte[]{}, 81),
                         StringDecryptor.decryptString(new byte[]{}, 82));
            }


        }, null);
    }
}
