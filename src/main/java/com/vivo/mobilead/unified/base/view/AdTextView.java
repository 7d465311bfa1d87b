/*
 * Virtual-view text element that wraps a NativeTextView and turns parsed template attributes into
 * text, styling and background on it. The typed setAttribute and setRPAttribute overloads mostly
 * record values, converting dp or rp sizes to pixels, or hand expression strings to the view
 * cache. onParseValueFinished then applies the stored state to the native view in one pass and
 * renders the text. bindModel later picks one of four stored texts by the result of
 * AdCheckUtil2.getType, sets the background either as a colour or as an asynchronously loaded
 * image, and re-renders. Text reaches the native view only through setRealText, which applies the
 * optional HTML parsing and the fixed line height.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.Helper.RtlHelper;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdCheckUtil2;
import com.vivo.mobilead.util.ResourceUtil2;
import com.vivo.mobilead.util.imageloader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import java.io.File;

import app.core.codec.StringDecryptor;

/**
 * Each setter returns true only for keys it handles, so the caller can tell unsupported keys
 * apart; a key the base class accepts is never looked at here.
 */
public class AdTextView extends NativeViewBase {
    /**
     * Single native view, created in the constructor and installed as __mNative; every setting
     * ends up on it.
     */
    private NativeTextView nativeText;
    private String text;
    private int textColor;
    private int cornerRadius;
    /**
     * Bit set read in onParseValueFinished: 1 fake bold, 2 bold italic typeface, 4 underline, 8
     * strike-through.
     */
    private int styleFlags;
    private int lines;
    /**
     * Ordinal into TextUtils.TruncateAt; -1 means no ellipsize is applied.
     */
    private int ellipsizeIndex;
    /**
     * Pixel limits where Integer.MAX_VALUE marks them as unset; both are skipped whenever maxEms
     * is set.
     */
    private int maxWidth;
    private int maxHeight;
    private int maxEms;

    /**
     * Created on first use and reused by later setRealText calls, so at most one builder exists
     * per view.
     */
    public NativeText.VVLineHeightSpannableStringBuilder lineHeightText;
    public int scaleType;
    private boolean htmlEnabled;
    private int bgColor;
    private float spacingMultiplier;
    private float spacingAdd;
    /**
     * NaN means no fixed line height; any other value routes the text through lineHeightText.
     */
    private float lineHeight;


    /**
     * Background image URL; when it is empty, bindModel paints a solid colour instead.
     */
    private String bgUrl;
    /**
     * Literal texts for the four types returned by AdCheckUtil2.getType, chosen between in
     * bindModel.
     */
    private String typeOneText;
    private String typeTwoText;
    private String typeThreeText;
    private String typeFourText;

    /**
     * Ids resolved in the constructor from the string loader and compared with incoming keys,
     * unlike the fixed numeric keys.
     */
    private int textAttrId;
    private int colorAttrId;
    private int sizeAttrId;
    private int fontAttrId;

    private int typeOneId;
    private int typeTwoId;
    private int typeThreeId;
    private int typeFourId;

    public AdTextView(VafContext context, ViewCache cache) {
        super(context, cache);

        textColor = Color.BLACK;
        htmlEnabled = false;
        spacingMultiplier = 1.0f;
        spacingAdd = 0.0f;
        lineHeight = Float.NaN;
        ellipsizeIndex = -1;

        maxWidth = Integer.MAX_VALUE;
        maxHeight = Integer.MAX_VALUE;

        maxEms = -1;
        scaleType = 1;
        // The native view must exist before any setter runs, because the int overload writes max
        // lines straight to it instead of storing them.
        nativeText = new NativeTextView(context.forViewConstruction());
        __mNative = nativeText;


        // Each id is looked up once with false as the second argument and kept for matching in the
        // setAttribute overloads.
        StringLoader loader = context.getStringLoader();
        textAttrId = loader.getStringId(StringDecryptor.decryptString(new byte[]{}, 58), false);

        fontAttrId = loader.getStringId(StringDecryptor.decode(new byte[]{}, 159), false);

        colorAttrId = loader.getStringId(StringDecryptor.decode(new byte[]{}, 171), false);
        sizeAttrId = loader.getStringId(StringDecryptor.decryptString(new byte[]{}, 81), false);

        typeOneId = loader.getStringId(StringDecryptor.decryptString(new byte[]{}, 53), false);
        typeTwoId = loader.getStringId(StringDecryptor.decode(new byte[]{}, 141), false);
        typeThreeId = loader.getStringId(StringDecryptor.decryptString(new byte[]{}, 239), false);
        typeFourId = loader.getStringId(StringDecryptor.decryptString(new byte[]{}, 78), false);
    }


    @Override
    public void onParseValueFinished(float factor) {
        super.onParseValueFinished(factor);

        // Gravity bits are mirrored for right-to-left layouts before they are mapped below.
        if (isRtl()) {
            mGravity = RtlHelper.resolveRtlGravity(mGravity);
        }

        // scaleType defaults to 1 and is turned into a scale type through
        // ImageBase.IMAGE_SCALE_TYPE.
        nativeText.setScaleType(ImageBase.IMAGE_SCALE_TYPE.get(scaleType));

        // maxEms wins over the pixel limits: with maxEms 10 and maxWidth 200 only setMaxEms(10) is
        // applied. Otherwise each limit is scaled here, so 200 px at factor 1.5 becomes 300.
        if (maxEms != -1) {
            nativeText.setMaxEms(maxEms);
        } else {
            if (maxWidth != Integer.MAX_VALUE) {
                nativeText.setMaxWidth((int) (maxWidth * mScaleFactor));
            }
            if (maxHeight != Integer.MAX_VALUE) {
                nativeText.setMaxHeight((int) (maxHeight * mScaleFactor));
            }
        }

        // The scaled corner radius comes first, then the four per-corner radii from the base
        // class, each truncated to int.
        nativeText.setCornerRadius(0, cornerRadius * mScaleFactor);
        nativeText.setBorderTopLeftRadius((int) (mBorderTopLeftRadius * mScaleFactor));
        nativeText.setBorderTopRightRadius((int) (mBorderTopRightRadius * mScaleFactor));
        nativeText.setBorderBottomLeftRadius((int) (mBorderBottomLeftRadius * mScaleFactor));
        nativeText.setBorderBottomRightRadius((int) (mBorderBottomRightRadius * mScaleFactor));


        nativeText.setTextColor(textColor);
        // Example: styleFlags 5 has bits 1 and 4 set, giving ANTI_ALIAS | FAKE_BOLD_TEXT |
        // UNDERLINE_TEXT; anti-aliasing is on in every case.
        int flag = (styleFlags & 1) != 0 ? Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG : Paint.ANTI_ALIAS_FLAG;
        if ((styleFlags & 8) != 0) { // StrikeThru
            flag |= Paint.STRIKE_THRU_TEXT_FLAG;
        }
        if ((styleFlags & 4) != 0) { //UnderLined
            flag |= Paint.UNDERLINE_TEXT_FLAG;
        }
        nativeText.setPaintFlags(flag);
        if ((styleFlags & 2) != 0) {
            nativeText.setTypeface(null, Typeface.BOLD_ITALIC);
        }
        // Zero or negative lines leaves the native line count untouched.
        if (lines > 0) {
            nativeText.setLines(lines);
        }

        // ellipsizeIndex must be a valid TruncateAt ordinal, since a larger value throws
        // ArrayIndexOutOfBoundsException here.
        if (ellipsizeIndex >= 0) {
            nativeText.setEllipsize(TextUtils.TruncateAt.values()[ellipsizeIndex]);
        }

        //处理left和right的重叠，统一按照left处理
        int gravity = 0;
        // Example: mGravity 0x21 maps to LEFT | CENTER_VERTICAL; an axis with none of its bits set
        // contributes 0.
        if ((mGravity & 1) != 0) {
            gravity = Gravity.LEFT;
        } else if ((mGravity & 2) != 0) {
            gravity = Gravity.RIGHT;
        } else if ((mGravity & 4) != 0) {
            gravity = Gravity.CENTER_HORIZONTAL;
        }
        //处理top和bottom的重叠，统一按照top处理
        if ((mGravity & 8) != 0) {
            gravity = gravity | Gravity.TOP;
        } else if ((mGravity & 0x10) != 0) {
            gravity = gravity | Gravity.BOTTOM;
        } else if ((mGravity & 0x20) != 0) {
            gravity = gravity | Gravity.CENTER_VERTICAL;
        }
        nativeText.setGravity(gravity);

        // setLineSpacing takes the additive spacing first and the multiplier second.
        nativeText.setLineSpacing(spacingAdd, spacingMultiplier);

        // Null or empty text renders as an empty string, which also clears any earlier text.
        if (!TextUtils.isEmpty(this.text)) {
            setRealText(this.text);
        } else {
            setRealText("");
        }
    }

    /**
     * Static accessor used by the image callback in bindModel.
     */
    public static NativeTextView getNativeText(AdTextView adTextView) {
        return adTextView.nativeText;
    }

    @Override
    public boolean setAttribute(int key, String value) {

        // The base class gets first pick; only keys it rejects are handled below.
        boolean result = super.setAttribute(key, value);
        if (!result) {
            // 3556653
            if (3556653 == key) {
                // Expression values go to mViewCache with the key and a type code; plain values
                // become the literal text rendered on parse finish.
                if (Utils.isEL(value)) {
                    mViewCache.put(this, 3556653, value, 2);
                } else {
                    this.text = value;
                }
            } else if (-675792745 == key) {
                // accepted but ignored
            } else if (-1003668786 == key) {
                // 圆角
                mViewCache.put(this, -1003668786, value, 1);
            } else if (-1063571914 == key) {
                mViewCache.put(this, -1063571914, value, 3);
            } else if (-1048634236 == key) {
                // 文本样式
                mViewCache.put(this, -1048634236, value, 8);
            } else if (-515807685 == key) {
                mViewCache.put(this, -515807685, value, 1);
            } else if (textAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    // The value stored under textAttrId is the background image URL, not displayed
                    // text.
                    this.bgUrl = value;
                }
            } else if (fontAttrId == key) {
                // For fontAttrId only expression values are kept; a plain value is reported as
                // handled but dropped.
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                }
            } else if (colorAttrId == key) {
                mViewCache.put(this, key, value, 3);
            } else if (sizeAttrId == key) {
                mViewCache.put(this, key, value, 3);
            } else if (typeOneId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    this.typeOneText = value;
                }
            } else if (typeTwoId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    this.typeTwoText = value;
                }
            } else if (typeThreeId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    this.typeThreeText = value;
                }
            } else if (typeFourId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    this.typeFourText = value;
                }
            } else {
                // Unknown keys return the base result, which is false at this point.
                return result;
            }
            // Every matched branch, including the deferred ones, reports success.
            return true;
        }
        return result;
    }

    @Override
    public boolean setAttribute(int key, int value) {
        boolean result = super.setAttribute(key, value);

        if (!result) {

            if (-1003668786 == key) {
                // Corner radius, line height, max width and max height arrive in dp and are stored
                // in pixels; mScaleFactor is applied later, in onParseValueFinished or
                // setRealText.
                cornerRadius = Utils.dp2px(value);
            } else if (-1063571914 == key) {
                textColor = value;
            } else if (-1048634236 == key) {
                styleFlags = value;
            } else if (102977279 == key) {
                lines = value;
            } else if (1554823821 == key) {
                ellipsizeIndex = value;
            } else if (506010071 == key) {
                // Any positive value turns HTML parsing on; 0 or a negative value turns it off.
                htmlEnabled = value > 0;
            } else if (-667362093 == key) {
                // The int widens to float, so a multiplier of 2 becomes 2.0f.
                spacingMultiplier = value;
            } else if (-1118334530 == key) {
                spacingAdd = value;
            } else if (390232059 == key) {
                // Applied to the native view at once instead of being stored.
                nativeText.setMaxLines(value);
            } else if (-515807685 == key) {
                lineHeight = Utils.dp2px(value);
            } else if (400381634 == key) {

                maxWidth = Utils.dp2px(value);
            } else if (-906066005 == key) {

                maxHeight = Utils.dp2px(value);
            } else if (-1081163577 == key) {
                maxEms = value;
            } else if (-1877911644 == key) {
                scaleType = value;
            } else if (colorAttrId == key) {
                // Colour used by bindModel for the solid background; 0 counts as unset.
                bgColor = value;
            } else if (sizeAttrId == key) {
            } else {
                return result;
            }
            return true;
        }
        return result;
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        boolean result = super.setRPAttribute(key, value);
        if (!result) {
            if (-1003668786 == key) {
                // rp2px converts from rp units; only these four keys accept an int rp value.
                cornerRadius = rp2px(value);
            } else if (-515807685 == key) {
                this.lineHeight = rp2px(value);
            } else if (400381634 == key) {
                this.maxWidth = rp2px(value);
            } else if (-906066005 == key) {
                this.maxHeight = rp2px(value);
            } else {
                return result;
            }
            return true;
        }
        return result;
    }

    @Override
    public boolean setAttribute(int key, float value) {
        boolean result = super.setAttribute(key, value);
        if (!result) {
            if (-1003668786 == key) {
                // The float is rounded before the dp conversion, so 2.6 becomes 3 dp.
                cornerRadius = Utils.dp2px(Math.round(value));
            } else if (-667362093 == key) {
                spacingMultiplier = value;
            } else if (-1118334530 == key) {
                spacingAdd = value;
            } else if (-515807685 == key) {
                lineHeight = Utils.dp2px(value);
            } else if (506010071 == key) {
                // Same rule as the int overload: only a value above 0 enables HTML.
                htmlEnabled = value > 0;
            } else {
                return result;
            }
            return true;
        }
        return result;
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        boolean result = super.setRPAttribute(key, value);
        if (!result) {
            if (-1003668786 == key) {
                // Only corner radius and line height accept a float rp value.
                cornerRadius = rp2px(value);
            } else if (-515807685 == key) {
                this.lineHeight = rp2px(value);
            } else {
                return result;
            }
            return true;
        }
        return result;
    }


    /**
     * Parses HTML when htmlEnabled, then, if lineHeight is set, wraps the result in lineHeightText
     * with the height scaled by mScaleFactor; otherwise the text goes to the native view
     * unchanged.
     */
    public void setRealText(String text) {
        CharSequence target = text;
        if (htmlEnabled) {
            target = Html.fromHtml(text);
        }

        if (!Float.isNaN(lineHeight)) {
            if (lineHeightText == null) {
                lineHeightText = new NativeText.VVLineHeightSpannableStringBuilder();
            }
            lineHeightText.setContent(target, lineHeight * mScaleFactor);
            nativeText.setText(lineHeightText);
        } else {
            nativeText.setText(target);
        }
    }


    /**
     * Chooses the text and background for one ad item; returns without any change when the item,
     * the VafContext or its view-construction context is null.
     */
    public void bindModel(AdItem adItem) {
        if (adItem == null) {
            return;
        }
        VafContext vafContext = this.mContext;
        if (vafContext == null) {
            return;
        }

        Context context = vafContext.forViewConstruction();

        if (context == null) {
            return;
        }

        // Types 1, 2 and 4 take the stored literal text; type 3 prefers the ad info's text and
        // falls back to typeThreeText; any other type leaves the text empty.
        int type = AdCheckUtil2.getType(context, adItem);

        String text = "";
        if (type == 1) {
            text = this.typeOneText;
        } else if (type == 2) {
            text = this.typeTwoText;
        } else if (type == 3) {
            AdInfo adInfo = adItem.getAdInfo();
            if (AdCheckUtil2.isValid(adInfo) && adInfo != null) {
                String infoText = adInfo.getText();
                if (!TextUtils.isEmpty(infoText)) {
                    text = infoText;
                }
            }
            if (com.vivo.advv.TextUtils.isEmpty(text)) {
                text = this.typeThreeText;
            }
        } else if (type == 4) {
            text = this.typeFourText;
        }
        // Stored so that a later onParseValueFinished renders the same text.
        this.text = text;

        final String url = this.bgUrl;
        // A bgColor of 0 means unset, so a resource colour is used instead; a fully transparent
        // colour cannot be chosen this way.
        final int color = this.bgColor != 0 ? this.bgColor : ResourceUtil2.getColor(StringDecryptor.decryptString(new byte[]{}, 91));
        if (com.vivo.advv.TextUtils.isEmpty(url)) {
            AdTextView.this.nativeText.setTvBg(color);
        } else {

            // The image loads asynchronously, so the text below is shown before the background
            // arrives. Each success clears the solid colour before drawing the picture, and a
            // failure falls back to the solid colour.
            ImageLoader.getInstance().load(url, new ImageLoadCallback() {
                @Override
                public void onSuccess(String s, Bitmap bitmap) {
                    super.onSuccess(s, bitmap);
                    getNativeText(AdTextView.this).setTvBg(Color.TRANSPARENT);
                    getNativeText(AdTextView.this).setPicBg(bitmap);
                }

                @Override
                public void onSuccess(String s, byte[] bytes, File file) {
                    super.onSuccess(s, bytes, file);

                    getNativeText(AdTextView.this).setTvBg(Color.TRANSPARENT);
                    getNativeText(AdTextView.this).setPicBg(bytes, file);
                }

                @Override
                public void onFail(VivoAdError vivoAdError) {
                    getNativeText(AdTextView.this).setTvBg(color);
                }
            });
        }
        setRealText(text);
    }


    /**
     * Builder that creates a new AdTextView on each build call.
     */
    public static class TextViewBuilder implements IBuilder {

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new AdTextView(context, viewCache);
        }
    }
}
