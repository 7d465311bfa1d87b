package com.vivo.mobilead.util;

/**
 * Extra ad-type info sent on the maker's own phones when the server switch is on. No source of it
 * is in this project, so it is empty.
 */
public class AdInfoHelper {
    private static final AdInfoHelper INSTANCE = new AdInfoHelper();

    public static AdInfoHelper getInstance() {
        return INSTANCE;
    }

    public String getInfo(int adType) {
        return "";
    }
}
