// Stand-in for the ad SDK's vendored template engine: a virtual view (attributes keyed by the hash of
// their names, a name to be found by, an action with its JSON parameter, visibility 0 invisible /
// 1 visible / 2 gone, sub-views) and the builder interface that makes one for a view type.
package com.vivo.advv.vaf.virtualview.core;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

import java.util.ArrayList;
import java.util.List;

public class ViewBase {
    public interface IBuilder {
        ViewBase build(VafContext context, ViewCache viewCache);
    }

    public static final int FLAG_CLICKABLE = 1;
    public static final int FLAG_AUTO_DL = 2;
    public static final int FLAG_CLICK2 = 4;

    protected VafContext mContext;
    protected ViewCache mViewCache;
    protected String mName;
    protected String mAction;
    protected String mActionParam;
    protected int mFlag;
    protected int mVisibility = 1;
    protected int mGravity;
    protected float mScaleFactor = 1f;
    protected float mBorderTopLeftRadius, mBorderTopRightRadius, mBorderBottomLeftRadius, mBorderBottomRightRadius;
    protected Paint mShaderPaint;
    protected final List<ViewBase> mSubViews = new ArrayList<ViewBase>();

    public ViewBase(VafContext context, ViewCache viewCache) {
        mContext = context;
        mViewCache = viewCache;
    }

    public String getName() {
        return mName;
    }

    public void addView(ViewBase child) {
        mSubViews.add(child);
    }

    public List<ViewBase> getSubViews() {
        return mSubViews;
    }

    public ViewBase findViewBaseByName(String name) {
        if (name == null) {
            return null;
        }
        if (name.equals(mName)) {
            return this;
        }
        for (ViewBase child : mSubViews) {
            ViewBase found = child.findViewBaseByName(name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public View getNativeView() {
        return null;
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
        View view = getNativeView();
        if (view != null) {
            view.setVisibility(decideFinalVisibility());
        }
    }

    public int getVisibility() {
        return mVisibility;
    }

    public int decideFinalVisibility() {
        return mVisibility == 1 ? View.VISIBLE : mVisibility == 2 ? View.GONE : View.INVISIBLE;
    }

    public String getAction() {
        return mAction;
    }

    public String getActionParam() {
        return mActionParam;
    }

    public boolean isClickable() {
        return (mFlag & FLAG_CLICKABLE) != 0;
    }

    public boolean isAutoDL() {
        return (mFlag & FLAG_AUTO_DL) != 0;
    }

    public boolean isClick2() {
        return (mFlag & FLAG_CLICK2) != 0;
    }

    public boolean isRtl() {
        View view = getNativeView();
        return view != null && view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public void setShaderPaint(Paint paint) {
        mShaderPaint = paint;
        View view = getNativeView();
        if (view != null) {
            view.invalidate();
        }
    }

    public void setBackgroundImg(Bitmap bitmap) {
        View view = getNativeView();
        if (view != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    protected int rp2px(int rp) {
        return mContext.getViewManager().rp2px(rp);
    }

    protected int rp2px(float rp) {
        return mContext.getViewManager().rp2px(rp);
    }

    public boolean setAttribute(int key, String value) {
        switch (key) {
            case 3373707: // name
                mName = value;
                return true;
            case -1422950858: // action
                mAction = value;
                return true;
            case 1569332215: // actionParam
                mActionParam = value;
                return true;
            default:
                return false;
        }
    }

    public boolean setAttribute(int key, int value) {
        switch (key) {
            case 1941332754: // visibility
                mVisibility = value;
                return true;
            case 280523342: // gravity
                mGravity = value;
                return true;
            case 3145580: // flag
                mFlag = value;
                return true;
            default:
                return false;
        }
    }

    public boolean setAttribute(int key, float value) {
        return setAttribute(key, (int) value);
    }

    public boolean setRPAttribute(int key, int value) {
        return false;
    }

    public boolean setRPAttribute(int key, float value) {
        return false;
    }

    /** All attributes are set: the scale of the template to the screen is known. */
    public void onParseValueFinished(float scaleFactor) {
        mScaleFactor = scaleFactor;
        View view = getNativeView();
        if (view != null) {
            view.setVisibility(decideFinalVisibility());
        }
    }

    public void reset() {
        mViewCache = new ViewCache();
    }
}
