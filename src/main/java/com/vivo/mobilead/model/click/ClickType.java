package com.vivo.mobilead.model.click;

/** How a click on an ad view came about. */
public enum ClickType {
    DEFAULT,
    CLICK,
    GESTURE,
    DOWNLOAD,
    /** A click on the ad as a whole. */
    ITEM,
    /** A click on one of the ad's views. */
    VIEW
}
