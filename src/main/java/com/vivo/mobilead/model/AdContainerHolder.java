package com.vivo.mobilead.model;

import android.content.Context;
import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.view.AdTextView;
import com.vivo.mobilead.unified.base.view.AdVideoPlayer;
import com.vivo.mobilead.unified.base.view.ColorBgView;
import com.vivo.mobilead.unified.base.view.ContentView;
import com.vivo.mobilead.unified.base.view.DualImageView;
import com.vivo.mobilead.unified.base.view.RatingView;
import com.vivo.mobilead.unified.base.view.TimerView;

/**
 * The template container of an ad screen: the template engine's context with the SDK's own widgets
 * registered as view types, and the Android view holding the template's view tree.
 */
public class AdContainerHolder {
    public static final int TYPE_COLOR_BG = 1001;
    public static final int TYPE_DUAL_IMAGE = 1002;
    public static final int TYPE_VIDEO_PLAYER = 1003;
    public static final int TYPE_RATING = 1004;
    public static final int TYPE_TIMER = 1005;
    public static final int TYPE_TEXT = 1006;
    public static final int TYPE_CONTENT = 1007;

    private VafContext vafContext;
    private ViewBase root;
    private View view;

    public AdContainerHolder(Context context) {
        vafContext = new VafContext(context);
        ViewManager viewManager = vafContext.getViewManager();
        viewManager.registerBuilder(TYPE_COLOR_BG, new ColorBgView.ColorBgViewBuilder());
        viewManager.registerBuilder(TYPE_DUAL_IMAGE, new DualImageView.DualImageViewBuilder());
        viewManager.registerBuilder(TYPE_VIDEO_PLAYER, new AdVideoPlayer.Builder());
        viewManager.registerBuilder(TYPE_RATING, new RatingView.Builder());
        viewManager.registerBuilder(TYPE_TIMER, new TimerView.Builder());
        viewManager.registerBuilder(TYPE_TEXT, new AdTextView.TextViewBuilder());
        viewManager.registerBuilder(TYPE_CONTENT, new ContentView.Builder());
    }

    public VafContext getVafContext() {
        return vafContext;
    }

    /** A new view of a registered type; the first one built is the template's root. */
    public ViewBase build(int type) {
        ViewBase built = vafContext == null ? null : vafContext.getViewManager().newView(type);
        if (root == null) {
            root = built;
        }
        return built;
    }

    /** The Android view holding the template's view tree (the root and the views added under it). */
    public View getView() {
        if (view == null && root != null && vafContext != null) {
            view = vafContext.getViewManager().getContainer(root);
        }
        return view;
    }

    public void destroy() {
        root = null;
        view = null;
        vafContext = null;
    }
}
