/*
 * Copies native libraries for one ABI out of a zip archive into a destination directory.
 * findSupportedAbis reads the host app's own APK for ABI directory names and keeps those the
 * device supports, in the device's order of preference, with a single default when none match.
 * extractAbis opens the archive and tries those ABIs in order, stopping at the first for which
 * extractAbi reports success. As a result, libraries for at most one ABI are copied per call.
 */
package com.vivo.unionsdk.plugin.load;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.core.codec.StringDecryptor;

public class NativeLibExtractor {

    public static void extractLibs(Context mContext, String sourcePath, String destPath) throws IOException {
        File dest = new File(destPath);
        // The result of mkdirs is ignored, so an existing directory is fine.
        dest.mkdirs();
        ArrayList<String> abis = findSupportedAbis(mContext);
        extractAbis(sourcePath, dest, abis);
    }

    private static void extractAbis(String sourcePath, File dest, ArrayList<String> abis) throws IOException {
        try (ZipFile zip = new ZipFile(sourcePath)) {
            for (String abi : abis) {
                // If no ABI succeeds, nothing is copied and no exception is raised.
                if (extractAbi(zip, abi, dest)) {
                    String tag = StringDecryptor.decode(new byte[]{}, 125);
                    LOG.d(tag, StringDecryptor.decode(new byte[]{}, 89) + abi);
                    break;
                }
            }
        }
    }

    private static boolean extractAbi(ZipFile zip, String abi, File dest) throws IOException {
        String abiMessage = StringDecryptor.decode(new byte[]{}, 37);
        LOG.d(StringDecryptor.decode(new byte[]{}, 15), abiMessage + abi);
        // A library must start with this ABI-specific prefix and end with the suffix checked below
        // to be copied.
        String prefix = StringDecryptor.decode(new byte[]{}, 155) + abi + StringDecryptor.decode(new byte[]{}, 117);
        boolean found = false;
        byte[] buffer = null;
        Enumeration<? extends ZipEntry> zipEntries = zip.entries();
        // Entries are scanned in order; only names beginning with 'l' are candidates.
        while (zipEntries.hasMoreElements()) {
            ZipEntry entry = zipEntries.nextElement();
            String name = entry.getName();
            // Names starting below 'l' are skipped and the first name starting above 'l' ends the
            // scan, so only one run of 'l' names is ever examined.
            if (name.charAt(0) < 'l') {
                continue;
            }

            if (name.charAt(0) > 'l') {
                break;
            }

            // found is set by the first entry with this start; after that, every later 'l' entry
            // is tested against the ABI prefix and suffix.
            if (!found && !name.startsWith(StringDecryptor.decode(new byte[]{}, 70))) {
                continue;
            }

            found = true;
            if (!name.endsWith(StringDecryptor.decode(new byte[]{}, 198)) || !name.startsWith(prefix)) {
                continue;
            }

            // buffer becomes non-null at the first matching entry, and the return value depends on
            // that.
            if (buffer == null) {
                String copyMessage = StringDecryptor.decode(new byte[]{}, 37);
                LOG.d(StringDecryptor.decode(new byte[]{}, 215), copyMessage + abi);
                buffer = new byte[8192];
            }

            // The path inside the archive is flattened: for "a/b/c.x" only "c.x" is kept in the
            // destination.
            String targetName = name.substring(name.lastIndexOf('/') + 1);
            File dst = new File(dest, targetName);
            String entryMessage = StringDecryptor.decode(new byte[]{}, 113);
            String abiSeparator = StringDecryptor.decode(new byte[]{}, 204);
            LOG.d(StringDecryptor.decode(new byte[]{}, 125), entryMessage + entry.getName() + abiSeparator + abi);
            FileUtils.copyToFile(zip.getInputStream(entry), dst, true);
        }
        // An archive with no marked entries counts as success, so extractAbis stops after the
        // first ABI.
        if (!found) {
            String noLibsTag = StringDecryptor.decode(new byte[]{}, 114);
            String noLibsMessage = StringDecryptor.decode(new byte[]{}, 209);
            LOG.d(noLibsTag, noLibsMessage);
            return true;
        }

        // Otherwise success means at least one entry matched this ABI's prefix and suffix.
        return buffer != null;
    }

    private static ArrayList<String> findSupportedAbis(Context context) throws IOException {
        ArrayList<String> apkAbis = new ArrayList<>();

        // Reads the host app's installed APK, not the plugin archive passed to extractLibs.
        try (ZipFile zip = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> zipEntries = zip.entries();
            while (zipEntries.hasMoreElements()) {
                String entry = zipEntries.nextElement().getName();
                if (!entry.startsWith(StringDecryptor.decode(new byte[]{}, 209)) || !entry.endsWith(StringDecryptor.decode(new byte[]{}, 178))) {
                    continue;
                }

                String[] strings = entry.split(StringDecryptor.decode(new byte[]{}, 97));
                // Only names that split into exactly three parts are used, with the middle part
                // taken as the ABI; repeats are skipped.
                if (strings.length != 3 || apkAbis.contains(strings[1])) {
                    continue;
                }

                apkAbis.add(strings[1]);
            }
        }
        String apkAbisMessage = StringDecryptor.decode(new byte[]{}, 154);
        String apkAbisTag = StringDecryptor.decode(new byte[]{}, 220);
        LOG.d(apkAbisTag, apkAbisMessage + apkAbis);

        ArrayList<String> supportedAbis = new ArrayList<>();

        // From API 21, SUPPORTED_ABIS lists the ABIs in preference order; older devices give
        // CPU_ABI plus CPU_ABI2 when it is not empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            supportedAbis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        } else {
            supportedAbis.add(Build.CPU_ABI);

            if (!TextUtils.isEmpty(Build.CPU_ABI2)) {
                supportedAbis.add(Build.CPU_ABI2);
            }
        }
        String supportedAbisMessage = StringDecryptor.decode(new byte[]{}, 64);
        String supportedAbisTag = StringDecryptor.decode(new byte[]{}, 63);
        LOG.d(supportedAbisTag, supportedAbisMessage + supportedAbis);

        ArrayList<String> targetAbis = new ArrayList<>();

        Iterator<String> iterator = supportedAbis.iterator();
        String supportedAbi;
        // The device order is kept: for device [arm64-v8a, armeabi-v7a] and APK [armeabi-v7a], the
        // result is [armeabi-v7a].
        while (iterator.hasNext()) {
            supportedAbi = iterator.next();
            if (apkAbis.contains(supportedAbi)) {
                targetAbis.add(supportedAbi);
            }
        }

        // When nothing matches, a single fallback ABI is used so extractAbis still has one to try.
        if (targetAbis.isEmpty()) {
            targetAbis.add(StringDecryptor.decode(new byte[]{}, 20));
        }
        String targetAbisMessage = StringDecryptor.decode(new byte[]{}, 219);
        String targetAbisTag = StringDecryptor.decode(new byte[]{}, 116);
        LOG.d(targetAbisTag, targetAbisMessage + targetAbis);

        return targetAbis;
    }

}
