/*
 * Collects one click's report values in a mutable object. create fills the touch coordinates,
 * button flag and click type; every other value comes from a setter that returns this, so calls
 * chain, e.g. create(10, 20, 3, 4, true, ClickType.CLICK).setArea(2).setIndex(0). Unset fields
 * keep their initial values: area and index -1, clickType DEFAULT, extras an empty map, other
 * numbers 0, booleans false and references null. Several setters write the same field under
 * different names, so whichever runs last wins.
 */
package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.mobilead.model.click.ClickType;

/** Where and how an ad view was clicked: screen and view coordinates, click type, area and jump flags. */
public class AdClickInfo {
    public int rawX;
    public int rawY;
    public int x;
    public int y;
    /** The click came from the download/action button. */
    public boolean buttonClick;
    /**
     * Starts as DEFAULT; create and setClickType overwrite it with whatever they receive, null
     * included.
     */
    public ClickType clickType = ClickType.DEFAULT;
    public int clickFlag;
    public double ratio;
    /**
     * Stays -1 until withArea, setArea, setClickArea or setAreaInfo writes it; all four set this
     * one field.
     */
    public int area = -1;
    public boolean jump;
    /**
     * Holds a direct reference to the clicked view for as long as this object is kept, so holding
     * the object also holds the view.
     */
    public View view;
    /**
     * Stays -1 until setIndex writes it.
     */
    public int index = -1;
    /** 2 when the click opens a deep link. */
    public int jumpType;
    /**
     * The four touch-down and touch-up coordinates are written only by their own setters; create
     * leaves them 0.
     */
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    public int clickSource;
    public double gestureX;
    public double gestureY;
    /** Extra report values of the click. */
    public java.util.Map<String, String> extras = new java.util.HashMap<>();
    public boolean autoDownload;
    public int clickResult;
    public String sourceAppend;
    public String adId;
    public int scene;
    public int clickMode;
    public int triggerType;
    /**
     * Held as passed in; BackUrlInfo's fields are final, so the held object's url and button text
     * cannot change later.
     */
    public BackUrlInfo backUrlInfo;
    public int adPosition;
    public double offsetX;
    public double offsetY;
    public boolean deepLink;
    public boolean autoClick;
    public String posId;
    public String traceId;
    public int source;
    public int sourceType;
    public boolean prefetch;
    public int adPart;
    /** The click was already reported by the view it came from. */
    public boolean tracked;

    /**
     * Sets just the six given values; every other field keeps its initial value, and the object is
     * new on each call.
     */
    public static AdClickInfo create(int rawX, int rawY, int x, int y, boolean buttonClick, ClickType clickType) {
        AdClickInfo info = new AdClickInfo();
        info.rawX = rawX;
        info.rawY = rawY;
        info.x = x;
        info.y = y;
        info.buttonClick = buttonClick;
        info.clickType = clickType;
        return info;
    }

    public AdClickInfo withClickFlag(int clickFlag) {
        this.clickFlag = clickFlag;
        return this;
    }

    public AdClickInfo withRatio(double ratio) {
        this.ratio = ratio;
        return this;
    }

    public AdClickInfo withArea(int area) {
        this.area = area;
        return this;
    }

    public AdClickInfo withJump(boolean jump) {
        this.jump = jump;
        return this;
    }

    public AdClickInfo withView(View view) {
        this.view = view;
        return this;
    }

    /**
     * Any int is stored; nothing here checks it against a range.
     */
    public AdClickInfo setIndex(int index) {
        this.index = index;
        return this;
    }

    /**
     * Writes jump exactly as withJump does and returns the same object.
     */
    public AdClickInfo setHandlerJump(boolean jump) {
        return withJump(jump);
    }

    /**
     * Delegates to withArea; setClickArea and setAreaInfo reach the same field, e.g. setArea(3)
     * then setClickArea(5) leaves area at 5.
     */
    public AdClickInfo setArea(int area) {
        return withArea(area);
    }

    /** Chain setters of the report values of the click. */
    public AdClickInfo setAutoDownload(boolean autoDownload) {
        // Like every setter here, it only stores the value: no check, no copy.
        this.autoDownload = autoDownload;
        return this;
    }

    public AdClickInfo setRawX(int rawX) {
        this.rawX = rawX;
        return this;
    }

    public AdClickInfo setRawY(int rawY) {
        this.rawY = rawY;
        return this;
    }

    public AdClickInfo setX(int x) {
        this.x = x;
        return this;
    }

    public AdClickInfo setY(int y) {
        this.y = y;
        return this;
    }

    public AdClickInfo setClickType(ClickType clickType) {
        this.clickType = clickType;
        return this;
    }

    public AdClickInfo setClickResult(int clickResult) {
        this.clickResult = clickResult;
        return this;
    }

    public AdClickInfo setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public AdClickInfo setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public AdClickInfo setScene(int scene) {
        this.scene = scene;
        return this;
    }

    /**
     * Writes area directly, with the same effect as withArea.
     */
    public AdClickInfo setClickArea(int area) {
        this.area = area;
        return this;
    }

    public AdClickInfo setClickMode(int clickMode) {
        this.clickMode = clickMode;
        return this;
    }

    public AdClickInfo setTriggerType(int triggerType) {
        this.triggerType = triggerType;
        return this;
    }

    public AdClickInfo setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }

    public AdClickInfo setAdPosition(int adPosition) {
        this.adPosition = adPosition;
        return this;
    }

    public AdClickInfo setOffsetX(double offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public AdClickInfo setOffsetY(double offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public AdClickInfo setDeepLink(boolean deepLink) {
        this.deepLink = deepLink;
        return this;
    }

    public AdClickInfo setAutoClick(boolean autoClick) {
        this.autoClick = autoClick;
        return this;
    }

    public AdClickInfo setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public AdClickInfo setTraceId(String traceId) {
        this.traceId = traceId;
        return this;
    }

    public AdClickInfo setSource(int source) {
        this.source = source;
        return this;
    }

    public AdClickInfo setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    /**
     * Writes view, the field withView also sets, so the later of the two calls decides it.
     */
    public AdClickInfo setClickView(View view) {
        this.view = view;
        return this;
    }

    public AdClickInfo setPrefetch(boolean prefetch) {
        this.prefetch = prefetch;
        return this;
    }

    public AdClickInfo setAdPart(int adPart) {
        this.adPart = adPart;
        return this;
    }

    public AdClickInfo setTracked(boolean tracked) {
        this.tracked = tracked;
        return this;
    }

    public AdClickInfo setDownX(int downX) {
        this.downX = downX;
        return this;
    }

    public AdClickInfo setDownY(int downY) {
        this.downY = downY;
        return this;
    }

    public AdClickInfo setUpX(int upX) {
        this.upX = upX;
        return this;
    }

    public AdClickInfo setUpY(int upY) {
        this.upY = upY;
        return this;
    }

    /** The ad card's names for create and setArea. */
    public static AdClickInfo fromTouch(int rawX, int rawY, int x, int y, boolean buttonClick, ClickType clickType) {
        return create(rawX, rawY, x, y, buttonClick, clickType);
    }

    /**
     * Goes through setArea to withArea, so area is set and this is returned for chaining.
     */
    public AdClickInfo setAreaInfo(int area) {
        return setArea(area);
    }
}
