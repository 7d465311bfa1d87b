package com.vivo.mobilead.unified.base.view.appinfo;

/** The object an interactive ad page calls the SDK through; the web view gives its methods. */
public class AppJsInterface {
}
