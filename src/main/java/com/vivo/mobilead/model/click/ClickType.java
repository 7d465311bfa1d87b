package com.vivo.mobilead.model.click;

/** How a click on an ad view came about. */
public enum ClickType {
    DEFAULT,
    CLICK,
    GESTURE,
    DOWNLOAD
}
