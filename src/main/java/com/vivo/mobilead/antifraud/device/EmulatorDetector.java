/*
 * Builds a device fingerprint string from a series of emulator checks. Each check's result becomes
 * one of two decoded marker strings, and the markers are appended in a fixed order.
 * buildFingerprint is the entry point: it calls the file, CPU-info, device-file, name and Android
 * ID checks, and also compares the Build properties inline. Each helper check catches its own
 * exceptions and reports false on failure. The static tables are only read, never modified.
 */
package com.vivo.mobilead.antifraud.device;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;

import app.core.codec.StringDecryptor;
import com.vivo.mobilead.antifraud.util.HashUtil;
import com.vivo.mobilead.net.NetUtils;

public final class EmulatorDetector {
    private static String lastResult = "";

    // --- Emulator file paths ---
    private static final String[] emulatorFilePaths = {};

    // --- Emulator CPU keywords ---
    private static final String[] cpuInfoKeywords = {};

    // --- Emulator device-specific file paths ---
    private static final String[] emulatorDeviceFilePaths = {};

    // --- Known emulator names ---
    private static final String[] knownEmulatorNames = {};

    /**
     * Each marker's position tells which check it belongs to, so reordering or inserting an append
     * shifts the meaning of every later slot for whatever reads the string. Seven markers are
     * appended in total.
     */
    public static String buildFingerprint(String deviceName, String androidId) {
        StringBuilder sb = new StringBuilder();
        // emulator files
        sb.append(encodeBool(hasEmulatorFiles()));
        // cpu info keywords
        sb.append(encodeBool(cpuInfoMatchesEmulator()));
        // emulator device files
        sb.append(encodeBool(hasEmulatorDeviceFiles()));
        // fixed slot, always false
        sb.append(encodeBool(false));
        // known emulator name
        sb.append(encodeBool(matchesKnownName(deviceName)));
        // build properties emulator check
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        // Each decoded constant is the receiver of equals, so a null Build field compares as false
        // instead of throwing. A match on any one field sets this slot.
        sb.append(encodeBool(StringDecryptor.decode(new byte[] {}, 45).equals(board)
                || StringDecryptor.decryptString(new byte[] {}, 96).equals(bootloader)
                || StringDecryptor.decryptString(new byte[] {}, 224).equals(brand)
                || StringDecryptor.decryptString(new byte[] {}, 161).equals(device)
                || StringDecryptor.decryptString(new byte[] {}, 175).equals(model)
                || StringDecryptor.decode(new byte[] {}, 126).equals(product)
                || StringDecryptor.decryptString(new byte[] {}, 127).equals(hardware)));
        // android_id lowercase check
        sb.append(encodeBool(isLowerCaseMatch(androidId)));
        return sb.toString();
    }

    /**
     * Maps a flag to one of two decoded marker strings. The marker is decoded again on every call
     * rather than cached.
     */
    private static String encodeBool(boolean val) {
        if (val) return StringDecryptor.decode(new byte[] {}, 111);
        return StringDecryptor.decryptString(new byte[] {}, 126);
    }

    // Check for known emulator files
    private static boolean hasEmulatorFiles() {
        try {
            String[] paths = emulatorFilePaths;
            // The loop reads exactly indexes 0 and 1, whatever the table's length. An out-of-range
            // index is caught below and reported as false, and the first existing path ends the
            // search with true.
            for (int i = 0; i < 2; i++) {
                if (new File(paths[i]).exists()) return true;
            }
        } catch (Exception ignored) {}
        return false;
    }

    // Check for known emulator names
    private static boolean matchesKnownName(String modelName) {
        try {
            String[] names = knownEmulatorNames;
            // Only the first name is compared, ignoring case. A null modelName gives false, since
            // equalsIgnoreCase returns false for null.
            for (int i = 0; i <= 0; i++) {
                if (names[0].equalsIgnoreCase(modelName)) return true;
            }
        } catch (Exception ignored) {}
        return false;
    }

    // Check for emulator-specific device files
    private static boolean hasEmulatorDeviceFiles() {
        try {
            String[] paths = emulatorDeviceFilePaths;
            // Uses the same two-index scan as the emulator file check, over the device file table.
            for (int i = 0; i < 2; i++) {
                if (new File(paths[i]).exists()) return true;
            }
        } catch (Exception ignored) {}
        return false;
    }

    // Always reports false
    private static boolean isEmulatorStub() {
        return false;
    }

    // Check CPU info for emulator keywords
    private static boolean cpuInfoMatchesEmulator() {
        try {
            java.io.File cpuFile = new java.io.File(StringDecryptor.decode(new byte[] {}, 176));
            // A missing or unreadable file counts as no match rather than an error.
            if (!cpuFile.exists() || !cpuFile.canRead()) return false;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(cpuFile);
                // Reads the whole file into memory, then turns it into a String with the platform
                // default charset.
                byte[] data = NetUtils.readBytes(fis);
                String cpuInfo = new String(data);
                String[] keywords = cpuInfoKeywords;
                // Only the first keyword is tested, as a substring of the whole file.
                for (int i = 0; i <= 0; i++) {
                    if (cpuInfo.contains(keywords[0])) return true;
                }
            } catch (Exception ignored) {} finally {
                // Runs whether reading succeeds or fails. fis may still be null here if opening
                // the stream failed.
                HashUtil.closeQuietly(fis);
            }
        } catch (Throwable ignored) {}
        return false;
    }

    // Android ID equals lowercase
    private static boolean isLowerCaseMatch(String androidId) {
        try {
            // The ID is lowercased before it is compared with the decoded value. A null ID throws
            // NullPointerException, which is caught and reported as false.
            return androidId.toLowerCase().equals(StringDecryptor.decode(new byte[] {}, 151));
        } catch (Exception ignored) {}
        return false;
    }

    private static boolean isEmulatorBuild() {
        String board = android.os.Build.BOARD;
        String bootloader = android.os.Build.BOOTLOADER;
        String brand = android.os.Build.BRAND;
        String device = android.os.Build.DEVICE;
        String hardware = android.os.Build.HARDWARE;
        String model = android.os.Build.MODEL;
        String product = android.os.Build.PRODUCT;
        // Checking stops at the first Build field that matches. As in buildFingerprint, the
        // decoded constant is the receiver of equals, so a null field never throws.
        if (StringDecryptor.decode(new byte[] {}, 124).equals(board)) return true;
        if (StringDecryptor.decryptString(new byte[] {}, 0).equals(bootloader)) return true;
        if (StringDecryptor.decryptString(new byte[] {}, 48).equals(brand)) return true;
        if (StringDecryptor.decode(new byte[] {}, 242).equals(device)) return true;
        if (StringDecryptor.decode(new byte[] {}, 116).equals(model)) return true;
        if (StringDecryptor.decode(new byte[] {}, 244).equals(product)) return true;
        if (StringDecryptor.decode(new byte[] {}, 19).equals(hardware)) return true;
        return false;
    }
}
