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
    public ClickType clickType = ClickType.DEFAULT;
    public int clickFlag;
    public double ratio;
    public int area = -1;
    public boolean jump;
    public View view;
    public int index = -1;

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

    public AdClickInfo setIndex(int index) {
        this.index = index;
        return this;
    }

    public AdClickInfo setHandlerJump(boolean jump) {
        return withJump(jump);
    }

    public AdClickInfo setArea(int area) {
        return withArea(area);
    }
}
