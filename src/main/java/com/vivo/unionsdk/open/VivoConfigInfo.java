/*
 * Game's init options, written into and read back from a string map so they can be carried to the
 * client; the init callback is never put in the map.
 */
package com.vivo.unionsdk.open;

import java.util.Map;

/** The game's init options; carried to the client as a map. */
public class VivoConfigInfo {
    private static final String PRIVACY = "passPrivacy";
    private static final String APP_TYPE = "appType";
    private static final String PROCESS = "processName";
    private static final String SELF_CHECK = "selfCheck";

    private boolean passPrivacy;
    /**
     * -1 marks an unset app type; fromMap also restores -1 when the value is missing or not a
     * number.
     */
    private int appType = -1;
    private String processName;
    private boolean selfCheck;
    private InitCallback initCallback;

    public boolean isPassPrivacy() { return passPrivacy; }

    public void setPassPrivacy(boolean passPrivacy) { this.passPrivacy = passPrivacy; }

    public int getAppType() { return appType; }

    public void setAppType(int appType) { this.appType = appType; }

    public String getProcessName() { return processName; }

    public void setProcessName(String processName) { this.processName = processName; }

    public boolean isSelfCheck() { return selfCheck; }

    public void setSelfCheck(boolean selfCheck) { this.selfCheck = selfCheck; }

    public InitCallback getInitCallback() { return initCallback; }

    public void setInitCallback(InitCallback initCallback) { this.initCallback = initCallback; }

    public void appendToMap(Map<String, String> map) {
        map.put(PRIVACY, String.valueOf(passPrivacy));
        map.put(APP_TYPE, String.valueOf(appType));
        map.put(SELF_CHECK, String.valueOf(selfCheck));
        // processName is left out while unset, so fromMap reads it back as null.
        if (processName != null) {
            map.put(PROCESS, processName);
        }
    }

    public void fromMap(Map<String, String> map) {
        if (map == null) {
            return;
        }
        // Boolean.parseBoolean gives false for a missing or non-"true" value, so absent keys reset
        // both flags to false.
        passPrivacy = Boolean.parseBoolean(map.get(PRIVACY));
        selfCheck = Boolean.parseBoolean(map.get(SELF_CHECK));
        processName = map.get(PROCESS);
        // Integer.parseInt throws on null or on text such as "abc"; both cases land on -1.
        try {
            appType = Integer.parseInt(map.get(APP_TYPE));
        } catch (Exception e) {
            appType = -1;
        }
    }
}
