/*
 * Layout helpers for virtual-view ad templates. parseMargins turns a delimited four-part string
 * into a PaddingInfo, converting each part by its suffix. Suffix-matched parts go through rpToPx,
 * which uses the context's ViewManager when present. getExpressSize supplies per-type base sizes,
 * and getWidthRatio uses the width from one of them as the lower bound when clamping the requested
 * express width against the screen width in dp.
 */
package com.vivo.mobilead.unified.base.template.vaf;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.PaddingInfo;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.AdParams;
import app.ui.toast.DensityUtil2;
import com.vivo.mobilead.util.DeviceUtil;

import app.core.codec.StringDecryptor;

import org.json.JSONObject;

public final class VafViewHelper {
    /**
     * Returns null for a null string, wrong delimiters, a part count other than four, or any part
     * that fails to parse; the four values are taken in left, top, right, bottom order.
     */
    public static PaddingInfo parseMargins(VafContext vafContext, String str) {
        if (str != null) {
            String trim = str.trim();
            if (trim.startsWith(StringDecryptor.decryptString(new byte[]{}, 167)) && trim.endsWith(StringDecryptor.decryptString(new byte[]{}, 167))) {
                // Exactly one character is cut from each end before splitting, and split treats
                // the decoded separator as a regex.
                String[] split = trim.substring(1, trim.length() - 1).split(StringDecryptor.decodeString(new byte[]{}, 63));
                if (split.length == 4) {
                    float[] values = new float[split.length];
                    int i = 0;
                    while (i < split.length) {
                        try {
                            // length + 1 equals the part length minus two, so the substring drops
                            // the last two characters; a five-character part keeps its first
                            // three.
                            int length = split[i].length() - 3;
                            if (split[i].endsWith(StringDecryptor.decryptString(new byte[]{}, 208))) {
                                values[i] = Float.parseFloat(split[i].substring(0, length + 1));
                            } else {
                                int length2 = split[i].length() - 3;
                                if (split[i].endsWith(StringDecryptor.decodeString(new byte[]{}, 250))) {
                                    values[i] = (float) rpToPx(vafContext, (double) Float.parseFloat(split[i].substring(0, length2 + 1)));
                                } else {
                                    // Parts without a recognised suffix are read as dp and
                                    // converted with Utils.dp2px.
                                    values[i] = Utils.dp2px(Float.parseFloat(split[i]));
                                }
                            }
                            i++;
                        } catch (Exception unused) {
                            // A parse failure stops the loop early, leaving i below split.length
                            // so the check below returns null.
                            break;
                        }
                    }
                    if (i != split.length) {
                        return null;
                    }
                    PaddingInfo paddingInfo = new PaddingInfo();
                    paddingInfo.setLeft(values[0]);
                    paddingInfo.setTop(values[1]);
                    paddingInfo.setRight(values[2]);
                    paddingInfo.setBottom(values[3]);
                    return paddingInfo;
                }
                // The log message ends with the actual part count.
                String message = StringDecryptor.decryptString(new byte[]{}, 229) + split.length;
                VVLog.e(StringDecryptor.decodeString(new byte[]{}, 238), message);
            } else {
                VVLog.e(StringDecryptor.decodeString(new byte[]{}, 41), StringDecryptor.decodeString(new byte[]{}, 167));
            }
        }
        return null;
    }

    /**
     * Without a context or ViewManager the value is truncated toward zero, e.g. 3.7 becomes 3,
     * with no scaling.
     */
    public static int rpToPx(VafContext vafContext, double d) {
        if (vafContext == null) {
            return (int) d;
        }
        ViewManager viewManager = vafContext.getViewManager();
        if (viewManager != null) {
            return viewManager.rp2px(d);
        }
        return (int) d;
    }

    /**
     * Returns the string under a decoded key inside the view's JSON action parameter; a null view,
     * an empty parameter or a JSON parse error all yield an empty string.
     */
    public static String getActionParam(ViewBase viewBase) {
        if (viewBase == null) {
            return "";
        }
        String actionParam = viewBase.getActionParam();
        if (!TextUtils.isEmpty(actionParam)) {
            if (!com.vivo.advv.TextUtils.isEmpty(actionParam)) {
                try {
                    return JsonParserUtil.getString(StringDecryptor.decodeString(new byte[]{}, 19), new JSONObject(actionParam));
                } catch (Exception unused) {
                }
            }
            return "";
        }
        return "";
    }

    /**
     * Returns {width, height}; types 0, 5, 6 and any unmatched value share the {240, 210} default,
     * and type 7 is the only portrait-shaped entry.
     */
    public static int[] getExpressSize(int i) {
        int[] size = {240, 210};
        if (i == 1) {
            return new int[]{240, 173};
        }
        if (i == 2) {
            return new int[]{240, 125};
        }
        if (i == 3) {
            return new int[]{240, 100};
        }
        if (i == 4) {
            return new int[]{240, 100};
        }
        if (i == 5) {
            return new int[]{240, 210};
        }
        if (i == 6) {
            return new int[]{240, 210};
        }
        return i == 7 ? new int[]{131, 292} : size;
    }

    public static float getWidthRatio(AdParams adParams, Context context, int i) {
        if (adParams == null || context == null) {
            return 1.0f;
        }
        // The screen width is converted from px to dp so it can be compared with the dp-based
        // express width.
        int screenWidthDp = DensityUtil2.px2dp(context, DeviceUtil.getScreenWidth(context));
        // Guards the division at the end against a zero width.
        if (screenWidthDp == 0) {
            return 1.0f;
        }
        int[] expressSize = getExpressSize(i);
        // -1 means no width was set, giving a default of 360.
        int nativeExpressWidth = (adParams == null || adParams.getNativeExpressWidth() == -1) ? 360 : adParams.getNativeExpressWidth();
        // The screen width is checked first, so on a screen narrower than the type's minimum the
        // screen width wins. Example: with a 400dp screen, -1 gives 360 and a ratio of 0.9, while
        // 100 with type 1 is raised to 240, giving 0.6.
        if (nativeExpressWidth > screenWidthDp) {
            nativeExpressWidth = screenWidthDp;
        } else if (nativeExpressWidth < expressSize[0]) {
            nativeExpressWidth = expressSize[0];
        }
        return (float) nativeExpressWidth / screenWidthDp;
    }
}
