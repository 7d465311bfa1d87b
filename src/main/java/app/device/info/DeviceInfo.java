package app.device.info;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import app.network.ConfigStore;
import device.rom.RomDetector;

/**
 * Collects the device's description once per process and adds it to the common parameters
 * the session tracker sends with every event.
 */
public class DeviceInfo {
    private static DeviceInfo instance;

    public boolean collected;

    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public synchronized void init() {
        if (collected) {
            return;
        }
        RomDetector.RomInfo rom = RomDetector.getRomInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("sdk_int", Build.VERSION.SDK_INT);
        params.put("rom", rom.name);
        params.put("rom_version", rom.version);
        ConfigStore.getInstance().updateCachedParams(params);
        collected = true;
    }
}
