package com.vivo.mobilead.nnative;

import android.view.View;
import android.view.ViewParent;

import com.vivo.mobilead.nnative.viewcallback.S14View;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.nnative.viewcallback.S9View;

/** Click attribution of native ad views: which marked area a clicked view belongs to. */
public class NativeManager {

    private static final NativeManager INSTANCE = new NativeManager();

    public static NativeManager getInstance() {
        return INSTANCE;
    }

    /** The area number of the nearest marked view (the view itself or a parent), -1 when none is marked. */
    public int getArea(View view) {
        Object current = view;
        while (current instanceof View) {
            int area = areaOf(current);
            if (area != -1) {
                return area;
            }
            ViewParent parent = ((View) current).getParent();
            current = parent;
        }
        return -1;
    }

    /** Whether the click is to be handled as a jump: the view sits in a marked ad area. */
    public boolean handlerJump(View view) {
        return getArea(view) != -1;
    }

    private static int areaOf(Object view) {
        if (view instanceof S2View) return 2;
        if (view instanceof S3View) return 3;
        if (view instanceof S4View) return 4;
        if (view instanceof S5View) return 5;
        if (view instanceof S7View) return 7;
        if (view instanceof S8View) return 8;
        if (view instanceof S9View) return 9;
        if (view instanceof S14View) return 14;
        return -1;
    }
}
