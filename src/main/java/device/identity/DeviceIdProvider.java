/*
 * Keeps one shared device identifier and the label of the source it came from, reading first from
 * key-value storage and otherwise deriving a name-based UUID from the advertising ID or from a
 * chain of device attributes. getDeviceId polls storage and, after a short wait, calls refreshId
 * in forced mode; refreshId either hashes a usable advertising ID or falls into resolveIds, whose
 * strategies run in order until one yields an ID that isValidId accepts. Each stage writes its
 * result to storage, and getHashedId later reads the source label back and returns it
 * Base64-encoded.
 */
package device.identity;

import android.os.Build;
import android.text.TextUtils;

import com.gochtt.DeviceInfo;

import java.util.UUID;
import java.util.regex.Pattern;

import app.core.codec.StringDecryptor;
import app.util.Base64Codec;
import app.util.LogUtils;
import app.util.SpStorage;
import app.core.SdkManager;

/**
 * 设备标识管理单元
 * 负责设备ID的获取、验证和管理
 * 包含多层策略保证ID稳定性
 */
public class DeviceIdProvider {

    /**
     * Created lazily by getInstance; uuid, firstCheckTime, idSource and retryCount are shared by
     * every caller of the single instance.
     */
    public static DeviceIdProvider instance;
    public String uuid;
    /**
     * Zero means the wait window has not started; otherwise it holds epoch milliseconds.
     */
    public long firstCheckTime;
    public String idSource;
    /**
     * Raised both by the delayed retry in getDeviceId and by the first empty call to refreshId;
     * once positive, refreshId no longer returns early on an empty advertising ID.
     */
    public int retryCount;

    public static DeviceIdProvider getInstance() {
        if (instance == null) {
            instance = new DeviceIdProvider();
        }
        return instance;
    }

    /**
     * 获取设备稳定ID
     * 策略：从MMKV读取，失败后延迟重试
     */
    public String getDeviceId() {
        // The cached field is overwritten from storage on every call, so a stored value always
        // takes precedence.
        uuid = SpStorage.getString(StringDecryptor.decode(new byte[]{}, 62), "");

        // 检查是否需要延迟重试
        if (TextUtils.isEmpty(uuid)) {
            if (SdkManager.getInstance().isReady()) {
                // Example: first empty read at t=10000 starts the window; a read at t=11000 (gap
                // 1000) does nothing; a read at t=11600 (gap 1600 > 1500) retries. firstCheckTime
                // is never reset, so every later empty read retries too.
                if (firstCheckTime == 0) {
                    firstCheckTime = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - firstCheckTime > 1500) {
                    retryCount++;
                    // Because retryCount was just raised, the early return in refreshId is
                    // skipped, and forceRefresh lets resolveIds run even with no activity.
                    refreshId(DeviceInfo.getAdvertisingId(), true);
                }
            }
        }

        return uuid;
    }

    /**
     * 刷新设备ID
     * 当MMKV中的ID无效时，尝试从其他来源更新
     */
    public void refreshId(String advertisingId, boolean forceRefresh) {
        uuid = SpStorage.getString(StringDecryptor.decode(new byte[]{}, 218), "");

        // A valid stored ID ends the refresh with uuid left as read.
        if (isValidId(uuid)) {
            return;
        }

        // 首次调用且未传入ID时只计数
        if (retryCount <= 0 && TextUtils.isEmpty(advertisingId)) {
            retryCount++;
            return;
        }

        String debugMsg = StringDecryptor.decode(new byte[]{}, 35) + advertisingId;
        LogUtils.warn(StringDecryptor.decode(new byte[]{}, 28), debugMsg);

        if (isValidId(advertisingId)) {
            // 使用广告ID
            idSource = StringDecryptor.decode(new byte[]{}, 158);
            // nameUUIDFromBytes gives a deterministic MD5-based UUID, so the same advertising ID
            // always maps to the same ID; getBytes uses the default charset.
            uuid = UUID.nameUUIDFromBytes(advertisingId.getBytes()).toString();
            // 保存到MMKV
            SpStorage.getMMKV().putString(StringDecryptor.decode(new byte[]{}, 206), uuid);
            SpStorage.getMMKV().putString(StringDecryptor.decode(new byte[]{}, 30), idSource);
        } else if (SdkManager.getInstance().getActivity() != null || forceRefresh) {
            resolveIds();
        }
    }

    /**
     * 多策略解析设备ID
     * 按优先级尝试不同的ID源
     */
    public final void resolveIds() {
        // 策略1: Android < 8.0 使用序列号+硬件信息
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Each later block runs only while uuid is still invalid, so the first strategy that
            // produces a valid ID wins. String concatenation turns a null part into the text
            // "null", so the emptiness check skips only when both parts are empty.
            String serialNo = DeviceInfo.getSerialNumber();
            String combined = serialNo + DeviceInfo.getHardwareSerial();

            if (!TextUtils.isEmpty(combined)) {
                idSource = DeviceInfo.getHardwareSerial() + StringDecryptor.decode(new byte[]{}, 113);
                uuid = UUID.nameUUIDFromBytes(combined.getBytes()).toString();
            }

            String debugMsg = StringDecryptor.decode(new byte[]{}, 81) + combined;
            LogUtils.warn(StringDecryptor.decode(new byte[]{}, 71), debugMsg);
        }

        // 策略2: 使用 ANDROID_ID
        if (!isValidId(uuid)) {
            String androidId = DeviceInfo.getAndroidId();
            if (!TextUtils.isEmpty(androidId)) {
                idSource = androidId + StringDecryptor.decode(new byte[]{}, 197);
                uuid = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
            }

            String debugMsg = StringDecryptor.decode(new byte[]{}, 110) + androidId;
            LogUtils.warn(StringDecryptor.decode(new byte[]{}, 7), debugMsg);
        }

        // 策略3: 使用 SSAID
        if (!isValidId(uuid)) {
            String ssaid = DeviceInfo.getSsaid();
            if (!TextUtils.isEmpty(ssaid)) {
                idSource = ssaid + StringDecryptor.decode(new byte[]{}, 115);
                uuid = UUID.nameUUIDFromBytes(ssaid.getBytes()).toString();
            }

            String debugMsg = StringDecryptor.decode(new byte[]{}, 144) + ssaid;
            LogUtils.warn(StringDecryptor.decode(new byte[]{}, 65), debugMsg);
        }

        // 策略4: 特定厂商使用厂商ID
        if (!isValidId(uuid)) {
            String serial = DeviceInfo.getManufacturer();
            if (!TextUtils.isEmpty(serial)) {
                // toLowerCase without a locale uses the default locale for the manufacturer
                // comparison.
                String lowerSerial = serial.toLowerCase();
                if (lowerSerial.equals(StringDecryptor.decode(new byte[]{}, 24)) || 
                    lowerSerial.equals(StringDecryptor.decode(new byte[]{}, 222))) {
                    String seriald = DeviceInfo.getVendorId("") + DeviceInfo.getHardwareSerial();
                    if (!TextUtils.isEmpty(seriald)) {
                        idSource = DeviceInfo.getHardwareSerial() + StringDecryptor.decode(new byte[]{}, 127);
                        uuid = UUID.nameUUIDFromBytes(seriald.getBytes()).toString();
                    }

                    String debugMsg = StringDecryptor.decode(new byte[]{}, 107) + seriald;
                    LogUtils.warn(StringDecryptor.decode(new byte[]{}, 232), debugMsg);
                }
            }
        }

        // 策略5: Android 8+ 使用 InstanceId
        if (!isValidId(uuid) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String instanceId = DeviceInfo.getInstanceId();
            if (!TextUtils.isEmpty(instanceId)) {
                // An instance ID equal to this decoded value skips the strategy entirely.
                if (!instanceId.equals(StringDecryptor.decode(new byte[]{}, 160))) {
                    String instanceIdNew = DeviceInfo.getInstanceId() + DeviceInfo.getInstanceTag();
                    if (!TextUtils.isEmpty(instanceIdNew)) {
                        idSource = DeviceInfo.getInstanceTag() + StringDecryptor.decode(new byte[]{}, 242);
                        uuid = UUID.nameUUIDFromBytes(instanceIdNew.getBytes()).toString();
                    }

                    String debugMsg = StringDecryptor.decode(new byte[]{}, 63) + instanceIdNew;
                    LogUtils.warn(StringDecryptor.decode(new byte[]{}, 195), debugMsg);
                }
            }
        }

        // 策略6: 使用硬件序列号生成备用ID
        if (!isValidId(uuid)) {
            String hardwareSerial = DeviceInfo.getFallbackSerial();
            String serialCombined = hardwareSerial + DeviceInfo.getHardwareSerial();
            if (!TextUtils.isEmpty(serialCombined)) {
                idSource = DeviceInfo.getHardwareSerial() + StringDecryptor.decode(new byte[]{}, 121);
                uuid = UUID.nameUUIDFromBytes(serialCombined.getBytes()).toString();
            }

            String debugMsg = StringDecryptor.decode(new byte[]{}, 164) + serialCombined;
            LogUtils.warn(StringDecryptor.decode(new byte[]{}, 105), debugMsg);
        }

        // 策略7: 兜底方案
        if (!isValidId(uuid)) {
            // Last resort: uuid gets the value decoded from the same table entry that isValidId
            // compiles as its pattern.
            LogUtils.warn(StringDecryptor.decode(new byte[]{}, 3), StringDecryptor.decode(new byte[]{}, 204));
            uuid = StringDecryptor.decode(new byte[]{}, 161);
        }

        // 持久化ID
        if (!uuid.equals(StringDecryptor.decode(new byte[]{}, 97))) {
            SpStorage.getMMKV().putString(StringDecryptor.decode(new byte[]{}, 28), uuid);
            SpStorage.getMMKV().putString(StringDecryptor.decode(new byte[]{}, 223), idSource);
        }
    }

    /**
     * 验证ID是否有效
     */
    public boolean isValidId(String aid) {
        if (TextUtils.isEmpty(aid)) {
            return false;
        }
        // The pattern is recompiled on each call; matches requires the whole ID to match, so an ID
        // is valid when it is non-empty and not fully matched.
        Pattern pattern = Pattern.compile(StringDecryptor.decode(new byte[]{}, 161));
        return !pattern.matcher(aid).matches();
    }

    /**
     * 从指定ID源获取并更新
     */
    public void updateFromSource(String sourceId) {
        // Non-forced, so the attribute chain runs here only if an activity is available.
        refreshId(sourceId, false);
    }

    /**
     * 获取用于事件的哈希ID
     */
    public String getHashedId() {
        // Loads the label lazily from storage, then falls back to a decoded default.
        if (TextUtils.isEmpty(idSource)) {
            idSource = SpStorage.getMMKV().getString(StringDecryptor.decode(new byte[]{}, 36), "");
            if (TextUtils.isEmpty(idSource)) {
                idSource = StringDecryptor.decode(new byte[]{}, 121);
            }
        }
        // Base64 is a reversible encoding of the label bytes, not a digest.
        String encoded = Base64Codec.encode(idSource.getBytes());
        LogUtils.warn(StringDecryptor.decode(new byte[]{}, 130), StringDecryptor.decode(new byte[]{}, 207) + encoded);
        return encoded;
    }
}
