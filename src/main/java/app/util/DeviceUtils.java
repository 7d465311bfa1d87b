/*
 * Groups Android helpers for rounded decimal division, naming the network type, checking screen
 * size and orientation, status bar height, immersive mode, and manifest meta-data and resource id
 * lookups. Most take a Context. Several return "" or 0 instead of throwing when the Context is
 * null or a lookup fails. getStatusBarHeight builds on getResourceIdentifier, and ChannelUtils
 * reads its values through getMetaData.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;

import java.math.BigDecimal;

import app.core.codec.StringDecryptor;

// 工具类
public final class DeviceUtils {

    /**
     * Builds each BigDecimal from Double.toString, so the decimal text of the double is used
     * rather than its exact binary value. Rounding mode 4 is ROUND_HALF_UP at the given scale.
     * Example: divide2(10, 3, 2) gives 3.33 and divide2(2, 3, 2) gives 0.67. A zero divisor makes
     * BigDecimal.divide throw ArithmeticException.
     */
    public static double divide2(double dividend, double divisor, int scale) {
        BigDecimal dividendValue = new BigDecimal(Double.toString(dividend));
        BigDecimal divisorValue = new BigDecimal(Double.toString(divisor));
        return dividendValue.divide(divisorValue, scale, 4).doubleValue();
    }

    /**
     * Returns "" for a null Context or when no network is connected or connecting. Otherwise it
     * first compares the lowercased type name with one fixed string. Then it maps the subtype
     * number to a label, and any subtype not listed gets the default label held in strNetworkType.
     */
    public static String getNetworkType(Context context) {
        String s = "";
        if (context == null){
            return s;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecryptor.decrypt(new byte[]{}, 97));
        // getActiveNetworkInfo returns null when there is no active network, and the null check
        // below covers that case.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isConnectedOrConnecting()) {
            String _strNetworkType = info.getTypeName();

            if (_strNetworkType.toLowerCase().equals(StringDecryptor.decrypt(new byte[]{}, 179))) {
                return StringDecryptor.decrypt(new byte[]{}, 175);
            }
            String strNetworkType = StringDecryptor.decrypt(new byte[]{}, 100);
            int networkType = info.getSubtype();
            switch (networkType) {
                case 3:
                    return StringDecryptor.decrypt(new byte[]{}, 195);
                case 5:
                    return StringDecryptor.decode(new byte[]{}, 31);
                case 6:
                    return StringDecryptor.decrypt(new byte[]{}, 244);
                case 7:
                    return StringDecryptor.decrypt(new byte[]{}, 242);
                case 8:
                    return StringDecryptor.decrypt(new byte[]{}, 153);
                case 9:
                    return StringDecryptor.decode(new byte[]{}, 66);
                case 10:
                    return StringDecryptor.decode(new byte[]{}, 52);
                case 12:
                    return StringDecryptor.decrypt(new byte[]{}, 133);
                case 13:
                    return StringDecryptor.decrypt(new byte[]{}, 186);
                case 14:
                    return StringDecryptor.decrypt(new byte[]{}, 72);
                case 15:
                    return StringDecryptor.decode(new byte[]{}, 201);
                default:
                    return strNetworkType;
            }
        }

        return s;
    }

    public static boolean isTablet(Context context) {
        // Masking screenLayout with 15 keeps its screen-size field, and sizes of 3 and above
        // (large and extra large) count as tablets.
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }

    public static boolean isPhone(Context context) {
        // A null Context gives false here, where isTablet itself would throw on null.
        return context != null && !isTablet(context);
    }

    /** Takes the view out of its parent. */
    public static void detach(View view) {
        app.view.ViewUtils.removeView(view);
    }

    /**
     * Looks up a dimension resource by name and type and returns its size in pixels. It returns 0
     * when the Context is null or no such resource is found, because getIdentifier returns 0 for
     * an unknown name.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        if (context != null) {
            String resName = StringDecryptor.decode(new byte[]{}, 207);
            String resType = StringDecryptor.decrypt(new byte[]{}, 201);
            result = getResourceIdentifier(context, resName, resType);
            if (result > 0) {
                result = context.getResources().getDimensionPixelSize(result);
            }
        }
        return result;
    }

    public static void setImmersive(Activity act) {
        // Applies only from API 19; on older versions the call does nothing. The flags hide the
        // status and navigation bars and lay content out behind them, and with the sticky flag a
        // swipe shows the bars only for a while.
        if (Build.VERSION.SDK_INT >= 19) {
            View decorView = act.getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Turns the meta-data value into text by appending it to "", so non-string values such as
     * numbers come back in string form. Any failure, including a missing meta-data bundle or a
     * null Context, is caught and gives "".
     */
    public static String getMetaData(Context context, String metaName) {
        String result = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(context
                    .getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData.get(metaName) != null) {
                result += info.metaData.get(metaName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Resolves a resource id inside this app's own package. It returns 0 for a null Context, when
     * the package is not found, or when getIdentifier finds nothing.
     */
    public static int getResourceIdentifier(Context context, String name, String defType) {
        if (context != null) {
            PackageManager manager = context.getPackageManager();
            try {
                Resources resources = manager.getResourcesForApplication(context.getPackageName());
                return resources.getIdentifier(name, defType, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static boolean isPortrait(Context context) {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return context.getResources().getConfiguration().orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }
}
