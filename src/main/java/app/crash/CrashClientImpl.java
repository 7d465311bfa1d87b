/*
 * Implements the crash SDK's client callbacks by logging each reported log file, restart and stat
 * under one tag, passing each log on to upload unchanged and supplying no extra callback info.
 */
package app.crash;

import com.uc.crashsdk.export.ICrashClient;

import java.io.File;

import app.util.LogUtils;

/**
 * The client UmengTracker hands to the crash SDK: logs what the SDK reports and lets its crash
 * logs go up unchanged.
 */
public class CrashClientImpl implements ICrashClient {
    private static final String TAG = "CrashClient";

    @Override
    public void onLogGenerated(File log, String type) {
        LogUtils.info(TAG, "crash log " + type + ": " + log);
    }

    @Override
    public void onClientProcessLogGenerated(String process, File log, String type) {
        LogUtils.info(TAG, "crash log of " + process + " " + type + ": " + log);
    }

    @Override
    public File onBeforeUploadLog(File log) {
        // Returns the very file the SDK passed in, so the log is uploaded as it was generated.
        return log;
    }

    @Override
    public void onCrashRestarting(boolean restarting) {
        LogUtils.info(TAG, "restarting after crash: " + restarting);
    }

    @Override
    public void onAddCrashStats(String process, int key, int count) {
        LogUtils.info(TAG, "crash stats " + process + " " + key + "=" + count);
    }

    @Override
    public String onGetCallbackInfo(String category, boolean crashed) {
        // Gives null for every category, whether or not a crash happened.
        return null;
    }
}
