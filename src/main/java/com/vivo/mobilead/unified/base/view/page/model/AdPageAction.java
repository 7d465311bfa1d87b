package com.vivo.mobilead.unified.base.view.page.model;

/** Where on a page (its local coordinates) an action was taken. */
public class AdPageAction {
    private final int x;
    private final int y;

    public AdPageAction(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
