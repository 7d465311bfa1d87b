package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view as click area 7 (NativeManager.getArea reads it). */
public interface S7View {
}
