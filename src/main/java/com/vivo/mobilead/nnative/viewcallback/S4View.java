package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view as click area 4 (NativeManager.getArea reads it). */
public interface S4View {
}
