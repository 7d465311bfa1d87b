package com.vivo.mobilead.parser.config;

/** Codes the ad reports carry: the native-express ad type, the third-party network's source, the default scene. */
public class AdConfigConstants {
    public static final int NATIVE_EXPRESS_TYPE = 9;
    public static final int SOURCE_GDT = 2;
    public static final int DEFAULT_SCENE = 0;
}
