/*
 * A plain mutable holder: each margin is a float that stays 0 until its setter is called, so a
 * side never set reads as no margin. No setter checks the range or converts units.
 */
package com.vivo.ad.model;

/** Four margins (px) parsed from a template value. */
public class PaddingInfo {
    private float left;
    private float top;
    private float right;
    private float bottom;

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getRight() {
        return right;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public float getBottom() {
        return bottom;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }
}
