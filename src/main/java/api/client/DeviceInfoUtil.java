package api.client;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.core.SdkManager;

/** The device's SIM state as the pay channels read it. */
public final class DeviceInfoUtil {
    private DeviceInfoUtil() {
    }

    /** True when no SIM operator can be read (no SIM, or not ready). */
    public static boolean isSimOperatorUnknown() {
        Context context = SdkManager.instance().getContext();
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY || TextUtils.isEmpty(tm.getSimOperator());
    }
}
